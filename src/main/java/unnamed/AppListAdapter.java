package unnamed;
import android.view.*; import android.widget.*; import com.go.taskmanagerex.plus.appremover.activity.MainActivity;
// SKELETON
public class AppListAdapter extends BaseAdapter {
 public AppListAdapter(MainActivity a) {}
 public int getCount() { return 0; } public Object getItem(int p) { return null; } public long getItemId(int p) { return p; } public View getView(int p, View v, ViewGroup g) { return null; }
}
