/*
 * Touch listener that leaves search mode whenever search is visible; it returns false so the touch
 * is not consumed and still reaches the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

public class TouchDismissListener implements android.view.View.OnTouchListener {

    final MainActivity activity;

    public TouchDismissListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (MainActivity.isSearchVisible(activity)) {
            activity.setSearchMode(false);
        }
        return false;
    }
}
