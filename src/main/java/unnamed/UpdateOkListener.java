/*
 * OK button of the update dialog. In silent mode it clears the cancel flag and stores the check
 * time as the last-shown time. It then opens the download URL in a viewer or starts an in-app
 * download, and finally dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class UpdateOkListener implements View.OnClickListener{
    final CheckVersionTask task;

	UpdateOkListener(CheckVersionTask checkversiontask) {
	    this.task = checkversiontask;
    }

    @Override
    public void onClick(View view) {
		if (task.silentMode) {
			SharedPreferences sharePref =  task.context.getSharedPreferences("check_version_appunstaller",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePref.edit();
			editor.putBoolean("is_click_cancel", false);
			editor.putLong("show_update_distance", task.nowMillis);
			editor.commit();
		}
		// The URL is opened through ACTION_VIEW only for channel 200 with the market app installed
		// and a URL present. Other channels, or no market app, fall back to startDownload.
		if (CheckVersionTask.getChannelId(task.context) == 200) {
			if (CheckVersionTask.hasMarketApp(task.context) && task.downloadUrl != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(task.downloadUrl));
			    task.context.startActivity(intent);
			} else {
				task.startDownload();
			}
		} else {
			task.startDownload();
		}
		if (task.updateDialog != null) {
			task.updateDialog.dismiss();
		}
	}
}
