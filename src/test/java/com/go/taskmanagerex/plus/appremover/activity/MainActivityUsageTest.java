package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.UsageDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUsageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = folder.newFile(pkg + ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private AppUsageInfo usage(String pkg, String date) {
        AppUsageInfo info = new AppUsageInfo();
        info.setmPackageName(pkg);
        info.setmUsageTime(date);
        return info;
    }

    @Test
    public void userAppListShowsTheLastUseOfEachApp() throws Exception {
        for (String pkg : new String[] {"com.gau.go.launcherex.gowidget.taskmanagerex", "app.today", "app.tendays", "app.never"}) {
            install(pkg);
        }
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        ArrayList<AppUsageInfo> rows = new ArrayList<AppUsageInfo>();
        rows.add(usage("app.today", UsageDatabase.getCurrentDate()));
        rows.add(usage("app.tendays", new SimpleDateFormat("yyyy-MM-dd").format(tenDaysAgo.getTime())));
        UsageDatabase.saveUsageInfo(app.getContentResolver(), rows);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // the list loads on a worker thread and is shown by the handler
        for (int i = 0; i < 200 && MainActivity.getShownApps(activity).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Map<String, String> shown = new HashMap<String, String>();
        for (Object o : MainActivity.getShownApps(activity)) {
            shown.put(((App2SdInfo) o).getPkgName(), ((App2SdInfo) o).getmUsageTime());
        }
        String lastUsed = activity.getString(R.string.usage_last_used);
        assertEquals(3, shown.size());
        assertEquals(lastUsed + activity.getString(R.string.usage_this_day), shown.get("app.today"));
        assertEquals(lastUsed + activity.getString(R.string.usage_one_week), shown.get("app.tendays"));
        assertEquals(lastUsed + activity.getString(R.string.usage_no_record), shown.get("app.never"));
    }
}
