/*
 * Checks that UninstallerService records app usage dates in UsageDatabase. setUp installs two user
 * apps and one system app and reports two running processes whose package lists overlap, so
 * com.user.a is seen twice and com.sys.c once. A scan, run directly through ScanTask or set off by
 * a configuration change through AppManager, should store each running user app once with today's
 * date and replace older rows. rows reads the stored rows back as sorted "package=date" strings,
 * and waitForRows polls them. Other tests check that the scan timer stops on destroy and that
 * AppManager binds only once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;

import com.go.taskmanagerex.plus.appremover.activity.Device;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;
import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Today's date in UsageDatabase's own format, so the expected rows match what the scan writes.
     */
    private final String today = UsageDatabase.getCurrentDate();
    /**
     * Already in sorted order, to compare equal with rows().
     */
    private final List<String> bothUserApps = Arrays.asList("com.user.a=" + today, "com.user.b=" + today);
    private UninstallerService service;

    @Before
    public void setUp() throws Exception {
        Device.install("com.user.a", "a", false, 10);
        Device.install("com.user.b", "b", false, 10);
        Device.install("com.sys.c", "c", true, 10);
        // com.user.a appears in both processes and must still get a single row; com.sys.c is a
        // system app and must get none.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("a", 1, new String[] {"com.user.a", "com.sys.c"}),
                new RunningAppProcessInfo("b", 2, new String[] {"com.user.a", "com.user.b"})));
        service = Robolectric.buildService(UninstallerService.class).create().get();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (Object o : UsageDatabase.loadUsageInfo(resolver)) {
            rows.add(((AppUsageInfo) o).getmPackageName() + "=" + ((AppUsageInfo) o).getmUsageTime());
        }
        // Sorting makes the comparison independent of the order the database returns.
        Collections.sort(rows);
        return rows;
    }

    /** The scan runs on its own thread: waits until the rows are the expected ones. */
    private void waitForRows(List<String> expected) throws InterruptedException {
        // Polls up to 200 × 25 ms, about 5 s; idling the main looper lets results posted by the
        // scan thread run.
        for (int i = 0; i < 200 && !rows().equals(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(expected, rows());
    }

    @Test
    public void scheduledScanDatesEachRunningUserAppOnce() throws Exception {
        new ScanTask(service).run();
        waitForRows(bothUserApps);

        // a second scan replaces the rows, so an older date of com.user.a is gone
        UsageDatabase.deleteUsageInfo(resolver, "com.user.a");
        AppUsageInfo old = new AppUsageInfo();
        old.setmPackageName("com.user.a");
        old.setmUsageTime("2000-01-01");
        UsageDatabase.saveUsageInfo(resolver, new ArrayList<AppUsageInfo>(Arrays.asList(old)));
        new ScanTask(service).run();
        waitForRows(bothUserApps);

        // A ScanRunnable with a null argument and an empty list runs synchronously and must leave
        // the stored rows as they were.
        new ScanRunnable(service, null, new ArrayList<AppUsageInfo>()).run();
        assertEquals(bothUserApps, rows());
    }

    @Test
    public void destroyedServiceStopsItsScanTimer() throws Exception {
        // A snapshot taken before create, so the difference holds only threads started by the
        // service.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<UninstallerService> controller = Robolectric.buildService(UninstallerService.class).create();
        Set<Thread> timers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Keeps only threads with java.util.Timer's default "Timer-" name prefix.
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        controller.destroy();
        for (Thread timer : timers) {
            timer.join(10000);
            assertFalse(timer.isAlive());
        }
        // create must have started exactly one timer thread, and destroy must have ended it.
        assertEquals(1, timers.size());
    }

    @Test
    public void appManagerBindsOnceScansOnConfigurationChangeAndUnbinds() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, UninstallerService.class), service.onBind(null));
        AppManager manager = AppManager.getInstance(app);
        manager.attach(app);
        // A second attach must not bind again; the single connection is checked below.
        manager.attach(app);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowApp.getBoundServiceConnections().size());

        // A configuration change sets off a scan through the bound service.
        app.onConfigurationChanged(new Configuration());
        waitForRows(bothUserApps);

        manager.release();
        assertEquals(0, shadowApp.getBoundServiceConnections().size());
        // release unbinds the one connection that attach made.
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
    }
}
