/*
 * Confirms the shell started by echoing StartShell and reading lines, skipping blank ones, until
 * that exact line comes back. Success sets RootChecker's state to 1, while end of stream or an I/O
 * error destroys the process and sets state 101.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

class ShellStartupChecker implements Runnable {
	final RootChecker shell;

	ShellStartupChecker(RootChecker rootchecker) {
		shell = rootchecker;
	}

	@Override
	public void run()
	{
		try
		{
			shell.writer.write("echo StartShell\n");
			shell.writer.flush();
			do
			{
				String line;
				line = shell.reader.readLine();
				if (line == null) {
					throw new EOFException();
				} else if (!"".equals(line)) {
					if (line.equals("StartShell")) {
						shell.state = 1;
						break;
					}
				}
			} while (true);
		} catch (IOException ioexception) {
			shell.process.destroy();
			shell.state = 101;
		}
	}
}
