/*
 * Performs HTTP downloads for DownloadManager tasks, each on its own thread. onStartCommand looks
 * up the task by the id in the intent and counts it in running. download() streams the body into
 * the save folder and reports start, progress and outcome to the task's listeners. It then tells
 * the manager the task is finished and removes it. running is shared by those threads under the
 * service's lock, and the service stops itself when the count falls to zero.
 */
package com.go.taskmanagerex.plus.appremover.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.DownloadTaskListener;

/**
 * Runs the download DownloadManager started it for ("download_task_id_key") on a worker thread,
 * and stops once none is left running.
 */
public class DownloadService extends Service {
	/**
	 * This counts downloads in flight; it is read and changed only inside synchronized(this).
	 */
	private int running = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra gives id -1; an unknown id gives null, and the service then stops only
		// if nothing is running.
		final DownloadTask event = DownloadManager.getInstance(this).getTask(intent.getLongExtra("download_task_id_key", -1));
		synchronized (this) {
			if (event != null) {
				running++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						download(event);
					}
				}).start();
			} else if (running == 0) {
				stopSelf();
			}
		}
		// If the process is killed, the system does not recreate the service for these downloads.
		return START_NOT_STICKY;
	}

	private void download(DownloadTask event) {
		for (DownloadTaskListener l : event.getListeners()) {
			l.onStarted(event);
		}
		try {
			File dir = new File(event.getSavePath());
			dir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(event.getUrl()).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, event.getFileName()));
			try {
				byte[] buffer = new byte[8192];
				int size = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					// 8: cancelled through DownloadManager
					if (event.getState() == 8) {
						throw new IOException("cancelled");
					}
					out.write(buffer, 0, n);
					// size is the running byte total; for example, two full reads give 8192 and
					// then 16384.
					size += n;
					event.setSize(size);
					for (DownloadTaskListener l : event.getListeners()) {
						l.onProgress(event);
					}
				}
			} finally {
				// The streams close on success and on failure alike, including the cancel
				// exception thrown inside the loop.
				out.close();
				in.close();
				connection.disconnect();
			}
			// 5: downloaded
			event.setState(5);
			for (DownloadTaskListener l : event.getListeners()) {
				l.onSucceeded(event);
			}
		} catch (IOException e) {
			// A cancel also lands here as the IOException above, so listeners get onFailed for it.
			e.printStackTrace();
			for (DownloadTaskListener l : event.getListeners()) {
				l.onFailed(event);
			}
		}
		DownloadManager manager = DownloadManager.getInstance(this);
		manager.onTaskFinished(event.getId());
		manager.removeTask(event);
		// The count drops only after the manager is updated, so stopSelf cannot run before the
		// last task has been removed.
		synchronized (this) {
			running--;
			if (running == 0) {
				stopSelf();
			}
		}
	}
}
