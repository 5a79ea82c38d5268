/*
 * Gives true only when an active network exists and is connected; with no active network
 * getActiveNetworkInfo returns null, which yields false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VersionGate {
	/**
	 * 有可用的网络连接时才去检测版本
	 */
	public static boolean isAllowed(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
