package unnamed;
import android.app.Application;
// SKELETON
public class ApplicationInitializer {
 public void init(Application a) {}
}
