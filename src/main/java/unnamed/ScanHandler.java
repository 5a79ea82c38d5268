package unnamed;
import android.os.Handler; import com.go.taskmanagerex.plus.appremover.service.UninstallerService;
// SKELETON
public class ScanHandler extends Handler {
 public ScanHandler(UninstallerService s) {}
}
