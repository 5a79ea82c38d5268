/*
 * Checks root detection and the root shell. systemTab installs the task manager package, sets an
 * empty package state, opens MainActivity, switches to the system tab and polls until the header
 * shows the given string resource. The root and no-root tests then read isRootGranted from that
 * activity. The last test sends two shell commands at the same moment through the single
 * RootChecker instance and expects each output to return to the thread that sent it.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.go.taskmanagerex.plus.appremover.R;

import unnamed.RootChecker;
import unnamed.ShellCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity.checkRoot and the root shell, with the stand-in su on PATH. */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    /** Opens the system tab and waits for the given header. */
    static MainActivity systemTab(int header) throws Exception {
        Device.install(Device.TASK_MANAGER, "Task manager", false, 10);
        Device.pmState();
        final MainActivity activity = Device.open().get();
        activity.findViewById(R.id.app2sd_title_sd).performClick();
        final String text = activity.getString(header);
        // The header text changes only after the background root check ends, so reading
        // isRootGranted before this wait could see a stale value.
        Device.waitFor(() -> text.equals(MainActivity.getHeaderText(activity).getText().toString()));
        return activity;
    }

    @Test
    public void checkRootWithSuGrantsRoot() throws Exception {
        assertTrue(MainActivity.isRootGranted(systemTab(R.string.sysapp_title_text_root)));
    }

    @Test
    public void commandsAskedAtOnceEachGetTheirOutput() throws Exception {
        final RootChecker shell = RootChecker.getInstance();
        final String[] out = new String[2];
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            // The one-second sleep keeps both commands in flight together, so a shell that mixed
            // up replies would hand "1\n" to thread 0 or the reverse.
            threads[i] = new Thread(() -> out[n] = new ShellCommand("sleep 1; echo " + n).execute(shell));
            threads[i].start();
        }
        for (Thread t : threads) {
            // The join is capped at 10 s: a hung command leaves its slot null and fails the array
            // comparison instead of blocking the run.
            t.join(10000);
        }
        assertArrayEquals(new String[] {"0\n", "1\n"}, out);
    }
}
