package com.go.taskmanagerex.plus.appremover.activity;

import static org.junit.Assert.assertFalse;

import com.go.taskmanagerex.plus.appremover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity.checkRoot on a device whose su refuses: nothing throws, root stays off. */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerNoRootTest {

    @Test
    public void checkRootWithoutRootStaysFalse() throws Exception {
        // The header waited for here is the no-root one, so the check has answered before
        // isRootGranted is read.
        assertFalse(MainActivity.isRootGranted(RootCheckerTest.systemTab(R.string.sysapp_title_text_noroot)));
    }
}
