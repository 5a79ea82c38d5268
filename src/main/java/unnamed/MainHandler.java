/*
 * Drives MainActivity's app-list screen from messages posted to it. Message 151 puts the screen
 * into a loading state, and 152 shows the loaded list and sets the header and bottom bar by tab,
 * root and paid state. Message 153 refreshes the list and header after a change, and 154 asks for
 * one package to be uninstalled. Views and lists are reached through MainActivity's static
 * accessors and its pendingUninstall field, and messages run on the Looper of the thread that
 * created the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

import java.util.ArrayList;

public class MainHandler extends Handler {

    /**
     * The activity whose views every message updates; it is held for the handler's lifetime.
     */
    final MainActivity activity;

    public MainHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Loading starts: the tab buttons are made unclickable so tabs cannot be switched
            // mid-load, header and list are hidden, and the loading bar is shown when the layout
            // has one.
            case 151:
                MainActivity.getUserTabButton(activity).setClickable(false);
                MainActivity.getSystemTabButton(activity).setClickable(false);
                MainActivity.getHeaderContainer(activity).setVisibility(View.GONE);
                if (MainActivity.getLoadingBar(activity) != null)
                    MainActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
                MainActivity.getUninstallList(activity).setVisibility(View.GONE);
                // The bottom bar stays visible only on the user-app tab.
                if (MainActivity.getUserTabButton(activity).isSelected())
                    MainActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
                else
                    MainActivity.getBottomLayout(activity).setVisibility(View.GONE);
                break;

            // Loading finished: the list replaces the loading bar and the tabs become clickable
            // again.
            case 152:
                if (MainActivity.getLoadingBar(activity) != null)
                    MainActivity.getLoadingBar(activity).setVisibility(View.GONE);
                MainActivity.getUninstallList(activity).setVisibility(View.VISIBLE);
                // shownApps becomes a shallow copy of allApps, so filtering or removing shown
                // entries leaves the full list intact, while the app objects themselves are
                // shared.
                MainActivity.setShownApps(activity, (ArrayList) MainActivity.getAllApps(activity).clone());
                MainActivity.getUninstallList(activity).setAdapter(MainActivity.getAdapter(activity));
                MainActivity.getAdapter(activity).notifyDataSetChanged();
                MainActivity.getUserTabButton(activity).setClickable(true);
                MainActivity.getSystemTabButton(activity).setClickable(true);
                if (MainActivity.getUserTabButton(activity).isSelected()) {
                    MainActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
                    MainActivity.getHeaderContainer(activity).setVisibility(View.VISIBLE);
                    // On the user tab the header starts with nothing selected: twelve apps
                    // totalling 35 MB give the arguments 0/12 and 0/35 MB.
                    String size = Formatter.formatFileSize(activity.getApplicationContext(), MainActivity.getTotalSize(activity));
                    MainActivity.getHeaderText(activity).setText(String.format(activity.getResources().getString(R.string.app_selected_num),
                            "0/" + MainActivity.getShownApps(activity).size(), "0/" + size));
                } else {
                    MainActivity.getHeaderContainer(activity).setVisibility(View.VISIBLE);
                    // On the system tab root state decides the bottom bar and title; with root,
                    // the select-uninstall button hides and the paid flag picks between the
                    // multi-trash control and the other frame layout.
                    if (MainActivity.isRootGranted(activity)) {
                        MainActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
                        MainActivity.getHeaderText(activity).setText(R.string.sysapp_title_text_root);
                        MainActivity.getSelectUninstallButton(activity).setVisibility(View.GONE);
                        if (MainActivity.isAlreadyPaid(activity)) {
                            MainActivity.getMultiFrameLayout(activity).setVisibility(View.GONE);
                            MainActivity.getMultiTrash(activity).setVisibility(View.VISIBLE);
                        } else {
                            MainActivity.getMultiFrameLayout(activity).setVisibility(View.VISIBLE);
                            MainActivity.getMultiTrash(activity).setVisibility(View.GONE);
                        }
                    } else {
                        MainActivity.getBottomLayout(activity).setVisibility(View.GONE);
                        MainActivity.getHeaderText(activity).setText(R.string.sysapp_title_text_noroot);
                        MainActivity.getBottomLayout(activity).setVisibility(View.GONE);
                    }
                }
                // An empty shown list swaps the list for the empty-state text; a null list falls
                // to the else branch and keeps the list visible.
                if (MainActivity.getShownApps(activity) != null && MainActivity.getShownApps(activity).size() == 0) {
                    MainActivity.getEmptyText(activity).setVisibility(View.VISIBLE);
                    MainActivity.getUninstallList(activity).setVisibility(View.GONE);
                } else {
                    MainActivity.getEmptyText(activity).setVisibility(View.GONE);
                    MainActivity.getUninstallList(activity).setVisibility(View.VISIBLE);
                }
                // The version check is started only while the activity is not destroyed.
                if (!MainActivity.hasBeenDestroyed(activity))
                    MainActivity.startVersionCheck(activity);
                // The search text is reset after every completed load.
                MainActivity.getSearchEdit(activity).setText("");
                break;

            // After a change the bottom bar is shown and the adapter notified; the header is then
            // set by tab and root state, and on the user tab without root it is left as it was.
            case 153:
                MainActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
                MainActivity.getAdapter(activity).notifyDataSetChanged();
                if (MainActivity.getUserTabButton(activity).isSelected()) {
                    if (MainActivity.isRootGranted(activity)) {
                        MainActivity.getHeaderContainer(activity).setVisibility(View.VISIBLE);
                        MainActivity.getHeaderText(activity).setText("xxx");
                    }
                } else {
                    MainActivity.getHeaderContainer(activity).setVisibility(View.VISIBLE);
                    if (MainActivity.isRootGranted(activity))
                        MainActivity.getHeaderText(activity).setText(R.string.sysapp_title_text_root);
                    else
                        MainActivity.getHeaderText(activity).setText(R.string.sysapp_title_text_noroot);
                }
                break;

            case 154:
                // obj must be the package name String; it is removed from pendingUninstall when
                // that list is non-empty, and the uninstall request is made either way.
                String pkgName = (String) message.obj;
                if (activity.pendingUninstall != null && activity.pendingUninstall.size() > 0)
                    activity.pendingUninstall.remove(pkgName);
                MainActivity.requestUninstall(activity, pkgName);
                break;

            default:
                break;
        }
    }
}
