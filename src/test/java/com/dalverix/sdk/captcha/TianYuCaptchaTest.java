/*
 * Checks the TianYu captcha flow against a local backend. CaptchaRiskValidate asks the server for
 * the channel's app id, adds a TianYuWebView holding the captcha page to the activity's content
 * view, and reports through an IVerifyResultCallBack. Recorder stands in for that callback: it
 * counts loading shows and hides and keeps the toasts and the last result. The tests find the page
 * in the content view and play its part by invoking methods on its jsBridge object by reflection,
 * idling the main looper after each call.
 */
package com.dalverix.sdk.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.dalverix.sdk.captcha.ty.TianYuWebView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The TianYu web captcha: the app id of the channel comes from the server, the captcha page is
 * loaded with it, and what the page reports through its jsBridge reaches the asking page.
 */
@RunWith(RobolectricTestRunner.class)
public class TianYuCaptchaTest {

    private AppCompatActivity activity;
    /**
     * JUnit builds a fresh test instance for each test, so every test starts with an empty
     * Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void passedCaptchaGivesTheTicketToThePage() throws Exception {
        // The string passed here is written into the page as window.bizState.
        new CaptchaRiskValidate(activity).showCaptchaDialog(recorder, "true");
        TianYuWebView web = awaitCaptchaPage();
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("window.aidEncrypted='"));
        assertTrue(page.contains("window.bizState='true'"));
        // The app id checked is the one the backend returns for this channel.
        assertTrue(page.contains("window.appId='100000001'"));

        // pageReady shows the dialog and hides the loading exactly once.
        bridge(web, "pageReady", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, recorder.hidden);

        // ret 0 counts as a pass: the dialog closes, and the ticket, randstr and bizState reach
        // the callback with abm as the validate app id.
        bridge(web, "verificationResult", "{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\",\"bizState\":\"true\"}");
        assertTrue(!dialog.isShowing());
        VerificationResultInfo info = recorder.result;
        assertNotNull(info);
        assertEquals("t-1", info.getTicket());
        assertEquals("r-1", info.getRandstr());
        assertTrue(info.isSmsType());
        assertEquals("abm", info.getValidateAppId());
    }

    @Test
    public void failedCaptchaShowsItsMessageAndClosingShowsNothing() throws Exception {
        CaptchaRiskValidate validate = new CaptchaRiskValidate(activity);
        validate.showCaptchaDialog(recorder, "false");
        TianYuWebView web = awaitCaptchaPage();
        bridge(web, "pageReady", "{}");
        // ret 1 shows errorMessage as a toast and gives no result.
        bridge(web, "verificationResult", "{\"ret\":1,\"errorCode\":\"9\",\"errorMessage\":\"验证超时\"}");
        assertEquals(List.of("验证超时"), recorder.toasts);
        assertNull(recorder.result);

        validate.showCaptchaDialog(recorder, "false");
        web = awaitCaptchaPage();
        bridge(web, "pageReady", "{}");
        int hiddenBefore = recorder.hidden;
        // ret 2 gives no toast, no result and no further hideLoading call.
        bridge(web, "verificationResult", "{\"ret\":2}");
        assertEquals(1, recorder.toasts.size());
        assertEquals(hiddenBefore, recorder.hidden);
        assertNull(recorder.result);
    }

    @Test
    public void noAnswerFromTheServerOnlyHidesTheLoading() {
        // With the backend down no app id arrives, so the flow only shows and then hides the
        // loading and adds no page.
        Backend.server().setDown(true);
        new CaptchaRiskValidate(activity).showCaptchaDialog(recorder, "true");
        Await.until(() -> recorder.hidden == 1);
        assertEquals(1, recorder.shown);
        assertNull(findCaptchaPage());
    }

    /** The page of the app id the server gave, or the loading hidden when none came. */
    private TianYuWebView awaitCaptchaPage() {
        // The wait counts hides from the current total, so it ends when either a page appears or a
        // new hide is reported; the failure message then includes the server's request log.
        int hidden = recorder.hidden;
        Await.until(() -> findCaptchaPage() != null || recorder.hidden > hidden);
        assertNotNull("no app id came: " + Backend.server().requestLog(), findCaptchaPage());
        return findCaptchaPage();
    }

    private TianYuWebView findCaptchaPage() {
        // Only direct children of the content view are searched, and the first TianYuWebView found
        // is returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TianYuWebView) {
                return (TianYuWebView) child;
            }
        }
        return null;
    }

    /** The captcha page calling its jsBridge. */
    private static void bridge(TianYuWebView web, String method, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        // The method is looked up as public with a single String argument; setAccessible lets it
        // be invoked even when the bridge class itself is not public.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, data);
        ShadowLooper.idleMainLooper();
    }

    private static class Recorder implements IVerifyResultCallBack {
        int shown;
        int hidden;
        final List<String> toasts = new ArrayList<>();
        VerificationResultInfo result;

        @Override
        public void showLoading() {
            shown++;
        }

        @Override
        public void hideLoading() {
            hidden++;
        }

        @Override
        public void showToast(String msg) {
            toasts.add(msg);
        }

        @Override
        public void captchaRiskResult(VerificationResultInfo verificationResultInfo) {
            result = verificationResultInfo;
        }
    }
}
