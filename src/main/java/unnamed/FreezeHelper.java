package unnamed;
import android.content.Context;
// SKELETON
public class FreezeHelper {
 public static void freezePackage(Context c, String p) {}
}
