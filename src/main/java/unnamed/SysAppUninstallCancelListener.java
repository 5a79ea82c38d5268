/*
 * Closes the uninstall notice activity whenever the dialog this listener is registered on is
 * cancelled, so cancelling the dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.go.taskmanagerex.plus.appremover.activity.SysAppUninstallNoticeActivity;

public class SysAppUninstallCancelListener implements DialogInterface.OnCancelListener
{
   final SysAppUninstallNoticeActivity activity;

   public SysAppUninstallCancelListener( SysAppUninstallNoticeActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void onCancel( DialogInterface dialog )
   {
      activity.finish( );
   }
}
