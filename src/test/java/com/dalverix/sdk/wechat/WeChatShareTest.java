/*
 * Drives WeChat share and sign-in through the app's singletons and checks what reaches the
 * listeners. Every test begins with the deferred SDK start in setUp. Share results land in one
 * shared list, which the single listener appends to as "kind type message" strings, and they
 * arrive asynchronously, so the share tests wait with Await before asserting. Sign-in results go
 * to a list local to each test and have arrived by the time wxLogin returns. Whether WeChat is
 * present is set by WeChatApp.install, and failed activity starts make an installed WeChat
 * unreachable.
 */
package com.dalverix.sdk.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;

import com.dalverix.sdk.wechat.sharekit.reconstruction.OnShareListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.WXLoginApiImpl;
import com.dalverix.sdk.wechat.wxapi.WxCallbackHelper;
import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbImplListener;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.WeChatApp;
import com.dt.abm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * WeChat share and sign-in: on a device without the WeChat app (or one WeChat cannot be reached on)
 * requests are not sent and the caller hears why; the answers the WeChat app sends are reported
 * by their code, one answer a share.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    /**
     * Filled by the listener below and cleared by tests between steps, so each assertion sees only
     * what happened since the last clear.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One listener serves every share in this class, so the order of the strings in events is the
     * order of the callbacks.
     */
    private final OnShareListener listener = new OnShareListener() {
        @Override
        public void onShareSuccess(int shareType) {
            events.add("success " + shareType);
        }

        @Override
        public void onShareFailed(int shareType, String errStr) {
            events.add("failed " + shareType + " " + errStr);
        }

        @Override
        public void onCancelShare(int shareType, String errStr) {
            events.add("cancel " + shareType + " " + errStr);
        }
    };

    @Before
    public void setUp() {
        // the WeChat part of the deferred start (after privacy consent)
        AbmApplicationLike.getLikeInstance().initSdkUseAudit();
    }

    @Test
    public void shareWithoutTheWeChatAppFails() {
        // Guards the premise: nothing in this test installs WeChat, so the package manager finds
        // no WeChat app.
        assertFalse(WXApiImpl.getInstance().isWXAppInstalled());
        // Share type 4098 with a text description; with no WeChat the share is expected to fail
        // without sending anything.
        WXManager.getInstance().builder().setShareType(4098).setDesc("分享一段文字")
                .setOnShareListener(listener).share();
        // The failure is reported off the calling path, so the assertion waits until the listener
        // has written something.
        Await.until(() -> !events.isEmpty());
        assertEquals("failed 4098 未检测到微信", events.get(0));
    }

    /**
     * Each round starts a new share and waits for its not-installed failure. It then clears that
     * failure and delivers one WeChat answer, so heard collects only the answer callbacks. For
     * example, -99 matches none of the named codes and is expected to end as a failure with the
     * unknown-error message.
     */
    @Test
    public void theWeChatAppsAnswerReachesTheLastShare() {
        List<String> heard = new ArrayList<>();
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_SENT_FAILED, -99}) {
            WXManager.getInstance().builder().setShareType(4100).setOnShareListener(listener).share();
            Await.until(() -> !events.isEmpty());
            events.clear();
            WXManager.getInstance().performWechatShareResult(resp(code));
            heard.addAll(events);
        }
        assertEquals(List.of("success 4100", "cancel 4100 取消分享", "failed 4100 发送失败", "failed 4100 未知错误"), heard);
        // the share has had its answer: a later one reaches no listener
        events.clear();
        WXManager.getInstance().performWechatShareResult(resp(BaseResp.ErrCode.ERR_OK));
        assertEquals(List.of(), events);
    }

    @Test
    public void aShareWeChatTookHasOnlyWeChatsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeChatApp.install(app);
        WXManager.Builder share = WXManager.getInstance().builder().setShareType(4098).setDesc("分享一段文字")
                .setOnShareListener(listener);
        share.share();
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // the share task has handed over its result
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Await.until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());

        BaseResp cancel = resp(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The answer carries the share's own transaction, so it is matched to this share rather
        // than to some other request.
        cancel.transaction = share.transaction;
        // The answer enters as WeChat's reply would, through the app's WXEntryActivity, which is
        // built from the intent WeChatApp.answer makes.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(app, WXEntryActivity.class, cancel)).setup();
        assertEquals(List.of("cancel 4098 取消分享"), events);
    }

    @Test
    public void signInThatCannotReachWeChatHearsTheSendFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeChatApp.install(app);
        // WeChat is there, but its sign-in screen cannot be started
        shadowOf(app).checkActivities(true);
        List<String> said = new ArrayList<>();
        WXLoginApiImpl.getInstance().wxLogin(app, "abm_wechat", "snsapi_userinfo", new OnWxCbImplListener() {
            @Override
            public void noWxAppNotInstall() {
                said.add("not installed");
            }

            @Override
            public void onResp(String transaction, BaseResp resp) {
                said.add("resp " + resp.errCode);
            }
        });
        // The failure is reported before wxLogin returns, as a response with the sent-failed code;
        // there is no not-installed call.
        assertEquals(List.of("resp " + BaseResp.ErrCode.ERR_SENT_FAILED), said);
        // The callback stored under the "abm_wechat" key is gone after the failed send.
        assertFalse(WxCallbackHelper.getInstance().getWxCallbacks().containsKey("abm_wechat"));
    }

    @Test
    public void signInWithoutTheWeChatAppSaysSo() {
        List<String> said = new ArrayList<>();
        WXLoginApiImpl.getInstance().wxLogin(RuntimeEnvironment.getApplication(), "abm_wechat", "snsapi_userinfo",
                new OnWxCbImplListener() {
                    @Override
                    public void noWxAppNotInstall() {
                        said.add("not installed");
                    }

                    @Override
                    public void onResp(String transaction, BaseResp resp) {
                        said.add("resp");
                    }
                });
        // The not-installed callback is the only call, and it comes before wxLogin returns.
        assertEquals(List.of("not installed"), said);
    }

    /**
     * Builds a share response with only its error code set; its transaction stays null unless a
     * test assigns one.
     */
    private static BaseResp resp(int code) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = code;
        return resp;
    }
}
