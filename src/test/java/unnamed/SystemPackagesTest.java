/*
 * AppPackageUtils lists and toggles system packages through the root shell. Package state is set
 * with Device.pmState and read back with Device.pmStateText. Listing combines the installed
 * package flags with that state, so user apps and the app's own package are left out even when
 * enabled. Enable and disable return true only for a package pm knows; the 100-round loop checks
 * that each answer is matched to its own command.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.go.taskmanagerex.plus.appremover.activity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

/** AppPackageUtils through the root shell, on the stand-in su and pm. */
@RunWith(RobolectricTestRunner.class)
public class SystemPackagesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void listsOnlySystemPackagesByState() throws Exception {
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		for (String name : new String[] {"sys.on", "sys.off", "user.app"}) {
			Device.install(name, name, name.startsWith("sys"), 10);
		}
		String self = app.getPackageName();
		// The app's own package is given the system flag, so leaving it out of the list shows it
		// is skipped for being itself and not for being a user app.
		pm.getInternalMutablePackageInfo(self).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		Device.pmState("sys.on enabled", "sys.off disabled", "user.app enabled", self + " enabled");
		// user.app and the app's own package are enabled, yet only sys.on is listed.
		assertEquals(Arrays.asList("sys.on"), AppPackageUtils.getEnabledPackages(app));
		assertEquals(Arrays.asList("sys.off"), AppPackageUtils.getDisabledPackages(app));
	}

	// many commands in a row: each answer must reach its own command, none may hang
	@Test(timeout = 60000)
	public void enableAndDisableChangeTheState() throws Exception {
		Device.pmState("sys.a enabled");
		// Makes 200 commands in all; the 60 s timeout turns a hung reply into a failure.
		for (int i = 0; i < 100; i++) {
			assertTrue(AppPackageUtils.disablePackage(app, "sys.a"));
			assertEquals("sys.a disabled\n", Device.pmStateText());
			assertTrue(AppPackageUtils.enablePackage(app, "sys.a"));
			assertEquals("sys.a enabled\n", Device.pmStateText());
		}
	}

	@Test
	public void unknownPackageIsNotReportedChanged() throws Exception {
		Device.pmState("sys.a enabled");
		// pm answers with an error, without the new state in its output
		assertFalse(AppPackageUtils.disablePackage(app, "no.such"));
		assertFalse(AppPackageUtils.enablePackage(app, "no.such"));
	}
}
