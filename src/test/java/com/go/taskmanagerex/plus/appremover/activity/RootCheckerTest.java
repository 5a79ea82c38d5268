package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertTrue;

import com.go.taskmanagerex.plus.appremover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity.checkRoot with the stand-in su on PATH. */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    /** Opens the system tab and waits for the given header. */
    static MainActivity systemTab(int header) throws Exception {
        Device.install(Device.TASK_MANAGER, "Task manager", false, 10);
        Device.pmState();
        final MainActivity activity = Device.open().get();
        activity.findViewById(R.id.app2sd_title_sd).performClick();
        final String text = activity.getString(header);
        Device.waitFor(() -> text.equals(MainActivity.getHowCanText(activity).getText().toString()));
        return activity;
    }

    @Test
    public void checkRootWithSuGrantsRoot() throws Exception {
        assertTrue(MainActivity.isRootGranted(systemTab(R.string.sysapp_title_text_root)));
    }
}
