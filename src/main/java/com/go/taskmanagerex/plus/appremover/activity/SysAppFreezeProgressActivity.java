/*
 * Shows a progress dialog for one system app named in the launching intent and runs
 * SysAppFreezeTask on a new thread. The task and SysAppFreezeHandler can reach the private
 * handler, bar, text and package name through the static accessors. The dialog can't be cancelled
 * by the user. onDestroy closes it and sends the same refresh broadcast as
 * AppReMoveProgressActivity.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;

import java.util.HashMap;

import unnamed.SysAppFreezeHandler;
import unnamed.SysAppFreezeTask;

public class SysAppFreezeProgressActivity extends Activity {

	private View contentView;
	private AlertDialog dialog;
	private TextView alertText;
	private ProgressBar progressBar;
	private String pkgName;
	public HashMap<String, String> resultMap = new HashMap<String, String>();
	private Handler handler = new SysAppFreezeHandler(this);

	public static Handler getHandler(SysAppFreezeProgressActivity activity) {
		return activity.handler;
	}

	public static ProgressBar getProgressBar(SysAppFreezeProgressActivity activity) {
		return activity.progressBar;
	}

	public static TextView getAlertText(SysAppFreezeProgressActivity activity) {
		return activity.alertText;
	}

	/**
	 * Package name read from the launching intent; null if the extra was missing.
	 */
	public static String getPkgName(SysAppFreezeProgressActivity activity) {
		return activity.pkgName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = 0;
		// Hides the activity window so only the dialog shows.
		this.getWindow().setAttributes(params);

		Intent intent = getIntent();
		// A single package name, read from a different extra key than the list-based screens use.
		pkgName = intent.getStringExtra("notice_send_progress");

		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.appfreeze_progress, null);
		
		dialog = new AlertDialog.Builder(SysAppFreezeProgressActivity.this).create();
		
		try {
			// The dialog is shown before its window content is replaced with the custom layout.
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}

		
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);

		alertText = (TextView) contentView.findViewById(R.id.alert_show_sysapp);
		progressBar = (ProgressBar) contentView.findViewById(R.id.myProgressBar_sysapp);
		if (pkgName != null) {
			// The bar has a fixed maximum of two steps whatever the package.
			progressBar.setMax(2);
			SysAppFreezeTask task = new SysAppFreezeTask(this);
			// Runs off the UI thread; without a package name the activity closes instead.
			new Thread(task).start();
		} else {
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing on destroy keeps the dialog window from leaking.
		dialog.dismiss();
		if (resultMap != null) {
     		resultMap.clear();
     	}
		// announce that the freeze progress has finished
		Intent intent = new Intent("action_appremove_refresh_progress");
     	sendBroadcast(intent);
	}
	
}
