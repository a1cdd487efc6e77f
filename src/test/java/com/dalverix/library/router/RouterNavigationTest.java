package com.dalverix.library.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.monitor.ui.MonitorActivity;
import com.dalverix.library.router.bridge.RouterAbstractBusiness;
import com.dalverix.library.router.page.ICommonPageProvider;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The app starts ARouter with every module's route tables (ARouter$$Root/Providers/Interceptors);
 * screens open by path and services resolve by type. One method: ARouter keeps its state per
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterNavigationTest {

    static final List<String> JUMPS = new ArrayList<>();

    /** A route whose target is an action, like the app's customer-service or command providers. */
    public static class RecordingPageProvider extends ICommonPageProvider {
        @Override
        public void doJump(String url) {
            JUMPS.add(url);
        }
    }

    @Test
    public void pathsOpenTheirTargetsServicesResolveByTypeAndLostRoutesDegrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // screens and actions are added the way the app adds its dynamic routes (RouterUtil)
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/routertest/log", RouteMeta.build(RouteType.ACTIVITY, MonitorActivity.class, "/routertest/log", "routertest", 0, 0));
            atlas.put("/routertest/action", RouteMeta.build(RouteType.PROVIDER, RecordingPageProvider.class, "/routertest/action", "routertest", 0, 0));
        });

        // services by type, from the router module's provider table
        assertTrue(CRouterHelper.getInstance().findMultipleIntentProvider() instanceof MultipleIntentService);
        assertTrue(CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class) instanceof ABMMultipleIntentService);
        assertTrue(CRouterHelper.getInstance().findRouterServer(IVTNMultipleIntentProvider.class) instanceof VTNMultipleIntentService);

        // a url of the app's scheme opens its page from the top screen, through the interceptors
        new Router.Builder(app).setPackageId("com.dt.abm").setIvAbstractBusiness(new RouterAbstractBusiness());
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(top, "abm://routertest/log?key_type=1");
        Await.until(() -> shadowApp.peekNextStartedActivity() != null);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("key_type"));

        // the same page again within a second is dropped by the throttle interceptor
        CRouterHelper.getInstance().build("/routertest/log").navigation();
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(shadowApp.peekNextStartedActivity());
        Thread.sleep(1000);
        CRouterHelper.getInstance().build("/routertest/log").navigation();
        Await.until(() -> shadowApp.peekNextStartedActivity() != null);

        // an action route gets the whole route as a url
        CRouterHelper.getInstance().build("/routertest/action").setScheme("abm")
                .withString("entrance", "customerService").navigation();
        assertEquals(List.of("abm://routertest/action?entrance=customerService"), JUMPS);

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
