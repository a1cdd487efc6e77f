/*
 * Calls isFastDoubleClick three times: the first call is false, an immediate second one is true,
 * and after a 500 ms gap it is false again, so a gap of exactly 500 ms does not count as fast.
 */
package com.dalverix.library.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickCheckUtilsTest {

    @Test
    public void aSecondClickWithin500msIsAFastDoubleClick() {
        assertFalse(DoubleClickCheckUtils.isFastDoubleClick());
        assertTrue(DoubleClickCheckUtils.isFastDoubleClick());

        // Under Robolectric, SystemClock.sleep advances the simulated clock that the check reads.
        SystemClock.sleep(500);
        assertFalse(DoubleClickCheckUtils.isFastDoubleClick());
    }
}
