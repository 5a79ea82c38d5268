package unnamed;
import android.content.*; import com.go.taskmanagerex.plus.appremover.activity.MainActivity;
// SKELETON
public class UninstallReceiver extends BroadcastReceiver {
 public UninstallReceiver(MainActivity a) {}
 public void onReceive(Context c, Intent i) {}
}
