package unnamed;
import android.content.Context;
// SKELETON
public class AppManager {
 public static AppManager getInstance(Context c) { return new AppManager(); }
 public void attach(Context c) {} public void refresh(Context c) {} public void release() {}
}
