/*
 * Sends one crash report on its own thread by calling the owner's sendReport with the owner's
 * report file and the path given through setReportPath. Any exception is logged under the "ACRA"
 * tag rather than rethrown.
 */
package unnamed;

import android.util.Log;

public final class ReportSenderThread extends Thread 
{
   final CrashReporter owner;
   
   private String      reportKey = null;
   private String      reportPath = null;

   public ReportSenderThread( CrashReporter owner )
   {
      this.owner  = owner;
   }

   @Override
   public void run( ) 
   {
      try 
      {
         owner.sendReport( owner.reportFile, reportPath , reportKey );
      } 
      catch( Exception e ) 
      {
         Log.e( "ACRA" , "" , e );
      }
   }

   /**
    * Call before start(), because run reads this field when it sends the report.
    */
   public void setReportPath( String reportPath )
   {
      this.reportPath = reportPath;
   }
}
