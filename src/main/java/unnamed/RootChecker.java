package unnamed;

import com.go.taskmanagerex.plus.appremover.util.RootDeniedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide root shell: one su process, fed by ShellInputWriter and read by
 * ShellOutputReader; queue holds the commands not yet written and is their lock.
 */
public class RootChecker {
	private static RootChecker instance;

	final List queue = new ArrayList();
	boolean finished;
	Writer writer;
	BufferedReader reader;
	// cleared by the reader thread under the queue lock; the writer waits for that before it
	// sends the next command
	volatile ShellCommand current;
	Process process;
	// 1 once the shell answered StartShell, 101 when it failed
	volatile int state;

	private RootChecker() {
	}

	/**
	 * Starts su on first use; throws when su is missing or does not start a shell within 10 s.
	 */
	public static synchronized RootChecker getInstance() throws RootDeniedException {
		if (instance == null) {
			RootChecker shell = new RootChecker();
			try {
				shell.process = Runtime.getRuntime().exec("su");
			} catch (IOException e) {
				throw new RootDeniedException("su: " + e.getMessage());
			}
			shell.writer = new OutputStreamWriter(shell.process.getOutputStream());
			shell.reader = new BufferedReader(new InputStreamReader(shell.process.getInputStream()));
			Thread checker = new Thread(new ShellStartupChecker(shell));
			checker.start();
			try {
				// Waits at most 10 s. An interrupt is only logged and falls through to the state
				// check, so it counts as denied unless the shell already answered.
				checker.join(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Any state but 1 (still 0 after a timeout, or 101) destroys the su process, so no
			// half-started shell is kept.
			if (shell.state != 1) {
				shell.process.destroy();
				throw new RootDeniedException("Root denied");
			}
			// Writer and reader start only after the shell answered. instance is set last, so a
			// failed start is tried again on the next call.
			new Thread(new ShellInputWriter(shell)).start();
			new Thread(new ShellOutputReader(shell)).start();
			instance = shell;
		}
		return instance;
	}

	public boolean isGranted() {
		return state == 1;
	}

	/**
	 * Stops the shell after a write error: the writer and reader end and the command being run
	 * fails.
	 */
	void abort() {
		// finished is set under the queue lock, and notifyAll wakes a writer waiting for commands
		// so it sees it and ends.
		synchronized (queue) {
			finished = true;
			queue.notifyAll();
		}
		// current is taken and cleared before failing it, so its waiting caller returns null
		// instead of waiting on.
		ShellCommand command = current;
		current = null;
		if (command != null)
			command.fail("Shell aborted");
		process.destroy();
	}

	/**
	 * True when no command is left waiting in the list.
	 */
	static boolean isShutdown(List list) {
		// A null list counts as empty.
		return list == null || list.isEmpty();
	}
}
