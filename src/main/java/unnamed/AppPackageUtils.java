/*
 * Lists, enables, disables and deletes system packages through root shell commands, and also reads
 * app usage rows and counts date spans. Package lists come from pm list output parsed by
 * parsePackageList, which keeps only system or updated-system packages other than this app. When
 * the filtered pm query yields nothing, the full list is checked against each package's
 * PackageManager enabled setting instead. The two static sets cache the last enabled and disabled
 * lists and are patched by enablePackage and disablePackage on success. Every shell command goes
 * through runShellCommand, and the synchronized static methods share one class lock.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.go.taskmanagerex.plus.appremover.database.TaskManagerProvider;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppPackageUtils {

    /**
     * Caches of the last known enabled and disabled package names; the get methods replace their
     * whole contents, while enablePackage and disablePackage move one name between them after a
     * successful command.
     */
    private static Set enabledPackages;
    private static Set disabledPackages;

    static {
        enabledPackages = new HashSet();
        disabledPackages = new HashSet();
    }

    /**
     * Treats null and a zero-size list alike, because the helpers below can return either one when
     * they find nothing.
     */
    private static boolean isListEmpty(List list) {
        if (list == null || ((list != null) && (list.size() == 0))) {
            return true;
        }

        return false;
    }

    /**
     * Asks pm for enabled packages only; if that parse gives null or nothing, it falls back to
     * checking the enabled setting of every listed package.
     */
    public static synchronized List getEnabledPackages(Context context) {
        List list = parsePackageList(context, runShellCommand(context, "pm list package -e"));
        if (isListEmpty(list)) {
            list = filterEnabledPackages(context);
        }
        // The cache is cleared even when both routes fail, so a failed query leaves it empty, and
        // the returned list may then be null.
        enabledPackages.clear();
        if (!isListEmpty(list)) {
            enabledPackages.addAll(list);
        }
        return list;
    }

    /**
     * Mirror of getEnabledPackages using pm's disabled-only filter and the disabled fallback; on
     * failure the cache is left empty and null may be returned.
     */
    public static synchronized List getDisabledPackages(Context context) {
        List list = parsePackageList(context, runShellCommand(context, "pm list package -d"));
        if (isListEmpty(list)) {
            list = filterDisabledPackages(context);
        }
        disabledPackages.clear();
        if (!isListEmpty(list)) {
            disabledPackages.addAll(list);
        }
        return list;
    }

    /**
     * Fallback for the enabled list: runs the unfiltered pm query and keeps each parsed name whose
     * setting is neither DISABLED nor DISABLED_USER, so DEFAULT and ENABLED both count; returns
     * null rather than an empty list.
     */
    private static synchronized List filterEnabledPackages(Context context) {
        List packageList = null;
        List packages = parsePackageList(context, runShellCommand(context, "pm list package"));
        if (!isListEmpty(packages)) {
            // This local list shadows the static enabledPackages cache, so the cache is not
            // touched here.
            List enabledPackages = new ArrayList();
            PackageManager pm = context.getPackageManager();
            Iterator iterator = packages.iterator();

            while (iterator.hasNext()) {
                Object pkgName = iterator.next();
                int enabledSetting = pm.getApplicationEnabledSetting((String) pkgName);
                if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                        enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    continue;
                }

                enabledPackages.add(pkgName);
            }
            if (!isListEmpty(enabledPackages)) {
                packageList = enabledPackages;
            }
        }

        return packageList;
    }

    /**
     * Counterpart fallback that keeps only names whose setting is DISABLED or DISABLED_USER;
     * returns null when none qualify.
     */
    private static synchronized List filterDisabledPackages(Context context) {
        List packageList = null;
        List packages = parsePackageList(context, runShellCommand(context, "pm list package"));
        if (!isListEmpty(packages)) {
            // This local list shadows the static disabledPackages cache, so the cache is not
            // touched here.
            List disabledPackages = new ArrayList();
            PackageManager pm = context.getPackageManager();
            Iterator iterator = packages.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                int enabled = pm.getApplicationEnabledSetting((String) obj);
                if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                        enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    disabledPackages.add(obj);
                }
            }
            if (!isListEmpty(disabledPackages)) {
                packageList = disabledPackages;
            }
        }

        return packageList;
    }

    /**
     * Runs pm enable as root and judges success only by the word enabled appearing in the output;
     * the caches change only on that success, and a null context or empty name returns false
     * without running anything.
     */
    public static synchronized boolean enablePackage(Context context, String pkgName) {
        boolean isOk = false;

        if (context != null && !TextUtils.isEmpty(pkgName)) {
            String output = runShellCommand(context, "pm enable " + pkgName);
            if (output != null && output.contains("enabled")) {
                disabledPackages.remove(pkgName);
                enabledPackages.add(pkgName);
                isOk = true;
            }
        }

        return isOk;
    }

    public static synchronized boolean disablePackage(Context context, String pkgName) {
        boolean isOk = false;

        if (context != null && !TextUtils.isEmpty(pkgName)) {
            // API 14 and later use disable-user, older releases use plain disable; success is
            // detected by the word disabled in the output.
            String output = runShellCommand(context, (Build.VERSION.SDK_INT >= 14 ?
                    "pm disable-user " : "pm disable ") + pkgName);
            if (output != null && output.contains("disabled")) {
                disabledPackages.add(pkgName);
                enabledPackages.remove(pkgName);
                isOk = true;
            }
        }

        return isOk;
    }


    /**
     * Turns pm list output into package names, one per line: every occurrence of package: is
     * stripped, so package:com.example.a becomes com.example.a. Lines without that text, this
     * app's own package, and packages that are neither system nor updated-system apps are dropped;
     * a name PackageManager cannot resolve is logged and skipped. Null or empty input gives null,
     * while non-empty input with no matches gives an empty list.
     */
    private static List parsePackageList(Context context, String packageInfos) {
        List packageList = null;

        if (!TextUtils.isEmpty(packageInfos)) {
            String[] infos = packageInfos.split("\n");
            packageList = new ArrayList();

            if (infos != null && infos.length > 0) {
                Pattern pattern = Pattern.compile("package:");
                for (String info : infos) {
                    Matcher matcher = pattern.matcher(info);
                    if (matcher.find()) {
                        String pkgName = matcher.replaceAll("");
                        if (!TextUtils.isEmpty(pkgName) &&
                                !TextUtils.equals(pkgName, context.getPackageName())) {
                            try {
                                ApplicationInfo appInfo = context.getPackageManager()
                                        .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                                boolean isSysApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                                isSysApp = isSysApp ? true : (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                                if (isSysApp) {
                                    packageList.add(pkgName);
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return packageList;
    }

    /**
     * Gets the root helper singleton and runs cmd through it. If getInstance throws, the command
     * is not run and null comes back, which the enable and disable methods treat as failure and
     * parsePackageList turns into a null list. The context parameter is not read.
     */
    static String runShellCommand(Context context, String cmd) {
        RootChecker rootChecker;

        try {
            rootChecker = RootChecker.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        ShellCommand shellCommand = new ShellCommand(cmd);
        return shellCommand.execute(rootChecker);
    }

    /**
     * 获取system文件夹的读写权限
     */
    public static boolean remountSystemWritable(Context context) {
        // getSystemMountPoint may return an empty string, leaving no device before /system in the
        // command; success is judged by whether /system/app is writable afterwards, not by any
        // command output.
        runShellCommand(context, "mount -o rw,remount " + getSystemMountPoint() + " /system");

        if (!new File("/system/app").canWrite()) {
            // Second attempt through busybox, then the standard /system/app permissions (owner
            // root writes), for devices where the first remount has no effect.
            runShellCommand(context, "busybox mount -o remount,rw /system");
            runShellCommand(context, "chmod 0755 /system/app");
            if (!new File("/system/app").canWrite()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 读取 /proc/mounts 第一行, 含 /system 时返回其挂载设备
     */
    public static String getSystemMountPoint() {
        BufferedReader reader = null;
        FileReader fileReader = null;
        String result = "";

        try {
            fileReader = new FileReader("/proc/mounts");
            reader = new BufferedReader(fileReader);
            result = reader.readLine();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }

        // Only the first field is returned: the trimmed line up to its first space, so a line such
        // as dev /system ext4 rw gives dev. A first line without /system, a missing file, a read
        // error or a line with no space all give an empty string.
        if (result != null && !result.equals("")) {
            result = result.trim();
            if (result.contains("/system")) {
                char[] ch = result.toCharArray();

                for (int i = 0; i < ch.length; i++) {
                    if (ch[i] == ' ') {
                        return result.substring(0, i);
                    }
                }
                return "";
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * 删除应用的 apk、odex 文件及数据目录
     */
    public static synchronized boolean deletePackageFiles(Context context, String packageName) {
        // With a null context or empty name nothing runs and false is returned.
        boolean deleted = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            String apkPath = "/system/app/" + packageName + ".apk";
            String odexPath = "/system/app/" + packageName + ".odex";
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                //apk路径：/system/app/xx.apk  /data/app/xxx-1.apk
                apkPath = appInfo.sourceDir.trim();
                // The default paths are guesses from the name; an installed package uses its real
                // sourceDir, and every .apk in it becomes .odex, so /system/app/Foo.apk gives
                // /system/app/Foo.odex.
                odexPath = apkPath.replace(".apk", ".odex");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            File fileApk = new File(apkPath);
            File fileOdex = new File(odexPath);
            // The data directory is always /data/data/<package>, whatever sourceDir says.
            File fileData = new File("/data/data/" + packageName);

            // Each file that exists is removed with a root rm; the odex and data removals do not
            // affect the result.
            if (fileApk.exists()) {
                String result = runShellCommand(context, "rm " + fileApk.toString());
                Log.d("PackageCleanup", "fileApk result: " + result);

            }

            if (fileOdex.exists()) {
                Log.d("PackageCleanup", "fileOdex exist");
                runShellCommand(context, "rm " + fileOdex.toString());
            }

            if (fileData.exists()) {
                Log.d("PackageCleanup", "fileData exist");
                runShellCommand(context, "rm -r " + fileData.toString());
            }
            // exists is checked again after rm, so a failed or skipped removal leaves the result
            // false.
            deleted = !fileApk.exists();
        }

        // True when the APK is gone.
        return deleted;
    }



    /**
     * Reads every usage row from the provider into AppUsageInfo objects, looking up the column
     * indices on each row. No rows, a null cursor or any exception give an empty list, never null,
     * and the cursor is closed in finally in every case.
     */
    public static ArrayList queryAppUsage(ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList usageList = new ArrayList();
        try {

            cursor = resolver.query(TaskManagerProvider.USAGE_URI,
                    new String[]{"package_name", "usage_time"}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    AppUsageInfo appUsageInfo = new AppUsageInfo();

                    int packageNameColumnIndex = cursor.getColumnIndex("package_name");
                    int usageTimeColumnIndex = cursor.getColumnIndex("usage_time");

                    String packageName = cursor.getString(packageNameColumnIndex);
                    String usageTime = cursor.getString(usageTimeColumnIndex);

                    appUsageInfo.setmPackageName(packageName);
                    appUsageInfo.setmUsageTime(usageTime);


                    usageList.add(appUsageInfo);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return usageList;

    }




    /**
     * Counts whole months (timeUnit 1) or days between two dates; timeUnit 2 counts days and
     * divides by 365. A null end means today; a date that does not parse gives -1. E.g.
     * 2020-01-01 to 2020-01-03 in days gives 2.
     */
    public static int countDatePeriods(String startTime, String endTime, int timeUnit){
        int periods = 0;
        String timeStyle = "";

        // 函数入口参数解析
        if(timeUnit == 1)
            timeStyle = "yyyy-MM";
        else
            timeStyle = "yyyy-MM-dd";
        // Today is formatted yyyy-MM-dd; with timeUnit 1 the yyyy-MM pattern parses only the
        // leading year and month.
        if(endTime == null) endTime = getCurrentDate();

        // 定义一个SimpleDateFormat用来解析日期字符串.
        SimpleDateFormat sdf = new SimpleDateFormat(timeStyle);
        // 定义日历类.分别用来标识起始时间和结束时间
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // 日期解析
        try{
            startCal.setTime(sdf.parse(startTime));
            endCal.setTime(sdf.parse(endTime));
        }catch (Exception e){ return -1; }

        // 开始计算时间跨度. 主循环按月或按天步进, 直到超过结束日期.
        while(!startCal.after(endCal)) {
            // 段跨度计数. 跨度单位为按月或按天.
            periods++;
            if(timeUnit == 1)
                startCal.add(Calendar.MONTH, 1);
            else
                startCal.add(Calendar.DATE, 1);
        }
        // 计数器纠正.经过上述计数后会多出一个增量.
        periods--;
        // 单位为 2 时按 365 天折算成年, 否则直接返回计数
        return ((timeUnit == 2)?periods/365:periods);
    }


    /**
     * Same yyyy-MM-dd form that countDatePeriods parses for every timeUnit other than 1.
     */
    private static String getCurrentDate() {
        // 获取当前Date
        Date curtime = Calendar.getInstance().getTime();
        SimpleDateFormat todayDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
        return todayDateAndTime.format(curtime);
    }

}
