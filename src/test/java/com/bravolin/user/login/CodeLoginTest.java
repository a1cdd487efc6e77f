/*
 * Drives login by SMS code from the /login/login route. A fresh router and backend are set up for
 * each test, and the page is built from the recorded intent. sendCode types the digits, which the
 * page combines with the +86 prefix, then taps send and passes the captcha, so the server stores a
 * code. The first test registers a new phone and checks its server session, that the used code was
 * deleted, and that MainActivity opens. The second checks that login waits for the agreement
 * without calling the server, and then refuses a wrong code.
 */
package com.bravolin.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login by phone and SMS code: the route opens the login screen, the code is sent after the
 * captcha and checked by the stand-in, and a new phone is registered and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // Gives each test a router bound to this test's Application.
        UserTesting.freshRouter(app);
    }

    private LoginActivity openLogin() {
        ARouter.getInstance().build("/login/login").navigation(app);
        Intent intent = UserTesting.started();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void sendCode(LoginActivity page, String digits) {
        ((ImageEditText) page.findViewById(R.id.edit_mobile)).setText(digits);
        TextView send = page.findViewById(R.id.tv_send_code);
        // The send button must be enabled once a number is typed.
        assertTrue(send.isEnabled());
        send.performClick();
        UserTesting.passCaptcha(page, true);
    }

    @Test
    public void newPhoneGetsCodeRegistersAndIsSignedIn() {
        LoginActivity page = openLogin();
        sendCode(page, "13900000009");
        String code = UserTesting.sentCode(server, "+86-13900000009");
        // Waits for the send toast before the code is typed in.
        Await.until(() -> UserTesting.toast() != null);

        ((ImageEditText) page.findViewById(R.id.edit_code)).setText(code);
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        // Login needs both the code and a checked agreement box.
        page.findViewById(R.id.btn_login).performClick();

        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
        assertEquals("+86-13900000009", user.getMobile());
        assertNotNull(server.store().find("users", "mobile", "+86-13900000009"));
        assertNotNull(server.tokens().sessionOf(user.getAccessToken()));
        // The code row is deleted once used, so it cannot sign in a second time.
        assertNull("the code is used up", server.store().find("smsCodes", "mobile", "+86-13900000009"));
        // A successful login must go on to the main screen.
        assertEquals("com.dt.abm.ui.activity.MainActivity", UserTesting.started().getComponent().getClassName());
    }

    @Test
    public void loginWaitsForTheAgreementAndAWrongCodeIsRefused() {
        LoginActivity page = openLogin();
        sendCode(page, "13800000001");
        UserTesting.sentCode(server, "+86-13800000001");
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText("000000");

        // The agreement box is still unchecked, so this tap must only show the policy toast.
        page.findViewById(R.id.btn_login).performClick();
        Await.until(() -> page.getString(R.string.module_user_unread_policy).equals(UserTesting.toast()));
        // The request log shows that no login request reached the server before the agreement.
        assertFalse(server.requestLog().stream().anyMatch(c -> c.contains("loginByMobileAndVerifyCode")));

        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        // Moves past the button's click throttle, otherwise the second tap could be dropped.
        UserTesting.pastClickThrottle();
        page.findViewById(R.id.btn_login).performClick();
        Await.until(() -> "验证码错误或已过期".equals(UserTesting.toast()));
        // A refused code leaves nobody signed in.
        assertNull(SPFactory.createUserSP().getCurrentUser());
    }
}
