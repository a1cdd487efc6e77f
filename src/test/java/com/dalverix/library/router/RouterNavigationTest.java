package com.dalverix.library.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.service.ui.activity.CeoMailBoxActivity;
import com.bravolin.service.ui.activity.FunctionFeedbackActivity;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.library.router.provider.IVTNMultipleIntentProvider;
import com.dalverix.library.router.service.ABMMultipleIntentService;
import com.dalverix.library.router.service.MultipleIntentService;
import com.dalverix.library.router.service.VTNMultipleIntentService;
import com.dt.abm.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app starts ARouter with every module's route tables (ARouter$$Root/Providers/Interceptors) and
 * its router business; the app's screens open by path and services resolve by type. One method:
 * ARouter keeps its state per process.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterNavigationTest {

    @Test
    public void pathsOpenTheirTargetsServicesResolveByTypeAndLostRoutesDegrade() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);

        // services by type, from the router module's provider table
        assertTrue(CRouterHelper.getInstance().findMultipleIntentProvider() instanceof MultipleIntentService);
        assertTrue(CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class) instanceof ABMMultipleIntentService);
        assertTrue(CRouterHelper.getInstance().findRouterServer(IVTNMultipleIntentProvider.class) instanceof VTNMultipleIntentService);

        // a url of the app's scheme opens its page from the top screen, through the interceptors
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(top, "abm://helpCenter/ceoMail?key_type=1");
        Await.until(() -> shadowApp.peekNextStartedActivity() != null);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(CeoMailBoxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("key_type"));

        // the same page again within a second (a double tap) is dropped by the throttle interceptor
        List<String> outcomes = new CopyOnWriteArrayList<>(); // a drop is told on the router's thread
        long[] arrivedAt = new long[1];
        RouterCallBack tap = new RouterCallBack() {
            @Override
            public void onArrival(Postcard postcard) {
                outcomes.add("opened");
                arrivedAt[0] = System.currentTimeMillis();
                if (outcomes.size() == 1) {
                    CRouterHelper.getInstance().build("/helpCenter/feedback").navigation(this);
                }
            }

            @Override
            public void handleException(String message) {
                outcomes.add(message);
            }
        };
        CRouterHelper.getInstance().build("/helpCenter/feedback").navigation(tap);
        Await.until(() -> outcomes.size() == 2);
        assertEquals(List.of("opened", "路由被拦截"), outcomes);
        assertEquals(FunctionFeedbackActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowApp.peekNextStartedActivity());
        // once the second has passed, it opens again
        Await.until(() -> System.currentTimeMillis() - arrivedAt[0] > 1000);
        CRouterHelper.getInstance().build("/helpCenter/feedback").navigation(tap);
        Await.until(() -> outcomes.size() == 3);
        assertEquals("opened", outcomes.get(2));

        // a path nothing registers goes to the degrade service, which logs it
        ARouter.getInstance().build("/nowhere/page").navigation();
        Await.until(() -> collectedLogs(app).contains("nowhere"));
        assertTrue(collectedLogs(app).contains("native_weex_oncreate_try"));
    }

    private static String collectedLogs(Application app) {
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getFilesDir()}) {
            File file = new File(dir, "logCollect/log.dat");
            if (dir != null && file.isFile()) {
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }
}
