package unnamed;
import android.content.Context;
// SKELETON
public class AppWidgetHelper {
 public AppWidgetHelper(Context c) {}
}
