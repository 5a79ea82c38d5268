package unnamed;

import android.content.Context;

import com.go.taskmanagerex.plus.appremover.R;
import com.jb.util.pySearch.NdkPySearch;
import com.jb.util.pySearch.SearchResultItem;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Matches a search key against an app name, by its letters or its pinyin; one per process.
 */
public class PackageHelper {

    private static PackageHelper sInstance;

    private final Context context;

    private PackageHelper(Context context) {
        this.context = context;
    }

    public static synchronized PackageHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton never holds an activity.
            sInstance = new PackageHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Gives the native matcher one String[] per character of the name: its readings and the
     * character itself; the item's mMatchValue is above 0 on a match.
     */
    public SearchResultItem search(String key, String name) {
        final Hanzi2Pinyin pinyin = Hanzi2Pinyin.getInstance(context, R.raw.pinyin);
        final ArrayList<String[]> pyList = new ArrayList<String[]>();
        for (int i = 0; i < name.length(); ) {
            // Walks by code point, so a surrogate pair gives one entry, not two.
            final int c = name.codePointAt(i);
            final String written = new String(Character.toChars(c));
            // Without a pinyin table, every character matches only as written.
            String[] readings = pinyin != null ? pinyin.GetPinyin(c) : null;
            if (readings == null) {
                readings = new String[] { written };
            } else {
                // the character as written matches too, so a key typed in Hanzi finds it
                readings = Arrays.copyOf(readings, readings.length + 1);
                readings[readings.length - 1] = written;
            }
            pyList.add(readings);
            // Advances by 1 char, or by 2 for a supplementary character.
            i += Character.charCount(c);
        }
        // A new item starts with mMatchValue 0, meaning no match until the matcher sets it.
        final SearchResultItem item = new SearchResultItem();
        NdkPySearch.GetPYMatchValueEx(key, pyList, item, false, 0);
        return item;
    }
}
