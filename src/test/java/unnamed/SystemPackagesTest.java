package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** AppPackageUtils through the root shell, on the stand-in su and pm. */
@RunWith(RobolectricTestRunner.class)
public class SystemPackagesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final String state = System.getenv("PM_STATE");

	private void writeState(String lines) throws Exception {
		try (FileWriter w = new FileWriter(state)) {
			w.write(lines);
		}
	}

	private String readState() throws Exception {
		return new String(Files.readAllBytes(Paths.get(state)));
	}

	@Test
	public void listsOnlySystemPackagesByState() throws Exception {
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		for (String name : new String[] {"sys.on", "sys.off", "user.app"}) {
			PackageInfo p = new PackageInfo();
			p.packageName = name;
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = name;
			p.applicationInfo.flags = name.startsWith("sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
			pm.installPackage(p);
		}
		String self = app.getPackageName();
		pm.getInternalMutablePackageInfo(self).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		writeState("sys.on enabled\nsys.off disabled\nuser.app enabled\n" + self + " enabled\n");
		assertEquals(Arrays.asList("sys.on"), AppPackageUtils.getEnabledPackages(app));
		assertEquals(Arrays.asList("sys.off"), AppPackageUtils.getDisabledPackages(app));
	}

	// many commands in a row: each answer must reach its own command, none may hang
	@Test(timeout = 60000)
	public void enableAndDisableChangeTheState() throws Exception {
		writeState("sys.a enabled\n");
		for (int i = 0; i < 100; i++) {
			assertTrue(AppPackageUtils.disablePackage(app, "sys.a"));
			assertEquals("sys.a disabled\n", readState());
			assertTrue(AppPackageUtils.enablePackage(app, "sys.a"));
			assertEquals("sys.a enabled\n", readState());
		}
	}

	@Test
	public void unknownPackageIsNotReportedChanged() throws Exception {
		writeState("sys.a enabled\n");
		// pm answers with an error, without the new state in its output
		assertFalse(AppPackageUtils.disablePackage(app, "no.such"));
		assertFalse(AppPackageUtils.enablePackage(app, "no.such"));
	}
}
