package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.go.taskmanagerex.plus.appremover.R;
import com.go.taskmanagerex.plus.appremover.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity.checkRoot on a device without su (no su on PATH in this run). */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerNoRootTest {

	@Test
	public void checkRootWithoutSuShowsNoRootHeader() throws Exception {
		MainActivity a = RootCheckerTest.openSystemTab();
		assertFalse(MainActivity.isRootGranted(a));
		assertEquals(a.getString(R.string.sysapp_title_text_noroot), RootCheckerTest.header(a));
	}
}
