/*
 * Checks the update check and download flow against an UpdateServer that serves a version code,
 * version name, description and APK bytes, and counts the checks it receives. await idles the main
 * looper until a condition holds; run executes a CheckVersionTask and awaits its FINISHED status;
 * load waits until MainActivity replaces its shown list. checks first drains AsyncTask's serial
 * executor, so every check already queued has reached the server before the count is read. The
 * tests cover the once-a-day check when the list loads, manual checks with toasts, and an update
 * dialog that remembers a cancel and, on OK, downloads and opens the installer.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.Device;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;
import com.go.taskmanagerex.plus.appremover.download.DownloadService;
import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	private UpdateServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** Idles the main looper until done holds (at most about 10 s). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Each round idles the looper and sleeps 20 ms, so 500 rounds give up after about 10
			// s.
			assertTrue(i < 500);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private static void run(CheckVersionTask task) throws InterruptedException {
		task.execute();
		await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Runs start and waits until the activity's list has loaded again. */
	private static void load(MainActivity a, Runnable start) throws InterruptedException {
		ArrayList before = MainActivity.getShownApps(a);
		start.run();
		// Compared by identity: a reload puts in a new list object, so even a list with the same
		// apps counts as reloaded.
		await(() -> MainActivity.getShownApps(a) != before);
	}

	/** Counts the checks asked once those already started have run (one by one, in order). */
	private int checks() throws Exception {
		FutureTask<Void> flush = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task runs only after
		// the checks queued before it, and get blocks until then.
		AsyncTask.SERIAL_EXECUTOR.execute(flush);
		flush.get();
		return server.checks();
	}

	private static String tip(Dialog d) {
		return ((TextView) d.findViewById(R.id.check_update_tip)).getText().toString();
	}

	private static Application installTaskManager() throws Exception {
		Device.install(Device.TASK_MANAGER, "tm", false, 10);
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void dailyCheckOffersTheNewVersionOnceADay() throws Exception {
		// Version code 2 is above the app's code 1 seen in the crash report, so this version is
		// offered.
		server = new UpdateServer(2, "1.1", "Version 1.1 is out", new byte[1]);
		Application app = installTaskManager();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// The active network is kept so it can be restored after the offline load.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// offline: the load asks nothing and leaves the day's check to the next load
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		MainActivity a = c.get();
		load(a, c::setup);
		assertEquals(0, checks());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Cycling the activity from pause to resume makes it load its list again.
		Runnable reload = () -> c.pause().stop().restart().start().resume();
		load(a, reload);
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Version 1.1 is out", tip(ShadowDialog.getLatestDialog()));
		// The check is made on the first load that has a network.
		assertEquals(1, checks());
		load(a, reload);
		// A third load on the same day makes no new check.
		assertEquals(1, checks());
	}

	@Test
	public void listLoadedAfterTheScreenIsGoneAsksNothing() throws Exception {
		server = new UpdateServer(2, "1.1", "New", new byte[1]);
		installTaskManager();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		MainActivity a = c.get();
		load(a, c::setup);
		assertEquals(1, checks());
		c.pause().stop().destroy();
		// the next day, a loader that was still running finishes
		a.getSharedPreferences("check_version_appunstaller", 0).edit().putLong("check_version_time", 0).commit();
		load(a, new UserAppLoader(a));
		assertEquals(1, checks());
	}

	@Test
	public void manualCheckToastsFailureOrNewest() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		// No server is running yet, so the manual check toasts check_fail.
		run(new CheckVersionTask(a, true, false));
		assertEquals(a.getString(R.string.check_fail), ShadowToast.getTextOfLatestToast());
		// Version code 1 equals the app's own, so the check reports the newest version.
		server = new UpdateServer(1, "1.0", "", new byte[0]);
		run(new CheckVersionTask(a, true, false));
		assertEquals(a.getString(R.string.is_newest_version), ShadowToast.getTextOfLatestToast());
		// A reply that is not a version response also toasts check_fail.
		new CheckVersionTask(a, true, false).handleVersionResponse("<html>");
		assertEquals(a.getString(R.string.check_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogRemembersCancelAndDownloadsOnOk() throws Exception {
		byte[] apk = "apk bytes".getBytes();
		server = new UpdateServer(2, "1.1", "New", apk);
		Activity a = Robolectric.setupActivity(Activity.class);
		run(new CheckVersionTask(a, true, true));
		Dialog cancelled = ShadowDialog.getLatestDialog();
		cancelled.findViewById(R.id.update_cancel).performClick();
		run(new CheckVersionTask(a, true, true));
		// After cancel the same version is not offered again, so no new dialog is built.
		assertSame(cancelled, ShadowDialog.getLatestDialog());
		// eight days later the same version is offered again
		a.getSharedPreferences("check_version_appunstaller", 0).edit()
				.putLong("show_update_distance", System.currentTimeMillis() - 8 * 86400000L).commit();
		run(new CheckVersionTask(a, true, true));
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(cancelled, again);
		again.findViewById(R.id.update_ok).performClick();
		assertFalse(again.isShowing());
		// OK starts DownloadService, which is then run by hand.
		Intent service = shadowOf(a.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		Intent[] installer = new Intent[1];
		await(() -> (installer[0] = shadowOf(a.getApplication()).getNextStartedActivity()) != null);
		// The APK is saved in a download folder beside the folder from createSaveFilePath, named
		// after version code 2.
		File file = new File(new File(Utils.createSaveFilePath()).getParent(), "download/update-2.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals(Uri.fromFile(file), installer[0].getData());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, installer[0].getFlags());
	}
}
