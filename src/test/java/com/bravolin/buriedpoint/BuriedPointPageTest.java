package com.bravolin.buriedpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.bravolin.buriedpoint.ui.base.activity.BaseBuriedPointActivity;
import com.bravolin.buriedpoint.ui.base.fragment.BaseBuriedPointPvFragment;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A screen built on the buried-point base activity reports its page view (page id and name, native
 * page) when it opens; a screen that reports its own views sends none by itself; a tab (buried-point
 * fragment) reports its view when the pager shows it.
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

    @Test
    public void openingAScreenOrShowingATabReportsItsPageView() {
        Application app = startAnalytics();

        Robolectric.buildActivity(SelfReportingPage.class).setup();
        MaterialPage page = Robolectric.buildActivity(MaterialPage.class).setup().get();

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
