/*
 * Lists apps that are installed but disabled, and lets the user pick some to restore or delete.
 * loadInstalledApps builds the list from the disabled packages, and the adapter, handler and
 * refresh task reach this activity's private views, lists and maps through the static accessors.
 * The Revert button sends the selected package names to SysAppRevertProgressActivity, and the
 * Delete button sends them to SecondConfirmActivity first. A receiver registered in onCreate
 * listens for the broadcast that SysAppDeleteProgressActivity sends when it closes.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;
import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppPackageUtils;
import unnamed.RecycleBinAdapter;
import unnamed.RecycleBinHandler;
import unnamed.RecycleBinRefreshTask;
import unnamed.RefreshReceiver;

public class RecycleBinActivity extends Activity implements View.OnClickListener {

	/**
	 * The message codes loadInstalledApps sends to the handler before and after it builds the
	 * list.
	 */
	public static final int SHOW_PROGRESS = 151;
	public static final int HIDE_PROGRESS = 152;

	/**
	 * The button handlers read selections from appList, while loadInstalledApps replaces
	 * cachedList; appList changes only through setAppList.
	 */
	private ArrayList appList = new ArrayList();
	private ArrayList cachedList = new ArrayList();
	private View backView;
	private RecycleBinAdapter listAdapter;
	private Button revertButton;
	private Button deleteButton;
	private ProgressBar loadingBar;
	private ListView listView;
	private TextView emptyText;
	/**
	 * Neither map is filled in this class; onDestroy only clears them.
	 */
	private HashMap resultMap = new HashMap();
	private HashMap cacheMap = new HashMap();
	private LinearLayout bottomLayout = null;
	private RefreshReceiver refreshReceiver;
	private Handler handler = new RecycleBinHandler(this);

	public static Button getRevertButton(RecycleBinActivity activity) {
		return activity.revertButton;
	}

	public static ListView getListView(RecycleBinActivity activity) {
		return activity.listView;
	}

	public static ProgressBar getLoadingBar(RecycleBinActivity activity) {
		return activity.loadingBar;
	}

	public static TextView getEmptyText(RecycleBinActivity activity) {
		return activity.emptyText;
	}

	public static ArrayList getCachedList(RecycleBinActivity activity) {
		return activity.cachedList;
	}

	/**
	 * Swaps the whole list reference rather than copying into it, and returns the list just set.
	 */
	public static ArrayList setAppList(RecycleBinActivity activity, ArrayList appList) {
		activity.appList = appList;
		return appList;
	}

	public static HashMap getResultMap(RecycleBinActivity activity) {
		return activity.resultMap;
	}

	public static RecycleBinAdapter getListAdapter(RecycleBinActivity activity) {
		return activity.listAdapter;
	}

	/**
	 * Exposes the private loader so the refresh task can call it off the UI thread.
	 */
	public static void reloadApps(RecycleBinActivity activity) {
		activity.loadInstalledApps();
	}

	public static Button getDeleteButton(RecycleBinActivity activity) {
		return activity.deleteButton;
	}

	public static ArrayList getAppList(RecycleBinActivity activity) {
		return activity.appList;
	}

	public static HashMap getCacheMap(RecycleBinActivity activity) {
		return activity.cacheMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recycle_bin);

		backView = findViewById(R.id.back_flag_recycle);
		backView.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.app2sd_bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);

		revertButton = (Button) findViewById(R.id.sysapp_trash_revert);
		revertButton.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.sysapp_trash_delete);
		deleteButton.setOnClickListener(this);

		
		emptyText = (TextView) findViewById(R.id.no_cache);
		loadingBar = (ProgressBar) findViewById(R.id.add_loading_firewall);
		// The indeterminate drawable is replaced so the loading bar uses the app's own animation.
		Drawable bar = getApplication().getResources().getDrawable(R.anim.load_list_progress);
		loadingBar.setIndeterminateDrawable(bar);
		listView = (ListView) findViewById(R.id.appuninstall_list);
		listAdapter = new RecycleBinAdapter(RecycleBinActivity.this);
		listView.setOnItemClickListener(listAdapter);
		listView.setAdapter(listAdapter);
		
		// Loading runs on a separate thread so the screen appears before the package scan ends.
		Thread t = new Thread(new RecycleBinRefreshTask(this));
		t.start();
		
		
		// The receiver is kept in a field so onDestroy can unregister the same instance.
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The action SysAppDeleteProgressActivity broadcasts from its onDestroy.
		filter.addAction("action_revert_or_delete_refresh_progress");
		registerReceiver(refreshReceiver, filter);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_flag_recycle:
			finish();
			break;

		case R.id.sysapp_trash_revert:
		    {
				// Collects the package name of every item in appList whose selected flag is set.
				ArrayList pkgNames = new ArrayList();
				for (Object item : appList) {
					App2SdInfo cacheInfo = (App2SdInfo) item;
					if (cacheInfo.ismIsSelected()) {
						pkgNames.add(cacheInfo.getPkgName());
					}
				}
		
				if (pkgNames != null && pkgNames.size() > 0) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("", "");
					// Same extra key the progress activities read their package lists from.
					intent.putStringArrayListExtra("tips_send_sign", pkgNames);
					intent.setClass(getApplicationContext(),SysAppRevertProgressActivity.class);
					startActivity(intent);
				} else {
					// Nothing selected: a short toast instead of starting the next screen.
					Toast.makeText(getApplicationContext(), R.string.no_select, Toast.LENGTH_SHORT).show();
				}
				break;
		    }
		case R.id.sysapp_trash_delete:
		{
			// Deleting goes through SecondConfirmActivity, which passes the same list on to
			// SysAppDeleteProgressActivity only if the user confirms.
			ArrayList deletePkgNames = new ArrayList();
			for (Object item : appList) {
				App2SdInfo cacheInfo = (App2SdInfo) item;
				if (cacheInfo.ismIsSelected()) {
					deletePkgNames.add(cacheInfo.getPkgName());
				}
			}
			if (deletePkgNames != null && deletePkgNames.size() > 0) {
				Intent deleteIntent = new Intent();
				deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				deleteIntent.putStringArrayListExtra("tips_send_sign", deletePkgNames);
				deleteIntent.setClass(getApplicationContext(),SecondConfirmActivity.class);
				startActivity(deleteIntent);
			} else {
	            Toast.makeText(getApplicationContext(), R.string.no_select, Toast.LENGTH_SHORT).show();
	        }
			break;
		}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each time the activity comes back from the stopped state it checks that the hard-coded
	 * package is installed; if not, it opens DownTaskManagerExActivity and closes itself.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		String taskMgrExPkgName = "com.gau.go.launcherex.gowidget.taskmanagerex";
		if (!Utils.isInstalled(getApplicationContext(), taskMgrExPkgName)) {
			Intent downTaskMgrExIntent = new Intent();
			downTaskMgrExIntent.setClass(getApplicationContext(),DownTaskManagerExActivity.class);
			startActivity(downTaskMgrExIntent);
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(refreshReceiver);
		if (cachedList != null) {
			cachedList.clear();
		}

		if (appList != null) {
			appList.clear();
		}

		if (resultMap != null) {
			resultMap.clear();
		}

		if (cacheMap != null) {
			cacheMap.clear();
		}
		
		// The lists and maps are cleared before the superclass is destroyed.
		super.onDestroy();
	}

	/*
	 * load installed apps in the disabled state and add them to the
	 * cached list
	 */
	private void loadInstalledApps() {
		// The handler gets SHOW_PROGRESS before the scan begins.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = SHOW_PROGRESS;
			handler.sendMessage(msg);
		}

		ArrayList result = new ArrayList();
		if (result != null)
			result.clear();

		PackageManager packageManager = getPackageManager();
		List<String> disablePkgs = AppPackageUtils
				.getDisabledPackages(getApplicationContext());

		// Each disabled package becomes an unselected App2SdInfo with its package name and label;
		// a package that can't be resolved is logged and skipped, so the list can be shorter than
		// disablePkgs.
		if (disablePkgs != null && disablePkgs.size() > 0) {
			for (String pkgName : disablePkgs) {
				try {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(
							pkgName, PackageManager.GET_META_DATA);
					App2SdInfo app2SdInfo = new App2SdInfo();
					app2SdInfo.setPkgName(appInfo.packageName);
					app2SdInfo.setName(packageManager.getApplicationLabel(appInfo).toString());
					app2SdInfo.setmIsSelected(false);
					result.add(app2SdInfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// clone gives cachedList a shallow copy of its own, so the clear at the end of this method
		// leaves it intact.
		cachedList = (ArrayList)result.clone();
		
		// HIDE_PROGRESS is sent only after cachedList holds the new list.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = HIDE_PROGRESS;
			handler.sendMessage(msg);
		}

		if (result != null)
			result.clear();
		
	}
}
