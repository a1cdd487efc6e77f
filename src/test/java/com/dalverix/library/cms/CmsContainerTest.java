/*
 * Drives CMS containers against the backend started before each test. The preview activity is
 * launched through CMSPreviewActivity.launch, and the Intent that launch records is used to build
 * the real activity. The test then waits until the AccessContainerRecycleView found in its view
 * tree holds the expected number of components. Other tests host the container as a Weex component
 * and watch its height callbacks, listen on EventBus for the render events of a degraded page, and
 * bind banner and hot-zone views straight from JSON parsed with Gson. The backend's request log
 * proves that the page configuration was fetched.
 */
package com.dalverix.library.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.dalverix.library.cms.adapter.holder.CountdownViewHolder;
import com.dalverix.library.cms.adapter.holder.ImageComponentHolder;
import com.dalverix.library.cms.bridge.IvAbstractBusiness;
import com.dalverix.library.cms.component.hotspot.HotComponentsViewHolder;
import com.dalverix.library.cms.component.image.banner.ImageBannerCL;
import com.dalverix.library.cms.component.kingkong.KingKongViewHolder;
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent;
import com.dalverix.library.cms.model.HotComponentBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;
import com.dalverix.library.cms.ui.preview.CMSPreviewActivity;
import com.dalverix.library.cms.view.AccessContainerRecycleView;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.Gson;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CMS pages: a container shows the components of its page as the server configures them, in the
 * preview screen and inside a Weex page.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsContainerTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    /**
     * Returns the first AccessContainerRecycleView in depth-first order below root, or null if the
     * tree has none; the cast holds because collect only adds that type.
     */
    private static AccessContainerRecycleView containerOf(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        return found.isEmpty() ? null : (AccessContainerRecycleView) found.get(0);
    }

    /**
     * The recursion stops at a matching view, so a container nested inside another is not
     * collected; every other ViewGroup has all its children searched in index order.
     */
    private static void collect(View view, List<View> out) {
        if (view instanceof AccessContainerRecycleView) {
            out.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void previewShowsThePageComponentsTheServerConfigures() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // launch starts an activity from caller, and Robolectric records the Intent instead of
        // opening a screen, so the Intent is read next and used to build the activity under test.
        CMSPreviewActivity.launch(caller, "abm_workbench", new ArrayList<>(Collections.singletonList("workbench_main")));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CMSPreviewActivity activity = Robolectric.buildActivity(CMSPreviewActivity.class, intent).setup().get();

        // The components arrive asynchronously from the backend, so the wait polls the view tree
        // until the adapter holds three items; on early polls the container or its adapter may not
        // exist yet, which is why both are null-checked.
        Await.until(() -> {
            AccessContainerRecycleView list = containerOf(activity.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        RecyclerView list = containerOf(activity.getWindow().getDecorView());
        // Measuring and laying out at 1080 wide and up to 4000 tall lets the RecyclerView bind all
        // three items, because findViewHolderForAdapterPosition only returns holders that have
        // been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof ImageComponentHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof CountdownViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof KingKongViewHolder);
        // The page configuration must have been requested from the version diff endpoint, as
        // recorded in the backend's request log.
        assertTrue(server.requestLog().contains("POST /api/dc-resource/page/version/diff"));
    }

    @Test
    public void previewRecreatedShowsItsContainerOnceAgain() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CMSPreviewActivity.launch(caller, "abm_workbench", new ArrayList<>(Collections.singletonList("workbench_main")));
        // setup takes the activity through create, start and resume, so recreate below acts on a
        // fully shown screen.
        ActivityController<CMSPreviewActivity> controller =
                Robolectric.buildActivity(CMSPreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();

        // e.g. the screen is turned: the activity is rebuilt from its saved state
        controller.recreate();

        // The decor view is read after recreate, so it comes from the new activity instance that
        // controller.get returns.
        View root = controller.get().getWindow().getDecorView();
        Await.until(() -> {
            AccessContainerRecycleView list = containerOf(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        // one container on the page, and no second one left behind in the rebuilt screen
        int fragments = 0;
        // Only fragments held directly by the activity's support fragment manager are counted, not
        // fragments nested inside them.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccessContainerFragment) {
                fragments++;
            }
        }
        assertEquals(1, fragments);
    }

    @Test
    public void weexComponentHostsTheContainerAndReportsItsHeight() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        // Only onViewCreated does any work: it puts the rendered Weex root view into the activity,
        // so containerOf can find the container through the activity's window.
        instance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance i, View view) {
                activity.setContentView(view);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance i, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance i, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance i, String errCode, String msg) {
            }
        });
        List<Map<String, Object>> heights = new ArrayList<>();
        // The data map of every onNativeCallback event is kept in arrival order; the last one
        // holds the latest height and needLoad values the component reported.
        instance.setJSEventListener((ref, type, data) -> {
            if ("onNativeCallback".equals(type)) {
                heights.add(data);
            }
        });
        instance.render("cms-page", "{}", null, null);

        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("pageCode", "abm_workbench");
        attrs.put("containerCode", "workbench_main");
        attrs.put("groupIdentifier", "weex-" + System.nanoTime());
        instance.createComponent("cms-container", "cms1", null, attrs);

        // The height is read through Number because the map holds Object values; only the latest
        // report is checked, and it must be above zero.
        Await.until(() -> !heights.isEmpty() && ((Number) heights.get(heights.size() - 1).get("height")).doubleValue() > 0);
        assertNotNull(containerOf(activity.getWindow().getDecorView()));
        assertEquals(Boolean.TRUE, heights.get(heights.size() - 1).get("needLoad"));

        // the page asks the component to refresh: the page config is fetched again
        int before = count(server.requestLog(), "POST /api/dc-resource/page/version/diff");
        instance.callComponentMethod("cms1", "refresh");
        Await.until(() -> count(server.requestLog(), "POST /api/dc-resource/page/version/diff") > before);
    }

    @Test
    public void degradedPageHidesTheContainer() {
        // The watcher keeps only events for abm_degraded, so render events from other pages on the
        // shared default EventBus do not count.
        RenderWatcher subscriber = new RenderWatcher("abm_degraded");
        EventBus.getDefault().register(subscriber);
        // unregister runs in finally, so the watcher does not stay subscribed to the process-wide
        // default EventBus after a failed assertion.
        try {
            FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            CMSPreviewActivity.launch(caller, "abm_degraded", new ArrayList<>(Collections.singletonList("any")));
            CMSPreviewActivity activity = Robolectric.buildActivity(CMSPreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

            // once for the empty cache, once for the server's degrade answer: never shown
            Await.until(() -> subscriber.rendered.size() >= 2);
            for (ContainerRenderSuccessEvent event : subscriber.rendered) {
                assertEquals(false, event.isBusinessSuccess);
            }
            // The container exists, but its adapter is empty, so a degraded page lays out no
            // components.
            assertEquals(0, containerOf(activity.getWindow().getDecorView()).getAdapter().getItemCount());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void bannerWithAShortHexIndicatorColorIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String base = server.baseUrl();
        // indicatorActiveColor uses the three-digit #fff form, and the two detail entries give the
        // banner more than one page for its indicator.
        ImageComponentBean bean = new Gson().fromJson("{\"type\": \"access-picture-v2\", \"id\": \"c9\", \"role\": \"1\","
                + " \"containerId\": 31, \"layoutType\": \"banner\","
                + " \"componentBaseConfig_banner\": {\"component\": {\"padding\": 0, \"indicatorActiveColor\": \"#fff\"},"
                + " \"picture\": {\"radius\": 0, \"speed\": 3000}},"
                + " \"details\": ["
                + "{\"picture\": \"" + base + "/h5/img/workbench-top.png\", \"title\": \"一\", \"picture_imgData\": {\"width\": 750, \"height\": 300}},"
                + "{\"picture\": \"" + base + "/h5/img/workbench-top.png\", \"title\": \"二\", \"picture_imgData\": {\"width\": 750, \"height\": 300}}]}",
                ImageComponentBean.class);

        ImageBannerCL banner = new ImageBannerCL(activity);
        banner.setImageComponentBean(bean);

        // A visible indicator and a positive group height show that binding did not stop at the
        // short color.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.indicator).getVisibility());
        assertTrue(banner.getGroupHeight() > 0);
    }

    @Test
    public void aReusedHotZoneHolderJumpsByTheZonesOfItsNewComponent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotComponentsViewHolder holder = HotComponentsViewHolder.newInstance(new FrameLayout(activity));
        List<String> jumps = new ArrayList<>();
        // Cms.business is a static field shared by every test, so the old value is saved here and
        // put back in finally, which keeps the recording stub out of later tests.
        IvAbstractBusiness business = Cms.business;
        // Instead of navigating, the stub records the url of each jump it receives.
        Cms.business = new IvAbstractBusiness() {
            @Override
            public void jump(Context context, String buss, JumpConfigInfo jumpConfigInfo, String className) {
                jumps.add(jumpConfigInfo.getUrl());
            }
        };
        try {
            // the holder shows one hot-zone picture, then is reused for another whose zone is on the right
            holder.postDataToUI(hotComponent(0, "https://example.com/a"));
            holder.postDataToUI(hotComponent(200, "https://example.com/b"));
            // The point (250, 50) lies inside the new zone, which starts at left 200 and is 100
            // wide, so it covers x 200 to 300. It lies outside the old zone's 0 to 100, so a
            // single jump to b proves the holder uses its new zones.
            tapAt(holder.itemView, 250, 50);
            assertEquals(Collections.singletonList("https://example.com/b"), jumps);

            // reused again for a picture without zones: a tap goes nowhere
            holder.postDataToUI(new Gson().fromJson("{\"containerId\": 33, \"imgZone\": []}", HotComponentBean.class));
            tapAt(holder.itemView, 250, 50);
            assertEquals(1, jumps.size());
        } finally {
            Cms.business = business;
        }
    }

    /**
     * Builds a bean with one picture holding one 100 by 100 zone at top 0 and the given left
     * offset, whose jumpConfig url is the one passed in; every bean gets containerId 32.
     */
    private static HotComponentBean hotComponent(int left, String url) {
        return new Gson().fromJson("{\"containerId\": 32, \"imgZone\": [{\"picture\": \"\", \"hotZones\": ["
                + "{\"left\": " + left + ", \"top\": 0, \"width\": 100, \"height\": 100, \"title\": \"zone\","
                + " \"jumpConfig\": {\"url\": \"" + url + "\"}}]}]}", HotComponentBean.class);
    }

    /** Taps the view at a point given in the 375-wide units of the hot-zone config. */
    private static void tapAt(View view, int x, int y) {
        // Dividing the screen width by 375 converts config units to pixels; for example, on a
        // screen 750 pixels wide the factor is 2, so x 250 becomes 500.
        float scale = ScreenUtil.getScreenWidth() / 375f;
        // No ACTION_DOWN is sent first; the single ACTION_UP, with down time, event time and meta
        // state all 0, goes straight to the view's onTouchEvent.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * scale, y * scale, 0));
    }

    /** Hears the containers of one page render. */
    public static class RenderWatcher {
        final String pageCode;
        /**
         * The matching events in arrival order; the degraded-page test waits until it holds at
         * least two.
         */
        final List<ContainerRenderSuccessEvent> rendered = new ArrayList<>();

        RenderWatcher(String pageCode) {
            this.pageCode = pageCode;
        }

        @Subscribe
        public void onRendered(ContainerRenderSuccessEvent event) {
            if (pageCode.equals(event.pageCode)) {
                rendered.add(event);
            }
        }
    }

    /**
     * Counts exact matches of line in log, so an entry with any extra text is not counted, and an
     * empty log gives 0.
     */
    private static int count(List<String> log, String line) {
        int n = 0;
        for (String l : log) {
            if (l.equals(line)) {
                n++;
            }
        }
        return n;
    }
}
