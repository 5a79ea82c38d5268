/*
 * Re-enables a list of package names on a worker thread while a dialog that cannot be cancelled
 * shows the progress. onCreate reads the list, builds the dialog and starts run() on a new thread.
 * run() enables each package and posts a progress update back to the main thread through the
 * shared handler. The cancel button and the loop share the cancelled flag. The last posted update,
 * or a cancel, finishes the activity; onDestroy then dismisses the dialog and sends the refresh
 * broadcast.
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

import java.util.ArrayList;

import unnamed.AppPackageUtils;
import unnamed.DeleteHandler;

/**
 * Enables again, on a worker thread, the package names passed in "tips_send_sign", with the
 * progress dialog of the delete run.
 */
public class SysAppRevertProgressActivity extends Activity implements Runnable, View.OnClickListener {

	private TextView endText;
	private TextView alertText;
	private ProgressBar progressBar;
	private ArrayList pkgNames;
	private boolean cancelled = false;
	private Handler handler = new Handler();
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Alpha 0 makes the activity's own window invisible, so only the dialog is seen on screen.
		params.alpha = 0;
		this.getWindow().setAttributes(params);

		// This is null when the extra is absent; the size check below then finishes at once
		// without starting the worker.
		pkgNames = getIntent().getStringArrayListExtra("tips_send_sign");
		final View contentView = LayoutInflater.from(this).inflate(R.layout.appremove_progress, null);
		dialog = new AlertDialog.Builder(this).create();
		try {
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}

		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);

		alertText = (TextView) contentView.findViewById(R.id.alert_show);
		endText = (TextView) contentView.findViewById(R.id.end);
		progressBar = (ProgressBar) contentView.findViewById(R.id.myProgressBar);
		((TextView) contentView.findViewById(R.id.title)).setText(R.string.sysapp_reverting);
		if (pkgNames != null && pkgNames.size() > 0) {
			// The maximum is the package count, so the 1-based numbers posted per package fill the
			// bar at the last one; for example, 3 packages give 1/3, 2/3, 3/3.
			progressBar.setMax(pkgNames.size());
			new Thread(this).start();
		} else {
			finish();
		}
		contentView.findViewById(R.id.warn_value_cancel).setOnClickListener(this);
	}

	@Override
	public void run() {
		// The cancel flag is checked per package; the last package's progress closes the screen.
		for (int n = 0; n < pkgNames.size() && !cancelled; n++) {
			// The number is 1-based and final so the posted Runnable can capture it.
			final int number = n + 1;
			final String pkgName = (String) pkgNames.get(n);
			AppPackageUtils.enablePackage(getApplicationContext(), pkgName);
			handler.post(new Runnable() {
				@Override
				public void run() {
					DeleteHandler.showProgress(SysAppRevertProgressActivity.this, progressBar, endText, alertText,
							number, pkgNames.size(), pkgName);
					// Only the update for the last package closes the screen; after a cancel the
					// loop stops posting, and onClick has already finished the activity.
					if (number == pkgNames.size()) {
						finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The worker reads this before its next package, so the package being enabled still
		// completes.
		cancelled = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		// broadcast so the RecycleBin refreshes its list
		sendBroadcast(new Intent("action_revert_or_delete_refresh_progress"));
	}
}
