package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import abmserver.AbmServer;

import com.bravolin.material.ui.activity.WebViewActivity;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.widgets.view.SwitchButtonView;
import com.dalverix.library.framework.base.web.AppJavaScript;
import com.dt.abm.R;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy settings: the push and recommendation switches and the WeChat follow switches show the
 * server's state; switching one off asks first and the server keeps the answer. The permission
 * introduction it links to may open native screens, but an outside site that page links to may not.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    private AbmServer server;

    @Before
    public void signIn() {
        server = Backend.start();
        SignedIn.nobody();
        UserTesting.signIn(server, 1001); // the seed's push row is hers
        JsonObject follow = new JsonObject(); // the spreader switch off: unlike the layout's, so its arrival shows
        follow.addProperty("idCode", 1001);
        follow.addProperty("wxAddSpreader", false);
        follow.addProperty("wxAddCustomer", true);
        server.store().remove("followSwitches", "idCode", 1001);
        server.store().insert("followSwitches", follow);
    }

    @Test
    public void showsTheServersSwitchesAndTurnsTheCustomerFollowOffAfterConfirming() {
        PermissionSettingActivity screen = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        SwitchButtonView push = screen.findViewById(R.id.switchButton_push);
        SwitchButtonView recommend = screen.findViewById(R.id.switchButton);
        ImageView customer = screen.findViewById(R.id.img_push_customer_with_helper);
        ImageView promote = screen.findViewById(R.id.img_push_promote_with_helper);
        Await.until(() -> push.isOpen() && recommend.isOpen()
                && shadowOf(promote.getDrawable()).getCreatedFromResId() == R.drawable.icon_setup_switch_off);
        assertEquals(R.drawable.icon_setup_switch_on, shadowOf(customer.getDrawable()).getCreatedFromResId());

        customer.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(com.dalverix.library.framework.R.id.uiSpecs_btn_positive).performClick();
        Await.until(() -> shadowOf(customer.getDrawable()).getCreatedFromResId() == R.drawable.icon_setup_switch_off);
        assertFalse(server.store().find("followSwitches", "idCode", 1001L).get("wxAddCustomer").getAsBoolean());
    }

    @Test
    public void theIntroductionPageOpensTheLoginAndHearsBackButAnOutsideSiteItLinksToDoesNot() {
        PermissionSettingActivity screen = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        screen.findViewById(R.id.ll_tip_customer_with_helper_per).performClick();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, UserTesting.started()).setup();
        WebView web = page.get().getWebView();
        String introduction = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        AppJavaScript bridge = (AppJavaScript) shadowOf(web).getJavascriptInterface("abm");

        // a link on the page leads to an outside site, shown in the same page: its script is not answered
        client.onPageStarted(web, "https://outside.example/prize.html", null);
        bridge.startNative("/login/login", "stolen");
        page.pause().resume();
        assertFalse(String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("stolen"));

        // back on the introduction, the page opens the login and hears back when the user returns
        client.onPageStarted(web, introduction, null);
        bridge.startNative("/login/login", "onLogin");
        assertEquals(LoginActivity.class.getName(), UserTesting.started().getComponent().getClassName());
        page.pause().resume();
        assertEquals("javascript:onLogin(\"\")", shadowOf(web).getLastLoadedUrl());
    }

}
