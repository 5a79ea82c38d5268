/*
 * Tests the user-tab search bar. Typing filters the shown apps by label, matching a substring, the
 * full pinyin or the pinyin initials of a Chinese label in either case. Every way of closing the
 * search restores the whole list, and switching to the system tab hides both the search button and
 * the bar.
 */
package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.model.App2SdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {
    private MainActivity a;

    /** Starts MainActivity with three user apps and opens the search bar. */
    private void openSearch() throws Exception {
        // The task manager has to be installed for the screen to load; it is not among the three
        // apps shown.
        Device.install(Device.TASK_MANAGER, "tm", false, 10);
        Device.install("a.clock", "Clock", false, 10);
        Device.install("a.calc", "计算器", false, 10);
        Device.install("a.notes", "Notes", false, 10);
        a = Device.open().get();
        assertEquals(3, MainActivity.getShownApps(a).size());
        a.findViewById(R.id.uninstaller_searcher).performClick();
        assertEquals(View.VISIBLE, bar());
    }

    private int bar() {
        // Idles the main looper for one second first, so a visibility change posted after a click
        // has taken effect before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return a.findViewById(R.id.uninstaller_search_layout).getVisibility();
    }

    private String shownFor(String key) {
        ((EditText) a.findViewById(R.id.uninstaller_search)).setText(key);
        // The filter applies as the text is set, so the shown list is read right away without
        // idling.
        List<String> names = new ArrayList<String>();
        for (Object o : MainActivity.getShownApps(a)) {
            names.add(((App2SdInfo) o).getName());
        }
        return names.toString();
    }

    @Test
    public void searchFiltersUserApps() throws Exception {
        openSearch();
        assertEquals("[Clock]", shownFor("clo"));
        // A Chinese label matches both its full pinyin and its pinyin initials, upper case
        // included.
        assertEquals("[计算器]", shownFor("jisuanqi"));
        assertEquals("[计算器]", shownFor("JSQ"));
        assertEquals("[]", shownFor("xyz"));
        // The clear-text button empties the query but leaves the bar open; the clear-search button
        // below closes the bar.
        a.findViewById(R.id.search_clear_text).performClick();
        assertEquals(3, MainActivity.getShownApps(a).size());

        shownFor("clo");
        a.findViewById(R.id.uninstaller_clear_search).performClick();
        assertEquals(View.GONE, bar());
        assertEquals(3, MainActivity.getShownApps(a).size());

        a.findViewById(R.id.uninstaller_searcher).performClick();
        shownFor("jsq");
        // Back with the bar open closes the search and does not finish the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, bar());
        assertEquals(3, MainActivity.getShownApps(a).size());
        assertFalse(a.isFinishing());
        // other keys go on to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void systemTabClosesSearch() throws Exception {
        openSearch();
        shownFor("clo");
        a.findViewById(R.id.app2sd_title_sd).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.uninstaller_searcher).getVisibility());
        assertEquals(View.GONE, bar());
        assertFalse(MainActivity.isSearchVisible(a));
    }
}
