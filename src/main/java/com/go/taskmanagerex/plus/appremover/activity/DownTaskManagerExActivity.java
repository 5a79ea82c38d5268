package com.go.taskmanagerex.plus.appremover.activity;
import android.app.Activity;
// SKELETON
public class DownTaskManagerExActivity extends Activity {
}
