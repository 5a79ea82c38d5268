/*
 * Switches the recycle-bin screen between a loading state and a loaded state according to the
 * message code. The loaded state copies the cached list into the app list and rebinds the adapter.
 * It then shows either the empty text, with the buttons left disabled, or the list, with both
 * buttons enabled again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;

import java.util.ArrayList;

/**
 * Recycle-bin handler: SHOW_PROGRESS shows the loading state, HIDE_PROGRESS shows the loaded list.
 */
public class RecycleBinHandler extends Handler
{
   final RecycleBinActivity activity;

   public RecycleBinHandler( RecycleBinActivity activity )
   {
      this.activity  = activity;
   }

   @Override
   public void handleMessage( Message msg )
   {
      super.handleMessage( msg );

      switch( msg.what )
      {
         case RecycleBinActivity.SHOW_PROGRESS:
        	 // The loading bar may be absent, so it alone is null-checked; the list and the
        	 // buttons are used without a check.
        	 if( RecycleBinActivity.getLoadingBar( activity ) != null )
        		 RecycleBinActivity.getLoadingBar( activity ).setVisibility( LinearLayout.VISIBLE );
        	 RecycleBinActivity.getListView( activity ).setVisibility( LinearLayout.GONE );
			// Each button is disabled both by turning off clicks and by switching it to the
			// disabled colour.
			RecycleBinActivity.getRevertButton( activity ).setClickable( false );
			RecycleBinActivity.getRevertButton( activity ).setTextColor( activity.getResources( ).getColor( R.color.disable ) );
			RecycleBinActivity.getDeleteButton( activity ).setClickable( false );
			RecycleBinActivity.getDeleteButton( activity ).setTextColor( activity.getResources( ).getColor( R.color.disable ) );
            break;
         case RecycleBinActivity.HIDE_PROGRESS:
        	 if( RecycleBinActivity.getLoadingBar( activity ) != null )
        		 RecycleBinActivity.getLoadingBar( activity ).setVisibility( LinearLayout.GONE );
        	 RecycleBinActivity.getListView( activity ).setVisibility( LinearLayout.VISIBLE );        	 
             // setAppList receives a shallow copy: a separate ArrayList holding the same elements
             // as the cached list.
             RecycleBinActivity.setAppList( activity, (ArrayList) RecycleBinActivity.getCachedList( activity ).clone( ) );
             RecycleBinActivity.getListView( activity ).setAdapter( RecycleBinActivity.getListAdapter( activity ) );
             RecycleBinActivity.getListAdapter( activity ).notifyDataSetChanged( );
             
             // A null app list takes the else branch, so the list is shown and the buttons are
             // enabled.
             if( RecycleBinActivity.getAppList( activity ) != null && RecycleBinActivity.getAppList( activity ).size( ) == 0 )
             {                  
            	 RecycleBinActivity.getEmptyText( activity ).setVisibility( TextView.VISIBLE );
            	 RecycleBinActivity.getListView( activity ).setVisibility( LinearLayout.GONE );
             }
             else
             {                  
            	 RecycleBinActivity.getEmptyText( activity ).setVisibility( TextView.GONE );
            	 RecycleBinActivity.getListView( activity ).setVisibility( LinearLayout.VISIBLE );                 
                 
	             // The buttons are enabled again only when the list is non-empty; an empty list
	             // leaves them as SHOW_PROGRESS set them.
	             RecycleBinActivity.getRevertButton( activity ).setClickable( true );
	             RecycleBinActivity.getRevertButton( activity ).setTextColor( activity.getResources( ).getColor( R.color.enable ) );
	             RecycleBinActivity.getDeleteButton( activity ).setClickable( true );
	             RecycleBinActivity.getDeleteButton( activity ).setTextColor( activity.getResources( ).getColor( R.color.enable ) );
             }
            break;
      }
   }
}
