/*
 * Checks the match value from PackageHelper.search for a typed key against an app name: zero means
 * no match, and any positive value means a match. Latin names match by substring, ignoring case.
 * Chinese names match through Hanzi2Pinyin, by characters, by syllable initials or by whole
 * syllables, and also by mixes of these. The last test releases the pinyin library and checks that
 * the next getInstance loads it again.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;

import com.go.taskmanagerex.plus.appremover.R;
import com.jb.util.pylib.Hanzi2Pinyin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    private int value(String key, String name) {
        return PackageHelper.getInstance(RuntimeEnvironment.getApplication()).search(key, name).mMatchValue;
    }

    @Test
    public void noMatchGivesZero() {
        assertEquals(0, value("xyz", "Clock"));
        // "clk" skips letters and "clocks" is longer than the name, so neither is a substring.
        assertEquals(0, value("clk", "Clock"));
        assertEquals(0, value("clocks", "Clock"));
        // Judging by the other keys here, "jiqi" leaves out the middle syllable and "suanji" puts
        // the syllables in the wrong order; both give zero.
        assertEquals(0, value("jiqi", "计算器"));
        assertEquals(0, value("suanji", "计算器"));
    }

    @Test
    public void caseIsIgnored() {
        assertTrue(value("CLO", "clock") > 0);
        assertTrue(value("ock", "CLOCK") > 0);
        assertTrue(value("JiSuan", "计算器") > 0);
    }

    @Test
    public void initialsAndWholeSyllables() {
        assertTrue(value("jsq", "计算器") > 0);
        assertTrue(value("计算", "计算器") > 0);
        assertTrue(value("suanqi", "计算器") > 0);
        // "jisq" mixes a whole first syllable with initials, and "jisua" ends on a partial
        // syllable, yet both match.
        assertTrue(value("jisq", "计算器") > 0);
        assertTrue(value("jisua", "计算器") > 0);
        assertTrue(value("qqyy", "QQ音乐") > 0);
        assertTrue(value("kuaile", "快乐") > 0);
        assertTrue(value("yinyue", "音乐") > 0);
        // A syllable cut short in the middle ("sua" before "qi"), or a letter left over after the
        // last syllable, gives zero.
        assertEquals(0, value("jisuaqi", "计算器"));
        assertEquals(0, value("jisuanqia", "计算器"));
    }

    @Test
    public void pinyinLibraryLoadsAgainAfterRelease() {
        Application app = RuntimeEnvironment.getApplication();
        Hanzi2Pinyin.getInstance(app, R.raw.pinyin).ReleaseLib();
        // After ReleaseLib, getInstance must reload the table from R.raw.pinyin before the lookup
        // can succeed.
        assertEquals("ji", Hanzi2Pinyin.getInstance(app, R.raw.pinyin).GetPinyin('计')[0]);
    }
}
