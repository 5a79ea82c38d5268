/*
 * Reloads MainActivity's user app list through loadAppList with the user_app key, but only while
 * the search layout is not visible.
 */
package unnamed;

import android.view.View;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class UserAppReloader implements Runnable {
    final MainActivity activity;
    public UserAppReloader(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        //搜索框未显示时，再更新或加载APP用户列表
        if (MainActivity.getSearchLayout(activity).getVisibility() != View.VISIBLE) {
            MainActivity.loadAppList(activity,"user_app");
        }
    }
}
