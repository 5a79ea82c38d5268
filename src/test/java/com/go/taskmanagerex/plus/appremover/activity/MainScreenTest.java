/*
 * Seeds the package state file and sends removals through AppReMoveProgressActivity. The tests
 * check which lines are left in that file, the counts on the end text and the header, and that
 * cancel stops the removal before its next package. A third test walks the system tab, where the
 * task manager entry comes before and after the paid file exists.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen with root: removal of user apps and the buttons of the system tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;

    private MainActivity start() throws Exception {
        Device.install(Device.TASK_MANAGER, "Task manager", false, 10);
        Device.install("com.example.alarm", "Alarm", false, 10);
        Device.install("com.example.bike", "Bike", false, 10);
        Device.install("com.example.chess", "Chess", false, 10);
        // One line per package and its state; removal drops a package's line, so the file shows
        // what is left.
        Device.pmState("com.example.alarm enabled", "com.example.bike enabled", "com.example.chess enabled");
        controller = Device.open();
        return controller.get();
    }

    /**
     * Positions index the sorted list (0 Alarm, 1 Bike, 2 Chess); after ticking them, uninstall is
     * pressed.
     */
    private static void select(MainActivity activity, int... positions) {
        ListView list = MainActivity.getUninstallList(activity);
        for (int position : positions) {
            list.getAdapter().getView(position, null, list).findViewById(R.id.app_check).performClick();
        }
        activity.findViewById(R.id.app2sd_selec_uninstall).performClick();
    }

    /**
     * The test builds the progress screen from the intent the main screen fired when uninstall was
     * pressed.
     */
    private static ActivityController<AppReMoveProgressActivity> removal(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(AppReMoveProgressActivity.class, intent).setup();
    }

    @Test
    public void removesTheSelectedAppsThroughTheRootShell() throws Exception {
        final MainActivity activity = start();
        select(activity, 0, 2);
        final ActivityController<AppReMoveProgressActivity> run = removal(activity);
        Device.waitFor(() -> run.get().isFinishing());
        // The end text counts removed over selected: two of two, with only Bike's line left.
        assertEquals("2/2", AppReMoveProgressActivity.getEndText(run.get()).getText().toString());
        assertEquals("com.example.bike enabled\n", Device.pmStateText());

        final TextView header = MainActivity.getHeaderText(activity);
        // While the progress screen is alive the header still shows the old selection, 2 of 3;
        // once that screen is destroyed the list reloads to 0/3.
        assertTrue(header.getText().toString().contains("2/3"));
        run.destroy();
        Device.waitFor(() -> header.getText().toString().contains("0/3"));
    }

    @Test
    public void cancelStopsBeforeTheNextPackage() throws Exception {
        MainActivity activity = start();
        select(activity, 0, 1);
        ActivityController<AppReMoveProgressActivity> run = removal(activity);
        // Waits until the first package, Alarm, has left the state file, then presses cancel.
        Device.waitFor(() -> !Device.pmStateText().contains("alarm"));
        AppReMoveProgressActivity.getEndText(run.get()).getRootView().findViewById(R.id.warn_value_cancel).performClick();
        assertTrue(run.get().isFinishing());
        // Gives any later step 7 s to run; Bike's line must still be present afterwards.
        Thread.sleep(7000);
        assertTrue(Device.pmStateText().contains("com.example.bike enabled"));
    }

    @Test
    public void systemTabButtonsOpenTheTaskManagerOrTheRecycleBin() throws Exception {
        final MainActivity activity = start();
        // With checkActivities on, starting an activity that the manifest does not declare fails,
        // so each screen started below must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.app2sd_title_sd).performClick();
        Device.waitFor(() -> MainActivity.getMultiFrameLayout(activity).getVisibility() == View.VISIBLE);
        // Before the paid file exists the recycle-bin button is hidden, and the task manager entry
        // leads to the update screen.
        assertFalse(MainActivity.getMultiTrash(activity).isShown());
        MainActivity.getMultiFrameLayout(activity).performClick();
        assertEquals(UpdateTaskManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A test's own call pays (the paid file that Utils.isAlreadyPay reads); coming back to the
        // screen reads it again.
        assertTrue(new File(Utils.createSaveFilePath() + "stack_google_paid.txt").createNewFile());
        // Drives the full stop-and-restart sequence the system runs when the user comes back to
        // the screen.
        controller.pause().stop().restart().start().resume();
        Device.waitFor(() -> MainActivity.getMultiTrash(activity).getVisibility() == View.VISIBLE);
        MainActivity.getMultiTrash(activity).performClick();
        assertEquals(RecycleBinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
