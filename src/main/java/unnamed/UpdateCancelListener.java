/*
 * Cancel button of the update dialog built by CheckVersionTask. In silent mode it stores
 * is_click_cancel, so the same version is not offered again until the weekly reset. It then
 * dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class UpdateCancelListener implements View.OnClickListener{
	final CheckVersionTask task;
	UpdateCancelListener(CheckVersionTask checkversiontask)
	{
	    task = checkversiontask;
	}

	@Override
	public void onClick(View view) {
		if (task.silentMode) {
			SharedPreferences sharePref = task.context.getSharedPreferences("check_version_appunstaller",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePref.edit();
			editor.putBoolean("is_click_cancel", true);
			editor.commit();
		}	
		if (task.updateDialog != null) {
			task.updateDialog.dismiss();
		}
	}
}
