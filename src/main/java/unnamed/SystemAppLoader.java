/*
 * Runnable that loads the system-app list into MainActivity by calling loadAppList with
 * system_app.
 */
package unnamed;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class SystemAppLoader implements Runnable {

    final MainActivity activity;

    public SystemAppLoader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        MainActivity.loadAppList(activity, "system_app");
    }
}
