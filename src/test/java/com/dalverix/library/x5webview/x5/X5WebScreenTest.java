/*
 * Drives the web screen under Robolectric against a local backend. Each test opens the screen
 * through its ARouter route, then plays the page's part in one of two ways: it calls the
 * JsHandlerApi bridge, or it calls the WebView's clients directly. It reads the outcome from the
 * Robolectric shadow of the X5WebView, whose last loaded URL holds each javascript: answer. setUp
 * must run before any screen opens, because it starts the backend and initialises the X5 core with
 * a test user built from that backend's base URL. The shared helpers openByRoute, webViewOf and
 * lastLoaded are used by every test, and lastLoaded idles the main looper first so answers posted
 * to it are visible. Besides the bridge, the tests cover geolocation prompts, background and
 * foreground notices, title bar buttons, a calendar intent and the WebPools cache.
 */
package com.dalverix.library.x5webview.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;
import com.dalverix.library.x5webview.testing.TestX5User;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web screen (/web/native): a page opened from its route, the page's calls through the
 * JS bridge and its asking for the location (both answered for the app's own pages only) and the
 * title bar buttons the page sets.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebScreenTest {

    /**
     * Started fresh in setUp; page URLs are built from its baseUrl, and pages under that origin
     * get bridge answers and the location while outside pages do not.
     */
    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must come before initX5Core, since the test user is built from this server's baseUrl.
        server = Backend.start();
        // The token tk-1001 is what the route tests expect to find appended as token=tk-1001 to
        // the loaded URL.
        X5WebViewManager.getInstance().initX5Core(app, new TestX5User("tk-1001", server.baseUrl()));
    }

    /**
     * Opens the screen the way the app does: it navigates the route with the link, waits for the
     * started intent, checks that the intent targets X5Activity, then builds the activity from
     * that very intent so its extras reach the screen.
     */
    private X5Activity openByRoute(String link) {
        ARouter.getInstance().build("/web/native").withString("link", link).navigation(app);
        // the route's interceptors run first, off the main thread
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The wait above only peeks, so the intent is still queued here to be taken; taking it
        // inside the wait condition would lose it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume; the idle after it lets the posted page load and
        // title settle before any test reads them.
        X5Activity activity = Robolectric.buildActivity(X5Activity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The fl_web container holds the web view as its first child; the cast fails at once if the
     * screen puts anything else there.
     */
    private static X5WebView webViewOf(Activity activity) {
        ViewGroup web = activity.findViewById(R.id.fl_web);
        return (X5WebView) web.getChildAt(0);
    }

    /**
     * Answers come as javascript: URLs loaded on the main thread, so the looper is idled first to
     * make the shadow's last loaded URL the newest answer.
     */
    private static String lastLoaded(X5WebView webView) {
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void routeOpensThePageWithTheUsersTokenAndItsTitle() {
        // The title query value is percent-encoded UTF-8; the screen shows it decoded in
        // center_title, while the loaded URL keeps the original path and gains the user's token.
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?title=%E6%B4%BB%E5%8A%A8");

        String loaded = webViewOf(activity).getFormatUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/home.html?"));
        assertTrue(loaded, loaded.contains("token=tk-1001"));
        assertEquals("活动", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
    }

    @Test
    public void hashRoutePageKeepsItsQueryValues() {
        // A hash route follows the query here, and the token must be added without dropping uid,
        // id or the still-encoded q value, so the query is checked unchanged.
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?uid=7&id=3&q=a%2Bb#/detail");

        String loaded = webViewOf(activity).getFormatUrl();
        assertTrue(loaded, loaded.contains("uid=7&id=3&q=a%2Bb"));
        assertTrue(loaded, loaded.contains("token=tk-1001"));
    }

    @Test
    public void pageStoresReadsAndSetsTheTitleThroughTheBridge() {
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?from=bridge");
        X5WebView webView = webViewOf(activity);
        JsHandlerApi bridge = webView.getJsHandlerApi();

        // Each bridge call is a JSON object whose params field is itself a JSON string, hence the
        // double escaping; onSuccess names the callback the answer is sent to.
        bridge.callHandle("{\"name\":\"setStorageData\",\"onSuccess\":\"saved\","
                + "\"params\":\"{\\\"storageKey\\\":\\\"city\\\",\\\"storageValue\\\":\\\"杭州\\\",\\\"type\\\":\\\"disk\\\"}\"}");
        // setStorageData answers its callback with an empty object.
        assertEquals("javascript:JSBridge.invokeHandle(\"saved\",{})", lastLoaded(webView));

        bridge.callHandle("{\"name\":\"getStorageData\",\"onSuccess\":\"got\","
                + "\"params\":\"{\\\"storageKey\\\":\\\"city\\\",\\\"type\\\":\\\"disk\\\"}\"}");
        // The disk value written above is read back under the same key and returned as
        // storageValue.
        assertEquals("javascript:JSBridge.invokeHandle(\"got\",{\"storageValue\":\"杭州\"})", lastLoaded(webView));

        bridge.callHandle("{\"name\":\"setHeaderTitle\",\"onSuccess\":\"titled\",\"params\":\"{\\\"title\\\":\\\"我的订单\\\"}\"}");
        // The title change is applied on the main thread, so the looper is idled before
        // center_title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
    }

    @Test
    public void anOutsideSiteTheUserFollowsALinkToGetsNoAnswerFromTheBridge() {
        String home = server.baseUrl() + "/h5/home.html?from=link";
        X5Activity activity = openByRoute(home);
        X5WebView webView = webViewOf(activity);
        JsHandlerApi bridge = webView.getJsHandlerApi();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The value is stored while the app's own page is showing, so the later reads show whether
        // the bridge answers at each stage.
        bridge.callHandle("{\"name\":\"setStorageData\",\"onSuccess\":\"saved\","
                + "\"params\":\"{\\\"storageKey\\\":\\\"city\\\",\\\"storageValue\\\":\\\"杭州\\\",\\\"type\\\":\\\"disk\\\"}\"}");
        assertEquals("javascript:JSBridge.invokeHandle(\"saved\",{})", lastLoaded(webView));
        String getCity = "{\"name\":\"getStorageData\",\"onSuccess\":\"got\","
                + "\"params\":\"{\\\"storageKey\\\":\\\"city\\\",\\\"type\\\":\\\"disk\\\"}\"}";

        // the link opens in the same view; the outside page's calls are not answered
        client.shouldOverrideUrlLoading(webView, "https://outside.example/offer.html");
        // Loading the outside URL in place makes it the current page, the one the bridge now
        // judges calls by.
        assertEquals("https://outside.example/offer.html", lastLoaded(webView));
        bridge.callHandle(getCity);
        bridge.callHandle("{\"name\":\"setHeaderTitle\",\"params\":\"{\\\"title\\\":\\\"中奖\\\"}\"}");
        // The last loaded URL is still the outside page, so neither call produced a javascript:
        // answer, and the title check below shows setHeaderTitle was not applied.
        assertEquals("https://outside.example/offer.html", lastLoaded(webView));
        assertFalse("中奖".equals(((TextView) activity.findViewById(R.id.center_title)).getText().toString()));

        // back on the app's own page, the bridge answers again
        client.onPageStarted(webView, home, null);
        // After onPageStarted with the home URL the same read is answered again, and the value
        // stored before the detour is still there.
        bridge.callHandle(getCity);
        assertEquals("javascript:JSBridge.invokeHandle(\"got\",{\"storageValue\":\"杭州\"})", lastLoaded(webView));
    }

    @Test
    public void onlyTheAppsOwnPagesAreGivenTheLocation() {
        X5WebView webView = webViewOf(openByRoute(server.baseUrl() + "/h5/home.html?from=location"));
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Map<String, Boolean> allowed = new HashMap<>();
        // The callback records each origin's allow flag, so both prompts can be checked
        // afterwards.
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> allowed.put(origin, allow);

        chrome.onGeolocationPermissionsShowPrompt(server.baseUrl() + "/", answer);
        chrome.onGeolocationPermissionsShowPrompt("https://outside.example/", answer);
        // The server's own origin is allowed and the outside origin is answered with false, not
        // merely left unanswered.
        assertEquals(Boolean.TRUE, allowed.get(server.baseUrl() + "/"));
        assertEquals(Boolean.FALSE, allowed.get("https://outside.example/"));
    }

    @Test
    public void thePageHearsWhenTheAppGoesToTheBackgroundAndComesBack() {
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?from=background");
        X5WebView webView = webViewOf(activity);
        // The screen's first fragment is the page that receives the app's background and
        // foreground calls.
        BaseX5WebFragment<?> page = (BaseX5WebFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        // what the app's status tracker tells the screen when the user leaves the app and returns
        page.onBackground(activity);
        assertEquals("javascript:JSBridge.invokeHandle(\"applicationEntryBack\",{})", lastLoaded(webView));
        page.onForeground(activity);
        assertEquals("javascript:JSBridge.invokeHandle(\"applicationEntryFront\",{})", lastLoaded(webView));

        // The same notices are then checked on X5TempActivity, which takes onBackground and
        // onForeground itself rather than through a fragment; it is started from the first screen
        // and built from that intent.
        X5TempActivity.executeStartActivity(server.baseUrl() + "/h5/home.html?from=temp", activity);
        X5TempActivity temp = Robolectric.buildActivity(X5TempActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        X5WebView tempView = webViewOf(temp);
        temp.onBackground(temp);
        assertEquals("javascript:JSBridge.invokeHandle(\"applicationEntryBack\",{})", lastLoaded(tempView));
        temp.onForeground(temp);
        assertEquals("javascript:JSBridge.invokeHandle(\"applicationEntryFront\",{})", lastLoaded(tempView));
    }

    @Test
    public void unknownHandlerAndMissingKeyAnswerTheirFailCodes() {
        X5WebView webView = webViewOf(openByRoute(server.baseUrl() + "/h5/home.html?from=fail"));
        JsHandlerApi bridge = webView.getJsHandlerApi();

        bridge.callHandle("{\"name\":\"noSuchHandler\",\"onFail\":\"failed\"}");
        // A call naming no known handler answers onFail with code 10000 and its message.
        assertEquals("javascript:JSBridge.invokeHandle(\"failed\",{\"code\":\"10000\",\"message\":\"方法不存在\"})", lastLoaded(webView));

        // getStorageData without a storageKey answers code 10001; only the code is checked here.
        bridge.callHandle("{\"name\":\"getStorageData\",\"onFail\":\"failed\",\"params\":\"{\\\"type\\\":\\\"disk\\\"}\"}");
        assertTrue(lastLoaded(webView).contains("\"code\":\"10001\""));
    }

    @Test
    public void titleBarButtonsThePageSetsCallThePageBack() {
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?from=titlebar");
        X5WebView webView = webViewOf(activity);
        JsHandlerApi bridge = webView.getJsHandlerApi();

        // setRightHeader takes a list of buttons, and a button's data object is passed back as the
        // callback argument when it is clicked, so clicking sends onRule with id 3.
        bridge.callHandle("{\"name\":\"setRightHeader\",\"params\":\"[{\\\"text\\\":\\\"规则\\\",\\\"onClick\\\":\\\"onRule\\\",\\\"data\\\":{\\\"id\\\":3}}]\"}");
        ShadowLooper.idleMainLooper();
        TextView right = activity.findViewById(R.id.right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
        right.performClick();
        assertEquals("javascript:JSBridge.invokeHandle(\"onRule\",{\"id\":3})", lastLoaded(webView));

        // a left button with onClick replaces the native back
        bridge.callHandle("{\"name\":\"setLeftHeader\",\"params\":\"{\\\"onClick\\\":\\\"onBack\\\"}\"}");
        // Clicking back leaves the activity open and sends onBack with an empty object instead.
        activity.findViewById(R.id.frame_back).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("javascript:JSBridge.invokeHandle(\"onBack\",{})", lastLoaded(webView));

        // close finishes the screen.
        bridge.callHandle("{\"name\":\"close\",\"params\":\"{}\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsMessagesAndWeChatShareAnswerThePage() {
        X5WebView webView = webViewOf(openByRoute(server.baseUrl() + "/h5/home.html?from=handlers"));
        JsHandlerApi bridge = webView.getJsHandlerApi();

        String askCamera = "{\"name\":\"hasPermission\",\"onSuccess\":\"perm\",\"params\":\"{\\\"permissionKey\\\":\\\"camera\\\"}\"}";
        bridge.callHandle(askCamera);
        // The answer follows the current grant: open 0 before the camera permission is granted,
        // open 1 after.
        assertEquals("javascript:JSBridge.invokeHandle(\"perm\",{\"open\":0})", lastLoaded(webView));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bridge.callHandle(askCamera);
        assertEquals("javascript:JSBridge.invokeHandle(\"perm\",{\"open\":1})", lastLoaded(webView));

        // a message another part of the app sends reaches the page that subscribed to it
        bridge.callHandle("{\"name\":\"subscribe\",\"onSuccess\":\"onCart\",\"params\":\"{\\\"msgType\\\":\\\"cart_changed\\\"}\"}");
        // The message reaches the callback named by onSuccess in subscribe; that callback is
        // called directly as a function rather than through invokeHandle, with the sent value in
        // msgStr.
        ACGMsgManager.getInstance().sendMessage("cart_changed", "3");
        String delivered = lastLoaded(webView);
        assertTrue(delivered, delivered.startsWith("javascript:onCart(") && delivered.contains("\"msgStr\":\"3\""));

        // without WeChat on the device a share is answered with its own code
        bridge.callHandle("{\"name\":\"wxShare\",\"onFail\":\"shareFailed\",\"params\":\"{\\\"type\\\":\\\"text\\\",\\\"desc\\\":\\\"hi\\\"}\"}");
        // Only the fail code 10010 is checked, not the message.
        assertTrue(lastLoaded(webView).contains("\"code\":\"10010\""));
    }

    @Test
    public void calendarEventThePageAddsOpensTheCalendar() {
        X5WebView webView = webViewOf(openByRoute(server.baseUrl() + "/h5/home.html?from=calendar"));
        JsHandlerApi bridge = webView.getJsHandlerApi();

        // an event the page adds opens the calendar's insert screen with its title and times
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Calendar permissions are granted first; startDate and endDate are epoch milliseconds
        // 3600000 apart, and the end time reaches the insert intent unchanged.
        bridge.callHandle("{\"name\":\"addCalendarEvent\",\"onSuccess\":\"added\",\"params\":\"{\\\"title\\\":\\\"直播课\\\","
                + "\\\"startDate\\\":1800000000000,\\\"endDate\\\":1800003600000,\\\"alarmSeconds\\\":600}\"}");
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("直播课", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1800003600000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void pooledWebViewsAreReusedAndAPreloadedPageGoesToItsScreen() {
        WebPools pools = WebPools.getInstance();
        X5Activity activity = openByRoute(server.baseUrl() + "/h5/home.html?pool");
        // The pool is set up with size 1 and rePrepareWebView fills its one slot on the
        // application context, so the first acquire returns that view and a second returns null
        // until the pool is refilled.
        pools.initWebViewPool(app, 1, null);
        pools.rePrepareWebView(app);
        X5WebView pooled = pools.acquireWebView(activity);
        assertNotNull(pooled);
        assertSame(app, pooled.getContext());
        assertNull(pools.acquireWebView(activity));
        // the pool fills up again once the main thread has nothing else to do
        new Handler(Looper.getMainLooper()).post(() -> { });
        ShadowLooper.idleMainLooper();
        assertNotNull(pools.acquireWebView(activity));

        String page = server.baseUrl() + "/h5/offline-page.html";
        // A page preloaded for a URL is handed to the screen opened with that URL. The shown view
        // has the application context, and afterwards no view for that URL is left to acquire.
        pools.preLoadPage(app, page);
        X5WebView shown = webViewOf(openByRoute(page));
        assertSame(app, shown.getContext());
        assertTrue(shown.getFormatUrl().startsWith(page));
        assertNull(pools.acquireWebViewByUrl(activity, page));
    }
}
