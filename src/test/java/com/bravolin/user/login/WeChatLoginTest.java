/*
 * Tests WeChat login without the WeChat app. answerFromWeChat hands an authorization code straight
 * to the PhoneLoginFragment's presenter, waits for the app to start WeChatBindActivity and builds
 * that screen from the started intent. bind types the phone and asks for an SMS code through the
 * captcha. It then types the code read from the server's smsCodes, ticks the agreement and
 * confirms. Outcomes are read from the local user store, the server's users rows, its request log
 * and the latest dialog.
 */
package com.bravolin.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import abmserver.AbmServer;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.login.phone.PhoneLoginFragment;
import com.bravolin.user.login.wechat.WeChatBindActivity;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.framework.dialog.OneBtnDialog;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * WeChat login: the button asks the WeChat app (not on this device), WeChat's authorization code
 * is exchanged by the stand-in, and a WeChat account without a phone goes through binding one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private AbmServer server;
    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** What WeChat's answer to the login request hands the login screen: its authorization code. */
    private WeChatBindActivity answerFromWeChat(String code) {
        PhoneLoginFragment phone = (PhoneLoginFragment) login.getSupportFragmentManager().findFragmentByTag("phone_login");
        phone.getPresenter().loginWithWeChat("abm_wechat", code);
        // The bind screen may be started after loginWithWeChat returns, so the started activity is
        // awaited before it is taken.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each code used here must lead to the bind screen; any other started activity fails at
        // this check.
        assertEquals(WeChatBindActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeChatBindActivity.class, intent).setup().get();
    }

    /**
     * digits is what the user types; mobile is the same number in the "+86-" form under which the
     * server stores users and SMS codes.
     */
    private void bind(WeChatBindActivity page, String digits, String mobile) {
        ((ImageEditText) page.findViewById(R.id.edit_mobile)).setText(digits);
        page.findViewById(R.id.tv_send_code).performClick();
        // true gives bizState "true", which asks for an SMS code.
        UserTesting.passCaptcha(page, true);
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText(UserTesting.sentCode(server, mobile));
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void weChatButtonAsksTheWeChatApp() {
        login.findViewById(R.id.iv_wechat).performClick();
        // With the agreement box unticked, the first click only shows the unread-policy toast.
        assertEquals(login.getString(R.string.module_user_unread_policy), UserTesting.toast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.iv_wechat).performClick();
        // No WeChat app is installed under Robolectric, so the second click ends in the
        // not-installed toast.
        Await.until(() -> login.getString(R.string.module_user_not_installed_wechat).equals(UserTesting.toast()));
    }

    @Test
    public void newWeChatAccountBindsAPhoneAndIsSignedIn() {
        WeChatBindActivity page = answerFromWeChat("wx-code-new-1");
        bind(page, "13900000010", "+86-13900000010");
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        assertEquals("+86-13900000010", SPFactory.createUserSP().getCurrentUser().getMobile());
        // The row for the newly bound phone carries the union id the server gave for this code.
        assertEquals("union-wx-2001", server.store().find("users", "mobile", "+86-13900000010").get("unionId").getAsString());
    }

    @Test
    public void phoneOfAnotherWeChatCannotBeBound() {
        WeChatBindActivity page = answerFromWeChat("wx-code-new-2");
        bind(page, "13800000002", "+86-13800000002");
        // Binding a phone that already belongs to another WeChat account ends in a one-button
        // dialog instead of a login.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof OneBtnDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(SPFactory.createUserSP().getCurrentUser());
        // User 1002 keeps its own union id, so the phone was not moved to the new WeChat account.
        assertEquals("union-wx-1002", server.store().find("users", "idCode", 1002).get("unionId").getAsString());
        // The bind request was still sent, so the refusal came from the server's answer.
        assertTrue(server.requestLog().stream().anyMatch(c -> c.endsWith("loginByBindMobile")));
    }
}
