/*
 * Stores, loads and deletes package usage rows, each holding a package name and a usage time,
 * through the content provider's usage URI. It also offers a system-app check and today's date as
 * a string. Rows go in through saveUsageInfo, come back as AppUsageInfo lists through
 * loadUsageInfo and are removed per package through deleteUsageInfo; nothing is cached between
 * calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.go.taskmanagerex.plus.appremover.database.TaskManagerProvider;
import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UsageDatabase  {

    /**
     * One ContentValues is reused, but both keys are overwritten before each insert, so every
     * entry becomes its own row. An empty list inserts nothing, and a null list throws.
     */
    public static void saveUsageInfo(ContentResolver resolver, ArrayList usageList){

        ContentValues values = new ContentValues();

        for (int i = 0; i < usageList.size(); i++){

            values.put("package_name", ((AppUsageInfo) usageList.get(i)).getmPackageName());
            values.put("usage_time", ((AppUsageInfo) usageList.get(i)).getmUsageTime());
            resolver.insert(TaskManagerProvider.USAGE_URI, values);

        }
    }


    /**
     * Returns an empty list, never null, when there are no rows, the cursor is null or any
     * exception occurs; the cursor is always closed in finally.
     */
    public static ArrayList loadUsageInfo(ContentResolver resolver){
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
     * Removes every row for the package, passing the name as a bound selection argument.
     */
    public static void deleteUsageInfo(ContentResolver resolver, String packageName){
        String whereClause = "package_name = ?";
        resolver.delete(TaskManagerProvider.USAGE_URI, whereClause, new String[]{packageName});
    }


    /**
     * 判断是否是系统应用
     */
    public static boolean isSystemApp(Context context, String pkgName){
        // A package that is not installed gives false, since NameNotFoundException leaves this
        // default in place.
        boolean isSysApp = false;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            isSysApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            isSysApp = isSysApp ? true : (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isSysApp;
    }


    public static String getCurrentDate(){

        // 获取当前Date
        Date curtime = null;
        SimpleDateFormat todayDateAndTime = null;
        String currentTime = null;

        try {
            curtime = Calendar.getInstance().getTime();
            todayDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
            currentTime = todayDateAndTime.format(curtime);

        }catch (IllegalArgumentException iae){
            iae.printStackTrace();

        }catch (Exception e){
            e.printStackTrace();
        }

        // Null when creating or formatting the date throws.
        return currentTime;
    }

}
