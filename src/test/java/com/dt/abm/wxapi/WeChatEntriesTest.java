package com.dt.abm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.WeChatApp;
import com.dt.abm.ui.splash.SplashActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's WeChat entry screens get what the WeChat app sends back: the sign-in code of a WeChat
 * binding (sent on to the server, which binds the account or refuses a WeChat of another phone), a
 * message WeChat opens the app with, and the answer to a payment (WeChat here answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AbmServer server;
    private AppCompatActivity page;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserTesting.signIn(server, 1003);
        UserTesting.freshRouter(app);
        WeChatApp.install(app);
        // what the app runs once the privacy terms are agreed: the WeChat SDK is registered
        AbmApplicationLike.getLikeInstance().initSdkUseAudit();
        // A bare AppCompatActivity serves as the page that the binding link is run from.
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** What a page's link abm://wechat/binding does; WeChat then answers the entry screen. */
    private void bindWith(String code) {
        // Goes through the app's intent provider as a web page would; the started intent must
        // target the WeChat package, which shows the auth request was sent.
        CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(page, "abm://wechat/binding");
        assertEquals("com.tencent.mm", UserTesting.started().getComponent().getPackageName());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = code;
        // The answer carries a code and a state as WeChat's reply would; the code each test
        // chooses decides what the server does.
        auth.state = "abm_wechat";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatApp.answer(app, WXEntryActivity.class, auth)).setup().get();
        // The entry screen finishes itself once it has handled the reply.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void bindingSendsTheCodeWeChatAnsweredAndBindsTheAccount() {
        bindWith("wx-code-bind-1");
        // Waits for user 1003's record to gain a unionId, then checks it is the one the server
        // maps the code wx-code-bind-1 to.
        Await.until(() -> server.store().find("users", "idCode", 1003).has("unionId"));
        assertEquals("union-wx-3001", server.store().find("users", "idCode", 1003).get("unionId").getAsString());
    }

    @Test
    public void aWeChatBoundToAnotherPhoneIsRefused() {
        bindWith("wx-code-bind-taken");
        // A code whose WeChat is already bound to another phone must bring up a dialog with the
        // refusal text.
        Await.until(() -> dialogShowing("此微信已绑定其他手机"));
        // The existing binding stays with user 1002 and is not moved to 1003.
        assertEquals(1002, server.store().find("users", "unionId", "union-wx-1002").get("idCode").getAsInt());
    }

    @Test
    public void aMessageWeChatOpensTheAppWithGoesToTheLauncher() {
        WXMediaMessage message = new WXMediaMessage();
        // messageExt carries the routing payload; the launcher must get it unchanged in its
        // extInfo extra.
        message.messageExt = "{\"router\":\"abm://app/main\",\"from\":\"miniprogram\"}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.request(app, WXEntryActivity.class, req)).setup();
        Intent next = UserTesting.started();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(message.messageExt, next.getStringExtra("extInfo"));
    }

    @Test
    public void aPaymentWeChatAnswersUnpaidFailsOnThePage() {
        // Opens the payment page through the /web/native route, then builds the started X5
        // activity so its web view and JS bridge exist.
        ARouter.getInstance().build("/web/native").withString("link", server.baseUrl() + "/h5/pay.html").navigation(app);
        X5Activity web = Robolectric.buildActivity(X5Activity.class, UserTesting.started()).setup().get();
        ShadowLooper.idleMainLooper();
        // The web view is read as the first child of the fl_web container.
        X5WebView webView = (X5WebView) ((ViewGroup) web.findViewById(R.id.fl_web)).getChildAt(0);
        JsonObject order = new JsonObject();
        // Builds the pay order as a JSON object from the keys a WeChat pay request uses, with
        // fixed sample values.
        for (String[] kv : new String[][]{{"appid", "wx0000000000000000"}, {"partnerid", "1900000109"},
                {"prepayid", "wx2014102720093955"}, {"noncestr", "5K8264ILTKCH16CQ"}, {"timestamp", "1412000000"},
                {"package", "Sign=WXPay"}, {"sign", "C380BEC2BFD727A4B6845133519F3AD6"}}) {
            order.addProperty(kv[0], kv[1]);
        }
        JsonObject call = new JsonObject();
        call.addProperty("name", "onAbmWxPay");
        call.addProperty("onFail", "payFail");
        call.addProperty("params", order.toString());
        // Calls the onAbmWxPay handler the way the page's script would, naming payFail as the
        // callback for failure and passing the order as a JSON string.
        webView.getJsHandlerApi().callHandle(call.toString());
        assertEquals("com.tencent.mm", UserTesting.started().getComponent().getPackageName());

        PayResp unpaid = new PayResp();
        // ERR_USER_CANCEL is the unpaid answer; its code, -2 in the SDK, is what the page's
        // failure callback must receive.
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatApp.answer(app, WXPayEntryActivity.class, unpaid)).setup().get();
        assertTrue(entry.isFinishing());
        // Drains the main looper so the callback has been loaded into the web view before it is
        // read.
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The bridge answers by loading a javascript: URL that invokes the named handler, so the
        // last loaded URL shows which callback ran and with which code.
        assertTrue(answer, answer.startsWith("javascript:JSBridge.invokeHandle(\"payFail\"") && answer.contains("-2"));
    }

    private static boolean dialogShowing(String text) {
        // Only dialogs still showing count, so a dismissed dialog with the same text does not
        // pass.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && UserTesting.textView(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
