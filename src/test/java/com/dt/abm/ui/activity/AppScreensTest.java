/*
 * Robolectric tests that open secondary screens the way the app reaches them and check what they
 * show against the backend's data store. setUp starts the backend, marks the first-install policy
 * as agreed and synced, and signs in user 1002 before any test builds an activity; the app and
 * server fields it sets are shared by every test. The web tab and console tests drive real clicks
 * and read the outcome through Robolectric shadows. The scanInConsole helper feeds a scan result
 * back into the console and returns the intent the console starts next.
 */
package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import abmserver.AbmServer;

import com.bravolin.cms.LibCmsManager;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.R;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.ui.fragment.TabWebFragment;
import com.dt.abm.ui.splash.SplashActivity;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's other screens, each opened as the app opens it: the main screen's web tab, the CMS preview
 * host, the console's QR scan and the image pager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private Application app;
    private AbmServer server;

    /**
     * The steps run in this order because signIn needs the running server, and every screen built
     * later must find the policy already marked agreed and synced.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        UserTesting.signIn(server, 1002);
    }

    /**
     * Depth-first search that returns the view itself if it has a click listener, otherwise the
     * first such descendant in child order, or null if there is none. For example, a tab item
     * whose root has no listener but whose inner child has one yields that child.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void theWebTabOfTheMenuLoadsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.tab_bar_rlv);
        // The menu arrives from the server asynchronously, so each poll idles the main looper to
        // let posted work run. The wait ends only once the fourth tab's holder exists.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.findViewHolderForAdapterPosition(3) != null;
        });
        clickable(tabs.findViewHolderForAdapterPosition(3).itemView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tab = main.getCurrFgt();
        assertTrue(String.valueOf(tab), tab instanceof TabWebFragment);
        // Index 3 of the store's appMenu rows is the tab that was clicked, so its url is the page
        // the web tab must report as its original URL.
        String page = server.store().all("appMenu").get(3).get("url").getAsString();
        assertEquals(page, ((TabWebFragment) tab).getOriginalUrl());
        String loaded = ((TabWebFragment) tab).getX5WebView().getFormatUrl();
        assertTrue(loaded, loaded.startsWith(page.substring(0, page.indexOf('?'))));
    }

    @Test
    public void theCmsPreviewShowsTheWorkbenchOfTheNicheApplication() {
        // The extras are all passed as strings, the timestamp included, because the preview screen
        // is opened that way.
        Intent preview = new Intent(app, CmsPreActivity.class).putExtra("pageCode", CmsPreActivity.PAGE_CODE_WORKBENCH)
                .putExtra("nicheApplyId", "88").putExtra("startTimestamp", "1700000000000");
        CmsPreActivity page = Robolectric.buildActivity(CmsPreActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(shown), shown instanceof TabWebFragment);
        // After setup, the CMS manager singleton holds the niche application id taken from the
        // intent.
        assertEquals("88", LibCmsManager.getInstance().nicheApplyId);
        String loaded = ((TabWebFragment) shown).getX5WebView().getFormatUrl();
        assertTrue(loaded, loaded.contains("v3/main/") && loaded.contains("nicheApplyId=88"));
    }

    /** The console scans the code; what it opens next. */
    private static Intent scanInConsole(Application app, String code) {
        // Camera permission is granted before the console is built, so the scan button has it when
        // clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ConsoleToolActivity console = Robolectric.buildActivity(ConsoleToolActivity.class).setup().get();
        console.findViewById(R.id.tv_scan).performClick();
        Intent scan = shadowOf(console).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // The scan result is handed back as if ScanActivity had finished with RESULT_OK and the
        // code in Intents.Scan.RESULT. The console then starts the screen for that code, which
        // UserTesting.started() returns.
        shadowOf(console).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        return UserTesting.started();
    }

    @Test
    public void theConsoleScansAScreenPreviewCodeAndOpensTheSplashPreview() {
        // pageCode abm_screen leads to the splash screen in preview mode. resourceId 9 comes
        // through as the string "9".
        Intent next = scanInConsole(app, "abm://resource/preview?pageCode=abm_screen&resourceId=9&contentPutId=3");
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("preview", false));
        assertEquals("9", next.getStringExtra("resourceId"));
    }

    @Test
    public void theConsoleScansACmsPreviewCodeAndOpensTheCmsPreview() {
        Intent next = scanInConsole(app, "abm://cms/preview?pageCode=abm_study&nicheApplyId=88");
        assertEquals(CmsPreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("nicheApplyId"));
    }

    @Test
    public void theImagePagerCountsThePicturesAsTheUserPages() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "/h5/img/p1.png",
                server.baseUrl() + "/h5/img/p2.png", server.baseUrl() + "/h5/img/p3.png"));
        // The current index is zero-based. Index 1 of three images therefore shows "2/3", which is
        // position plus one over the count.
        Intent open = new Intent(app, PreviewActivity.class).putStringArrayListExtra(PreviewActivity.KET_IMAGE_DATA, images)
                .putExtra(PreviewActivity.KET_IMAGE_CURRENT, 1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        ViewPager pager = preview.findViewById(R.id.pager);
        TextView counter = preview.findViewById(R.id.tv_current);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", counter.getText().toString());

        // The counter updates only after the main looper runs the page-change callbacks, so the
        // test idles before reading it.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());
    }
}
