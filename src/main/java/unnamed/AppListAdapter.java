/*
 * Binds MainActivity's shown list of App2SdInfo to rows, reading that state through MainActivity's
 * static accessors on every call. getView switches row content on whether the user tab button is
 * selected. The user tab shows usage time and a checkbox; the system tab hides both and, with root
 * granted, makes the row itself clickable. Both kinds of click reach onClick, which tells them
 * apart by view type. Checkbox clicks update the item's selection and rewrite the header text.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;
import com.go.taskmanagerex.plus.appremover.activity.SysAppUninstallNoticeActivity;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;

import java.util.ArrayList;

/**
 * Rows of the main list, read from MainActivity.getShownApps. On the user tab a row's checkbox
 * selects the app for the uninstall button; on the system tab, with root, a row click opens the
 * freeze notice for that package.
 */
public class AppListAdapter extends BaseAdapter implements View.OnClickListener {

    final MainActivity activity;

    public AppListAdapter(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public int getCount() {
        // Count and items come live from the activity's list, so changes there show once the list
        // view refreshes.
        return MainActivity.getShownApps(activity).size();
    }

    public Object getItem(int position) {
        return MainActivity.getShownApps(activity).get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its old tags, visibility and listeners, so every field below is set
        // again for each position.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false);
        }
        App2SdInfo info = (App2SdInfo) getItem(position);
        // The selected state of the user tab button decides which tab this row is drawn for.
        boolean userTab = MainActivity.getUserTabButton(activity).isSelected();
        try {
            ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(
                    activity.getPackageManager().getApplicationIcon(info.getPkgName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.app_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.app_size)).setText(info.getmStrSize());
        // Usage dates are only recorded for user apps.
        TextView usage = (TextView) view.findViewById(R.id.app_usage);
        usage.setText(info.getmUsageTime());
        usage.setVisibility(userTab ? View.VISIBLE : View.GONE);
        CheckBox check = (CheckBox) view.findViewById(R.id.app_check);
        check.setVisibility(userTab ? View.VISIBLE : View.GONE);
        check.setChecked(info.ismIsSelected());
        // The item goes in the tag so onClick can find it without a position.
        check.setTag(info);
        check.setOnClickListener(this);
        view.setTag(info);
        // Null clears a listener left by a recycled row, so user-tab rows and system rows without
        // root ignore row clicks.
        view.setOnClickListener(!userTab && MainActivity.isRootGranted(activity) ? this : null);
        return view;
    }

    public void onClick(View view) {
        App2SdInfo info = (App2SdInfo) view.getTag();
        // A checkbox click arrives after the box has toggled, so its checked state is the new
        // selection.
        if (view instanceof CheckBox) {
            info.setmIsSelected(((CheckBox) view).isChecked());
            showSelection();
        } else {
            Intent intent = new Intent(activity, SysAppUninstallNoticeActivity.class);
            intent.putExtra("notice_send_progress", info.getPkgName());
            activity.startActivity(intent);
        }
    }

    /**
     * Header in the form MainHandler starts with: selected of shown apps, selected of total size.
     */
    private void showSelection() {
        // The header is built from counts and summed sizes; for example, 2 of 10 apps selected at
        // 3 MB and 1 MB give "2/10" and the formatted 4 MB over the formatted total size.
        ArrayList apps = MainActivity.getShownApps(activity);
        int selected = 0;
        long size = 0;
        for (Object o : apps) {
            if (((App2SdInfo) o).ismIsSelected()) {
                selected++;
                size += ((App2SdInfo) o).getmSize();
            }
        }
        MainActivity.getHeaderText(activity).setText(String.format(
                activity.getResources().getString(R.string.app_selected_num),
                selected + "/" + apps.size(),
                Formatter.formatFileSize(activity, size) + "/"
                        + Formatter.formatFileSize(activity, MainActivity.getTotalSize(activity))));
    }
}
