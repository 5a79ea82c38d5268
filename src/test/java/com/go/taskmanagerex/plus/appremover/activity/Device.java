package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device the tests run on: installed packages, their APK files and the pm stand-in's states. */
public final class Device {
    /**
     * MainActivity needs this package installed. install also gives it a real APK and a data
     * folder.
     */
    public static final String TASK_MANAGER = "com.gau.go.launcherex.gowidget.taskmanagerex";

    /** Installs a package whose APK is a file of the given size in a temporary folder. */
    public static ApplicationInfo install(String pkg, String label, boolean system, int size) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The temp file is deleted when the JVM exits, so runs leave no APKs behind.
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        java.nio.file.Files.write(apk.toPath(), new byte[size]);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        if (pkg.equals(TASK_MANAGER)) {
            // Utils.isAlreadyPay reads the world-readable preferences of its package: a real APK,
            // a data folder and a target from before world-readable was dropped
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir =
                    RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
            info.applicationInfo.dataDir = java.nio.file.Files.createTempDirectory(pkg).toString();
            info.applicationInfo.targetSdkVersion = 17;
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }

    /** Writes the pm stand-in's package states, one "name state" line each. */
    public static void pmState(String... lines) throws IOException {
        FileWriter w = new FileWriter(System.getenv("PM_STATE"));
        for (String line : lines) {
            // The whole file is replaced. Each line ends in "\n", which pmStateText returns as is,
            // e.g. "com.example.bike enabled\n".
            w.write(line + "\n");
        }
        w.close();
    }

    public static String pmStateText() throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new File(System.getenv("PM_STATE")).toPath()));
    }

    /** Opens the main screen and waits until the user list has loaded: its header counts the apps. */
    static ActivityController<MainActivity> open() throws Exception {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Once loaded with none selected, the header counts e.g. "0/2", so "0/" marks the end of
        // the load.
        waitFor(() -> MainActivity.getHeaderText(controller.get()).getText().toString().contains("0/"));
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline is 30 000 ms from now.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles first so posted work has run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private Device() {
    }
}
