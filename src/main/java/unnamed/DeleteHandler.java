package unnamed;
import android.os.Handler; import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;
// SKELETON
public class DeleteHandler extends Handler {
 public DeleteHandler(SysAppDeleteProgressActivity a) {}
}
