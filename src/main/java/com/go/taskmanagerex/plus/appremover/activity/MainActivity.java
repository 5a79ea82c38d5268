/*
 * Lists installed apps in a user tab and a system tab, filters them by name as the user types, and
 * uninstalls the ones picked, either in one batch through AppReMoveProgressActivity when root is
 * granted or one package at a time through the system uninstall screen. onCreate first checks that
 * the companion package is installed, and otherwise redirects and finishes without binding any
 * views. Loading and root checks post messages 151, 152 and 153 to the handler, which does the
 * view updates. allApps holds the full sorted list for the current tab, and shownApps is rebuilt
 * from it by search and clear. pendingUninstall feeds message 154 until the queue is empty.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;
import com.go.taskmanagerex.plus.appremover.util.Utils;
import com.jb.util.pySearch.SearchResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppListAdapter;
import unnamed.AppManager;
import unnamed.AppPackageUtils;
import unnamed.CheckVersionTask;
import unnamed.DangerNoticeListener;
import unnamed.MainHandler;
import unnamed.PackageHelper;
import unnamed.RootChecker;
import unnamed.SystemAppLoader;
import unnamed.TouchDismissListener;
import unnamed.UninstallReceiver;
import unnamed.UninstallerServiceStarter;
import unnamed.UserAppListLoader;
import unnamed.UserAppLoader;
import unnamed.UserAppReloader;
import unnamed.VersionGate;

public class MainActivity extends Activity implements TextWatcher, View.OnClickListener, Animation.AnimationListener {
	/**
	 * Fetched in onCreate and attached to the application context, fetched again in onResume if
	 * null, and released in onDestroy.
	 */
	private AppManager appManager;	
	/**
	 * Stays false unless checkRoot gets a RootChecker that reports access. It decides how system
	 * apps are listed, whether the danger notice can appear, and which uninstall path runs.
	 */
	private boolean rootGranted = false;
	/**
	 * Starts true and is refreshed from Utils.isAlreadyPay when the system tab is tapped or the
	 * activity restarts on that tab.
	 */
	private boolean isPaid = true;
	private ListView uninstallList;
	private ProgressBar loadingBar;
	private TextView emptyText;
	private AppListAdapter adapter;
	private EditText searchEdit;
	/**
	 * True while search mode has asked for the keyboard. It can be false while searchLayout is
	 * still VISIBLE, for example after a touch hides the keyboard, so both are checked when
	 * closing search.
	 */
	private boolean searchVisible = false;
	private View searchLayout;
	private Button selectUninstallButton;
	private Button systemTabButton;
	private Button userTabButton;
	private Button searcherButton;
	private Button clearSearchButton;
	private Button clearTextButton;
	private View backView;
	private TextView headerText;
	/**
	 * Rows left after filtering. Search, clear and back replace it with a fresh clone of allApps
	 * instead of mutating allApps.
	 */
	private ArrayList shownApps = new ArrayList();
	/**
	 * Replaced, not edited, by each loadApps, so a running filter always reads a complete list.
	 */
	private ArrayList allApps = new ArrayList();
	/**
	 * Emptied at the start of each loadApps; otherwise reached only through getPendingApps.
	 */
	private ArrayList pendingApps = new ArrayList();
	private HashMap usageMap = new HashMap();
	private HashMap extraMap = new HashMap();
	private LinearLayout bottomLayout =null;
	private LinearLayout multiFrameLayout = null;
	private View headerContainer = null;
	private ImageView titleDot;
	private LinearLayout multiTrash;
	/**
	 * Sum in bytes of the APK file sizes of user apps from the last load. It is reset to 0 on each
	 * load, and system apps never add to it.
	 */
	private long totalSize = 0;
	/**
	 * Set at the very start of onDestroy and exposed through hasBeenDestroyed.
	 */
	private boolean destroyed = false;
	/**
	 * FIFO of package names for the non-root uninstall path. Its head travels with message 154,
	 * and it is cleared in onDestroy.
	 */
	public ArrayList pendingUninstall = new ArrayList();
	private PackageHelper packageHelper;
	/**
	 * Kept so onDestroy can cancel it and close its dialogs.
	 */
	private CheckVersionTask versionCheckTask;
	private UninstallReceiver uninstallReceiver;
	/**
	 * Receives codes 151 to 154, which this class posts from worker threads and from the UI
	 * thread.
	 */
	private Handler handler = new MainHandler(this);
	/**
	 * All four are loaded in initAnimations with this activity as listener. Only rightInAnim and
	 * rightOutAnim are started here, to slide the search bar in and out.
	 */
	private Animation leftInAnim;
	private Animation leftOutAnim;
	private Animation rightInAnim;
	private Animation rightOutAnim;

	/** Accessors used by the helper classes in the unnamed package. */
	public static long getTotalSize(MainActivity activity) {
		return activity.totalSize;
	}

	public static View getHeaderContainer(MainActivity activity) {
		return activity.headerContainer;
	}

	public static Button getUserTabButton(MainActivity activity) {
		return activity.userTabButton;
	}

	public static EditText getSearchEdit(MainActivity activity) {
		return activity.searchEdit;
	}

	public static LinearLayout getBottomLayout(MainActivity activity) {
		return activity.bottomLayout;
	}

	public static ListView getUninstallList(MainActivity activity) {
		return activity.uninstallList;
	}

	public static ProgressBar getLoadingBar(MainActivity activity) {
		return activity.loadingBar;
	}

	public static TextView getHeaderText(MainActivity activity) {
		return activity.headerText;
	}

	public static AppListAdapter getAdapter(MainActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getAllApps(MainActivity activity) {
		return activity.allApps;
	}

	/**
	 * Returns the list it was given, so a caller can assign and use it in one expression.
	 */
	public static ArrayList setShownApps(MainActivity activity, ArrayList shownApps) {
		activity.shownApps = shownApps;
		return shownApps;
	}

	public static HashMap getUsageMap(MainActivity activity) {
		return activity.usageMap;
	}

	public static void startVersionCheck(MainActivity activity) {
		activity.checkVersion();
	}

	public static void requestUninstall(MainActivity activity, String pkgName) {
		activity.uninstallPackage(pkgName);
	}

	public static boolean isRootGranted(MainActivity activity) {
		return activity.rootGranted;
	}

	public static View getSearchLayout(MainActivity activity) {
		return activity.searchLayout;
	}

	public static Button getSystemTabButton(MainActivity activity) {
		return activity.systemTabButton;
	}

	public static LinearLayout getMultiFrameLayout(MainActivity activity) {
		return activity.multiFrameLayout;
	}

	public static TextView getEmptyText(MainActivity activity) {
		return activity.emptyText;
	}

	public static ArrayList getShownApps(MainActivity activity) {
		return activity.shownApps;
	}

	public static void loadAppList(MainActivity activity, String type) {
		activity.loadApps(type);
	}

	public static boolean isAlreadyPaid(MainActivity activity) {
		return activity.isPaid;
	}

	public static Button getSelectUninstallButton(MainActivity activity) {
		return activity.selectUninstallButton;
	}

	public static LinearLayout getMultiTrash(MainActivity activity) {
		return activity.multiTrash;
	}

	public static ArrayList getPendingApps(MainActivity activity) {
		return activity.pendingApps;
	}

	public static boolean hasBeenDestroyed(MainActivity activity) {
		return activity.destroyed;
	}

	public static boolean isSearchVisible(MainActivity activity) {
		return activity.searchVisible;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appManager = AppManager.getInstance(getApplicationContext());
		appManager.attach(getApplicationContext());
		// Starts UninstallerServiceStarter on its own thread before the layout is set.
		startWorkerThread();
		setContentView(R.layout.main);
		packageHelper = PackageHelper.getInstance(getApplicationContext());
		
		// Without the companion package, the redirect and finish happen before any view is looked
		// up, the receiver is registered or the animations are loaded.
		if (!Utils.isInstalled(getApplicationContext(), "com.gau.go.launcherex.gowidget.taskmanagerex")) {
			final Intent intent = new Intent();
			intent.setClass(getApplicationContext(), DownTaskManagerExActivity.class);
			startActivity(intent);
			finish();
		} else {
			emptyText = (TextView)this.findViewById(R.id.no_cache);
			userTabButton = (Button)this.findViewById(R.id.app2sd_title_phone);
			systemTabButton = (Button)this.findViewById(R.id.app2sd_title_sd);
			userTabButton.setOnClickListener(this);
			systemTabButton.setOnClickListener(this);
			// The user tab starts selected, which matches the first load done by UserAppListLoader
			// below.
			userTabButton.setSelected(true);
			systemTabButton.setSelected(false);
			
			backView = findViewById(R.id.back_flag_firewall);
			backView.setOnClickListener(this);
			headerContainer = (LinearLayout)this.findViewById(R.id.app2sd_how_title);
			headerText = (TextView)this.findViewById(R.id.app2sd_howcan_text);
			titleDot = (ImageView)this.findViewById(R.id.title_dot);
			bottomLayout = (LinearLayout)this.findViewById(R.id.app2sd_bottom_layout);
			bottomLayout.setVisibility(View.VISIBLE);
			
			multiFrameLayout = (LinearLayout)findViewById(R.id.app2sd_multi_framelayout);
			multiFrameLayout.setOnClickListener(this);
			multiTrash = (LinearLayout)findViewById(R.id.app2sd_multi_trash);
			multiTrash.setOnClickListener(this);
			selectUninstallButton = (Button)this.findViewById(R.id.app2sd_selec_uninstall);
			selectUninstallButton.setOnClickListener(this);
			
			loadingBar = (ProgressBar)findViewById(R.id.add_loading_firewall);
			// The bar's indeterminate drawable is swapped for the custom animation resource.
			final Drawable ds = getApplication().getResources().getDrawable(R.anim.load_list_progress);
			loadingBar.setIndeterminateDrawable(ds);

			uninstallList = (ListView)findViewById(R.id.appuninstall_list);
			adapter = new AppListAdapter(this);
			uninstallList.setAdapter(adapter);
			uninstallList.setOnTouchListener(new TouchDismissListener(this));
			searcherButton = (Button)this.findViewById(R.id.uninstaller_searcher);
			searcherButton.setOnClickListener(this);
			searchEdit = (EditText)this.findViewById(R.id.uninstaller_search);
			searchEdit.addTextChangedListener(this);
			searchEdit.setOnClickListener(this);
			searchLayout = this.findViewById(R.id.uninstaller_search_layout);
			clearSearchButton = (Button)this.findViewById(R.id.uninstaller_clear_search);
			clearSearchButton.setOnClickListener(this);
			clearTextButton = (Button)this.findViewById(R.id.search_clear_text);
			clearTextButton.setOnClickListener(this);

			// The first list load runs on a background thread, which keeps package queries and
			// file reads off the UI thread.
			final UserAppListLoader l = new UserAppListLoader(this);
			final Thread t = new Thread(l);
			t.start();
			
			// Registered only on this branch. onDestroy unregisters only when the field is
			// non-null, so the early-finish path skips it.
			uninstallReceiver = new UninstallReceiver(this);
			final IntentFilter i = new IntentFilter();
			i.addAction("action_appremove_refresh_progress");
			registerReceiver(uninstallReceiver, i);
			
			// The slide animations have to exist before onClick or onKeyDown start them.
			initAnimations();
		}
	}

	/**
	 * A failure to get the RootChecker is logged and leaves rootGranted as it was. Message 153 is
	 * posted in every case, so the handler continues whether or not the check worked.
	 */
	public void checkRoot() {
		RootChecker c = null;
		try {
			c = RootChecker.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			rootGranted = c.isGranted();
		}
		final Message m = handler.obtainMessage();
		m.what = 153;
		handler.sendMessage(m);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.back_flag_firewall: 
			finish();
			break;
		case R.id.app2sd_title_phone: {
			// Tapping the tab that is already selected only resets the views; the list reloads
			// only on an actual switch.
			if (!userTabButton.isSelected()) {
				final UserAppLoader l = new UserAppLoader(this);
				final Thread t = new Thread(l);
				t.start();
			}
			searcherButton.setVisibility(View.VISIBLE);
			systemTabButton.setSelected(false);
			userTabButton.setSelected(true);
			selectUninstallButton.setVisibility(View.VISIBLE);
			multiFrameLayout.setVisibility(View.GONE);
			multiTrash.setVisibility(View.GONE);
			titleDot.setBackgroundResource(R.drawable.dot);
			break;
		}
		case R.id.app2sd_title_sd: {
			// The paid state is read again every time the system tab is tapped, so a purchase made
			// elsewhere takes effect without restarting the activity.
			isPaid = Utils.isAlreadyPay(getApplicationContext());
			if (!systemTabButton.isSelected()) {
				// The danger notice appears only with root and only while the preference
				// "is_need_to_show_danger_notice" is true, which is also its default.
				// DangerNoticeListener receives the checkbox and the dialog.
				if (rootGranted) {
					final SharedPreferences sp = getSharedPreferences("is_need_to_show_danger_notice", MODE_PRIVATE);
					final boolean show = sp.getBoolean("is_need_to_show_danger_notice", true);
					if (show) {
						showDangerNotice();
					}
				}
				// The system list loads even without root; loadApps then falls back to installed
				// apps that carry system flags.
				final SystemAppLoader l2 = new SystemAppLoader(this);
				final Thread t2 = new Thread(l2);
				t2.start();
			}
			searcherButton.setVisibility(View.GONE);
			// Search is hidden on the system tab, so an open search box is closed and the keyboard put
			// away, or the filtered list would linger.
			if (searchVisible || searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				setSearchMode(false);
			}
			systemTabButton.setSelected(true);
			userTabButton.setSelected(false);
			titleDot.setBackgroundResource(R.drawable.title_icon2);
		}
			break;
		case R.id.uninstaller_searcher: {
			// The header is hidden at once. onAnimationEnd does nothing for rightInAnim, so the
			// search bar simply stays visible.
			headerContainer.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);

			// reset and clearAnimation make a repeated tap replay the slide from its start instead
			// of resuming a finished animation.
			rightInAnim.reset();
			searchLayout.clearAnimation();
			searchLayout.startAnimation(rightInAnim);

			searchEdit.requestFocus();
			setSearchMode(true);
		}
			break;
		case R.id.uninstaller_search: {
			setSearchMode(true);
		}
			break;
		case R.id.search_clear_text: {
			// Setting empty text fires onTextChanged with a length of 0, which restores the full
			// list.
			searchEdit.setText("");
		}
			break;
		case R.id.uninstaller_clear_search: {
			// The old list is emptied and then replaced by a new clone. The setText("") below
			// fires onTextChanged, which clones once more.
			if (shownApps != null) {
				shownApps.clear();
			}
			if (searchVisible) {
				setSearchMode(false);
			}

			rightOutAnim.reset();
			searchLayout.clearAnimation();
			// The bar is hidden and the header shown only when rightOutAnim ends, in
			// onAnimationEnd.
			searchLayout.startAnimation(rightOutAnim);

			shownApps = (ArrayList)allApps.clone();
			adapter.notifyDataSetChanged();
			searchEdit.setText("");
		} 
			break;
		case R.id.app2sd_selec_uninstall: {
			/** 授权情况下 */
			if (rootGranted) {
				// Only rows in shownApps are scanned, so a row that was selected but is hidden by
				// the current search is not sent.
				final ArrayList<String> pkgNames = new ArrayList<String>();
				for (final App2SdInfo i : (ArrayList<App2SdInfo>) shownApps) {
					if (i.ismIsSelected()) {
						pkgNames.add(i.getPkgName());
					}
				}

				if (pkgNames != null && pkgNames.size() > 0) {
					final Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The progress activity gets the names under the extra key "tips_send_sign".
					intent.putStringArrayListExtra("tips_send_sign", pkgNames);
					intent.setClass(getApplicationContext(), AppReMoveProgressActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), R.string.no_select, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Selected names are appended to the queue. removeMessages drops any 154 still
				// waiting, so only one message carrying the queue head is pending at a time.
				for (final App2SdInfo i : (ArrayList<App2SdInfo>) shownApps) {
					if (i.ismIsSelected()) {
						pendingUninstall.add(i.getPkgName());
					}
				}

				if (pendingUninstall != null && pendingUninstall.size() > 0) {
					if (handler != null) {
						handler.removeMessages(154);
						final Message m = handler.obtainMessage();
						m.obj = pendingUninstall.get(0);
						m.what = 154;
						handler.sendMessage(m);
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.no_select, Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		case R.id.app2sd_multi_framelayout: {
			try {
				// Opens an explicit screen in the companion package with the extra value 15. If
				// startActivity throws, for example when that component cannot be found,
				// UpdateTaskManagerActivity opens instead.
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.putExtra("gotaskmanager.FLAG_CLICK_INTO_ENTRANCE", 15);
				final ComponentName comp = new ComponentName("com.gau.go.launcherex.gowidget.taskmanagerex", "com.gau.go.launcherex.gowidget.taskmanagerex.activity.EntranceFeeActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setComponent(comp);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				final Intent intent = new Intent();
				intent.setClass(getApplicationContext(), UpdateTaskManagerActivity.class);
				startActivity(intent);
			}
		} 
			break;
		case R.id.app2sd_multi_trash: {
			final Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getApplicationContext(), RecycleBinActivity.class);
			startActivity(intent);
		}
			break;
		} /** end switch */
	}

	@Override
	protected void onResume() {
		// Attaches again on every resume, and re-fetches the instance if it is null.
		if (appManager == null) {
			appManager = AppManager.getInstance(getApplicationContext());
		} 
		appManager.attach(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The companion package is checked again because it may have been removed while this
		// activity was stopped.
		if (!Utils.isInstalled(getApplicationContext(), "com.gau.go.launcherex.gowidget.taskmanagerex")) {
			final Intent intent = new Intent();
			intent.setClass(getApplicationContext(), DownTaskManagerExActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Reloads whichever tab is selected. The user tab uses UserAppReloader, and the system
			// tab refreshes the paid state before loading.
			if (userTabButton.isSelected()) {
				final UserAppReloader l = new UserAppReloader(this);
				final Thread t = new Thread(l);
				t.start();
			} else if (systemTabButton.isSelected()) {
				isPaid = Utils.isAlreadyPay(getApplicationContext());
				final SystemAppLoader l2 = new SystemAppLoader(this);
				final Thread t2 = new Thread(l2);
				t2.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Set first, so code reading hasBeenDestroyed sees it before the lists below are cleared.
		destroyed = true;
		if (appManager != null) {
			try {
				// An exception from release is logged and swallowed so the rest of the teardown
				// still runs.
				appManager.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (uninstallReceiver != null) {
			unregisterReceiver(uninstallReceiver);
		}
		if (allApps != null) {
			allApps.clear();
		}
		if (shownApps != null) {
			shownApps.clear();
		}
		if (usageMap != null) {
			usageMap.clear();
		}
		if (extraMap != null) {
			extraMap.clear();
		}
		if (versionCheckTask != null) {
			// cancel(true) allows the task's thread to be interrupted, and dismissDialogs closes
			// anything it has shown.
			versionCheckTask.cancel(true);
			versionCheckTask.dismissDialogs();
		}
		if (pendingUninstall != null) {
			pendingUninstall.clear();
		}
		
		super.onDestroy();
	}

	/**
	 * Runs on the calling thread and reads package data and APK files. It posts 151 first, then
	 * rebuilds allApps for type "user_app" or "system_app", and posts 152 once the list is sorted.
	 */
	private void loadApps(final String type) {
		if (handler != null) {
			final Message m = handler.obtainMessage();
			m.what = 151;
			handler.sendMessage(m);
		}
		if (pendingApps != null && pendingApps.size() > 0) {
			pendingApps.clear();
		}
		totalSize = 0;
		final ArrayList systemApps = new ArrayList();
		final ArrayList userApps = new ArrayList();
		ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		/** 系统应用显示 */
		if (type.equals("system_app") && rootGranted) {
			if (systemApps != null) {
				systemApps.clear();
			}
			// With root, the system list comes from AppPackageUtils.getEnabledPackages and skips
			// "android". A package whose lookup throws is logged and left out.
			final List sysPackages = AppPackageUtils.getEnabledPackages(getApplicationContext());
			if (sysPackages != null && sysPackages.size() > 0) {
				for(final Object o2 : sysPackages) {
					final String pkg = (String)o2;
					if (!pkg.equals("android")) {
						try {
							final ApplicationInfo info = getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA); 
							// Size is the length of the APK at publicSourceDir; File.length
							// returns 0 if that file cannot be read.
							final File file = new File(info.publicSourceDir);
							final long l = file.length();
							final App2SdInfo aInfo = new App2SdInfo();
							final String sizeStr = Formatter.formatFileSize(getApplicationContext(), l);
							aInfo.setmStrSize(sizeStr);
							aInfo.setmSize(l);
							aInfo.setPkgName(info.packageName);
							aInfo.setName(getPackageManager().getApplicationLabel(info).toString());
							aInfo.setmIsSelected(false);
							systemApps.add(aInfo);
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}
				}
			}
		} else {
			/** 全部安装的应用  数据源*/
			final ArrayList<AppUsageInfo> list = AppPackageUtils.queryAppUsage(getContentResolver());
			if (systemApps != null) {
				systemApps.clear();
			}
			apps = (ArrayList<ApplicationInfo>)getPackageManager().getInstalledApplications(0);
			if (null != apps && apps.size() != 0) {
				for(final ApplicationInfo info : apps) {
					boolean isSystemApp = false;
					// FLAG_UPDATED_SYSTEM_APP also counts as system, so a preinstalled app that
					// has been updated lands on the system tab.
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						isSystemApp = true;
					} else if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						isSystemApp = true;
					}
					// The companion package and this app are kept off both lists.
					if (info.packageName.equals("com.gau.go.launcherex.gowidget.taskmanagerex")) {

					} else if (info.packageName.equals("com.go.taskmanagerex.plus.appremover")) {

					} else {
						if (isSystemApp) {
							if (type.equals("system_app")) {
								final App2SdInfo aInfo = new App2SdInfo();

								/** 测算应用数据载入  */
								final File file = new File(info.publicSourceDir);
								final long l = file.length();
								final String sizeStr = Formatter.formatFileSize(getApplicationContext(), l);

								aInfo.setmStrSize(sizeStr);
								aInfo.setPkgName(info.packageName);
								aInfo.setName(getPackageManager().getApplicationLabel(info).toString());
								aInfo.setmIsSelected(false);
								aInfo.setmSize(l);
								systemApps.add(aInfo);
							}
						} else {
							if (type.equals("user_app")) {
								final App2SdInfo aInfo = new App2SdInfo();

								final File file = new File(info.publicSourceDir);
								final long l = file.length();
								final String sizeStr = Formatter.formatFileSize(getApplicationContext(), l);

								aInfo.setmStrSize(sizeStr);
								aInfo.setmSize(l);
								aInfo.setPkgName(info.packageName);
								aInfo.setName(getPackageManager().getApplicationLabel(info).toString());
								aInfo.setmIsSelected(false);
								// Scans the usage records for a trimmed package-name match. A
								// match sets the text from the day count and stops the scan; each
								// miss before it sets the "no record" text, so an app with no
								// match ends up with that text.
								for (final AppUsageInfo u : list) {
									if (info.packageName.equals(u.getmPackageName().trim())) {
										final int daysBetweens = AppPackageUtils.countDatePeriods(u.getmUsageTime(), null, 0);
										// A negative day count is shown as "no record" instead of
										// being passed to usageText.
										if (daysBetweens >= 0) {
											final String showText = usageText(daysBetweens);
											aInfo.setmUsageTime(showText);
										} else {
											aInfo.setmUsageTime(getResources().getString(R.string.usage_last_used) + getResources().getString(R.string.usage_no_record));
										}
										break;
									} else {
										aInfo.setmUsageTime(getResources().getString(R.string.usage_last_used) + getResources().getString(R.string.usage_no_record));
									}
								}
								// With no usage records the loop never runs, so this sets the "no
								// record" text.
								if (list != null && list.size() <= 0) {
									aInfo.setmUsageTime(getResources().getString(R.string.usage_last_used) + getResources().getString(R.string.usage_no_record));
								}
								userApps.add(aInfo);
								// Only user apps add to totalSize. For example, APKs of 3,000,000
								// and 1,500,000 bytes give 4,500,000.
								totalSize += l;
							}
						}
					}
				}
			}
		}

		if (type.equals("user_app")) {
			// ArrayList.clone is shallow, so clearing userApps and systemApps at the end does not
			// empty allApps; both lists still point to the same App2SdInfo objects.
			allApps = (ArrayList)userApps.clone();
		} else if (type.equals("system_app")) {
			allApps = (ArrayList)systemApps.clone();
		}
		try {
			// Sorted ascending by the value of getName. If the sort throws, the list keeps its
			// load order.
			Utils.sort(allApps, "getName", null, null, "ASC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (handler != null) {
			final Message m = handler.obtainMessage();
			m.what = 152;
			handler.sendMessage(m);
		}
		if (apps != null) {
			apps.clear();
		}
		if (userApps != null) {
			userApps.clear();
		}
		if (systemApps != null) {
			systemApps.clear();
		}
	}

	/**
	 * Starts CheckVersionTask at most once per local calendar day, and only when VersionGate
	 * allows it.
	 */
	private void checkVersion() {
		if (VersionGate.isAllowed(getApplicationContext())) {
			final SharedPreferences sp = getSharedPreferences("check_version_appunstaller", MODE_PRIVATE);
			final Long last = sp.getLong("check_version_time", 0);
			final Long now = System.currentTimeMillis();
			/** 时间比较判断  */
			final Time t1 = new Time();
			final Time t2 = new Time();
			t1.set(last);
			t2.set(now);
			final int y1 = t1.year;
			final int y2 = t2.year;
			final int day1 = t1.yearDay;
			final int day2 = t2.yearDay;
			// Compares year and day-of-year. For example, a last check on day 45 and now on day 46
			// runs the task, and two times on day 45 do not. The default of 0 lies decades back,
			// so the first call always runs.
			if (y1 != y2 || day1 != day2) {
				final SharedPreferences.Editor e = sp.edit();
				// The time is saved before the task starts, so a check that fails is not tried
				// again until the next day.
				e.putLong("check_version_time", now);
				e.commit();
				versionCheckTask = new CheckVersionTask(this, true, true);
				versionCheckTask.execute(new String[0]);
			}
		}
	}

	public void showDangerNotice() {
		final View dialog = LayoutInflater.from(this).inflate(R.layout.danger_notice, null);
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		final Button cancelButton = (Button)dialog.findViewById(R.id.cancel_button);
		final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.single_checkbox);
		cancelButton.setOnClickListener(new DangerNoticeListener(this, checkBox, dlg));
		// Not cancelable, so only the cancel button handled by DangerNoticeListener closes it.
		dlg.setCancelable(false);
		try {
			dlg.show();
			// The dialog window exists only after show, so gravity, size and the inflated content
			// are applied after it. An OutOfMemoryError there dismisses the dialog.
			dlg.getWindow().setGravity(Gravity.CENTER);
			dlg.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dlg.getWindow().setContentView(dialog);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			dlg.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// Each keystroke filters from allApps again, not from the previous result. Empty text
		// restores a clone of the full list.
		if (s.toString().length() <= 0) {
			if (shownApps != null) {
				shownApps.clear();
			}
			shownApps = (ArrayList)allApps.clone();
			adapter.notifyDataSetChanged();
		} else {
			filterApps(s.toString(), allApps);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * The parameter allApps shadows the field of the same name. A row is kept when
	 * packageHelper.search returns an item with mMatchValue above 0, and kept rows stay in allApps
	 * order.
	 */
	private void filterApps(final String key, final ArrayList allApps) {
		if (shownApps != null) {
			shownApps.clear();
		}
		for (int i = 0; i < allApps.size(); i++) {
			final String name = ((App2SdInfo)allApps.get(i)).getName();
			final SearchResultItem item = packageHelper.search(key, name);
			if (item != null && item.mMatchValue > 0) {
				shownApps.add(allApps.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps searchVisible and the soft keyboard in step. Hiding uses the edit box's window token,
	 * and HIDE_NOT_ALWAYS leaves a keyboard that the user forced open.
	 */
	public void setSearchMode(boolean mode) {
		final InputMethodManager method = (InputMethodManager)
				getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mode) {
			searchVisible = true;
			method.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		} else {
			searchVisible = false;
			method.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back first closes an open search, restoring the full list and clearing the text;
			// only when no search is showing does it finish the activity. Other keys go on to
			// the system.
			if (searchVisible) {
				setSearchMode(false);

				rightOutAnim.reset();
				searchLayout.clearAnimation();
				searchLayout.startAnimation(rightOutAnim);

				shownApps = (ArrayList)allApps.clone();
				adapter.notifyDataSetChanged();
				searchEdit.setText("");
			} else if (searchLayout.getVisibility() == View.VISIBLE) {
				rightOutAnim.reset();
				searchLayout.clearAnimation();
				searchLayout.startAnimation(rightOutAnim);

				shownApps = (ArrayList)allApps.clone();
				adapter.notifyDataSetChanged();
				searchEdit.setText("");
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity hides the keyboard while search mode is on. The
		// search bar stays open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null 
					&& searchVisible) {
				setSearchMode(false);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Maps days since last use to a label. 0 to 6 each have their own string, 7 to 14 are one
	 * week, 15 to 21 two weeks, 22 to 28 three weeks, and anything else falls to one month. For
	 * example, 10 gives one week and 29 gives one month.
	 */
	private String usageText(int daysBetweens) {
		String str = "";
		if (daysBetweens == 0) {
			str = getResources().getString(R.string.usage_last_used)
				+ getResources().getString(R.string.usage_this_day);
		} else if (daysBetweens == 1) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_one_day);
		} else if (daysBetweens == 2) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_two_day);
		} else if (daysBetweens == 3) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_three_day);
		} else if (daysBetweens == 4) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_four_day);
		} else if (daysBetweens == 5) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_five_day);
		} else if (daysBetweens == 6) {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_six_day);
		} else if (daysBetweens >= 7 && daysBetweens <= 14){
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_one_week);
		} else if (daysBetweens > 14 && daysBetweens <= 21){
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_two_week);
		} else if (daysBetweens > 21 && daysBetweens <= 28){
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_three_week);
		} else {
			str = getResources().getString(R.string.usage_last_used)
			+ getResources().getString(R.string.usage_one_month);
		}
		
		return str;
	}
	
	private void initAnimations() {
		leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftInAnim.setAnimationListener(this);
		leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
		leftOutAnim.setAnimationListener(this);
		rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightInAnim.setAnimationListener(this);
		rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
		rightOutAnim.setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(rightInAnim)) {

		} else if (animation.equals(rightOutAnim)) {
			// The search bar is hidden and the header shown only when the slide-out ends; the
			// slide-in needs nothing afterwards.
			searchLayout.setVisibility(View.GONE);
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	/**
	 * Opens the system uninstall screen for the package with request code 0, so onActivityResult
	 * runs when that screen closes.
	 */
	private void uninstallPackage(final String pkgName) {
        final Intent intent = new Intent(Intent.ACTION_DELETE,
        		Uri.parse("package:" + pkgName)); 
        startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {   
		super.onActivityResult(requestCode, resultCode, data); 

		// requestCode and resultCode are not checked. Whenever the queue is not empty, its current
		// head is posted again with 154, replacing any such message still waiting.
		if (pendingUninstall != null && pendingUninstall.size() > 0) {
			if (handler != null) {
				handler.removeMessages(154);
				final Message m = handler.obtainMessage();
				m.obj = pendingUninstall.get(0);
				m.what = 154;
				handler.sendMessage(m);
			}
		}
	}

	/**
	 * Runs UninstallerServiceStarter on a new thread.
	 */
	private void startWorkerThread() {
		final UninstallerServiceStarter s = new UninstallerServiceStarter(this);
		final Thread st = new Thread(s);
		st.start();
	}
}
