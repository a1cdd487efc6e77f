package com.dt.abm.router.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.testing.Backend;
import com.selmeria.chatlibrary.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's route interceptors on a route any module takes: a material channel route gets the marks
 * its channel page reads, the product material route opens the goods page, and the AI assistant's
 * web page sends a user below level 4 to customer service instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRouteInterceptorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AbmServer server;
    private AppCompatActivity page;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        UserTesting.freshRouter(app);
        RouterUtil.dynamicAddRouter();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aMaterialChannelRouteGetsTheMarksOfItsChannelPage() {
        ARouter.getInstance().build("/material/giftBagSell").withString("brandId", "7").navigation(page);
        Intent opened = UserTesting.started();
        assertEquals("com.bravolin.material.ui.activity.channel.BrandMaterialActivity", opened.getComponent().getClassName());
        assertEquals("礼包销售", opened.getStringExtra("brandType"));
        assertEquals("abm://material/giftBagSell?&brandId=7", opened.getStringExtra("router"));
    }

    @Test
    public void theProductMaterialRouteOpensTheGoodsPage() {
        ARouter.getInstance().build("/material/productMaterial").withString("goodsId", "spu-3001").navigation(page);
        Intent opened = UserTesting.started();
        assertEquals(X5Activity.class.getName(), opened.getComponent().getClassName());
        String link = opened.getStringExtra("link");
        assertTrue(link, link.startsWith(server.baseUrl()) && link.contains("goods-info") && link.contains("spuId=spu-3001"));
    }

    @Test
    public void theAiAssistantSendsAUserBelowLevel4ToCustomerService() {
        // the customer-service chat is set up once the privacy terms are agreed
        AbmApplicationLike.getLikeInstance().initSdkUseAudit();
        ARouter.getInstance().build("/web/native").withString("link", "https://shop-portal.example/ai/chat").navigation(page);
        Intent opened = UserTesting.started();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
    }
}
