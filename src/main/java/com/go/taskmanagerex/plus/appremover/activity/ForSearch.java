/*
 * Empty activity with no behaviour beyond the Activity base class.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;

public class ForSearch extends Activity {
}
