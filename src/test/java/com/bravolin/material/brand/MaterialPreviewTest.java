package com.bravolin.material.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.ui.activity.CardPreviewActivity;
import com.bravolin.material.ui.activity.PriceWebViewActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.activity.VideoPreviewActivity;
import com.bravolin.material.utils.MaterialRouterParseUtil;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * The goods price web page (/material/goodsPrice), the card preview (/material/imagePreview, as a
 * goods card link opens it) and the video preview of a video draft with its delete popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewTest {

    private AbmServer server;
    private Application app;
    /**
     * Kept from sign-in so the price test can match the user's old token in the loaded URL.
     */
    private UserInfoBean user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        SignedIn.nobody();
        user = UserTesting.signIn(server, 1001);
        UserTesting.freshRouter(app);
    }

    @Test
    public void thePricePageLoadsThePricesOfTheGoodsAndOffersTheirImage() throws Exception {
        // Routed from the application context, so the start is recorded and built below with its
        // extras.
        ARouter.getInstance().build("/material/goodsPrice").withString("goodsId", "9002")
                .withString("goodsName", "悦颜修护精华").navigation(app);
        PriceWebViewActivity page = Robolectric.buildActivity(PriceWebViewActivity.class, UserTesting.started()).setup().get();

        // The last URL the web view was asked to load, as Robolectric's shadow records it; the
        // shadow does not fetch the page.
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The name is UTF-8 percent-encoded before matching, so the check expects it encoded in
        // the query, followed by the goods id and the token in that order.
        assertTrue(url, url.contains("title=" + URLEncoder.encode("悦颜修护精华", "UTF-8") + "&goodsId=9002&token=" + user.getOldToken()));
        // Only the encoded scheme and host prefix is checked, leaving out the port.
        assertTrue(url, url.contains("&host=" + URLEncoder.encode("http://127.0.0.1:", "UTF-8")));
        // the page hands its price picture over: the toolbar offers to download it
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("priceList");
        // The bridge's class is not typed in the test, so downloadImg is looked up and invoked by
        // reflection, the way the page's script would call it.
        bridge.getClass().getMethod("downloadImg", String.class).invoke(bridge, "data:image/png;base64,AAAA");
        // The download action shows on the toolbar once the picture is handed over.
        Await.until(() -> UserTesting.textView(page.getWindow().getDecorView(), "下载") != null);
    }

    @Test
    public void theCardPreviewShowsTheCardOfTheLink() throws Exception {
        // The card image is served by the test server, so fetching it leaves an entry in the
        // request log.
        String card = server.baseUrl() + "/h5/img/goods-card-9001";
        // Both query values are URL-encoded, so the card URL, with its own :// and slashes,
        // survives as a single parameter.
        MaterialRouterParseUtil.parseJumpUrlToRouterUrl("abm://material/imagePreview?imageUrl="
                + URLEncoder.encode(card, "UTF-8") + "&title=" + URLEncoder.encode("商品卡片", "UTF-8"), "");
        Intent opened = UserTesting.started();
        assertEquals(CardPreviewActivity.class.getName(), opened.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(CardPreviewActivity.class, opened).setup().get();

        SubsamplingScaleImageView big = preview.findViewById(R.id.bigView);
        // The request shows the preview fetched the linked image; hasImage then waits for it to be
        // decoded into the view.
        Await.until(() -> server.requestLog().contains("GET /h5/img/goods-card-9001"));
        Await.until(big::hasImage);
        assertTrue(UserTesting.textView(preview.getWindow().getDecorView(), "商品卡片") != null);
        // With the image loaded, the empty view stays hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.ll_emptyView).getVisibility());
    }

    @Test
    public void theVideoPreviewOfADraftDeletesTheVideoAfterAsking() throws Exception {
        SPFactory.createMaterialSP().setShowMaterialPublish(false);
        // The temp file's path serves as both video and thumbnail path, and it is what the
        // preview's Intent is later expected to carry.
        File video = File.createTempFile("draft", ".mp4");
        MaterialDraft.VideoBean clip = new MaterialDraft.VideoBean();
        clip.setVideoPath(video.getPath());
        clip.setVideoThumbPath(video.getPath());
        clip.setWidth(720);
        clip.setHeight(1280);
        MaterialDraft draft = new MaterialDraft();
        draft.setUserId(1001L);
        draft.setContentType(4);
        draft.setContentIntro("视频草稿");
        draft.setCreateTime(System.currentTimeMillis());
        draft.setVideoPathList(Collections.singletonList(clip));
        // The id read after the insert is what the edit Intent passes as draftsid.
        MaterialDaoManager.getInstance().insert(draft);
        // what the drafts screen sends when a draft is edited again
        Intent edit = new Intent(app, PublishActivity.class).putExtra("from", 0).putExtra("draftsid", draft.getId());
        Activity publish = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        View videoLayout = publish.findViewById(R.id.publish_video_layout);
        // A draft with a video shows the video layout.
        assertEquals(View.VISIBLE, videoLayout.getVisibility());

        publish.findViewById(R.id.publish_video_thumbnail_iv).performClick();
        // The thumbnail starts the preview for a result, so the Intent is peeked from the
        // for-result queue and reused when the result is delivered.
        Intent play = shadowOf(publish).peekNextStartedActivityForResult().intent;
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
        // The preview receives the draft's file path as its video_url.
        assertEquals(video.getPath(), play.getStringExtra("video_url"));
        Activity preview = Robolectric.buildActivity(VideoPreviewActivity.class, play).setup().get();
        preview.findViewById(R.id.iv_delete).performClick();
        View root = preview.getWindow().getDecorView();
        // The confirm popup is shown asynchronously, so it is waited for before its confirm label
        // is clicked.
        Await.until(() -> UserTesting.textView(root, "确定要删除此视频吗？") != null);
        UserTesting.textView(root, "确定删除").performClick();

        // Confirming finishes the preview with RESULT_OK.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Robolectric does not route the result back on its own, so the test delivers it to the
        // publish page with the same request Intent.
        shadowOf(publish).receiveResult(play, Activity.RESULT_OK, new Intent());
        // On the OK result, the publish page hides its video layout.
        assertEquals(View.GONE, videoLayout.getVisibility());
    }
}
