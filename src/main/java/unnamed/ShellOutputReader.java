/*
 * Reader thread for RootChecker's shell. It collects output lines for the running command until it
 * sees the end marker written by ShellInputWriter. It then completes that command with the parsed
 * exit code and text, clears current and wakes the writer. When the stream ends or the shell
 * finishes, queued commands are failed, and the process is awaited and destroyed.
 */
package unnamed;

import java.io.IOException;

class ShellOutputReader implements Runnable {
	final RootChecker shell;

	ShellOutputReader(RootChecker rootchecker) {
		shell = rootchecker;
	}

	@Override
	public void run()
	{
		StringBuilder outputBuilder = null;
		do
		{
			try
			{
				synchronized (shell.queue)
				{
					if (shell.finished)
						break;
				}
				if (outputBuilder == null)
					outputBuilder = new StringBuilder();
				String line = shell.reader.readLine();
				if (line == null)
					break;
				// Lines that arrive while no command is running are dropped.
				if (shell.current == null)
					continue;
				int endIndex = line.indexOf("^@#*end*#@^");
				// Text before the marker on the same line, as when output lacks a trailing
				// newline, is kept as output.
				if (endIndex > 0)
					outputBuilder.append(line.substring(0, endIndex));
				if (endIndex < 0)
				{
					outputBuilder.append(line).append("\n");
					continue;
				}
				line = line.substring(endIndex);
				// After trimming, the line reads marker, id, exit status; e.g. the marker followed
				// by 7 0 gives id 7 and exit code 0.
				String parts[] = line.split(" ");
				int id;
				int exitCode;
				String output;
				if (parts == null || parts.length < 2 || parts[1] == null)
				{
					outputBuilder.append(line).append("\n");
					continue;
				}
				try {
					id = Integer.parseInt(parts[1]);
				} catch (NumberFormatException numberFormatException) {
					numberFormatException.printStackTrace();
					// An id that cannot be parsed becomes -1, and so does the exit code below.
					id = -1;
				}
				try
				{
					exitCode= Integer.parseInt(parts[2]);
				} catch (NumberFormatException numberFormatException) {
					numberFormatException.printStackTrace();
					exitCode = -1;
				}
				// A marker carrying another id is treated as ordinary output, and reading
				// continues.
				if (id != shell.current.getId())
				{
					outputBuilder.append(line).append("\n");
					continue;
				}
				output = outputBuilder.toString();
				outputBuilder = null;
				shell.current.complete(exitCode, output);
				// current is cleared under the queue lock, and notifyAll wakes the writer waiting
				// to send the next command.
				synchronized (shell.queue)
				{
					shell.current = null;
					shell.queue.notifyAll();
				}
			}
			catch (IOException ioexception)
			{
				// 读取出错时继续读取
				ioexception.printStackTrace();
			}
		} while (true);
		// Unless RootChecker reports shutdown, every command still queued is failed with the
		// message Unexpected termination.
		if (!RootChecker.isShutdown(shell.queue))
		{
			do
			{
				ShellCommand command;
				command = shell.queue.isEmpty() ? null : (ShellCommand) shell.queue.remove(0);
				if (command == null) {
					break;
				}
				command.fail("Unexpected termination");
			} while (true);
		}
		try
		{
			// Waits for the shell process to exit, then destroys it in every case.
			shell.process.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			shell.process.destroy();
		}
	}
}
