package unnamed;

import android.os.Handler;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

/**
 * Runs the service's scan of the running apps for every message ScanTask sends.
 */
public class ScanHandler extends Handler {

    final UninstallerService service;

    public ScanHandler(UninstallerService uninstallerservice) {
        service = uninstallerservice;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Runs on the handler's looper thread, not the timer's. Any message starts a scan,
        // whatever its what.
        UninstallerService.startScan(service);
    }
}
