/*
 * Finishes SecondConfirmActivity when the dialog it is attached to is cancelled, so the activity
 * closes together with the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.go.taskmanagerex.plus.appremover.activity.SecondConfirmActivity;

public class ConfirmCancelListener implements DialogInterface.OnCancelListener{
    final SecondConfirmActivity activity;

    public ConfirmCancelListener(SecondConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
