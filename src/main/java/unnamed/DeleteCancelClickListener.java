package unnamed;
import android.view.View; import com.go.taskmanagerex.plus.appremover.activity.SysAppDeleteProgressActivity;
// SKELETON
public class DeleteCancelClickListener implements View.OnClickListener {
 public DeleteCancelClickListener(SysAppDeleteProgressActivity a) {}
 public void onClick(View v) {}
}
