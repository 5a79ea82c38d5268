/*
 * Checks a remote service for a newer app version off the UI thread and, when one exists, shows an
 * update dialog whose buttons are handled by UpdateOkListener and UpdateCancelListener.
 * onPreExecute shows a wait dialog unless silent and records the package name; doInBackground
 * calls VersionCheckClient; onPostExecute parses the reply with VersionResponse and shows a toast,
 * nothing, or the dialog. In silent mode, the check_version_appunstaller preferences hold the last
 * time the prompt was shown, whether the user cancelled, and which version was offered. A
 * cancelled version is therefore suppressed until seven days pass. The listeners read downloadUrl,
 * nowMillis, silentMode, context and updateDialog directly.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.taskmanagerex.plus.appremover.R;

import java.util.List;

/**
 * Takes String params that are ignored and reports no progress; the result is the raw response
 * text, or null when no 200 reply arrived.
 */
public class CheckVersionTask extends AsyncTask<String, Integer, String>{
	//升级的下载地址
	String downloadUrl;
	//上一次显示升级信息的时间和当前时间
	private long lastShowTime;
	/**
	 * Assigned only in silent mode, which is also the only case where UpdateOkListener stores it
	 * as the new last-shown time.
	 */
	long nowMillis;
	//为true时请求type为1，否则为2
	private boolean useTypeOne;
	//检测时的等待提示
	private ProgressDialog progressDialog;
	//升级展示提示
	Dialog updateDialog;
	//上下文
	Context context;
	//下载时传递参数用的包名
	private String packageName;
	//是否静默得去检测
	boolean silentMode;
	//是否点击过当前版本的升级取消
	private boolean clickedCancel;
	//是否需要再次显示升级提示
	private boolean showAgain;

	@Override
	protected String doInBackground(String... params) {
		return requestVersionInfo(params);
	}

	@Override
	public void onPostExecute(String result) {
		handleVersionResponse(result);
	}

	/**
	 * useTypeOne picks request type 1 or 2; a null context makes onPreExecute cancel the task.
	 */
	public CheckVersionTask(Context context,boolean useTypeOne,boolean silentMode) {
		this.context = context;
		this.useTypeOne = useTypeOne;
		this.silentMode = silentMode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(context != null) {
			if(!silentMode) {
			progressDialog = new ProgressDialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(context.getString(R.string.wait_for_check_update));
			progressDialog.show();
			}
			// Read here on the UI thread and later passed to ApkDownloader by startDownload.
			packageName = context.getPackageName();
		} else {
			// With no context there is nothing to show dialogs or read preferences with, so the
			// task is cancelled; a cancelled AsyncTask calls onCancelled instead of onPostExecute.
			cancel(true);
		}
	}

	/**
	 * Always asks for a single attempt; only the type argument differs between the two branches.
	 */
	protected String requestVersionInfo(String... params) {
		if (useTypeOne) {
			return VersionCheckClient.requestVersionInfo(1, getVersionName(context),getChannel(context), 1, getVersionCode(context));
		} else {
			return VersionCheckClient.requestVersionInfo(1, getVersionName(context),getChannel(context), 2, getVersionCode(context));
		}
	}

	/**
	 * Dismisses and drops both dialogs; calling it again does nothing because each field is nulled
	 * after dismissal.
	 */
	public void dismissDialogs(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	/**
	 * 解析返回结果并判断是否有新的版本，出现提示用户升级的对话框
	 */
	public void handleVersionResponse(String result) {
		super.onPostExecute(result);
		// The wait dialog is dismissed first in every outcome; in silent mode it was never
		// created, so the null check skips it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result != null) {
			// Status -1 means the request failed, 2 means an update is offered, and any other
			// value means the installed version is current.
			VersionResponse response = VersionResponse.parse(result);
			if (response.status == -1) {
				//检测请求失败
				if(!silentMode) {
				showMessage(R.string.check_fail);
				}
			} else if (response.status == 2) {
				if (isUpdateAvailable(response.versionName, response.versionCode)) {
					// 下载地址
					downloadUrl = response.url;
					// 读取用户进行选择的信息
					SharedPreferences sharePref = context.getSharedPreferences("check_version_appunstaller", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharePref.edit();
					if (silentMode) {
						//静默检测的情况下，检查间隔时间
						lastShowTime = sharePref.getLong("show_update_distance", 0);
						nowMillis = System.currentTimeMillis();
						// Sets showAgain and may clear the stored cancel flag; it must run before
						// is_click_cancel is read below, so that a flag cleared after seven days
						// is the value seen.
						updateShowSchedule(lastShowTime,nowMillis,editor);
						// The show time is reset only when the seven-day window has passed, so the
						// week is counted from when the prompt was last due.
						if (showAgain) {
							//定时提示内容的情况下显示时间记录
							editor.putLong("show_update_distance", nowMillis);
							editor.commit();
						}
						clickedCancel = sharePref.getBoolean("is_click_cancel", false);
					}
					String currentInfo = sharePref.getString("current_saved_version", "");
					int saveInfoCode = sharePref.getInt("current_saved_versioncode", 0);
					// Suppressed only in silent mode when the user cancelled this exact name and
					// code; a manual check always reaches the dialog because clickedCancel stays
					// false.
					if (silentMode && clickedCancel && response.versionName.equals(currentInfo) && response.versionCode == saveInfoCode) {
						//用户点击取消
					} else {
						//该版本用户没点击过取消或者需要重新显示或手动检测
						if (silentMode) {
							// Records which version was offered so that a later cancel applies to
							// it and the comparison above can match it next time.
							editor.putString("current_saved_version", response.versionName);
							editor.putInt("current_saved_versioncode", response.versionCode);
							editor.commit();
						}
						//显示升级提示
						if (context != null) {
							updateDialog = new Dialog(context, R.style.dialog);
						}
						LinearLayout updateLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.check_update_version, null);
						updateLayout.setMinimumWidth(500);
						TextView updateMsg = (TextView) updateLayout.findViewById(R.id.check_update_tip);
						Button ok_btn = (Button) updateLayout.findViewById(R.id.update_ok);
						Button cancel_btn = (Button) updateLayout.findViewById(R.id.update_cancel);
						updateMsg.setText(response.message);
						// Both listeners keep a reference to this task and read its fields when
						// clicked.
						ok_btn.setOnClickListener(new UpdateOkListener(this));
						cancel_btn.setOnClickListener(new UpdateCancelListener(this));
						if (context != null && updateDialog != null) {
							if (updateDialog.isShowing()) {
								updateDialog.dismiss();
							} else {
								updateDialog.setContentView(updateLayout);
								updateDialog.show();
							}
						}
					}
				}
			} else {
				//升级请求成功，但已是最新版本
				if(!silentMode) {
				showMessage(R.string.is_newest_version);
						}
			}
		} else {
			if(!silentMode) {
			// A null result means VersionCheckClient got no 200 reply within its attempts.
			showMessage(R.string.check_fail);//请求失败
			}
		}
	}
	
	private void showMessage(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/*
	* 更新提示节奏
	*/
	private void updateShowSchedule(long lastUpdateMills,long nowMills,SharedPreferences.Editor editor) {
		int intervalDay;
		Time lastUpdateDay = new Time();
		Time nowDay = new Time();
		lastUpdateDay.set(lastUpdateMills);
		nowDay.set(nowMills);
		if(lastUpdateDay.year == nowDay.year){
			intervalDay = nowDay.yearDay - lastUpdateDay.yearDay;
		} else {
			// Calendar-day difference using 365 days per year; e.g. last shown on day 360 of one
			// year and now day 2 of the next gives 365 - 360 + 2 = 7. With no saved time the
			// default 0 falls in 1970, so the first silent check gives a large interval.
			intervalDay = 365 * (nowDay.year - lastUpdateDay.year) - lastUpdateDay.yearDay + nowDay.yearDay;
		}
		// After seven or more days the cancel flag is cleared and persisted, so a version the user
		// declined can be offered again.
		if(intervalDay >= 7){
			showAgain = true;
			clickedCancel = false;
			editor.putBoolean("is_click_cancel",clickedCancel);
			editor.commit();
		}else{
			showAgain = false;
		}
	}
	
	/**
	 * 判断是否有新版本
	 */
	private boolean isUpdateAvailable(String newVersion, int newVersionCode) {
		// True if the offered name is non-null, not a single space and differs from the installed
		// name, or if the offered code is higher. E.g. installed 1.2 code 5 and offered 1.2 code 6
		// gives true, and offered 1.1 code 4 also gives true because the names differ.
		return (newVersion != null && !getVersionName(context).equals(newVersion) && !" ".equals(newVersion)) || newVersionCode > getVersionCode(context);
	}
	/**
	 * 开始下载，单纯启动下载动作
	 */
	final void startDownload() {
		String fileName;
		// For URLs longer than two characters the part after the last slash becomes the file name,
		// e.g. a/b/app.apk gives app.apk; with no slash lastIndexOf is -1, so the whole URL is
		// kept.
		if (downloadUrl.length() > 2) {
			fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		} else {
			fileName = downloadUrl;
		}
		ApkDownloader.download(context, fileName, downloadUrl, 1L, packageName);
		showMessage(R.string.start_download);
	}


	/**
	 * 获取当前的版本名称
	 */
	public static String getVersionName(Context context) {
		// Returns null if the app's own package cannot be found.
		String pkg = context.getPackageName();
		String versionName = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取当前的渠道
	 */
	public static String getChannel(Context context) {
		return  context.getString(R.string.app_channel);
	}

	/**
	 * 获取当前的versionCode
	 */
	public static int getVersionCode(Context context) {
		String pkg = context.getPackageName();
		// Falls back to 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前的渠道
	 */
	public static int getChannelId(Context context) {
		// A channel string that is not an integer maps to 200, the value for which
		// UpdateOkListener tries to open the URL in a viewer before downloading.
		String channelId = context.getString(R.string.app_channel);
		int channel_id = 200;
		try {
			channel_id = Integer.parseInt(channelId);
		} catch (NumberFormatException e) {
			channel_id = 200;
			e.printStackTrace();
		}
		return channel_id;
	}
	
	public static boolean hasMarketApp(Context context) {
		// Asks the package manager whether the market app package can handle a market search
		// intent for this app; any matching activity counts as present.
		Uri marketUri = Uri.parse("market://search?q=" + context.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		marketIntent.setPackage("com.android.vending");
		marketIntent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(marketIntent, 0);
		if (list != null && list.size() != 0) {
			return true;
		}
		return false;
	}
}
