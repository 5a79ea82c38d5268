/*
 * Asks the user to confirm deleting the apps named in the launching intent. The list arrives under
 * "tips_send_sign"; "move now" passes it on to SysAppDeleteProgressActivity and closes, while the
 * cancel button just closes. The dialog is cancelable, and cancelling it goes to
 * ConfirmCancelListener.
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

import java.util.ArrayList;

import unnamed.ConfirmCancelListener;

public class SecondConfirmActivity extends Activity implements View.OnClickListener{
	
	private View contentView;
	private AlertDialog dialog;
	ArrayList pkgNames = new ArrayList();
	private Button moveNowButton;
	private Button cancelButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Replaces the empty list made at construction; it is null when the extra is missing.
		pkgNames = intent.getStringArrayListExtra("tips_send_sign");
		
		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.secondconfirm, null);
		
		dialog = new AlertDialog.Builder(SecondConfirmActivity.this).create();

		try {
			dialog.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}
		
		
		// Unlike the progress dialogs, this one can be dismissed with the back key, which calls
		// the cancel listener.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new ConfirmCancelListener(this));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);
		
		moveNowButton = (Button)contentView.findViewById(R.id.move_now_button);
		cancelButton = (Button)contentView.findViewById(R.id.cancel_button);
		
		moveNowButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls return the new intent; pkgNames is read only in onCreate.
		setIntent(intent);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by equality with the two stored buttons, so clicks from any other
		// view do nothing.
		if (v.equals(moveNowButton)) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putStringArrayListExtra("tips_send_sign", pkgNames);
			intent.setClass(SecondConfirmActivity.this,SysAppDeleteProgressActivity.class);
			startActivity(intent);
			// Finishing here keeps the confirmation off the back stack once the delete progress
			// screen starts.
			finish();
		}
		
		else if(v.equals(cancelButton)) {
			finish();
		}
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Dismissed here so the dialog window doesn't outlive the activity.
		dialog.dismiss();
	}

}
