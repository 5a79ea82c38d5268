package unnamed;
import android.content.Context;
// SKELETON
public class VersionGate {
 public static boolean isAllowed(Context c) { return false; }
}
