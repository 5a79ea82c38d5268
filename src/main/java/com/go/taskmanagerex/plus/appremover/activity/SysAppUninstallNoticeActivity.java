/*
 * Confirms that one package, read from the "notice_send_progress" extra, should be frozen. The
 * confirmation is a dialog that can be cancelled. OK starts SysAppFreezeProgressActivity with the
 * same extra; either button finishes this activity, and onDestroy dismisses the dialog.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.go.taskmanagerex.plus.appremover.R;

import unnamed.SysAppUninstallCancelListener;

/**
 * Notice before a system app is frozen: OK hands the package in "notice_send_progress" on to the
 * freeze screen, cancel closes.
 */
public class SysAppUninstallNoticeActivity extends Activity implements View.OnClickListener {

	private String pkgName;
	private Button okButton;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkgName = getIntent().getStringExtra("notice_send_progress");

		final View contentView = LayoutInflater.from(this).inflate(R.layout.sysapp_notice, null);
		dialog = new AlertDialog.Builder(this).create();
		try {
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}

		dialog.setCancelable(true);
		// Back or a tap outside the dialog cancels it; what follows is up to
		// SysAppUninstallCancelListener, which is given this activity.
		dialog.setOnCancelListener(new SysAppUninstallCancelListener(this));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);

		okButton = (Button) contentView.findViewById(R.id.move_now_button);
		okButton.setOnClickListener(this);
		contentView.findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view is compared with the saved OK button; any
		// other click only closes the screen.
		if (v.equals(okButton)) {
			final Intent intent = new Intent();
			intent.putExtra("notice_send_progress", pkgName);
			intent.setClass(this, SysAppFreezeProgressActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
	}
}
