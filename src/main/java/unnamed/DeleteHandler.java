package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;

/**
 * Main-thread handler for the delete worker: what 1 marks a package as started, what 0 marks it
 * done; the done message of the last package closes the screen.
 */
public class DeleteHandler extends Handler {

    final SysAppDeleteProgressActivity activity;

    public DeleteHandler(SysAppDeleteProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Defaults to 1 when the bundle has no number.
        int number = bundle.getInt("kill_number", 1);
        int total = SysAppDeleteProgressActivity.getPkgNames(activity).size();
        showProgress(activity, SysAppDeleteProgressActivity.getProgressBar(activity),
                SysAppDeleteProgressActivity.getEndText(activity), SysAppDeleteProgressActivity.getAlertText(activity),
                number, total, bundle.getString("kill_pkgname"));
        // Only the done message of the last package closes the screen. Its start message leaves it
        // open while that package is deleted.
        if (msg.what == 0 && number == total) {
            activity.finish();
        }
    }

    /**
     * Shows "number/total" and the package's label; a package that is already gone keeps the
     * previous label.
     */
    public static void showProgress(Activity activity, ProgressBar progressBar, TextView endText,
            TextView alertText, int number, int total, String pkgName) {
        progressBar.setProgress(number);
        // For example, the third of five packages shows "3/5".
        endText.setText(number + "/" + total);
        PackageManager pm = activity.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            alertText.setText(activity.getResources().getText(R.string.app2sd_moving) + " '" + pm.getApplicationLabel(info) + "'");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
