/*
 * Writer thread for the shell held by RootChecker. It waits on the shared queue until a command
 * can be sent, then writes the command followed by an echo of an end marker, the command id and
 * its exit status. It sends exit once the shell is finished. Only one command runs at a time,
 * because it waits until current is null, which ShellOutputReader clears after seeing the marker.
 */
package unnamed;

import java.io.IOException;

class ShellInputWriter implements Runnable {
	final RootChecker shell;

	ShellInputWriter(RootChecker rootchecker) {
		shell = rootchecker;
	}

	@Override
	public void run()
	{
		int sequence = 0;
		do
		{
			boolean exit = false;
			synchronized (shell.queue)
			{
				try {
					do {
						// Acts only when shutting down, or when a command is queued and none is
						// running; any other notify loops back to waiting.
						if (shell.finished || (shell.queue.size() >= 1 && shell.current == null))
							break;
						shell.queue.wait();
					} while (true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				if (shell.finished) {
					shell.writer.write("\n exit 0\n");
					shell.writer.flush();
					shell.writer.close();
					exit = true;
				} else if (shell.queue.size() > 0) {
					shell.current = (ShellCommand) shell.queue.remove(0);
					shell.current.setSequence(sequence);
					// The echoed marker line lets the reader separate this command's output from
					// later output and get its exit code from $?.
					shell.writer.write(shell.current.getText() + "\necho ^@#*end*#@^ " + shell.current.getId() + " $?\n");
					shell.writer.flush();
					sequence += 1;
				}
				if (exit) {
					break;
				}
				continue;
			} catch (IOException e) {
				// A write failure aborts the whole shell and ends this thread.
				shell.abort();
				return;
			}
		} while (true);
	}
}
