package unnamed;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class SystemAppLoader2 implements Runnable {
    final MainActivity activity;
    public SystemAppLoader2 (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.loadAppList(activity,"system_app");
    }
}
