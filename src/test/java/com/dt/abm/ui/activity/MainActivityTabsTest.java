/*
 * Robolectric tests of MainActivity's bottom tabs, its back handling, and the splash start that
 * binds the app config, run against the backend store as user 1001. Most tests build MainActivity
 * and then use three helpers. tap waits for a tab's view holder, lets the 600 ms preload pass, and
 * clicks the item's visible view. shownTab waits until the fragment tagged "fragment_<index>" is
 * visible and returns its view. Tests that edit store rows or the menu put them back in finally so
 * later tests see the data as it was. pageErrorLog reaches into the log manager by reflection to
 * read the app's page-error log file.
 */
package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.google.gson.JsonObject;
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.sharedialog.template.poster.PictureShareDialog;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.cms.view.KingKongView;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.tabbar.adapter.TabBarAdapter;
import com.dalverix.library.x5webview.utils.WebDataUtil;
import com.dt.abm.R;
import com.dt.abm.mvp.m.HomeModel;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.ui.splash.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen builds its bottom tabs from the menu the server serves (seed/app.json: 4 tabs) and
 * shows each tab's own screen when it is tapped; the start that leads to it binds the app config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        UserTesting.signIn(server, 1001);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void aTabTapTakesTheUsersNewLevelAndRebuildsTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownTab(main, 0);
        // This reference is kept so the later identity check can tell that the home fragment was
        // replaced, not just redrawn.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("fragment_0");
        // The signed-in user's row is changed to level 1 before the tap, so the refresh the tap
        // triggers brings in the new level and rebuilds the tabs.
        JsonObject row = server.store().find("users", "idCode", 1001);
        row.addProperty("levelValue", 1);
        row.addProperty("level_name", "会员");
        try {
            tap(main, 1);
            // The new level lands in the cached user asynchronously, so the test waits for it
            // before checking the level name.
            Await.until(() -> SPFactory.createUserSP().getCurrentUser().getMenuUserLevel() == 1);
            assertEquals("会员", SPFactory.createUserSP().getCurrentUser().getLevel_name());
            Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_0") != home);
            shownTab(main, 0);
        } finally {
            // These are the values the row is put back to, so later tests signing in as 1001 find
            // the row as they expect.
            row.addProperty("levelValue", 3);
            row.addProperty("level_name", "店主");
        }
    }

    @Test
    public void showsTheServerMenuAsTabs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView tabs = main.get().findViewById(R.id.tab_bar_rlv);
        // The expected tab count comes from the store, not a fixed number, so the test follows
        // whatever menu the backend serves.
        int served = server.store().all("appMenu").size();
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == served;
        });
        assertEquals(served, tabs.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceOnTheFirstTabLeavesForTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownTab(main, 0); // the start's replies land in this test
        // The first back press on the first tab starts no home intent. Only the second press does,
        // and startedHome drains the queue each time so the second check sees only what followed
        // the first.
        main.onBackPressed();
        assertFalse(startedHome(main));
        main.onBackPressed();
        assertTrue(startedHome(main));
    }

    @Test
    public void aPageSwitchesTheTabThroughTheDynamicRoute() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.tab_bar_rlv);
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The wait needs more than two tabs so that index 2 exists before the route selects
            // it.
            return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 2;
        });
        TabBarAdapter adapter = (TabBarAdapter) tabs.getAdapter();
        assertEquals(0, adapter.getSelect());
        // The tab preload is allowed to finish before the route, as it would before a person's
        // action.
        pastTabPreload();

        // what a web or Weex page does to open the material tab (SwitchTabRouterInterceptor consumes the route)
        ARouter.getInstance().build("/dynamic/switchTabIndex").withString("index", "2").navigation();

        // The route is handled asynchronously, so the test idles the main looper until the
        // adapter's selection moves to 2.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return adapter.getSelect() == 2;
        });
        assertEquals(2, adapter.getSelect());
    }

    @Test
    public void aLinkOpensTheMaterialTabAtItsLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownTab(main, 0);
        pastTabPreload();

        // what a CMS icon or a push hands the app: the 素材 tab at its label 新品
        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                .executeIntent(main, "abm://dynamic/switchTabIndex?index=2&anchorTagId=3002");
        View material = shownTab(main, 2);
        ViewPager labels = material.findViewById(R.id.vp_show);
        // The material screen builds its label pager after it is shown, so both the adapter and
        // the position are awaited.
        Await.until(() -> labels.getAdapter() != null && labels.getCurrentItem() == 1);
        Fragment newest = ((FragmentStatePagerAdapter) labels.getAdapter()).getItem(1);
        // The label's fragment has to create its view before its list can be searched for a row.
        Await.until(() -> newest.getView() != null);
        MaterialScreens.row(newest.getView().findViewById(R.id.homeRlv), "新品首发"); // 新品's material

        // Tapping away to tab 0 and back to tab 2 checks that the material screen keeps the label
        // position 1 it was opened at.
        tap(main, 0);
        shownTab(main, 0);
        tap(main, 2);
        shownTab(main, 2);
        assertEquals(1, labels.getCurrentItem());
    }

    @Test
    public void tappingATabShowsItsOwnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main, 2);
        View material = shownTab(main, 2);
        // The list is looked up again on each poll because the material screen adds it later. The
        // wait needs it shown, backed by MaterialAdapter and holding at least one item.
        Await.until(() -> {
            RecyclerView feed = material.findViewById(R.id.homeRlv);
            return feed != null && feed.isShown() && feed.getAdapter() instanceof MaterialAdapter && feed.getAdapter().getItemCount() > 0;
        });
        // The material list must have been loaded by a GET to the material search path, as
        // recorded in the server's request log.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.startsWith("GET /content-material-app/app/search/material")));

        tap(main, 1);
        shownTab(main, 1);
        // Tab 1 is expected to host LearnHomeFragment. Showing it must hide the material screen's
        // view.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_1") instanceof LearnHomeFragment);
        assertFalse(material.isShown());
    }

    @Test
    public void theMaterialFilterOpensTheSecondLevelLabelsAndOneReloadsTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, 2);
        View material = shownTab(main, 2);
        Await.until(() -> material.findViewById(R.id.homeRlv) != null); // the pager adds the list with the labels
        RecyclerView feed = material.findViewById(R.id.homeRlv);
        MaterialScreens.row(feed, "春季美妆上新，面膜限时优惠"); // the first label's first child, 美妆

        material.findViewById(R.id.rl_filtrate).performClick(); // 筛选: the bar collapses, then the pop-up opens
        Await.until(() -> {
            // The pop-up opens only after the bar finishes collapsing, so the test polls for the
            // latest pop-up window to be showing.
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing();
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the pop-up takes the room below 筛选", pop.getHeight() > 0);
        RecyclerView labels = pop.getContentView().findViewById(R.id.rv_pop_condition);
        MaterialScreens.row(labels, "美妆");
        // Choosing another label closes the pop-up and reloads the list that was already found,
        // with that label's material.
        UserTesting.clickRow(labels, "保健");

        assertFalse(pop.isShowing());
        MaterialScreens.row(feed, "每天一粒，营养全面"); // the material of 保健
        // Exactly one row must remain, so the reload replaced the earlier label's material and did
        // not append to it.
        assertEquals(1, MaterialScreens.rows(feed));
    }

    @Test
    public void theHomeInviteItemOpensTheInviteShareWithTheUsersContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = shownTab(main, 0);
        // Each poll idles the looper and lays out the whole window, because the CMS grid and its
        // inner list exist only after data and layout.
        Await.until(() -> { // the home page's CMS grid (seed/web.json abm_workbench_top)
            shadowOf(Looper.getMainLooper()).idle();
            MaterialTesting.layOut(main.getWindow().getDecorView());
            KingKongView grid = MaterialScreens.find(home, KingKongView.class);
            return grid != null && grid.findViewById(R.id.recyclerview) != null;
        });
        RecyclerView items = MaterialScreens.find(home, KingKongView.class).findViewById(R.id.recyclerview);
        // The inner list is laid out again so the holder at position 2 exists before it is
        // clicked.
        MaterialTesting.layOut(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick(); // 邀请, its jump path share/invite

        // The share dialog appears after a server round trip, so the test waits until it is both
        // the latest dialog and showing.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof PictureShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("李青", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nickname)).getText().toString());
        // The exact request line must be in the server's log, which shows the invite content came
        // from that endpoint.
        assertTrue(server.requestLog().contains("POST /abmapp/invite/shareInvite/v2"));
    }

    @Test
    public void theStartBindsTheWholeAppConfig() {
        // WeChat 2080 is installed: the bundled auto_moments.json has its settings
        PackageInfo weChat = new PackageInfo();
        // A fake WeChat package with versionCode 2080 is installed so the config step can pick
        // that version's settings.
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 2080;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The cached web responses are cleared so the preflight response awaited below can only
        // come from this start.
        WebDataUtil.rMap.clear();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // the last step of the config: the web view config's preflight call answered by the stand-in
        String preflight = server.baseUrl() + "/abmapp/noTokenValid/appConfig/forceBlank";
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // A non-null local response for the preflight URL means the last config step has
            // finished, so the stored values can then be checked.
            return WebDataUtil.getLocalResponse(preflight, null) != null;
        });
        assertTrue(SPFactory.createOtherSP().getBoolValue("dzh_native_webview_switch"));
        // The stored JSON holds just the version code of the installed WeChat package.
        assertEquals("{\"versionCode\":2080}", SPFactory.createOtherSP().getValue("openAutoMomentsJson"));
    }

    @Test
    public void aPageErrorIsLoggedWithTheUser() throws Exception {
        // no menu kept from an earlier start and an empty menu served: the main screen shows its error page
        SPFactory.createOtherSP().saveValue(HomeModel.getCurrentMenuCacheKey(), "");
        // The rows are copied into a new list so they can be put back in finally, and the removal
        // loop walks that copy.
        List<JsonObject> menu = new ArrayList<>(server.store().all("appMenu"));
        menu.forEach(tab -> server.store().remove("appMenu", "id", tab.get("id")));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The error log is written asynchronously, so the test polls the log file until an
            // entry appears.
            Await.until(() -> pageErrorLog() != null);
            assertTrue(main.findViewById(R.id.errorPageView).isShown());
            // The log entry carries the signed-in user's idCode as the string "1001".
            assertEquals("1001", pageErrorLog().getString("idCode"));
        } finally {
            menu.forEach(tab -> server.store().insert("appMenu", tab));
            SPFactory.createOtherSP().saveValue(HomeModel.getCurrentMenuCacheKey(), "");
        }
    }

    /**
     * The click goes to the item's item_visible_view rather than the item root. It happens only
     * after the holder exists and the preload window has passed.
     */
    private static void tap(MainActivity main, int index) {
        RecyclerView tabs = main.findViewById(R.id.tab_bar_rlv);
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.findViewHolderForAdapterPosition(index) != null;
        });
        pastTabPreload();
        tabs.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_visible_view).performClick();
    }

    /** Lets the other tabs' preload run (MainActivity.preOtherFrg, 600 ms after the menu), as before a person's tap. */
    private static void pastTabPreload() {
        // Advances the main looper's clock by 600 ms, so work posted with a delay up to that long
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Tabs are found by their tag "fragment_<index>". The wait needs the view to be shown, so a
     * tab that exists but is hidden does not count.
     */
    private static View shownTab(MainActivity main, int index) {
        Await.until(() -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("fragment_" + index);
            return tab != null && tab.getView() != null && tab.getView().isShown();
        });
        return main.getSupportFragmentManager().findFragmentByTag("fragment_" + index).getView();
    }

    /** the last page-error log the app wrote to its log file (null before there is one) */
    private static JSONObject pageErrorLog() {
        // The reflection chain runs from the singleton through its client and the client's config
        // to the log file path. Lines are scanned from the last one back, so the newest line
        // containing "AppPageErrorInfo" is parsed as JSON.
        try {
            Object client = field(AliLogManager.class, field(AliLogManager.class, null, "sInstance"), "mClient");
            Object config = field(client.getClass(), client, "config");
            List<String> lines = Files.readAllLines(Paths.get((String) field(config.getClass(), config, "persistentFilePath")));
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).contains("AppPageErrorInfo")) {
                    return new JSONObject(lines.get(i));
                }
            }
        } catch (Exception notYet) {
            // no log file yet
        }
        return null;
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the given class, not its superclasses. A null owner reads
        // a static field.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean startedHome(MainActivity main) {
        boolean home = false;
        // The loop drains every started intent, so a later call only sees intents started after
        // this one. It returns true if any of them has the HOME category.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            home |= i.hasCategory(Intent.CATEGORY_HOME);
        }
        return home;
    }
}
