package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;

/**
 * Reloads the recycle bin when a revert or delete screen closes; after a delete it also tells how
 * many packages went.
 */
public class RefreshReceiver extends BroadcastReceiver {

    final RecycleBinActivity activity;

    public RefreshReceiver(RecycleBinActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The reload runs on its own thread so onReceive does not block the main thread.
        new Thread(new RecycleBinRefreshTask(activity)).start();
        // Without this extra no toast is shown. A missing count shows as 0.
        if (intent.getBooleanExtra("DELETED_FROM_PROGRESS", false)) {
            Toast.makeText(activity, activity.getString(R.string.number_deleted,
                    intent.getIntExtra("number_deleted_from_progress", 0)), Toast.LENGTH_SHORT).show();
        }
    }
}
