/*
 * Drives the Weex page screen through its route and checks what the page's module calls do. Each
 * test opens a page with open(), which routes /weex/weex on the application, takes the started
 * intent from the Robolectric shadow, builds the activity from it and waits until the container
 * holds a rendered view. instanceOf() then reaches the private WXSDKInstance, so the test can call
 * module methods the way the page script would. Every call shares the answers callback, which
 * records each reply as JSON in heard, so assertions read the replies in call order.
 */
package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.views.dialog.ABMToastDialog;
import com.dt.abm.views.dialog.SDDialogCustom;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Weex page screen (/weex/weex): it loads the page's bundle from the server and renders it; the page
 * then calls the app's modules by name (opening the next page, the host of a service, a confirm dialog,
 * the back key it intercepts).
 */
@RunWith(RobolectricTestRunner.class)
public class WXMainActivityTest {

    private Application app;
    private AbmServer server;
    /**
     * Replies from module calls, serialized by fastjson in the order they arrive. Tests compare
     * its toString: one reply {result: success} reads as [{"result":"success"}].
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Passed as the callback to each module call. invokeAndKeepAlive forwards to invoke, so
     * kept-alive and one-shot replies land in heard the same way.
     */
    private final JSCallback answers = new JSCallback() {
        @Override
        public void invoke(Object data) {
            heard.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Page URLs below are built on this server's baseUrl, so bundles and downloads are fetched
        // from it.
        server = Backend.start();
    }

    /**
     * Routes to /weex/weex with the url and intercept extras, then builds the activity itself from
     * the intent the router queued on the application. It returns only once the container has a
     * child, that is once the bundle has rendered. A null intercept is passed through as it is.
     */
    private WXMainActivity open(String url, String intercept) {
        ARouter.getInstance().build("/weex/weex").withString("url", url).withString("intercept", intercept)
                .navigation(app);
        // The started intent is polled for, because it may not be queued yet when navigation
        // returns.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WXMainActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, and the page begins loading the bundle at url
        // from there.
        WXMainActivity page = Robolectric.buildActivity(WXMainActivity.class, started).setup().get();
        ViewGroup container = page.findViewById(R.id.app_weex_container);
        Await.until(() -> container.getChildCount() > 0);
        return page;
    }

    /**
     * Reads the private mWXSDKInstance by reflection. The field name must match the activity's
     * field, or getDeclaredField throws NoSuchFieldException.
     */
    private static WXSDKInstance instanceOf(WXMainActivity page) throws Exception {
        Field f = WXMainActivity.class.getDeclaredField("mWXSDKInstance");
        f.setAccessible(true);
        return (WXSDKInstance) f.get(page);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void rendersThePageAndItsModulesOpenTheNextPageAndAnswerTheHost() throws Exception {
        WXMainActivity page = open(server.baseUrl() + "/weex/pages/home.js", null);
        WXSDKInstance instance = instanceOf(page);
        assertEquals(server.baseUrl() + "/weex/pages/home.js", instance.getBundleUrl());

        // push resolves the relative url against ApkConstant.getWeexServerAPi() and appends param
        // after a question mark. goods/detail.weex.js with id=7 therefore starts another Weex
        // screen on that base plus goods/detail.weex.js?id=7.
        instance.callModuleMethod("titleBar", "push", "{\"url\":\"goods/detail.weex.js\",\"param\":\"id=7\"}", answers);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WXMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApkConstant.getWeexServerAPi() + "goods/detail.weex.js?id=7", next.getStringExtra("url"));

        // getHost maps a key to an entry of HostConfigManager's host map. The ucenter key answers
        // with the user entry as {"host":...}, and an unknown key answers null, which fastjson
        // writes as the string null.
        instance.callModuleMethod("comModule", "getHost", "{\"key\":\"ucenter\"}", answers);
        instance.callModuleMethod("comModule", "getHost", "{\"key\":\"no-such-host\"}", answers);
        assertEquals("{\"host\":\"" + HostConfigManager.getInstance().getHostMap().get("user") + "\"}", heard.get(0));
        assertEquals("null", heard.get(1));
    }

    @Test
    public void aConfirmDialogAnswersTheButtonTapped() throws Exception {
        WXMainActivity page = open(server.baseUrl() + "/weex/pages/order.js", null);
        // The dialog module is given a parsed JSONObject rather than a string. Tapping confirm
        // answers result success exactly once.
        instanceOf(page).callModuleMethod("dialog", "show",
                JSON.parseObject("{\"title\":\"Pay\",\"message\":\"Pay now?\",\"cancel\":\"No\",\"confirm\":\"Yes\"}"), answers);
        SDDialogCustom dialog = (SDDialogCustom) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.mTvConfirm.performClick();
        assertEquals("[{\"result\":\"success\"}]", heard.toString());
    }

    @Test
    public void aPageThatInterceptsBackHearsItInsteadOfClosing() throws Exception {
        // Intercept "1" makes the page receive the back key. After wxUtils eventListener registers
        // the callback, onBackPressed sends {"type":"back"} and the screen stays open. The page
        // opened with no intercept finishes on back.
        WXMainActivity page = open(server.baseUrl() + "/weex/pages/form.js", "1");
        instanceOf(page).callModuleMethod("wxUtils", "eventListener", answers);
        page.onBackPressed();
        assertEquals("[{\"type\":\"back\"}]", heard.toString());
        assertFalse(page.isFinishing());

        WXMainActivity plain = open(server.baseUrl() + "/weex/pages/list.js", null);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void aFileThePageDownloadsIsSavedAndThePageHearsItSucceeded() throws Exception {
        // the device runs FileDownloader's service when the download engine binds to it
        for (Class<? extends Service> cls : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            // Both FileDownloader services are set up and registered for bindService, so whichever
            // one the engine binds to hands back a real binder under Robolectric.
            Service service = Robolectric.setupService(cls);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
        WXMainActivity page = open(server.baseUrl() + "/weex/pages/home.js", null);
        // download_url with a rename asks the hybrid module to fetch the file from the server. The
        // reply result "1" marks success, and the request log shows the GET reached the server.
        instanceOf(page).callModuleMethod("hybrid", "doActionWithParams", "{\"type\":\"download_url\",\"data\":{\"url\":\""
                + server.baseUrl() + "/fm/files/brand-poster.png\",\"rename\":\"poster.png\"}}", answers);

        // the download engine's answers reach the page through delayed main-looper messages
        Await.until(() -> {
            // Each poll advances the main looper by 20 ms so the delayed messages are delivered;
            // without this, heard stays empty.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return !heard.isEmpty();
        });
        assertEquals("[{\"result\":\"1\"}]", heard.toString());
        assertTrue(server.requestLog().contains("GET /fm/files/brand-poster.png"));
    }

    @Test
    public void aPageWithoutABundleShowsTheLoadFailure() {
        // The server serves no bundle at this URL, so no view is added to the container and a
        // dialog reports the failure.
        ARouter.getInstance().build("/weex/weex").withString("url", server.baseUrl() + "/no/such/page.js").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        WXMainActivity page = Robolectric.buildActivity(WXMainActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup container = page.findViewById(R.id.app_weex_container);
        assertEquals(0, container.getChildCount());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLoadFailureToastCancelledTellsItsCancelListenerOnce() {
        ARouter.getInstance().build("/weex/weex").withString("url", server.baseUrl() + "/no/such/page.js").navigation(app);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The failure dialog is an ABMToastDialog. Cancelling it once and draining the main looper
        // must hide it and fire the listener exactly once.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ABMToastDialog);
        ABMToastDialog toast = (ABMToastDialog) ShadowDialog.getLatestDialog();
        AtomicInteger cancels = new AtomicInteger();
        toast.setOnCancelListener(dialog -> cancels.incrementAndGet());

        toast.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(toast.isShowing());
        assertEquals(1, cancels.get());
    }
}
