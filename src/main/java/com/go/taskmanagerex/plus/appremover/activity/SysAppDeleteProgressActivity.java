/*
 * Shows a progress dialog while the apps named in the launching intent are deleted. It reuses the
 * removal progress layout with a deleting title, and starts DeleteTask on a new thread with one
 * progress step per package. The task, DeleteHandler and DeleteCancelClickListener can reach
 * private state through the static accessors. They can also add to a deleted count, which
 * onDestroy broadcasts so RecycleBinActivity can refresh its list.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeleteCancelClickListener;
import unnamed.DeleteHandler;
import unnamed.DeleteTask;

public class SysAppDeleteProgressActivity extends Activity {

	private View contentView;
	private AlertDialog dialog;
	private TextView endText;
	private TextView alertText;
	private TextView titleText;
	private ProgressBar progressBar;
	private ArrayList pkgNames;
	private ArrayList pendingList = new ArrayList();
	private Button cancelButton;
	private boolean cancelled = false;
	public HashMap resultMap = new HashMap();
	private Handler handler = new DeleteHandler(this);
	/**
	 * Starts at 0 and grows only through addDeletedCount.
	 */
	private int deletedCount;

	/**
	 * Adds to the running total and returns the new value: adding 2 and then 1 returns 2 and then
	 * 3.
	 */
	public static int addDeletedCount(SysAppDeleteProgressActivity activity, int count) {
		return activity.deletedCount += count;
	}

	public static Handler getHandler(SysAppDeleteProgressActivity activity) {
		return activity.handler;
	}

	public static ProgressBar getProgressBar(SysAppDeleteProgressActivity activity) {
		return activity.progressBar;
	}

	public static TextView getEndText(SysAppDeleteProgressActivity activity) {
		return activity.endText;
	}

	public static ArrayList getPkgNames(SysAppDeleteProgressActivity activity) {
		return activity.pkgNames;
	}

	public static boolean isCancelled(SysAppDeleteProgressActivity activity) {
		return activity.cancelled;
	}

	/**
	 * Stores the flag and returns the value just set.
	 */
	public static boolean setCancelled(SysAppDeleteProgressActivity activity, boolean cancelled) {
		activity.cancelled = cancelled;
		return cancelled;
	}

	public static TextView getAlertText(SysAppDeleteProgressActivity activity) {
		return activity.alertText;
	}

	public static ArrayList getPendingList(SysAppDeleteProgressActivity activity) {
		return activity.pendingList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// The invisible activity window leaves only the dialog visible.
		params.alpha = 0;
		this.getWindow().setAttributes(params);

		Intent intent = getIntent();
		pkgNames = intent.getStringArrayListExtra("tips_send_sign");

		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.appremove_progress, null);
		
		dialog = new AlertDialog.Builder(SysAppDeleteProgressActivity.this).create();

		if (pendingList != null) {
			pendingList.clear();
		}

		try {
			// Shown before setting the window content so the custom layout replaces what the
			// dialog builds on show.
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}

		
		// Not cancelable, so only the cancel button ends it early.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);

		alertText = (TextView) contentView.findViewById(R.id.alert_show);
		endText = (TextView) contentView.findViewById(R.id.end);
		progressBar = (ProgressBar) contentView.findViewById(R.id.myProgressBar);
		titleText = (TextView) contentView.findViewById(R.id.title);
		// The shared layout is retitled to read as deleting rather than removing.
		titleText.setText(R.string.sysapp_deleting);
		if (pkgNames != null && pkgNames.size() > 0) {
			// The bar's maximum equals the number of packages.
			progressBar.setMax(pkgNames.size());
			DeleteTask task = new DeleteTask(this);
			new Thread(task).start();
		} else {
			// An empty or missing list ends the activity at once.
			finish();
		}


		cancelButton = (Button) contentView.findViewById(R.id.warn_value_cancel);
		cancelButton.setOnClickListener(new DeleteCancelClickListener(this));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		
		if (resultMap != null) {
     		resultMap.clear();
     	}
		// broadcast so the RecycleBin refreshes its list
		Intent intent = new Intent("action_revert_or_delete_refresh_progress");
		// The deleted count and a true flag travel with the broadcast that RecycleBinActivity
		// registers for.
		intent.putExtra("number_deleted_from_progress", deletedCount);
		intent.putExtra("DELETED_FROM_PROGRESS", true);
     	sendBroadcast(intent);
	}
	
}
