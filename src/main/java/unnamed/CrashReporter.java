package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * The process's uncaught-exception handler: saves a report of the crash (stack trace, app
 * version, time) in the log folder, then hands the crash on to the handler installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Package-visible so the initializer can check for a waiting report under the same name.
     */
    String reportFile = "crash_report.txt";

    public CrashReporter(Context context) {
        this.context = context;
        // Read at construction, so the reporter must be built before it is installed, or it would
        // chain to itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report is saved first, because the previous handler normally ends the process.
        saveReport(throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveReport(Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String report = "version: " + info.versionName + " (" + info.versionCode + ")\n"
                    + "time: " + new Date() + "\n\n" + stackTrace;
            // This overwrites any earlier report, so only the latest crash is kept.
            FileOutputStream out = new FileOutputStream(new File(Utils.createSaveFilePath(), reportFile));
            out.write(report.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e("CrashReporter", "saving the report failed", e);
        }
    }

    /**
     * Hands the saved report to the mail app, as text and as attachment, then deletes it. No key
     * is ever set, so reportKey is unused.
     */
    void sendReport(String fileName, String reportPath, String reportKey) throws Exception {
        File file = new File(reportPath, fileName);
        // The whole file is read in one go into a buffer of its length.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(data);
        in.close();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, new String(data, "UTF-8"));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Deleted after hand-off, so each report is offered once.
        file.delete();
    }
}
