package com.bravolin.buriedpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.bravolin.buriedpoint.ui.base.activity.BaseBuriedPointActivity;
import com.bravolin.buriedpoint.ui.base.fragment.BaseBigDataLinkNativeFragment;
import com.bravolin.buriedpoint.ui.base.fragment.BaseBuriedPointPvFragment;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.base.BaseH5BpActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept;
import com.dalverix.library.framework.base.IPresenter;
import com.dt.abm.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen built on the buried-point base activity reports its page view (page id and name, native
 * page) when it opens; a screen that reports its own views sends none by itself; a tab (buried-point
 * fragment) reports its view when the pager shows it; a hidden tab of the main screen sends no duration
 * for its hidden time; a web screen reports the page name its H5 page gave.
 */
@RunWith(RobolectricTestRunner.class)
public class BuriedPointPageTest {

    /** A material screen as the feature modules write them. */
    public static class MaterialPage extends BaseBuriedPointActivity<IPresenter> {
        @Override
        public PageBean getPageBean() {
            PageBean page = new PageBean();
            page.setPage_id("abm_materiallibrary");
            page.setPage_name("ABM_素材馆_首页");
            return page;
        }

        @Override
        public int getLayoutId(Bundle savedInstanceState) {
            return com.bravolin.resources.R.layout.lib_resources_fail_layout;
        }

        @Override
        public IPresenter initPresenter() {
            return null;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    /** A screen that sends its page views itself. */
    public static class SelfReportingPage extends MaterialPage {
        @Override
        public PageBean getPageBean() {
            PageBean page = new PageBean();
            page.setPage_id("abm_self_reported");
            return page;
        }

        @Override
        protected boolean isOneSelfConsume() {
            return true;
        }
    }

    /** A tab of a pager screen: it reports its page view when the pager shows it. */
    public static class MaterialTab extends BaseBuriedPointPvFragment<IPresenter> {
        @Override
        protected PageBean getPageBean() {
            PageBean page = new PageBean();
            page.setPage_id("abm_material_tab");
            return page;
        }

        @Override protected boolean isMainPage() { return false; }
        @Override protected String getPrePageId() { return ""; }
        @Override protected String getSpanId() { return ""; }
        @Override public int getLayoutId() { return com.bravolin.resources.R.layout.lib_resources_fail_layout; }
        @Override public IPresenter initPresenter() { return null; }
        @Override public void initView() { }
        @Override public void initData() { }
    }

    /** A tab of the main screen, which hides and shows its tabs. */
    public static class MainTab extends BaseBigDataLinkNativeFragment<IPresenter> {
        @Override protected PageBean getPageBean() { return new PageBean(); }
        @Override protected boolean isMainPage() { return true; }
        @Override protected String getPrePageId() { return ""; }
        @Override protected String getSpanId() { return ""; }
        @Override public int getLayoutId() { return com.bravolin.resources.R.layout.lib_resources_fail_layout; }
        @Override public IPresenter initPresenter() { return null; }
        @Override public void initView() { }
        @Override public void initData() { }
    }

    /** A web screen with its address: its H5 page tells it the page id and name. */
    public static class H5Screen extends BaseH5BpActivity<IPresenter> {
        @Override
        public int getLayoutId(Bundle savedInstanceState) {
            return com.bravolin.resources.R.layout.lib_resources_fail_layout;
        }

        @Override public IPresenter initPresenter() { return null; }
        @Override public void initView() { mUrl = "https://wap.abm.example/app/article/index?articleId=531"; }
        @Override public void initData(Bundle savedInstanceState) { }
    }

    @Test
    public void openingAScreenOrShowingATabReportsItsPageView() {
        Application app = startAnalytics();

        Robolectric.buildActivity(SelfReportingPage.class).setup();
        ActivityController<MaterialPage> screen = Robolectric.buildActivity(MaterialPage.class).setup();
        MaterialPage page = screen.get();

        Await.until(() -> pvLog(app).contains("abm_materiallibrary"));
        // the page part of each event (a JSON text inside the log line)
        String log = pvLog(app).replace("\\", "");
        assertTrue(log, log.contains("\"page_id\":\"abm_materiallibrary\",\"page_name\":\"ABM_素材馆_首页\",\"page_type\":\"native\""));
        assertFalse(log.contains("\"page_id\":\"abm_self_reported\""));
        assertEquals("abm_materiallibrary", page.getPageId());

        // a tab of a pager screen reports its page view when the pager shows it
        MaterialTab tab = new MaterialTab();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertFalse(pvLog(app).contains("abm_material_tab"));
        tab.setUserVisibleHint(true);
        Await.until(() -> pvLog(app).replace("\\", "").contains("\"page_id\":\"abm_material_tab\",\"page_type\":\"native\""));

        // a tab of the main screen sends no duration for the time it was hidden when the app goes to the background
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // events logged in order
        try {
            MainTab mainTab = new MainTab();
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainTab).commitNow();
            page.getSupportFragmentManager().beginTransaction().hide(mainTab).commitNow(); // another tab shown
            long sent = durations(app, MainTab.class);

            screen.pause().stop();
            screen.restart().start().resume();

            assertEquals(pvLog(app), sent, durations(app, MainTab.class));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }

        // a web screen whose H5 page gave its name reports that name when it comes back
        ActivityController<H5Screen> web = Robolectric.buildActivity(H5Screen.class).setup();
        web.get().setH5Page("h5_article", "权限使用介绍");
        web.pause().resume();
        Await.until(() -> pvLog(app).replace("\\", "").contains("\"page_name\":\"权限使用介绍\""));
    }

    private static Application startAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        LibBuriedPointManager.init(app, true, new IBuriedPointIntercept() {
            @Override
            public BpUserBean getUser() {
                BpUserBean user = new BpUserBean();
                user.setUser_id("10086");
                return user;
            }

            @Override
            public String getUseSLS_AK() {
                return "";
            }

            @Override
            public String getUseSLS_SK() {
                return "";
            }
        });
        return app;
    }

    /** How many page durations of the page were sent. */
    private static long durations(Application app, Class<?> page) {
        return Arrays.stream(pvLog(app).replace("\\", "").split("\n")).filter(line -> line.contains("\"event_type\":\"dur\"")
                && line.contains("\"page_id\":\"" + page.getName() + "\"")).count();
    }

    /** What the page-view logstore client has been handed (its persistent file). */
    private static String pvLog(Application app) {
        for (File dir : new File[]{app.getExternalCacheDir(), app.getExternalFilesDir(null), app.getCacheDir(), app.getFilesDir()}) {
            // the page-view logstore of a debug or a release start
            File file = dir == null ? null : new File(dir, "buried_point_dc-pv-test/log.dat");
            if (file != null && !file.isFile()) {
                file = new File(dir, "buried_point_dc-pageview-prod/log.dat");
            }
            if (file != null && file.isFile()) {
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
