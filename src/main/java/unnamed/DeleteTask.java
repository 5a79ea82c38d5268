package unnamed;
import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;
// SKELETON
public class DeleteTask implements Runnable {
 public DeleteTask(SysAppDeleteProgressActivity a) {}
 public void run() {}
}
