package com.dt.abm.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.dalverix.library.monitor.lifecycle.MonitorLifecycle;

import org.robolectric.Robolectric;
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

    @Test
    public void aDebuggableStartStartsTheLogMonitor() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AbmApplicationLike.getLikeInstance().onCreate();

        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(shown, MonitorLifecycle.getInstance().getCurrentActivity());
    }
}
