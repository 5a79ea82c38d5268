/*
 * Walks the activity's package list on a background thread. For each non-empty name it posts a
 * kind-1 message, adds the name to the pending list, clears the package's data through
 * AppDataCleaner, waits, and then posts a kind-0 message. Positions are sent 1-based, so the
 * handler's finish check matches on the kind-0 message for the last list entry. Once the cancelled
 * flag is set, the remaining entries are skipped, although the loop still runs to the end of the
 * list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.go.taskmanagerex.plus.appremover.activity.AppReMoveProgressActivity;

public class AppRemoveTask implements Runnable
{
   final AppReMoveProgressActivity activity;

   public AppRemoveTask( AppReMoveProgressActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void run( )
   {
      for( int n = 0 ; n < AppReMoveProgressActivity.getPkgNames( activity ).size( ) ; ++n )
      {
         // The flag is checked once per entry, so a cancel takes effect before the next package
         // and does not cut short a wait that is already running.
         if( !AppReMoveProgressActivity.isCancelled( activity ) )
         {
            String kPkg = (String) AppReMoveProgressActivity.getPkgNames( activity ).get( n );

            // Null or empty entries are skipped without posting any message, so their positions
            // are never reported to the handler.
            if( kPkg != null && !"".equals( kPkg ) )
            {
               // Drops any kind-1 message not yet handled, so only the latest start notice stays
               // queued.
               AppReMoveProgressActivity.getHandler( activity ).removeMessages( 1 );
               Message message   = AppReMoveProgressActivity.getHandler( activity ).obtainMessage( );
               Bundle bundle     = new Bundle( );
               // n + 1 makes positions 1-based; the first entry is reported as 1.
               bundle.putInt( "kill_number", n + 1 );
               bundle.putString( "kill_pkgname", kPkg );
               message.setData( bundle );
               message.what      = 1;
               AppReMoveProgressActivity.getHandler( activity ).sendMessage( message );
               
               AppReMoveProgressActivity.getPendingList( activity ).add( kPkg );
               AppDataCleaner.clean( kPkg , activity.getApplicationContext( ) );
               
               long kPkgSize = AppReMoveProgressActivity.getPackageSize( activity, kPkg );
               // A negative size is clamped to zero, so the wait below is never shorter than 6000
               // ms.
               if( kPkgSize < 0 )
               {
                  kPkgSize = 0;
               }
               try
               {
                  // The wait grows with getPackageSize: a size of 2500 gives 8500 ms.
                  Thread.sleep( 6000 + kPkgSize );
               }
               catch( InterruptedException ie )
               {
                  ie.printStackTrace( );
               }
               
               // Drops any kind-0 message not yet handled before posting the one for this package.
               AppReMoveProgressActivity.getHandler( activity ).removeMessages( 0 );
               Message m2        = AppReMoveProgressActivity.getHandler( activity ).obtainMessage( );
               Bundle  b2        = new Bundle( );
               b2.putInt( "kill_number" , n + 1 );
               b2.putString( "kill_pkgname" , kPkg );
               m2.setData( b2 );
               m2.what           = 0; 
               AppReMoveProgressActivity.getHandler( activity ).sendMessage( m2 );
            }
         }
      }
   }
}
