/*
 * Runnable that loads the user-app list into MainActivity through loadAppList, with no root check.
 */
package unnamed;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class UserAppLoader implements Runnable {

    final MainActivity activity;

    public UserAppLoader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        MainActivity.loadAppList(activity, "user_app");
    }
}
