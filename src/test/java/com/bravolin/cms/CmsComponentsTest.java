/*
 * Robolectric tests for the CMS course components and for the resource-direct and page-setting
 * presenters, run against a fake backend started for each test. The component tests parse a bean
 * from JSON, bind it with the view holder's postDataToUI inside a FrameLayout hosted by a real
 * activity, then wait for the nested RecyclerView to fill and force a layout so rows can be read.
 * The presenter tests give one Pages object to both presenters as their view and poll its fields
 * until the asynchronous callbacks arrive.
 */
package com.bravolin.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.bravolin.cms.bean.OneDragMultiComponentBean;
import com.bravolin.cms.bean.ResDirectJsonContentBean;
import com.bravolin.cms.bean.SideSlipBean;
import com.bravolin.cms.bean.resp.PageSettingResp;
import com.bravolin.cms.bean.resp.ResourceDirectResp;
import com.bravolin.cms.mvp.p.CmsResDirectPresenter;
import com.bravolin.cms.mvp.p.CmsResPageSettingPresenter;
import com.bravolin.cms.mvp.v.CmsResDirectView;
import com.bravolin.cms.mvp.v.CmsResPageSettingView;
import com.bravolin.cms.one_drag_n.OneDragMultiViewHolder;
import com.bravolin.cms.side_slip.SideSlipViewHolder;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The CMS course components (one-drag-N, side slip) show the courses the backend recommends for
 * their items, and the resource-direct niches (splash ad, page atmosphere) reach their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsComponentsTest {

    /**
     * Fake backend from Backend.start; tests read its request log and edit its data store.
     */
    private AbmServer server;
    /**
     * Root container of the activity's content; view holders are attached here so their views sit
     * in a window and can be laid out.
     */
    private FrameLayout page;

    @Before
    public void setUp() {
        server = Backend.start();
        // setup() drives the activity through create, start and resume, so added views are
        // attached as in a running app.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
    }

    /**
     * Three detail items that differ only in id and linkType. The side-slip test expects row 0
     * (linkType 1) to show the video mark and row 1 (linkType 2) not to.
     */
    private static final String DETAILS = "\"details\":[{\"id\":\"5001\",\"linkType\":\"1\"},{\"id\":\"5002\",\"linkType\":\"2\"},"
            + "{\"id\":\"5003\",\"linkType\":\"3\"}]";

    private static RecyclerView listWithItems(View component, int id, int count) {
        // Waits until the list has an adapter with exactly count items, then measures it at 1080
        // wide and at most 600 high and lays it out. The layout manager creates row views only in
        // a layout pass, so findViewByPosition would return null before this.
        RecyclerView list = component.findViewById(id);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 600);
        return list;
    }

    @Test
    public void oneDragNShowsTheRecommendedCoursesWithLearnersAndTeacher() {
        // The banner picture URL is built from the fake server's base URL, so the image request
        // goes to the same backend.
        OneDragMultiComponentBean bean = new Gson().fromJson("{\"containerId\":9,\"remark\":\"精品课\",\"pageCode\":\"abm_study\","
                + "\"banner\":{\"picture\":\"" + server.baseUrl() + "/h5/img/cover.png\",\"linkType\":\"1\",\"id\":\"9\"}," + DETAILS + "}",
                OneDragMultiComponentBean.class);
        OneDragMultiViewHolder holder = OneDragMultiViewHolder.newInstance(page);
        page.addView(holder.itemView);

        // Binding is expected to request recommended courses for the detail ids; rows appear only
        // after that answer, which is why listWithItems waits.
        holder.postDataToUI(bean);

        RecyclerView list = listWithItems(holder.itemView, R.id.rv_boutique, 3);
        View first = list.getLayoutManager().findViewByPosition(0);
        // The title, learner count and teacher name are not in the bean, whose details carry only
        // ids and link types, so they must come from the backend's recommendation answer.
        assertEquals("新人入门：素材怎么发", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.3w人已学", ((TextView) first.findViewById(R.id.tv_learn_num)).getText().toString());
        assertEquals("林老师", ((TextView) first.findViewById(R.id.teacher_name)).getText().toString());
        // Confirms the courses were fetched through the recommendation endpoint with a POST.
        assertTrue(server.requestLog().contains("POST /api/learning-center/app/search/recommendCourse/op"));
    }

    @Test
    public void sideSlipMarksTheVideoCourses() {
        SideSlipBean bean = new Gson().fromJson("{\"containerId\":8,\"remark\":\"推荐\",\"pageCode\":\"abm_study\"," + DETAILS + "}", SideSlipBean.class);
        SideSlipViewHolder holder = SideSlipViewHolder.newInstance(page);
        page.addView(holder.itemView);

        holder.postDataToUI(bean);

        RecyclerView list = listWithItems(holder.itemView, R.id.rv_recommend, 3);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_video).getVisibility());
    }

    @Test
    public void resourceDirectSplashAdAndPageAtmosphereReachTheirPages() {
        // One Pages object is the view of both presenters, so both answers land in its fields.
        Pages pages = new Pages();
        // Asks for the niche with this code; the presenter answers through getResDirectInfo with a
        // resource id and a pit position.
        new CmsResDirectPresenter(pages).getResourceDirectApi("abm_screen_splash_2_pic");
        new CmsResPageSettingPresenter(pages).getPageSettingApi();
        // Both calls answer asynchronously, so the test polls until each callback has filled its
        // reference.
        Await.until(() -> pages.splash.get() != null && pages.setting.get() != null);

        // The pit position's content is itself a JSON string, so it is parsed a second time into
        // ResDirectJsonContentBean.
        ResDirectJsonContentBean ad = new Gson().fromJson(pages.splash.get().getPitPositionContents().get(0).getContent(),
                ResDirectJsonContentBean.class);
        assertTrue(ad.isNeedShowAd());
        assertEquals("abm://router?p=%2Fmaterial%2Findex", ad.getJumpUrl());
        // The jump config keeps its query as a map. The id 88 and the resource id 7001 are the
        // values expected from the fake backend's data.
        assertEquals("88", ad.getJumpConfig().getQuery().get("id"));
        assertEquals("7001", pages.resourceId.get());
        assertEquals("#FFF3CC93", pages.setting.get().getIndex_refresh_bg_color());
    }

    @Test
    public void withoutAnAtmosphereTheHomePageGetsItsDefaults() {
        // Keeps the atmosphere record so the finally block can insert it back even when an
        // assertion fails.
        JsonObject atmosphere = server.store().find("nicheSpecial", "type", "abm_workbench_atmosphere");
        server.store().remove("nicheSpecial", "type", "abm_workbench_atmosphere");
        try {
            Pages pages = new Pages();
            new CmsResPageSettingPresenter(pages).getPageSettingApi();
            // Waits on the flag and not on setting: the expected answer is null, and a null
            // reference alone cannot tell "answered with null" from "not answered yet".
            Await.until(() -> pages.settingAnswered);
            assertNull(pages.setting.get());
        } finally {
            server.store().insert("nicheSpecial", atmosphere);
        }
    }

    /** The splash and home pages as the presenters see them. */
    private static class Pages implements CmsResDirectView, CmsResPageSettingView {
        /**
         * Presenter callbacks write these fields and the test thread reads them through Await, so
         * atomic holders make the values visible across threads.
         */
        final AtomicReference<ResourceDirectResp.DataBean.NicheBean.PitPositionBean> splash = new AtomicReference<>();
        final AtomicReference<String> resourceId = new AtomicReference<>();
        final AtomicReference<PageSettingResp> setting = new AtomicReference<>();

        @Override
        public void getResDirectInfo(String id, ResourceDirectResp.DataBean.NicheBean.PitPositionBean resource) {
            resourceId.set(id);
            splash.set(resource);
        }

        /**
         * Volatile for the same reason. It is set after setting, so once the test sees true it
         * also sees the stored response, even a null one.
         */
        volatile boolean settingAnswered;

        @Override
        public void getPageSettingInfo(PageSettingResp resp) {
            setting.set(resp);
            settingAnswered = true;
        }

        /**
         * The loading, toast and disposable hooks play no part in these checks and do nothing.
         */
        @Override public void showLoading() { }
        @Override public void showLoading(CharSequence msg) { }
        @Override public void hideLoading() { }
        @Override public void showToast(String msg) { }
        @Override public void bindDisposable(Disposable disposable) { }
    }
}
