package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileWriter;
import java.util.ArrayList;

/** MainActivity.checkRoot with the stand-in su on PATH. */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

	/** Idles the main looper until the shown list is a new one, at most 20 s. */
	static void awaitLoad(MainActivity a, ArrayList before) throws Exception {
		for (int i = 0; i < 400 && MainActivity.getShownApps(a) == before; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Opens the main screen, lets the user list load, then loads the system tab. */
	static MainActivity openSystemTab() throws Exception {
		new FileWriter(System.getenv("PM_STATE")).close();
		PackageInfo p = new PackageInfo();
		p.packageName = "com.gau.go.launcherex.gowidget.taskmanagerex";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		awaitLoad(a, MainActivity.getShownApps(a));
		ArrayList userApps = MainActivity.getShownApps(a);
		a.findViewById(R.id.app2sd_title_sd).performClick();
		awaitLoad(a, userApps);
		return a;
	}

	static String header(MainActivity a) {
		return ((TextView) a.findViewById(R.id.app2sd_howcan_text)).getText().toString();
	}

	@Test
	public void checkRootGrantedShowsRootHeader() throws Exception {
		MainActivity a = openSystemTab();
		assertTrue(MainActivity.isRootGranted(a));
		assertEquals(a.getString(R.string.sysapp_title_text_root), header(a));
	}
}
