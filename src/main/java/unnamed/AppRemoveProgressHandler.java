/*
 * Updates the app-removal progress screen from messages that the background removal loop posts to
 * this handler. Message kinds 0 and 1 each carry a 1-based position under "kill_number" and a
 * package name under "kill_pkgname". Both kinds set the progress bar and a "position/total"
 * counter, then show the package's label, taken from the activity's resultMap or else from
 * PackageManager. Kind 0 also closes the activity once the position equals the size of the package
 * list. Kind 3 closes the activity at once.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.AppReMoveProgressActivity;

public class AppRemoveProgressHandler extends Handler
{
   final AppReMoveProgressActivity activity;

   public AppRemoveProgressHandler( AppReMoveProgressActivity activity )
   {
      this.activity = activity;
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
            AppReMoveProgressActivity.getProgressBar( activity ).setProgress( pkgNumber );
            // Example: with 4 package names and position 2, the counter reads "2/4".
            AppReMoveProgressActivity.getEndText( activity ).setText( pkgNumber + "/" + AppReMoveProgressActivity.getPkgNames( activity ).size( ) );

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
                  AppReMoveProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + "'" + kAlertString + "'" );                  
               }
               catch( PackageManager.NameNotFoundException enfe )
               {
                  // If the package is no longer installed, the lookup fails and the alert text
                  // keeps whatever it showed before.
                  enfe.printStackTrace( );
               }
            }
            else
            {
               AppReMoveProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );               
            }
            
            // Only the message for the last package ends the screen; for example, position 4 of 4
            // finishes it, while 3 of 4 does not.
            if( pkgNumber == AppReMoveProgressActivity.getPkgNames( activity ).size( ) )
            {
               activity.finish( );
            }
         }
         break;
         // Posted before the work on each package starts; it refreshes the display but never
         // finishes the activity.
         case 1:
         {
            Bundle  bundle         = msg.getData( );
            int     pkgNumber      = bundle.getInt( "kill_number" ,1 );
            String  pkgName        = bundle.getString( "kill_pkgname" );  
                        
            AppReMoveProgressActivity.getProgressBar( activity ).setProgress( pkgNumber );
            AppReMoveProgressActivity.getEndText( activity ).setText( pkgNumber + "/" + AppReMoveProgressActivity.getPkgNames( activity ).size( ) );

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
                  AppReMoveProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );
               }
               catch( PackageManager.NameNotFoundException enfe )
               {
                  enfe.printStackTrace( );
               }
            }
            else
            {
               AppReMoveProgressActivity.getAlertText( activity ).setText( activity.getResources().getText( R.string.app2sd_moving ) + " '" + kAlertString + "'" );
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
