/*
 * Checks the crash reporter installed by ApplicationInitializer. crash installs a recording
 * default handler first and then calls init, so the reporter finds the recorder as the earlier
 * handler. An uncaught exception on a new thread must then write a report into the folder from
 * Utils.createSaveFilePath and still reach the recorder in passedOn. The second test restarts the
 * app through onCreate and expects the report to go out as a mail intent and then be deleted, and
 * a later start to send nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.go.taskmanagerex.plus.appremover.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> passedOn = new ArrayList<Throwable>();

    /** Crashes a thread of the app under a fresh reporter; returns the one file in the log folder. */
    private File crash() throws Exception {
        // Set before init so the reporter wraps this handler; the first test checks the exception
        // is passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        new ApplicationInitializer().init(app);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // The uncaught handler runs on the dying thread, so after join the report has been
        // written.
        thread.join();
        File[] files = new File(Utils.createSaveFilePath()).listFiles();
        // Exactly one file is expected, so a leftover or duplicate report fails here.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void crashSavesReportAndReachesPreviousHandler() throws Exception {
        String report = new String(Files.readAllBytes(crash().toPath()), "UTF-8");
        // The report must carry the app's version name and code, shown here as "1.0 (1)".
        assertTrue(report, report.contains("version: 1.0 (1)"));
        assertTrue(report, report.contains("IllegalStateException: boom"));
        assertEquals("boom", passedOn.get(0).getMessage());
    }

    @Test
    public void nextStartMailsTheReportAndDeletesIt() throws Exception {
        File report = crash();
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        app.onCreate();
        Intent mail = null;
        // Polls up to 200 × 25 ms, about 5 s, and keeps going after the intent arrives until the
        // file is deleted, because sending and deleting are seen separately.
        for (int i = 0; i < 200 && (mail == null || report.exists()); i++) {
            if (mail == null) {
                mail = shadowOf(app).getNextStartedActivity();
            }
            Thread.sleep(25);
        }
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        // The mail carries both the full report text and the report file itself as its stream.
        assertEquals(Uri.fromFile(report), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(report.exists());

        // no report left: the next start sends nothing
        app.onCreate();
        // There is no event to wait for when nothing should happen, so a fixed pause gives the
        // startup work time to run.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
