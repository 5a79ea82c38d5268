/*
 * Merges the running list into the second list, then rewrites the stored usage rows of every entry
 * in that merged list, including entries that were already in it before this run.
 */
package unnamed;

import android.content.ContentResolver;

import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;
import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

import java.util.ArrayList;

/**
 * Records today as the last-use date of every running user app: each package once, its old row
 * replaced. A null running list records nothing.
 */
public class ScanRunnable implements Runnable {

    final UninstallerService service;
    final ArrayList<AppUsageInfo> runningApps;
    final ArrayList<AppUsageInfo> list;

    public ScanRunnable(UninstallerService uninstallerservice, ArrayList<AppUsageInfo> runningApps,
            ArrayList<AppUsageInfo> list) {
        service = uninstallerservice;
        this.runningApps = runningApps;
        this.list = list;
    }

    public void run() {
        if (runningApps == null)
            return;
        String today = UsageDatabase.getCurrentDate();
        for (AppUsageInfo app : runningApps) {
            String packageName = app.getmPackageName();
            // System apps are skipped, and a package already in list is not added again, so a
            // duplicate in runningApps yields one entry; entries already in list keep whatever
            // date they carry.
            if (!UsageDatabase.isSystemApp(service, packageName)
                    && !UninstallerService.isPackageInList(service, list, packageName)) {
                app.setmUsageTime(today);
                list.add(app);
            }
        }
        ContentResolver resolver = service.getContentResolver();
        // Each package's row is deleted before the whole list is saved, so saving replaces rows
        // rather than doubling them.
        for (AppUsageInfo app : list) {
            UsageDatabase.deleteUsageInfo(resolver, app.getmPackageName());
        }
        UsageDatabase.saveUsageInfo(resolver, list);
    }
}
