package unnamed;

import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

import java.util.TimerTask;

/**
 * Timer task of the running-app scan: it runs on the timer's thread, so it only hands the scan
 * to the service's handler.
 */
public class ScanTask extends TimerTask {

    final UninstallerService service;

    public ScanTask(UninstallerService uninstallerservice) {
        service = uninstallerservice;
    }

    public void run() {
        // Message 0 carries no data; the handler starts a scan for any message.
        UninstallerService.getHandler(service).sendEmptyMessage(0);
    }
}
