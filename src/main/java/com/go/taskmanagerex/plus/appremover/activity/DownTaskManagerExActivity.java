package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.go.taskmanagerex.plus.appremover.R;

/**
 * Shown when the task manager package is not installed: its button opens the package's market
 * page.
 */
public class DownTaskManagerExActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_manager_needed);
		// UpdateTaskManagerActivity reuses this layout and button and changes only the text.
		findViewById(R.id.task_manager_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Opens the store page of the task manager package through the market: scheme.
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.gau.go.launcherex.gowidget.taskmanagerex"));
		startActivity(intent);
	}
}
