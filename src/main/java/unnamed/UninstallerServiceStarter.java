/*
 * Starts UninstallerService with an intent built from MainActivity's application context, packaged
 * as a Runnable for code that expects one.
 */
package unnamed;

import android.content.Intent;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;
import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

public class UninstallerServiceStarter implements Runnable{
    final MainActivity activity;
    public UninstallerServiceStarter(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), UninstallerService.class);
        activity.startService(intent);
    }
}
