/*
 * Freezes one package on a background thread. If the activity's package name is non-empty, it
 * posts a kind-1 message with position 1, calls FreezeHelper.freezePackage, waits one second, and
 * then posts a kind-0 message with position 2, which makes the handler close the screen. With no
 * package name, nothing is posted and the screen stays open.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.activity.SysAppFreezeProgressActivity;

public class SysAppFreezeTask implements Runnable
{
   final SysAppFreezeProgressActivity activity;

   public SysAppFreezeTask( SysAppFreezeProgressActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void run( )
   {
      String  pkgName;
      
      if( SysAppFreezeProgressActivity.getPkgName( activity ) != null && !"".equals( SysAppFreezeProgressActivity.getPkgName( activity ) ) )                  
      {
         pkgName = SysAppFreezeProgressActivity.getPkgName( activity );
         
         // Drops any kind-1 message not yet handled before posting the start notice.
         SysAppFreezeProgressActivity.getHandler( activity ).removeMessages( 1 );
         Message message   = SysAppFreezeProgressActivity.getHandler( activity ).obtainMessage( );
         Bundle bundle     = new Bundle( );
         bundle.putInt( "kill_number", 1 );
         bundle.putString( "kill_pkgname", pkgName );
         message.setData( bundle );
         message.what      = 1;
         SysAppFreezeProgressActivity.getHandler( activity ).sendMessage( message );
         
         FreezeHelper.freezePackage( activity.getApplicationContext( ), pkgName );
         
         try
         {
            // Waits one second between the freeze call and the closing message, unless the thread
            // is interrupted, which only ends the wait early.
            Thread.sleep( 1000 );
         }
         catch( InterruptedException ie )
         {
            ie.printStackTrace( );
         }
         
         SysAppFreezeProgressActivity.getHandler( activity ).removeMessages( 0 );
         Message m2        = SysAppFreezeProgressActivity.getHandler( activity ).obtainMessage( );
         Bundle  b2        = new Bundle( );
         // Position 2 marks the step after the freeze; the handler closes the screen on kind 0
         // whatever this value is.
         b2.putInt( "kill_number" , 2 );
         b2.putString( "kill_pkgname" , pkgName );
         m2.setData( b2 );
         m2.what           = 0; 
         SysAppFreezeProgressActivity.getHandler( activity ).sendMessage( m2 );
      }
   }
}
