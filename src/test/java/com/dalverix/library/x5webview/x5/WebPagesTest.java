/*
 * Each test starts the backend and initialises the X5 core with a TestX5User whose token domain is
 * the server's base URL. The route tests navigate with ARouter, take the started intent from the
 * application shadow through nextStarted, and build the activity from it. The offline test
 * downloads the package into the web cache, hands the info to OfflineManager and polls until
 * requests are answered from the package. The share test follows the chooser's wrapped send intent
 * and queries the content provider for the shared file.
 */
package com.dalverix.library.x5webview.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.api.WebApiService;
import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dalverix.library.x5webview.manager.CacheManager;
import com.dalverix.library.x5webview.manager.OfflineManager;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.standard.StandardJsHandler;
import com.dalverix.library.x5webview.standard.StandardWebActivity;
import com.dalverix.library.x5webview.system.SystemWebViewActivity;
import com.dalverix.library.x5webview.testing.TestX5User;
import com.dalverix.library.x5webview.utils.WebViewShareUtil;
import com.dalverix.library.x5webview.x5.live.LiveActivity;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The other web pages (standard, basic mode, live), the H5 offline packages and the share file
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Fresh for each test through setUp.
     */
    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // The token is meant only for hosts under the test server's base URL.
        X5WebViewManager.getInstance().initX5Core(app, new TestX5User("tk-1001", server.baseUrl()));
    }

    /**
     * Polls with peek, which leaves the queue alone, until an intent appears, then takes it; each
     * call returns the next started intent in order.
     */
    private Intent nextStarted() {
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void standardAndBasicModePagesOpenFromTheirRoutes() {
        String page = server.baseUrl() + "/h5/home.html";
        // The standard route reads its page from the "link" extra.
        ARouter.getInstance().build("/web/standard").withString("link", page).navigation(app);
        StandardWebActivity standard = Robolectric.buildActivity(StandardWebActivity.class, nextStarted()).setup().get();
        // The WebView is expected as the first child of the fl_web container.
        WebView standardView = (WebView) ((ViewGroup) standard.findViewById(R.id.fl_web)).getChildAt(0);
        assertEquals(page, shadowOf(standardView).getLastLoadedUrl());
        // The handler must be registered under the JavaScript name "abm".
        assertTrue(shadowOf(standardView).getJavascriptInterface("abm") instanceof StandardJsHandler);

        // This route takes its page under "url", not "link".
        ARouter.getInstance().build("/web/baseWeb").withString("url", page).navigation(app);
        SystemWebViewActivity basic = Robolectric.buildActivity(SystemWebViewActivity.class, nextStarted()).setup().get();
        assertEquals(page, shadowOf((WebView) basic.findViewById(R.id.webView)).getLastLoadedUrl());
        // The entry button is expected to finish the page.
        basic.findViewById(R.id.entry).performClick();
        assertTrue(basic.isFinishing());
    }

    @Test
    public void liveLinkIsRedirectedToTheLivePage() throws Exception {
        // the interceptor's redirect navigates with ARouter's own context: the Application it was
        // started with, which in a test JVM is the first test's; point it at this test's
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, hence the null target.
        context.set(null, app);
        // The "_acg_live=1" query parameter is expected to send this link to LiveActivity, with
        // the full URL kept in the "link" extra.
        ARouter.getInstance().build("/web/native").withString("link", server.baseUrl() + "/h5/live.html?_acg_live=1").navigation(app);
        Intent live = nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/live.html?_acg_live=1", live.getStringExtra("link"));
    }

    @Test
    public void offlinePackageAnswersThePageAndItsScripts() throws Exception {
        // blockingFirst waits on this thread for the offline info from the test server.
        OfflineInfo info = ApiClient.getInstance().create(WebApiService.class)
                .getH5OfflineInfo(server.baseUrl() + "/h5/offline/info?timestamp=1").blockingFirst();
        OfflineInfo.OfflineItem item = info.h5Offlines.get(0);
        // the package, as the downloader leaves it in the web cache
        File zip = new File(CacheManager.getInstance(app).getCacheDir(), "hdp_" + item.project + "_" + item.version + ".zip");
        // The response is closed by try-with-resources; Files.write creates the file or truncates
        // an existing one.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(item.url).build()).execute()) {
            Files.write(zip.toPath(), response.body().bytes());
        }

        OfflineManager offline = OfflineManager.getInstance(app);
        offline.fetchSuccess(info);
        String script = server.baseUrl() + "/h5/static/app.js";
        // Polled because the script is only served once the package is ready, and null until then.
        Await.until(() -> offline.interceptRequest(script) != null);
        assertEquals("window.offlineLoaded = true;", text(offline.interceptRequest(script)));

        // the web view's main-document request is answered from the package
        X5WebView webView = new X5WebView(app);
        // Calls the web view client's interception directly with a main-frame request; the extra
        // "from=app" query is still expected to be answered from the package.
        WebResourceResponse page = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, mainFrame(server.baseUrl() + "/h5/offline-page.html?from=app"));
        assertTrue(text(page).contains("offline copy"));
        // A script the package does not contain gets null.
        assertNull(offline.interceptRequest(server.baseUrl() + "/h5/static/other.js"));
    }

    @Test
    public void sharedFileGoesOutThroughTheWebViewShareProvider() throws Exception {
        // The file sits under a subdirectory of the cache with a non-ASCII name; the provider must
        // report just the bare file name.
        File file = new File(app.getCacheDir(), "share/report/清单.pdf");
        file.getParentFile().mkdirs();
        byte[] bytes = "pdf bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // True when the share was started.
        assertTrue(WebViewShareUtil.startSystemFileShare(activity, "看看这个", Collections.singletonList(file)));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Expected from the ".pdf" extension of the shared file.
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name followed by ".webview.share.provider".
        assertEquals(app.getPackageName() + ".webview.share.provider", uri.getAuthority());
        // the provider the manifest declares answers for the shared file
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals("清单.pdf", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // "pdf bytes" is 9 bytes in UTF-8, so the reported size must be 9.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Reads the whole response body as UTF-8 and closes the stream; the response must not be null.
     */
    private static String text(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A GET main-frame request with no redirect, no gesture and no headers; only the URL changes
     * between calls.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
