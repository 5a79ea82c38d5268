/*
 * Updates the single-app freeze progress screen from messages that the freeze task posts. Message
 * kinds 0 and 1 set the progress bar from "kill_number" and show the package's label, taken from
 * resultMap or else from PackageManager. Kind 0, sent after the freeze, also closes the activity,
 * and kind 3 closes it directly. Unlike the removal screen, no "position/total" counter text is
 * shown.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.SysAppFreezeProgressActivity;

public class SysAppFreezeHandler extends Handler
{
   final SysAppFreezeProgressActivity activity;

   public SysAppFreezeHandler( SysAppFreezeProgressActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void handleMessage( Message msg )
   {
      switch( msg.what )
      {
         case 0:
         {
            Bundle  bundle         = msg.getData( );
            // Defaults to 1 when the bundle has no such key.
            int     pkgNumber      = bundle.getInt( "kill_number" ,1 );
            String  pkgName        = bundle.getString( "kill_pkgname" );                
            SysAppFreezeProgressActivity.getProgressBar( activity ).setProgress( pkgNumber );

            String kAlertString = null;
            if( activity.resultMap != null )
            {
               kAlertString = activity.resultMap.get( pkgName );
            }
            
            // A missing or empty map entry falls back to the label of the installed app.
            if( kAlertString == null || "".equals( kAlertString ) )
            {
               PackageManager pm = activity.getPackageManager( );
               try
               {
                  ApplicationInfo kInfo = pm.getApplicationInfo( pkgName , PackageManager.GET_META_DATA );
                  kAlertString = pm.getApplicationLabel( kInfo ).toString( );
                  SysAppFreezeProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + "'" + kAlertString + "'" );                  
               }
               catch( PackageManager.NameNotFoundException enfe )
               {
                  // If the package is not found, the alert text keeps its previous content.
                  enfe.printStackTrace( );
               }
            }
            else
            {
               SysAppFreezeProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );               
            }
            
            // Only one package is handled, so any kind-0 message closes the screen, whatever its
            // position.
            activity.finish( );
         }
         break;
         // Sent before the freeze starts; it shows the label but does not close the screen.
         case 1:
         {
            Bundle  bundle         = msg.getData( );
            int     pkgNumber      = bundle.getInt( "kill_number" ,1 );
            String  pkgName        = bundle.getString( "kill_pkgname" );  
                        
            SysAppFreezeProgressActivity.getProgressBar( activity ).setProgress( pkgNumber );

            String kAlertString = null;
            if( activity.resultMap != null )
            {
               kAlertString = activity.resultMap.get( pkgName );
            }
            
            if( kAlertString == null || "".equals( kAlertString ) )
            {
               PackageManager pm = activity.getPackageManager( );
               try
               {
                  ApplicationInfo kInfo = pm.getApplicationInfo( pkgName , PackageManager.GET_META_DATA );
                  kAlertString = pm.getApplicationLabel( kInfo ).toString( );
                  SysAppFreezeProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );
               }
               catch( PackageManager.NameNotFoundException enfe )
               {
                  enfe.printStackTrace( );
               }
            }
            else
            {
               SysAppFreezeProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );
            }
         }
         
         break;
         // Closes the screen without updating the progress bar or the text.
         case 3:
            activity.finish( );
         break;
      }
      
      super.handleMessage( msg );
   }
}
