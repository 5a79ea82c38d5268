package unnamed;

import android.util.Log;

/**
 * Error log of the crash reports.
 */
public class ReportLog {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
