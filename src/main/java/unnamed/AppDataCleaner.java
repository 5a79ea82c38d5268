package unnamed;
import android.content.Context;
// SKELETON
public class AppDataCleaner {
 public static void clean(String p, Context c) {}
}
