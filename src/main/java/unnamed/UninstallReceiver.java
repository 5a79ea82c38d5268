package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

/**
 * Reloads the selected tab when a removal or freeze screen closes, the way onRestart does.
 */
public class UninstallReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public UninstallReceiver(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onReceive(Context context, Intent intent) {
        // Only the selected tab reloads, on a worker thread. With neither tab selected nothing
        // reloads.
        if (MainActivity.getUserTabButton(activity).isSelected()) {
            new Thread(new UserAppReloader(activity)).start();
        } else if (MainActivity.getSystemTabButton(activity).isSelected()) {
            new Thread(new SystemAppLoader(activity)).start();
        }
    }
}
