package unnamed;

import android.app.Application;

import com.go.taskmanagerex.plus.appremover.util.Utils;

import java.io.File;

/**
 * App start: installs the crash reporter and sends the report a crash of an earlier run left.
 */
public class ApplicationInitializer {

    public void init(Application application) {
        // Built before it is installed, so it captures the earlier default handler to chain to.
        CrashReporter reporter = new CrashReporter(application);
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        String reportPath = Utils.createSaveFilePath();
        // A report only exists after a crash. Sending deletes it, so each report goes once.
        if (new File(reportPath, reporter.reportFile).exists()) {
            ReportSenderThread sender = new ReportSenderThread(reporter);
            sender.setReportPath(reportPath);
            sender.start();
        }
    }
}
