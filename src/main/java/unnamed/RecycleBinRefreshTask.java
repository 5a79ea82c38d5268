/*
 * Runnable that reloads the recycle-bin apps through RecycleBinActivity.reloadApps on whatever
 * thread runs it.
 */
package unnamed;

import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;

public class RecycleBinRefreshTask implements Runnable
{
   final RecycleBinActivity activity;

   public RecycleBinRefreshTask( RecycleBinActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void run( )
   {
      RecycleBinActivity.reloadApps( activity );
   }
}
