package unnamed;
import android.content.*; import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;
// SKELETON
public class RefreshReceiver extends BroadcastReceiver {
 public RefreshReceiver(RecycleBinActivity a) {}
 public void onReceive(Context c, Intent i) {}
}
