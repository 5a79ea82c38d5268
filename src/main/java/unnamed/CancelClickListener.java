/*
 * Handles a click on the cancel control: it sets the activity's cancelled flag, which the removal
 * loop checks before each package, and then closes the activity.
 */
package unnamed;

import android.view.View;

import com.go.taskmanagerex.plus.appremover.activity.AppReMoveProgressActivity;

public class CancelClickListener implements View.OnClickListener
{
   final AppReMoveProgressActivity activity;

   public CancelClickListener( AppReMoveProgressActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void onClick( View arg0 )
   {
      AppReMoveProgressActivity.setCancelled( activity, true );
      
      activity.finish( );
   }
}
