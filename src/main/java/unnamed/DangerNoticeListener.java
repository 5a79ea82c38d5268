/*
 * Click handler for the danger notice dialog in MainActivity. If the checkbox is ticked, it stores
 * false under is_need_to_show_danger_notice, in a preferences file of the same name. It cancels
 * the dialog either way.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class DangerNoticeListener implements View.OnClickListener{
	final MainActivity activity;
	final CheckBox checkBox;
	final AlertDialog dialog;

	public DangerNoticeListener(MainActivity activity,CheckBox checkBox,AlertDialog dialog) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		// When the box is unticked, the stored value is left as it was.
		if (checkBox.isChecked()) {
			//下次不再提示
			String preFilesName = "is_need_to_show_danger_notice";
			SharedPreferences sharePref = activity.getSharedPreferences(preFilesName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePref.edit();
			editor.putBoolean("is_need_to_show_danger_notice", false);
			editor.commit();
		}
		dialog.cancel();
    }
}
