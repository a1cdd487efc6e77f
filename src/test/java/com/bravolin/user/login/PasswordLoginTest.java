/*
 * Runs the login screen's password form against the backend from Backend.start(). setUp opens
 * LoginActivity and clicks the phone-type switch. It then waits for the nested "password_login"
 * fragment under "phone_login" to have a view, and ticks the agreement box. Each test fills the
 * form through login and reads the outcome from the local user store and the server's users row.
 * The second test sets the seeded user's passwordFails to 3 in the server store so that the next
 * login needs the captcha, and afterwards expects the count back at 0.
 */
package com.bravolin.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import abmserver.AbmServer;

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

/**
 * Login by phone and password: the switch on the login screen shows the password form, the
 * stand-in checks the password, and after repeated wrong passwords it asks for the captcha first.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    private AbmServer server;
    private LoginActivity page;
    /**
     * Root view of the password fragment; the phone and password fields are looked up inside it
     * rather than in the activity.
     */
    private View form;

    @Before
    public void setUp() {
        server = Backend.start();
        page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.iv_phone_type).performClick();
        Fragment phone = page.getSupportFragmentManager().findFragmentByTag("phone_login");
        // The view is awaited as well as the fragment, because getView stays null until the
        // fragment has created its view.
        Await.until(() -> phone.getChildFragmentManager().findFragmentByTag("password_login") != null
                && phone.getChildFragmentManager().findFragmentByTag("password_login").getView() != null);
        form = phone.getChildFragmentManager().findFragmentByTag("password_login").getView();
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
    }

    private void login(String digits, String password) {
        ((ImageEditText) form.findViewById(R.id.edit_mobile)).setText(digits);
        ((ImageEditText) form.findViewById(R.id.edit_psd)).setText(password);
        // Only the button is clicked here; the agreement box was already ticked in setUp.
        form.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordSignsTheSeededUserIn() {
        login("13800000001", "Abcd1234");
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        // 1001 is the idCode of the seeded account with this phone, the same row the failure test
        // edits.
        assertEquals(1001, SPFactory.createUserSP().getCurrentUser().getIdCode());
    }

    @Test
    public void wrongPasswordIsRefusedAndRepeatedFailuresNeedTheCaptcha() {
        login("13800000001", "Wrong123");
        Await.until(() -> "账号或密码错误".equals(UserTesting.toast()));
        assertNull(SPFactory.createUserSP().getCurrentUser());

        // The counter is raised directly instead of failing three times; with it at 3, the next
        // login is expected to ask for the captcha that passCaptcha answers.
        server.store().find("users", "idCode", 1001).addProperty("passwordFails", 3);
        // A second click within the form button's 2 s throttle would be dropped.
        UserTesting.pastClickThrottle();
        login("13800000001", "Abcd1234");
        UserTesting.passCaptcha(page, false);
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        // A successful login leaves the stored failure count at zero.
        assertEquals(0, server.store().find("users", "idCode", 1001).get("passwordFails").getAsInt());
    }
}
