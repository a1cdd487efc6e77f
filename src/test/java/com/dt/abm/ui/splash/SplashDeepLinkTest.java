/*
 * Opens the launcher with ACTION_VIEW intents carrying abm: links and checks which screen each
 * link starts and with which extras. setUp gives every test a signed-in user with agreed consent
 * and a fresh router with dynamically added routes, so the launcher goes straight to handling the
 * link instead of consent or login. The open helper builds the splash activity with the link,
 * marks it as not the task root and runs its lifecycle. It then asserts the activity finishes and
 * returns the intent it started. tearDown closes the screens left open.
 */
package com.dt.abm.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import abmserver.AbmServer;

import com.bravolin.user.testing.UserTesting;
import com.dalverix.filemanager.ui.activity.FolderActivity;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Links of the app's scheme (from a push, an SMS, another app) opened while the app runs: the
 * launcher hands abm://webview to the web page, abm://native to the screen at its route and
 * abm://router to the app's router, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashDeepLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Consent is set to agreed and synced up front so the launcher does not stop at the
        // consent dialog.
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        UserTesting.signIn(server, 1001);
        UserTesting.freshRouter(app);
        // Routes are registered on the freshly reset router so the route-based links below can
        // resolve.
        RouterUtil.dynamicAddRouter();
    }

    private Intent open(String link) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // the app already runs: the link's screen comes on top of it
        shadowOf(splash.get()).setIsTaskRoot(false);
        // setup runs the activity through create, start and resume; the launcher must already be
        // finishing by the end of it, as asserted next.
        splash.setup();
        assertTrue(splash.get().isFinishing());
        return UserTesting.started();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void aWebviewLinkOpensTheWebPage() {
        // The page URL is percent-encoded into the url parameter; the web screen must receive it
        // decoded, exactly equal to url.
        String url = server.baseUrl() + "/h5/act.html?id=1";
        Intent opened = open("abm://webview?url=" + Uri.encode(url));
        assertEquals(X5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("link"));
    }

    @Test
    public void aNativeLinkOpensTheScreenAtItsRoute() {
        // The nested route carries a non-ASCII query value; the started screen's title extra must
        // come through decoded.
        Intent opened = open("abm://native?url=" + Uri.encode("abm://fileManager/fileManager?title=资料库"));
        assertEquals(FolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("资料库", opened.getStringExtra("title"));
    }

    @Test
    public void aRouterLinkOpensItsTarget() {
        // The route in p carries only brandId=9, so the expected brandType extra comes from the
        // routing of wealWed, not from the link's query.
        Intent opened = open("abm://router?f=push&p=" + Uri.encode("abm://material/wealWed?brandId=9"));
        assertEquals("com.bravolin.material.ui.activity.channel.BrandMaterialActivity", opened.getComponent().getClassName());
        assertEquals("福利星期三", opened.getStringExtra("brandType"));
    }
}
