/*
 * Writes usage rows straight into the store before the screen opens: one app dated today, one ten
 * days back and a third with no row at all. The screen must turn these into the last-used prefix
 * followed by the this-day, one-week and no-record phrases.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.UsageDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AppUsageInfo usage(String pkg, String date) {
        AppUsageInfo info = new AppUsageInfo();
        info.setmPackageName(pkg);
        info.setmUsageTime(date);
        return info;
    }

    @Test
    public void userAppListShowsTheLastUseOfEachApp() throws Exception {
        // The task manager is installed so that the screen loads; it is left out of the shown
        // list, hence three entries.
        for (String pkg : new String[] {Device.TASK_MANAGER, "app.today", "app.tendays", "app.never"}) {
            Device.install(pkg, pkg, false, 10);
        }
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        ArrayList<AppUsageInfo> rows = new ArrayList<AppUsageInfo>();
        rows.add(usage("app.today", UsageDatabase.getCurrentDate()));
        // Ten calendar days before today, written in yyyy-MM-dd form; the test expects the
        // one-week phrase for this date.
        rows.add(usage("app.tendays", new SimpleDateFormat("yyyy-MM-dd").format(tenDaysAgo.getTime())));
        UsageDatabase.saveUsageInfo(app.getContentResolver(), rows);

        MainActivity activity = Device.open().get();
        Map<String, String> shown = new HashMap<String, String>();
        for (Object o : MainActivity.getShownApps(activity)) {
            // Keyed by package name, so the checks do not depend on the list's order.
            shown.put(((App2SdInfo) o).getPkgName(), ((App2SdInfo) o).getmUsageTime());
        }
        String lastUsed = activity.getString(R.string.usage_last_used);
        assertEquals(3, shown.size());
        assertEquals(lastUsed + activity.getString(R.string.usage_this_day), shown.get("app.today"));
        assertEquals(lastUsed + activity.getString(R.string.usage_one_week), shown.get("app.tendays"));
        assertEquals(lastUsed + activity.getString(R.string.usage_no_record), shown.get("app.never"));
    }
}
