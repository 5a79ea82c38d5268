package unnamed;
import android.view.*; import android.widget.*; import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;
// SKELETON
public class AppListAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {
 public AppListAdapter2(RecycleBinActivity a) {}
 public int getCount() { return 0; } public Object getItem(int p) { return null; } public long getItemId(int p) { return p; } public View getView(int p, View v, ViewGroup g) { return null; }
 public void onItemClick(AdapterView<?> a, View v, int p, long id) {}
}
