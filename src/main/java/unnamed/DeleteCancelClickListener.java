package unnamed;

import android.view.View;

import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;

/**
 * The cancel button sets the flag that the delete worker checks before each package, then closes
 * the screen.
 */
public class DeleteCancelClickListener implements View.OnClickListener {

    final SysAppDeleteProgressActivity activity;

    public DeleteCancelClickListener(SysAppDeleteProgressActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The flag is set before finish, so the worker stops at the next package even after the
        // screen closes.
        SysAppDeleteProgressActivity.setCancelled(activity, true);
        activity.finish();
    }
}
