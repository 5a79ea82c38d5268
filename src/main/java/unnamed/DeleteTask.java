package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Worker that deletes each listed system package in order, posting a start (what 1) and a done
 * (what 0) message to the activity's handler for each one.
 */
public class DeleteTask implements Runnable {

    final SysAppDeleteProgressActivity activity;

    public DeleteTask(SysAppDeleteProgressActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Context context = activity.getApplicationContext();
        ArrayList pkgNames = SysAppDeleteProgressActivity.getPkgNames(activity);
        // Done once, before the files of any package are deleted.
        AppPackageUtils.remountSystemWritable(context);
        // The cancel flag is checked per package, so the package in progress still finishes.
        for (int n = 0; n < pkgNames.size() && !SysAppDeleteProgressActivity.isCancelled(activity); n++) {
            String pkgName = (String) pkgNames.get(n);
            send(1, n + 1, pkgName);
            // Stays null for an unknown package, which then is never counted as deleted.
            String apkPath = null;
            try {
                // Read before deleting, while the package manager still knows the package.
                apkPath = context.getPackageManager().getApplicationInfo(pkgName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AppPackageUtils.deletePackageFiles(context, pkgName);
            // A package counts as deleted when its APK is gone.
            if (apkPath != null && !new File(apkPath).exists()) {
                SysAppDeleteProgressActivity.addDeletedCount(activity, 1);
            }
            // Sent even when the delete leaves the APK behind, so progress always reaches the last
            // package.
            send(0, n + 1, pkgName);
        }
    }

    /**
     * what is 1 for start and 0 for done. DeleteHandler closes the screen on 0 when number equals
     * the count.
     */
    private void send(int what, int number, String pkgName) {
        Handler handler = SysAppDeleteProgressActivity.getHandler(activity);
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putInt("kill_number", number);
        bundle.putString("kill_pkgname", pkgName);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
