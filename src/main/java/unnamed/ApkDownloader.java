package unnamed;
import android.content.Context;
// SKELETON
public class ApkDownloader {
 public static void download(Context c, String f, String u, long id, String p) {}
}
