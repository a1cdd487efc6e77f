/*
 * Opens the app's web screen through its router path, using a page URL on the backend server. It
 * then calls the page's JS bridge directly with JSON requests. Each reply is read as the last URL
 * the web view loaded: a javascript: call to JSBridge.invokeHandle, whose first argument is the
 * callback name from the request. Every test starts with a fresh server and user 4103 signed in.
 */
package com.dt.abm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.testing.SignedIn;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's JS bridge (DcJsHandle, handed to every web page by the app's X5 user): a page asks for the
 * signed-in user, the cache size and the drafts count, and hears the fail code for a call without its
 * parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class DcJsHandleTest {

    private Application app;
    private AbmServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // Clears any sign-in left by an earlier test before signing in user 4103.
        SignedIn.nobody();
        SignedIn.user(server, 4103);
    }

    private X5WebView openPage() {
        // The "link" extra carries the page URL, so the started screen loads a page from this
        // test's server.
        ARouter.getInstance().build("/web/native").withString("link", server.baseUrl() + "/h5/home.html?from=app").navigation(app);
        // Navigation may start the screen after navigation returns, so the test waits until an
        // activity start is recorded.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        X5Activity activity = Robolectric.buildActivity(X5Activity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The web view is taken as the first child of the fl_web container; a different first
        // child makes this cast throw.
        return (X5WebView) ((ViewGroup) activity.findViewById(R.id.fl_web)).getChildAt(0);
    }

    private static String answer(X5WebView webView) {
        // Replies may be posted to the main looper, so it is idled before the last loaded URL is
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void thePageGetsTheSignedInUserTheCacheSizeAndTheDraftCount() {
        X5WebView webView = openPage();
        JsHandlerApi bridge = webView.getJsHandlerApi();
        assertTrue(bridge instanceof DcJsHandle);

        // The onSuccess name "me" becomes the first argument of the reply.
        bridge.callHandle("{\"name\":\"getUserInfo\",\"onSuccess\":\"me\"}");
        String me = answer(webView);
        assertTrue(me, me.startsWith("javascript:JSBridge.invokeHandle(\"me\","));
        assertTrue(me, me.contains("\"idCode\":4103") && me.contains("\"nickName\":\"用户4103\""));

        bridge.callHandle("{\"name\":\"getCacheFileSize\",\"onSuccess\":\"size\"}");
        assertTrue(answer(webView).contains("\"size\":"));

        bridge.callHandle("{\"name\":\"getMaterialDraftCount\",\"onSuccess\":\"drafts\"}");
        // A freshly signed-in user has no drafts, so the whole reply is known exactly.
        assertEquals("javascript:JSBridge.invokeHandle(\"drafts\",{\"count\":0})", answer(webView));
    }

    @Test
    public void aSignedOutPageHearsTheFailCodeForTheUser() {
        X5WebView webView = openPage();
        // Signing out happens after the page is open, so the bridge sees no user only when the
        // request comes.
        SignedIn.nobody();
        webView.getJsHandlerApi().callHandle("{\"name\":\"getUserInfo\",\"onSuccess\":\"me\",\"onFail\":\"nope\"}");
        String answer = answer(webView);
        // With no user, the reply goes to the onFail name, "nope", and carries code 10005.
        assertTrue(answer, answer.startsWith("javascript:JSBridge.invokeHandle(\"nope\",") && answer.contains("10005"));
    }
}
