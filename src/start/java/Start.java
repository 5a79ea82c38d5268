/*
 * Fakes four installed packages in Robolectric's package manager, each backed by a zero-filled APK
 * whose length is its size. It then builds MainActivity and idles the main looper until the app
 * list turns visible, prints the header and one name, size and usage line per adapter row, and
 * draws the decor view into a bitmap written as PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here (mvn -Pstart test): does the device's part only,
 * the task manager and three user apps installed, then opens MainActivity as Android would,
 * prints what the list shows and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static void install(String pkg, String label, int size, int color) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The APK holds size zero bytes, so the size read back from sourceDir equals the argument,
        // e.g. 2400000 bytes for Notes.
        File apk = new File("target/device", pkg + ".apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[size]);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(color));
    }

    @Test
    public void start() throws Exception {
        // The task manager package comes first; the tests show MainActivity opens the download
        // screen instead when it is absent.
        install("com.gau.go.launcherex.gowidget.taskmanagerex", "Task manager", 1000, Color.GRAY);
        install("com.example.notes", "Notes", 2400000, Color.YELLOW);
        install("com.example.clock", "Clock", 830000, Color.BLUE);
        install("com.example.calculator", "计算器", 1200000, Color.RED);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.appuninstall_list);
        // At most 3000 rounds of an idle plus a 10 ms sleep, about 30 s; if the list never shows,
        // the loop just ends and whatever is on screen is printed.
        for (int i = 0; i < 3000 && list.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs messages still queued when the list became visible.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) activity.findViewById(R.id.app2sd_howcan_text)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh with no view to reuse, so rows outside the visible area are
            // printed too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.app_name) + " | " + text(row, R.id.app_size) + " | " + text(row, R.id.app_usage));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
