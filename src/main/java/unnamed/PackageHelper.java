package unnamed;
import android.content.Context; import com.jb.util.pySearch.SearchResultItem;
// SKELETON
public class PackageHelper {
 public static PackageHelper getInstance(Context c) { return new PackageHelper(); }
 public SearchResultItem search(String k, String n) { return null; }
}
