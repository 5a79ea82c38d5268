/*
 * Backs the recycle-bin list without a copy of its own: count, items and rows all read the
 * activity's app list afresh on each call, so they follow whatever that list holds now. A click
 * flips the entry's selected flag and then asks the list to redraw, so each check box mirrors the
 * flag rather than its own touch state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.RecycleBinActivity;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;

/**
 * Recycle-bin rows, read from RecycleBinActivity.getAppList; a click toggles the selection that
 * revert and delete read.
 */
public class RecycleBinAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    final RecycleBinActivity activity;

    public RecycleBinAdapter(RecycleBinActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return RecycleBinActivity.getAppList(activity).size();
    }

    public Object getItem(int position) {
        return RecycleBinActivity.getAppList(activity).get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row when one is passed, but sets the name and check state on every call,
     * so a reused row never keeps the previous app's values.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.recycle_item, parent, false);
        }
        App2SdInfo info = (App2SdInfo) getItem(position);
        ((TextView) view.findViewById(R.id.app_name)).setText(info.getName());
        ((CheckBox) view.findViewById(R.id.app_check)).setChecked(info.ismIsSelected());
        return view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App2SdInfo info = (App2SdInfo) getItem(position);
        info.setmIsSelected(!info.ismIsSelected());
        notifyDataSetChanged();
    }
}
