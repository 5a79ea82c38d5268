/*
 * Exercises the download queue of DownloadManager through ApkDownloader.download. Of three queued
 * downloads the first two are started as DownloadService intents, and the third waits in state 1
 * until a slot frees. A blank URL never gets a task. With nothing listening, running the first
 * service fails that download, drops its task and starts the third. Cancelling removes a waiting
 * task at once and makes a running one end without starting the installer.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.go.taskmanagerex.plus.appremover.download.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private UpdateServer server;

	@After
	public void stopServer() {
		// The server is created only partway through the test, so it is null if the test failed
		// earlier.
		if (server != null) server.stop();
	}

	@Test
	public void thirdDownloadWaitsForAFreeSlotBlankUrlAndCancelledAreDropped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager manager = DownloadManager.getInstance(app);
		for (long id = 1; id <= 3; id++) {
			ApkDownloader.download(app, id + ".apk", "http://server.example:8888/apk/update-" + id + ".apk", id, "p");
		}
		// A URL of a single space counts as blank, so no task 4 is created.
		ApkDownloader.download(app, "4.apk", " ", 4, "p");
		assertNull(manager.getTask(4));
		ShadowApplication shadow = shadowOf(app);
		Intent first = shadow.getNextStartedService();
		Intent second = shadow.getNextStartedService();
		// The task id travels in the "download_task_id_key" extra; no third service is started
		// while two are running.
		assertEquals(2, second.getLongExtra("download_task_id_key", 0));
		assertNull(shadow.getNextStartedService());
		assertEquals(1, manager.getTask(3).getState());
		// no server runs: the first download fails, is dropped, and its slot goes to the third
		Robolectric.buildService(DownloadService.class, first).create().startCommand(0, 1);
		VersionCheckTest.await(() -> manager.getTask(1) == null);
		assertEquals(3, shadow.getNextStartedService().getLongExtra("download_task_id_key", 0));
		// A failed download opens no installer.
		assertNull(shadow.getNextStartedActivity());

		// cancelling drops a waiting download and stops a running one before it is saved
		ApkDownloader.download(app, "5.apk", "http://server.example:8888/apk/update-5.apk", 5, "p");
		manager.cancel(5);
		assertNull(manager.getTask(5));
		manager.cancel(2);
		// Cancelling the running download 2 starts no other service, since the waiting download 5
		// is already gone.
		assertNull(shadow.getNextStartedService());
		// The server starts only after the cancel, so the service can still connect, yet the
		// cancelled task must end without opening the installer.
		server = new UpdateServer(2, "1.1", "", new byte[1]);
		Robolectric.buildService(DownloadService.class, second).create().startCommand(0, 1);
		VersionCheckTest.await(() -> manager.getTask(2) == null);
		assertNull(shadow.getNextStartedActivity());
	}
}
