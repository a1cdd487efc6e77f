package com.dalverix.sdk.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalverix.library.framework.base.bean.event.BaseEventBean;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.getui.GTNotificationMessage;
import com.dt.abm.getui.event.NeedBindCIdEvent;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Push registration at the deferred start: the push service gets the device's client id to the
 * app's push service (AccIntentService), which hands it to the app's notification handler; that
 * keeps it and asks the home screen to bind it. The push SDK's state is process-wide, so this test
 * runs in a process of its own (its own instrumentation set).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.mm", "com.igexin"})
public class PushRegistrationTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventBean event) {
        events.add(event);
    }

    @Test
    public void theClientIdReachesTheNotificationHandler() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            AbmApplicationLike.getLikeInstance().initSdkUseAudit();
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
            assertEquals(AccIntentService.class.getName(), started.getComponent().getClassName());

            Robolectric.buildService(AccIntentService.class, started).create().startCommand(0, 1);
            String cid = PushManager.getInstance().getClientid(app);
            assertEquals(cid, GTNotificationMessage.getInstance().getCid());
            assertEquals(1, events.size());
            assertEquals(cid, ((BaseEventBean) events.get(0)).getMsg());
            assertTrue(EventBus.getDefault().getStickyEvent(NeedBindCIdEvent.class) != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
