/*
 * Binds resource slot views against a backend started for each test and checks which component
 * each slot builds and what data it bound. load adds a slot to a FrameLayout page in a plain
 * activity, sets a callback, asks the slot to load by page code and resource id, and waits until
 * the callback fires or the slot gains a child. Assertions then look at the child view's type, at
 * getBaseBindData and at the backend's request log. Other tests build bind data or widgets
 * directly and measure and lay them out by hand so that list rows exist.
 */
package com.bravolin.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import abmserver.AbmServer;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.ResourceBindData;
import com.bravolin.resources.resource.binddata.business.TransverseSliderBindData;
import com.bravolin.resources.resource.binddata.common.BannerBindData;
import com.bravolin.resources.resource.binddata.common.ImageComponentsBindData;
import com.bravolin.resources.resource.binddata.common.MarketingHotPlaceBindData;
import com.bravolin.resources.resource.binddata.common.SplashScreenBindData;
import com.bravolin.resources.resource.view.ResourceBusinessView;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.model.BoutiqueProjectBean;
import com.bravolin.resources.widget.view.AdvertiPictureView;
import com.bravolin.resources.widget.view.ImageComponentsView;
import com.bravolin.resources.widget.view.boutiqueproject.BoutiqueProjectView;
import com.bravolin.resources.widget.view.kingkong.KingKongView;
import com.bravolin.resources.widget.view.recommend.DailyRecommendView;
import com.bravolin.resources.widget.view.slideshow.SlideShowView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Resource slots of a page bound from what the backend puts in them: the banner (only the items in
 * their date range), the KingKong grid, the splash ad, the daily recommend slider (courses fetched
 * for the slot's items), a retry view when the slot cannot be loaded and nothing for a closed slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSlotsTest {

    /**
     * The backend of the current test; its request log shows which endpoints a slot called.
     */
    private AbmServer server;
    /**
     * The parent every slot or widget is added to; it is the activity's content, so added views
     * are attached to a window.
     */
    private FrameLayout page;

    @Before
    public void setUp() {
        server = Backend.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
    }

    private <T extends ResourceNativeView> T load(T slot, String pageCode, String resourceId) {
        // Added before loading, so the slot is attached when it builds its component.
        page.addView(slot);
        AtomicReference<Boolean> shown = new AtomicReference<>();
        // Any value the slot reports fills the reference, which starts as null; the wait only
        // checks that something came.
        slot.setCallBack(shown::set);
        slot.loadModuleDataByApi(pageCode, resourceId);
        // Either condition ends the wait, so a slot that reports without adding a child, or adds a
        // child without reporting, still returns.
        Await.until(() -> shown.get() != null || slot.getChildCount() > 0);
        return slot;
    }

    @Test
    public void bannerShowsOnlyTheItemsInTheirDateRange() {
        ResourceNativeView slot = load(new ResourceNativeView(page.getContext()), "abm_workbench", "101");

        assertTrue(slot.getChildAt(0) instanceof SlideShowView);
        BannerBindData banner = (BannerBindData) slot.getBaseBindData();
        // Only two banner items are in their date range, and they keep the backend's order.
        assertEquals(2, banner.getImgUrls().size());
        assertEquals(server.baseUrl() + "/h5/img/banner-new.png", banner.getImgUrls().get(0));
        assertEquals(server.baseUrl() + "/h5/img/banner-invite.png", banner.getImgUrls().get(1));
        // The slot fetched its content by a GET to this endpoint.
        assertTrue(server.requestLog().contains("GET /api/market-adcontent/content/put/getContentPutInfoByResourceId"));
    }

    @Test
    public void kingKongGridAndSplashAdShowTheirPictures() {
        ResourceNativeView grid = load(new ResourceNativeView(page.getContext()), "abm_workbench", "102");
        // A second slot on the same page, loaded only after the first has finished.
        ResourceNativeView splash = load(new ResourceNativeView(page.getContext()), "abm_screen", "103");

        assertTrue(grid.getChildAt(0) instanceof KingKongView);
        assertEquals(4, ((MarketingHotPlaceBindData) grid.getBaseBindData()).getList().size());
        assertTrue(splash.getChildAt(0) instanceof AdvertiPictureView);
        AtomicReference<String> picture = new AtomicReference<>();
        ((SplashScreenBindData) splash.getBaseBindData()).setCallBack((url, path, title) -> picture.set(url + "|" + title));
        // Asserted right after setCallBack with no wait, so the bound picture's url and title are
        // delivered as the callback is set; the path is not used.
        assertEquals(server.baseUrl() + "/h5/img/splash.png|开屏活动", picture.get());
    }

    @Test
    public void slotReloadedWithAnotherComponentShowsTheNewOne() {
        ResourceNativeView slot = load(new ResourceNativeView(page.getContext()), "abm_workbench", "101");
        assertTrue(slot.getChildAt(0) instanceof SlideShowView);

        AtomicReference<Boolean> shown = new AtomicReference<>();
        // A fresh callback and reference, so the wait below ends on the second load's report and
        // not the first's.
        slot.setCallBack(shown::set);
        slot.loadModuleDataByApi("abm_workbench", "102"); // now the KingKong grid
        Await.until(() -> shown.get() != null);

        // The reload replaces the slot's first child with the new component.
        assertTrue(slot.getChildAt(0) instanceof KingKongView);
        assertEquals(4, ((MarketingHotPlaceBindData) slot.getBaseBindData()).getList().size());
    }

    @Test
    public void picturesBoundAfterOnePictureShowAndOpenTheirOwn() {
        ResourceNativeView slot = new ResourceNativeView(page.getContext());
        page.addView(slot);
        ImageComponentsBindData binder = new ImageComponentsBindData(page.getContext(), slot);
        // The ids are set before any picture is bound.
        binder.initId("abm_workbench", "107", "7", "access-marketing-picture");
        String a = server.baseUrl() + "/h5/img/a.png", b = server.baseUrl() + "/h5/img/b.png";
        binder.bindMarketingPicture(picture(a, "share/invite"));
        // The second bind passes two URLs, the count 2 and a detail per picture, which turns the
        // one picture into two views.
        binder.bindMarketingPicture(Arrays.asList(a, b), 2, Arrays.asList(picture(a, "share/goods"), picture(b, "share/goods")));
        ImageComponentsView view = binder.getHostView();
        Await.until(() -> view.getChildCount() == 2);
        view.getChildAt(0).performClick();
        // The click posts a sticky ResourceBindData event; removing it reads its share type and
        // also clears it from the bus.
        assertEquals("shop_invite", EventBus.getDefault().removeStickyEvent(ResourceBindData.class).getShareType());

        binder.bindMarketingPicture(picture(a, "share/invite")); // the one picture again
        // Binding a single picture again brings the view back to one child.
        Await.until(() -> view.getChildCount() == 1);
    }

    private static ComponentDataEntity.ComponentData.Details picture(String url, String path) {
        // The url and path are put into the JSON as they are, so they must contain no quote or
        // backslash for the parse to work.
        return new Gson().fromJson("{\"picture\":\"" + url + "\",\"jumpConfig\":{\"schema\":\"abm\",\"path\":\"" + path + "\"}}",
                ComponentDataEntity.ComponentData.Details.class);
    }

    @Test
    public void endlessSlideShowWithoutPicturesShowsNoPage() {
        SlideShowView show = new SlideShowView(page.getContext());
        page.addView(show);
        // Infinite mode is set before the data, so the empty list is handled in that mode.
        show.isInfinite(true);
        show.setSlideShowData(new ArrayList<>(), R.drawable.lib_resources_shape_point_selector, pos -> { }, null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, 1920);

        // With no pictures, the pager under vp_banner has no page even after a full layout.
        assertEquals(0, ((ViewGroup) show.findViewById(R.id.vp_banner)).getChildCount());
    }

    @Test
    public void dailyRecommendShowsTheCoursesOfTheSlot() {
        ResourceBusinessView slot = new ResourceBusinessView(page.getContext());
        page.addView(slot);
        // No callback is set here; the wait is on the bind data turning into the slider's type.
        slot.loadModuleDataByApi("abm_study", "104");
        Await.until(() -> slot.getBaseBindData() instanceof TransverseSliderBindData);

        DailyRecommendView slider = ((TransverseSliderBindData) slot.getBaseBindData()).getHostView();
        RecyclerView list = slider.findViewById(R.id.rv_recommend);
        assertEquals(3, list.getAdapter().getItemCount());
        // One jump entry per course, three of each.
        assertEquals(3, ((TransverseSliderBindData) slot.getBaseBindData()).getJumpList().size());
        // The courses were fetched by a POST to this endpoint for the slot's items.
        assertTrue(server.requestLog().contains("POST /api/market-adcontent/recommend/module/getRecommendModuleInfo"));
    }

    @Test
    public void unknownSlotOffersRetryAndClosedSlotStaysHidden() {
        // Resource 999 is unknown to the backend.
        ResourceNativeView missing = load(new ResourceNativeView(page.getContext()), "abm_workbench", "999");
        ResourceNativeView closed = load(new ResourceNativeView(page.getContext()), "abm_workbench", "106");

        // The retry view is the slot's only child.
        assertEquals(1, missing.getChildCount()); // the "load failed, tap to retry" view
        assertNotNull(missing.getChildAt(0));
        // The closed slot stays in the page but is hidden.
        assertEquals(View.GONE, closed.getVisibility());
    }

    @Test
    public void boutiqueProjectListsItsProjectsWithTheirLearners() {
        BoutiqueProjectView view = new BoutiqueProjectView(page.getContext());
        page.addView(view);
        List<BoutiqueProjectBean> projects = new Gson().fromJson("[{\"title\":\"新人训练营\",\"learnNum\":12345},"
                + "{\"title\":\"销售进阶\",\"learnNum\":980}]", new TypeToken<List<BoutiqueProjectBean>>() { }.getType());
        AtomicInteger coverClicks = new AtomicInteger();
        // The header picture, the projects and a cover click action that counts its calls.
        view.setAdapter(server.baseUrl() + "/h5/img/boutique.png", projects, null, coverClicks::incrementAndGet);
        RecyclerView list = view.findViewById(R.id.rv_boutique);
        // 600 pixels is tall enough for both rows to be laid out, so getChildAt(1) below exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);

        assertEquals("新人训练营", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // 12345 learners are shown as 1.2w, while 980 below is shown as the plain number.
        assertEquals("1.2w人已学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_learn_num)).getText().toString());
        assertEquals("980人已学", ((TextView) list.getChildAt(1).findViewById(R.id.tv_learn_num)).getText().toString());
        view.findViewById(R.id.iv_cover).performClick();
        // One tap on the cover calls the click action exactly once.
        assertEquals(1, coverClicks.get());
    }
}
