package unnamed;
import java.util.ArrayList; import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo; import com.go.taskmanagerex.plus.appremover.service.UninstallerService;
// SKELETON
public class ScanRunnable implements Runnable {
 public ScanRunnable(UninstallerService s, ArrayList<AppUsageInfo> r, ArrayList<AppUsageInfo> l) {}
 public void run() {}
}
