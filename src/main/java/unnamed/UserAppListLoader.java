/*
 * Runnable that runs MainActivity's root check first, then loads the user-app list through
 * loadAppList.
 */
package unnamed;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class UserAppListLoader implements Runnable {

    final MainActivity activity;

    public UserAppListLoader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        activity.checkRoot();
        MainActivity.loadAppList(activity, "user_app");
    }
}
