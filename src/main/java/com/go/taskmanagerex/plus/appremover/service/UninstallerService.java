/*
 * Android service that schedules a ScanTask on a Timer, first after thirty minutes and then every
 * thirty minutes after that. A scan reads the package names of running processes from
 * ActivityManager and starts a ScanRunnable on a new thread with that list and a fresh empty list.
 * The static accessors give other classes the handler, a way to start a scan and a membership test
 * on private members. onCreate must run before onDestroy, because it creates the timer that
 * onDestroy cancels. Binding returns a ConnectBinder that holds this service.
 */
package com.go.taskmanagerex.plus.appremover.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.go.taskmanagerex.plus.appremover.model.AppUsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ScanHandler;
import unnamed.ScanRunnable;
import unnamed.ScanTask;

public class UninstallerService extends Service {
    /**
     * Created in onCreate, which Android runs before onBind, so bound clients receive a non-null
     * binder.
     */
    private ConnectBinder binder = null;
    private ActivityManager activityManager;
    /**
     * Built when the service object is constructed, before onCreate, and reached from outside
     * through getHandler.
     */
    private Handler handler = new ScanHandler(this);
    /**
     * Assigned only by scheduleScan; onDestroy cancels it.
     */
    private Timer timer;

    public static Handler getHandler(UninstallerService obj) {
        return obj.handler;
    }

    public static void startScan(UninstallerService obj) {
        obj.scanRunningApps();
    }

    public static boolean isPackageInList(UninstallerService obj,
            ArrayList<AppUsageInfo> packages, String packageName) {
        return obj.containsPackage(packages, packageName);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ConnectBinder(this);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        scheduleScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ScanTask runs; it relies on onCreate having assigned the
        // timer.
        timer.cancel();
        stopForeground(true);
    }

    private void scheduleScan() {
        timer = new Timer();
        TimerTask timerTask = new ScanTask(UninstallerService.this);
        try {
            // 1800000 ms is 30 × 60 × 1000, thirty minutes, used for both the first delay and the
            // period; if scheduling throws, the trace is printed and the service keeps running
            // without scans.
            timer.schedule(timerTask, 1800000L, 1800000L);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scanRunningApps() {
        ArrayList<AppUsageInfo> runningApps = getRunningPackages();
        // An empty or null result is only logged; execution continues, so ScanRunnable may receive
        // null.
        if (runningApps == null || runningApps.size() <= 0) {
            Log.d("TAG", "--------------------null");
        }
        // A new empty list is created for every scan and handed to the worker thread with the
        // running apps.
        ArrayList<AppUsageInfo> usageList = new ArrayList<AppUsageInfo>();
        // 开启检测线程
        new Thread(new ScanRunnable(this, runningApps, usageList)).start();
    }

    /**
     * 判断包名是否在列表中
     * 
     * @param foreApps 应用列表
     * @param packageName 包名
     * @return true 在列表中 false 不在列表中
     */
    private boolean containsPackage(ArrayList<AppUsageInfo> foreApps,
            String packageName) {
        // Walks the whole list without stopping at a match; a null or empty list gives false, and
        // a null packageName throws NullPointerException once the list has an entry.
        boolean isExist = false;
        if (foreApps != null && foreApps.size() > 0) {
            for (int index = 0; index < foreApps.size(); index++) {
                if (packageName.equals(foreApps.get(index).getmPackageName())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    /**
     * 获取正在运行的应用包名
     * 
     * @return the list of running packages
     */
    private ArrayList<AppUsageInfo> getRunningPackages() {

        ArrayList<AppUsageInfo> runningApps = new ArrayList<AppUsageInfo>();
        try {
            List<ActivityManager.RunningAppProcessInfo> foreApps = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo app : foreApps) {
                // Adds one entry per package in each process, so a process hosting three packages
                // adds three entries, and a package shared by two processes appears twice.
                for (String packageName : app.pkgList) {
                    AppUsageInfo appUsage = new AppUsageInfo();
                    appUsage.setmPackageName(packageName);
                    runningApps.add(appUsage);
                }
            }
        } catch (OutOfMemoryError error) {
            // Returns whatever was collected before memory ran out, so the list can be partial.
            System.gc();
        } catch (Exception e) {
            // Any other failure yields null, which scanRunningApps logs and still passes on.
            return null;
        }

        return runningApps;
    }

    /**
     * Lets a bound client reach this service instance directly through getService.
     */
    public static class ConnectBinder extends Binder
    {
        public ConnectBinder(UninstallerService service)
        {
            this.uninstallerService = service;
        }

        final UninstallerService uninstallerService;

        public UninstallerService getService()
        {
            return uninstallerService;
        }

    }
}
