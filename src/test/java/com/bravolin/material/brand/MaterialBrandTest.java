package com.bravolin.material.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.activity.channel.BrandPavilionActivity;
import com.bravolin.material.ui.activity.channel.BrandShopActivity;
import com.bravolin.router.provider.IRouterProvider;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The brand pages of the material tab, reached the way the app reaches them: the brand pavilion
 * (/material/brandPavilion) and a brand's aggregation page from its grid, and the channel and
 * shop pages of the runtime routes com.dt.abm RouterUtil registers (abm://material/...).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialBrandTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // Starts from no signed-in user, then signs 1001 in against this server.
        SignedIn.nobody();
        UserTesting.signIn(server, 1001);
        UserTesting.freshRouter(app);
        RouterUtil.dynamicAddRouter(); // the runtime routes the app's start registers
    }

    @Test
    public void thePavilionOpensTheAggregationPageOfABrand() {
        // Sets the guide flag so the aggregation page shows its first-visit guide; the test ends
        // by checking it was turned off.
        SPFactory.createMaterialSP().setShowBrandMaterialGuide(true);
        ARouter.getInstance().build("/material/brandPavilion").navigation(app);
        // The application-context navigation only records the start, and the activity is built
        // from that Intent.
        Activity hall = Robolectric.buildActivity(BrandPavilionActivity.class, UserTesting.started()).setup().get();
        RecyclerView grid = hall.findViewById(R.id.brand_recycleView);
        Await.until(() -> grid.getAdapter().getItemCount() == 4); // two types, one brand each
        MaterialTesting.layOut(hall.getWindow().getDecorView()); // the whole page, its skeleton gone with the data
        assertFalse(hall.findViewById(R.id.rv_skeleton2).isShown());
        // Laid out again so the grid's rows have views that can be clicked.
        MaterialTesting.layOut(grid);
        // Clicks the row that shows the brand's name.
        UserTesting.clickRow(grid, "悦颜");

        Intent opened = UserTesting.started();
        // The brand's id travels as a string extra.
        assertEquals("7001", opened.getStringExtra("brandId"));
        Activity brand = Robolectric.buildActivity(BrandAggregationActivity.class, opened).setup().get();
        TextView name = brand.findViewById(R.id.tv_brand_name);
        // The head loads asynchronously, so the name is waited for rather than read.
        Await.until(() -> "悦颜".equals(name.getText().toString()));
        assertEquals("天然植萃护肤", ((TextView) brand.findViewById(R.id.tv_brand_describe)).getText().toString());
        // the two customers of 1001 who bought the brand
        Await.until(() -> "2".equals(((TextView) brand.findViewById(R.id.tv_communication_num)).getText().toString()));
        // with the brand's goods shown, the two-page guide of a first visit shows; tapped through, it is done
        View root = brand.getWindow().getDecorView();
        // The first guide page appears only once the goods have loaded, so its tip is waited for.
        Await.until(() -> UserTesting.textView(root, "品牌介绍、专属频道和意向客户都在这里") != null);
        UserTesting.clickRow(root, "品牌介绍、专属频道和意向客户都在这里");
        Await.until(() -> { // the next page lays its tip out beside the highlighted goods
            MaterialTesting.layOut(root);
            return UserTesting.textView(root, "点这里查看品牌商品和它们的素材") != null;
        });
        UserTesting.clickRow(root, "点这里查看品牌商品和它们的素材");
        // Tapping through both guide pages turns the flag set at the start off.
        assertFalse(SPFactory.createMaterialSP().isShowBrandMaterialGuide());
    }

    @Test
    public void theChannelRouteOpensTheChannelAndItsVideoPlays() {
        ARouter.getInstance().navigation(IRouterProvider.class).navigation("abm://material/merchantsMaterial?tagId=4200");
        Intent opened = UserTesting.started();
        assertEquals(BrandMaterialActivity.class.getName(), opened.getComponent().getClassName());
        // The channel's title arrives as the brandType extra, and the next wait finds it shown in
        // the fragment container.
        assertEquals("招商素材", opened.getStringExtra("brandType"));
        Activity channel = Robolectric.buildActivity(BrandMaterialActivity.class, opened).setup().get();
        Await.until(() -> UserTesting.textView(channel.findViewById(R.id.fragment), "招商素材") != null);

        Await.until(() -> { // the pager adds its pages when it is laid out
            MaterialTesting.layOut(channel.getWindow().getDecorView());
            // Re-found on each poll, because the pager's page, and the list on it, exist only
            // after a layout pass.
            RecyclerView list = channel.findViewById(R.id.homeRlv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView feed = channel.findViewById(R.id.homeRlv);
        MaterialTesting.layOut(feed);
        // The card of the feed's only material, which carries a video.
        View card = feed.findViewHolderForAdapterPosition(0).itemView;
        ((cn.jzvd.JzvdStd) card.findViewById(R.id.rv_jzvdstd)).posterImageView.performClick();

        // Clicking the poster starts the player activity, so the next started Intent is the
        // player's.
        Intent play = UserTesting.started();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The URL is the server's base URL plus the material's path, so it follows whatever
        // address the server was started on.
        assertEquals(server.baseUrl() + "/materials/5701.mp4", play.getStringExtra("video_url"));
        Activity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        cn.jzvd.JzvdStd video = player.findViewById(R.id.videoJz);
        // The player hands the same URL to the video view's data source.
        assertEquals(server.baseUrl() + "/materials/5701.mp4", video.jzDataSource.getCurrentUrl().toString());
        // a long press offers to save the video (the save popup)
        player.findViewById(R.id.surface_container).performLongClick();
        // The save popup is shown asynchronously, so its label is waited for.
        Await.until(() -> UserTesting.textView(player.getWindow().getDecorView(), "保存视频") != null);
    }

    @Test
    public void theBrandPagesMoreOpensTheShopWithTheGoodsOfTheBrandsCategory() {
        for (int id = 9011; id <= 9012; id++) { // 更多 shows from a brand's fourth goods on
            // Copies goods 9001 under the new ids 9011 and 9012; deepCopy keeps the object find
            // returned unchanged when the id is overwritten.
            com.google.gson.JsonObject goods = server.store().find("materialGoods", "id", 9001).deepCopy();
            goods.addProperty("id", id);
            server.store().insert("materialGoods", goods);
        }
        // Routes straight to brand 7001's aggregation page, skipping the pavilion.
        ARouter.getInstance().build("/material/brandAggregation").withString("brandId", "7001").navigation(app);
        Activity brand = Robolectric.buildActivity(BrandAggregationActivity.class, UserTesting.started()).setup().get();
        // The more link stays hidden until the brand's goods have loaded with enough items.
        Await.until(() -> brand.findViewById(R.id.ll_brand_more).isShown());
        brand.findViewById(R.id.ll_brand_more).performClick();
        Intent opened = UserTesting.started();
        assertEquals(BrandShopActivity.class.getName(), opened.getComponent().getClassName());
        Activity shop = Robolectric.buildActivity(BrandShopActivity.class, opened).setup().get();

        RecyclerView goods = shop.findViewById(R.id.brandSho_recycleView_right);
        // The right-hand list holds the goods; the category list checked below is a separate
        // RecyclerView.
        Await.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 4);
        // Laid out so the first goods row has a view holder to read.
        MaterialTesting.layOut(goods);
        assertEquals("悦颜补水面霜", ((TextView) goods.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_title_des)).getText().toString());
        // The category list shows the brand's category name.
        assertTrue(UserTesting.textView(shop.findViewById(R.id.brandShop_recycleView), "护肤") != null);
    }
}
