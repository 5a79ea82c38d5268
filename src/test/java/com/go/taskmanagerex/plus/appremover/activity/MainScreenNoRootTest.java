/*
 * Removal here goes through the system's ACTION_DELETE dialog, one started activity per package.
 * The tests install two user apps of 3000 and 2000 bytes, one system app and the task manager.
 * They then check the row order, sizes and usage text, the header counts, and that the dialogs
 * follow one another.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen on a device without root. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenNoRootTest {

    /**
     * The system-flagged app and the task manager are not listed, which leaves two rows.
     */
    private MainActivity start() throws Exception {
        Device.install(Device.TASK_MANAGER, "Task manager", false, 10);
        Device.install("com.example.zebra", "Zebra", false, 3000);
        Device.install("com.example.alarm", "Alarm", false, 2000);
        Device.install("com.example.system", "System", true, 10);
        return Device.open().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheTaskManagerTheDownloadScreenOpens() {
        // No task manager is installed here, so the screen starts the download screen and finishes
        // itself.
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(DownTaskManagerExActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheUserAppsSortedWithSizesAndUsage() throws Exception {
        MainActivity activity = start();
        ListView list = MainActivity.getUninstallList(activity);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Rows are sorted by label, so Alarm comes before Zebra even though it is installed after
        // Zebra.
        assertEquals("Alarm", text(row, R.id.app_name));
        assertEquals(Formatter.formatFileSize(activity, 2000), text(row, R.id.app_size));
        assertEquals(activity.getString(R.string.usage_last_used) + activity.getString(R.string.usage_no_record),
                text(row, R.id.app_usage));
        assertEquals("Zebra", text(list.getAdapter().getView(1, null, list), R.id.app_name));
        // The header shows selected over total count and selected over total size: 0 of 2 apps,
        // and 0 of 2000 + 3000 = 5000 bytes.
        assertEquals(activity.getString(R.string.app_selected_num, "0/2", "0/" + Formatter.formatFileSize(activity, 5000)),
                MainActivity.getHeaderText(activity).getText().toString());
    }

    @Test
    public void uninstallsTheSelectedAppsOneDialogAtATime() throws Exception {
        MainActivity activity = start();
        // Pressing uninstall with nothing selected only shows the no-selection toast.
        activity.findViewById(R.id.app2sd_selec_uninstall).performClick();
        assertEquals(activity.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());

        ListView list = MainActivity.getUninstallList(activity);
        // Clicking each row's check box selects it; the header then reads 2/2 and 5000 bytes of
        // 5000.
        list.getAdapter().getView(0, null, list).findViewById(R.id.app_check).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.app_check).performClick();
        assertEquals(activity.getString(R.string.app_selected_num, "2/2",
                Formatter.formatFileSize(activity, 5000) + "/" + Formatter.formatFileSize(activity, 5000)),
                MainActivity.getHeaderText(activity).getText().toString());
        activity.findViewById(R.id.app2sd_selec_uninstall).performClick();
        // An always-true condition just idles the main looper once, which runs the work the click
        // posted.
        Device.waitFor(() -> true);

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, first.intent.getAction());
        assertEquals("package:com.example.alarm", first.intent.getDataString());
        // Only the first delete dialog has been started; the second waits for its result.
        assertEquals(null, shadow.getNextStartedActivityForResult());
        // Returning RESULT_OK for Alarm's dialog makes the screen start the next dialog, for
        // Zebra.
        shadow.receiveResult(first.intent, Activity.RESULT_OK, null);
        Device.waitFor(() -> true);
        assertEquals("package:com.example.zebra", shadow.getNextStartedActivityForResult().intent.getDataString());
    }
}
