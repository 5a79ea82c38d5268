package com.go.taskmanagerex.plus.appremover.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;

/**
 * Shown when the task manager's entrance screen cannot be opened, so the installed version is too
 * old: the same market button, asking for an update.
 */
public class UpdateTaskManagerActivity extends DownTaskManagerExActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super sets the layout and the market button first, so the text view already exists here.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.task_manager_text)).setText(R.string.task_manager_update);
	}
}
