/*
 * Downloads an APK through DownloadManager and, once it is saved, launches the system installer on
 * the file. download() builds the task with this listener attached and enqueues it. Only
 * onSucceeded acts; the other callbacks are empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.io.File;

/**
 * Queues an APK download on DownloadManager and opens the package installer when it is done.
 */
public class ApkDownloader implements DownloadTaskListener {
	private final Context context;

	ApkDownloader(Context context) {
		this.context = context;
	}

	/**
	 * 下载的文件保存在日志目录旁的download目录中
	 */
	public static void download(Context context, String fileName, String url, long id, String packageName) {
		// The save path is the parent of the report folder plus /download/; for example,
		// /sdcard/app/log gives /sdcard/app/download/.
		String savePath = new File(Utils.createSaveFilePath()).getParent() + "/download/";
		DownloadTask event = new DownloadTask(id, url, savePath, fileName, packageName);
		event.addListener(new ApkDownloader(context));
		DownloadManager.getInstance(context).enqueue(event);
	}

	@Override
	public void onSucceeded(DownloadTask event) {
		//下载完成，打开安装界面
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file is savePath joined with fileName, the same pair DownloadService writes to.
		intent.setDataAndType(Uri.fromFile(new File(event.getSavePath(), event.getFileName())), "application/vnd.android.package-archive");
		// The context need not be an Activity, and starting an activity from one that is not
		// requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onQueued(DownloadTask event) {
	}

	@Override
	public void onStarted(DownloadTask event) {
	}

	@Override
	public void onProgress(DownloadTask event) {
	}

	@Override
	public void onFailed(DownloadTask event) {
	}

	@Override
	public void onCancelled(DownloadTask event) {
	}

	@Override
	public void onTimedOut(DownloadTask event) {
	}

	@Override
	public void onRetried(DownloadTask event) {
	}
}
