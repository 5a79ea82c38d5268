package unnamed;

import android.content.Context;

/**
 * Removal step of AppRemoveTask: uninstalls the package through the root shell and drops its
 * usage rows.
 */
public class AppDataCleaner {

    public static void clean(String pkgName, Context context) {
        // Usage rows are dropped after the uninstall command, whatever its outcome.
        AppPackageUtils.runShellCommand(context, "pm uninstall " + pkgName);
        UsageDatabase.deleteUsageInfo(context.getContentResolver(), pkgName);
    }
}
