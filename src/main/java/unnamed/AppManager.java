package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.go.taskmanagerex.plus.appremover.service.UninstallerService;

/**
 * One per process: keeps UninstallerService bound while the main screen lives, so the app can
 * have it scan the running apps at once.
 */
public class AppManager implements ServiceConnection {

    /**
     * Shared by the whole process. The context given to getInstance is not kept.
     */
    private static AppManager instance = null;

    // the context the service is bound with; null while unbound
    private Context context = null;
    private UninstallerService.ConnectBinder binder = null;

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Binds the service unless this manager is bound already; onCreate and onResume both call it.
     */
    public void attach(Context context) {
        // The stored context doubles as the bound flag, so repeated calls bind only once.
        if (this.context == null) {
            this.context = context;
            context.bindService(new Intent(context, UninstallerService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Has the bound service scan the running apps now; does nothing until the service is connected.
     */
    public void refresh(Context context) {
        if (binder != null) {
            // Calls made before onServiceConnected are dropped, not queued.
            UninstallerService.startScan(binder.getService());
        }
    }

    public void release() {
        // Must follow attach. It unbinds with the same context it was bound with.
        context.unbindService(this);
        context = null;
        binder = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = (UninstallerService.ConnectBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After the service process dies, refresh does nothing until the service reconnects.
        binder = null;
    }
}
