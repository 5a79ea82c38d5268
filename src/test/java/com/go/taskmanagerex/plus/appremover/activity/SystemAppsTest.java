/*
 * Drives the system-app screens end to end with root available. Before each test five packages are
 * installed, three of them flagged as system, and the APK path of OLD is kept. Each test first
 * sets package states with Device.pmState and then opens a screen. next follows the chain of
 * started activities by checking the class of the last started intent and building it.
 * Device.waitFor polls until background loading settles, and only then do the asserts on the list,
 * the dialog or pmStateText run.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** System apps with root: the system tab, freeze, and the recycle bin's revert and delete. */
@RunWith(RobolectricTestRunner.class)
public class SystemAppsTest {
    private static final String CAMERA = "com.example.sys.camera";
    private static final String RADIO = "com.example.sys.radio";
    private static final String OLD = "com.example.sys.old";
    /**
     * APK path that Device.install reports for OLD; the delete test checks that this file no
     * longer exists.
     */
    private File oldApk;

    @Before
    public void installApps() throws Exception {
        Device.install(Device.TASK_MANAGER, "Task manager", false, 10);
        Device.install("com.example.notes", "Notes", false, 10);
        Device.install(CAMERA, "Camera", true, 10);
        Device.install(RADIO, "Radio", true, 10);
        oldApk = new File(Device.install(OLD, "Old", true, 10).sourceDir);
    }

    /**
     * The list is raw because MainActivity.getShownApps returns a raw ArrayList; every element is
     * cast to App2SdInfo.
     */
    private static ArrayList<String> names(ArrayList apps) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object app : apps) {
            names.add(((App2SdInfo) app).getName());
        }
        return names;
    }

    private static MainActivity systemTab() throws Exception {
        final MainActivity activity = Device.open().get();
        activity.findViewById(R.id.app2sd_title_sd).performClick();
        // The system list loads in the background, so callers must first set CAMERA enabled,
        // otherwise this wait cannot succeed.
        Device.waitFor(() -> names(MainActivity.getShownApps(activity)).contains("Camera"));
        return activity;
    }

    /** Starts the activity that the given one started last. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different started screen fails here at once; each call consumes that intent, so a
        // second next on the same activity sees the one started after it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void systemTabListsTheEnabledSystemAppsAndWarnsOnce() throws Exception {
        // OLD is disabled and notes is a user app, so only Camera and Radio may appear on the
        // system tab.
        Device.pmState(CAMERA + " enabled", RADIO + " enabled", OLD + " disabled", "com.example.notes enabled");
        final MainActivity activity = systemTab();
        assertEquals("[Camera, Radio]", names(MainActivity.getShownApps(activity)).toString());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The checkbox is ticked before cancelling; the assertSame at the end shows that no new
        // notice was built when the tab was entered again.
        notice.findViewById(R.id.single_checkbox).performClick();
        notice.findViewById(R.id.cancel_button).performClick();
        assertFalse(notice.isShowing());

        // Going to the phone tab and back re-enters the system tab, the point where the notice
        // would otherwise be shown again.
        activity.findViewById(R.id.app2sd_title_phone).performClick();
        Device.waitFor(() -> names(MainActivity.getShownApps(activity)).contains("Notes"));
        activity.findViewById(R.id.app2sd_title_sd).performClick();
        Device.waitFor(() -> names(MainActivity.getShownApps(activity)).contains("Camera"));
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void freezeDisablesTheAppAndTheListReloads() throws Exception {
        Device.pmState(CAMERA + " enabled", RADIO + " enabled");
        final MainActivity activity = systemTab();
        ListView list = MainActivity.getUninstallList(activity);
        // Position 1 is Radio, given the [Camera, Radio] order asserted above; cancelling must
        // finish the notice without starting a freeze.
        list.getAdapter().getView(1, null, list).performClick();
        ActivityController<SysAppUninstallNoticeActivity> notice = next(activity, SysAppUninstallNoticeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(notice.get().isFinishing());
        assertNull(shadowOf(notice.get()).getNextStartedActivity());

        // Position 0 is Camera; confirming with move_now_button leads to
        // SysAppFreezeProgressActivity.
        list.getAdapter().getView(0, null, list).performClick();
        notice = next(activity, SysAppUninstallNoticeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.move_now_button).performClick();
        final ActivityController<SysAppFreezeProgressActivity> freeze = next(notice.get(), SysAppFreezeProgressActivity.class);
        Device.waitFor(() -> freeze.get().isFinishing());
        // Only Camera changed state; pmStateText gives each package on its own line.
        assertEquals(CAMERA + " disabled\n" + RADIO + " enabled\n", Device.pmStateText());
        // The progress screen is destroyed before the wait, and the list must then reload without
        // Camera.
        freeze.destroy();
        Device.waitFor(() -> names(MainActivity.getShownApps(activity)).toString().equals("[Radio]"));
    }

    @Test
    public void recycleBinRevertsTheSelectedApps() throws Exception {
        // Two packages are disabled, so the bin should list two rows; the enabled CAMERA is not
        // listed.
        Device.pmState(CAMERA + " enabled", RADIO + " disabled", OLD + " disabled");
        final RecycleBinActivity bin = Robolectric.setupActivity(RecycleBinActivity.class);
        final ListView list = RecycleBinActivity.getListView(bin);
        Device.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        bin.findViewById(R.id.sysapp_trash_revert).performClick();
        // Reverting with nothing selected only shows the no_select toast and starts no activity.
        assertEquals(bin.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());

        // Item clicks with a null view select rows 0 and 1, the two disabled packages.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        bin.findViewById(R.id.sysapp_trash_revert).performClick();
        final ActivityController<SysAppRevertProgressActivity> revert = next(bin, SysAppRevertProgressActivity.class);
        Device.waitFor(() -> revert.get().isFinishing());
        // Both disabled packages are enabled again and CAMERA stays as it was.
        assertEquals(CAMERA + " enabled\n" + RADIO + " enabled\n" + OLD + " enabled\n", Device.pmStateText());
        revert.destroy();
        // With every entry reverted, the bin shows its empty text.
        Device.waitFor(() -> RecycleBinActivity.getEmptyText(bin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteRemovesTheApkAndTellsTheCount() throws Exception {
        Device.pmState(OLD + " disabled");
        final RecycleBinActivity bin = Robolectric.setupActivity(RecycleBinActivity.class);
        final ListView list = RecycleBinActivity.getListView(bin);
        Device.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        bin.findViewById(R.id.sysapp_trash_delete).performClick();
        ActivityController<SecondConfirmActivity> confirm = next(bin, SecondConfirmActivity.class);
        // The second confirmation's move_now_button starts the delete progress screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.move_now_button).performClick();
        final ActivityController<SysAppDeleteProgressActivity> delete = next(confirm.get(), SysAppDeleteProgressActivity.class);
        Device.waitFor(() -> delete.get().isFinishing());
        assertFalse(oldApk.exists());
        delete.destroy();
        // number_deleted is formatted with 1, the count of selected packages, and the toast is
        // awaited because it appears after the progress screen ends.
        Device.waitFor(() -> bin.getString(R.string.number_deleted, 1).equals(ShadowToast.getTextOfLatestToast()));
    }
}
