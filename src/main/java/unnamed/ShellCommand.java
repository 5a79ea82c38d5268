package unnamed;

import android.util.Log;

/**
 * One command for the root shell; ShellInputWriter writes it and ShellOutputReader completes it
 * when the end marker with its id comes back.
 */
public class ShellCommand {
	private static int nextId;

	private final String text;
	private final int id;
	private int sequence;
	private boolean done;
	private String output;

	public ShellCommand(String text) {
		this.text = text;
		// Locked on the class so ids stay unique when commands are built on several threads.
		synchronized (ShellCommand.class) {
			id = nextId++;
		}
	}

	/**
	 * Queues the command and returns its output, or null when it failed. The writer sends the
	 * next queued command once the reader has completed the current one.
	 */
	public String execute(RootChecker shell) {
		synchronized (shell.queue) {
			shell.queue.add(this);
			shell.queue.notifyAll();
		}
		synchronized (this) {
			// The loop guards against spurious wakeups; only complete or fail set done.
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					// the caller gave up waiting: no output
					Thread.currentThread().interrupt();
					// The interrupt flag is restored for the caller. The command is not taken out
					// of the queue.
					return null;
				}
			}
		}
		return output;
	}

	String getText() {
		return text;
	}

	int getId() {
		return id;
	}

	void setSequence(int sequence) {
		this.sequence = sequence;
	}

	synchronized void complete(int exitCode, String output) {
		this.output = output;
		done = true;
		notifyAll();
	}

	synchronized void fail(String reason) {
		Log.w("ShellCommand", text + ": " + reason);
		// output stays null, so execute returns null for a failed command.
		done = true;
		notifyAll();
	}
}
