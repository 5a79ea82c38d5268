package unnamed;
import java.util.TimerTask; import com.go.taskmanagerex.plus.appremover.service.UninstallerService;
// SKELETON
public class ScanTask extends TimerTask {
 public ScanTask(UninstallerService s) {}
 public void run() {}
}
