package com.dt.abm.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbmApplicationLikeTest {

    @Test
    public void manifestApplicationDelegatesToApplicationLike() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AbmApplication);
        assertSame(RuntimeEnvironment.getApplication(), AbmApplicationLike.getAppInstance());
        assertSame(AbmApplicationLike.getAppInstance(), AbmApplicationLike.getLikeInstance().getApplication());
    }
}
