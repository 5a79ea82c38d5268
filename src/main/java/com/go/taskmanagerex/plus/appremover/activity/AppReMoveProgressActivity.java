/*
 * Shows a progress dialog for removing the apps named in the launching intent's package list.
 * onCreate builds the dialog over an invisible activity window and starts AppRemoveTask on a new
 * thread. The task, AppRemoveProgressHandler and CancelClickListener receive this activity and can
 * reach its private state through the static accessors. Those accessors expose the pending list,
 * the cancel flag, the progress bar and the texts, and the cancel flag is the one piece of state
 * the accessors let outside code write. onDestroy closes the dialog and broadcasts that the
 * removal progress is over.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppRemoveProgressHandler;
import unnamed.AppRemoveTask;
import unnamed.CancelClickListener;

public class AppReMoveProgressActivity extends Activity {

	private View contentView;
	private AlertDialog dialog;
	private TextView endText;
	private TextView alertText;
	private ProgressBar progressBar;
	/**
	 * Set from the "tips_send_sign" extra in onCreate; it may be null when the extra is missing.
	 */
	private ArrayList pkgNames;
	private ArrayList pendingList = new ArrayList();
	private Button cancelButton;
	private boolean cancelled = false;
	public HashMap<String, String> resultMap = new HashMap<String, String>();
	private Handler handler = new AppRemoveProgressHandler(this);

	/**
	 * Static accessors give the collaborating task, handler and listener classes access to private
	 * fields and methods they cannot reach directly.
	 */
	public static long getPackageSize(AppReMoveProgressActivity activity, String pkgName) {
		return activity.computePackageSize(pkgName);
	}

	public static Handler getHandler(AppReMoveProgressActivity activity) {
		return activity.handler;
	}

	public static ProgressBar getProgressBar(AppReMoveProgressActivity activity) {
		return activity.progressBar;
	}

	public static TextView getEndText(AppReMoveProgressActivity activity) {
		return activity.endText;
	}

	public static ArrayList getPkgNames(AppReMoveProgressActivity activity) {
		return activity.pkgNames;
	}

	public static boolean isCancelled(AppReMoveProgressActivity activity) {
		return activity.cancelled;
	}

	/**
	 * Returns the value just stored, not the previous one.
	 */
	public static boolean setCancelled(AppReMoveProgressActivity activity, boolean cancelled) {
		activity.cancelled = cancelled;
		return cancelled;
	}

	public static TextView getAlertText(AppReMoveProgressActivity activity) {
		return activity.alertText;
	}

	public static ArrayList getPendingList(AppReMoveProgressActivity activity) {
		return activity.pendingList;
	}

	/**
	 * Derives a size figure for an installed package from its public APK file, returning 0 when
	 * the package is missing, the file is empty, or anything throws.
	 */
	private long computePackageSize(String pkgName) {
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			File file = new File(appInfo.publicSourceDir);
			long len = file.length();
			if (len <= 0) {
				return 0;
			}

			// size in KB above a 5000 KB allowance
			long appSizeKB = (int) (len / 1024) - 5000L;
			if (appSizeKB <= 0) {
				return 0;
			}

			// Integer division drops the remainder: a 10,485,760-byte file gives 10240 KB, minus
			// 5000 is 5240, divided by 1024 is 5, and 5 * 300 returns 1500.
			long appSize = appSizeKB / 1024;

			return appSize * 300L;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Alpha 0 makes the activity's own window invisible, so only the dialog is seen.
		params.alpha = 0;
		this.getWindow().setAttributes(params);

		Intent intent = getIntent();
		pkgNames = intent.getStringArrayListExtra("tips_send_sign");

		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.appremove_progress, null);
		
		dialog = new AlertDialog.Builder(AppReMoveProgressActivity.this).create();

		if (pendingList != null) {
			pendingList.clear();
		}
		
		try {
			// The custom layout is put on the dialog window after show(), once the dialog has
			// built its own content.
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}
		
		
		// Not cancelable, so the back key and outside taps don't close it; the cancel button is
		// the way out.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);

		alertText = (TextView) contentView.findViewById(R.id.alert_show);
		endText = (TextView) contentView.findViewById(R.id.end);
		progressBar = (ProgressBar) contentView.findViewById(R.id.myProgressBar);
		if (pkgNames != null && pkgNames.size() > 0) {
			// One progress step per package name.
			progressBar.setMax(pkgNames.size());
			AppRemoveTask task = new AppRemoveTask(this);
			// The work runs on its own thread so onCreate returns without waiting for it.
			new Thread(task).start();
		} else {
			// With no package names there is nothing to remove, so the activity closes at once.
			finish();
		}

		cancelButton = (Button) contentView.findViewById(R.id.warn_value_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity is destroyed would leak its window.
		dialog.dismiss();
		if (resultMap != null) {
     		resultMap.clear();
     	}
		// announce that the removal progress has finished
		Intent intent = new Intent("action_appremove_refresh_progress");
     	sendBroadcast(intent);
	}
	
}
