package com.go.taskmanagerex.plus.appremover.download;
import android.app.Service; import android.content.Intent; import android.os.IBinder;
// SKELETON
public class DownloadService extends Service {
 public IBinder onBind(Intent i) { return null; }
}
