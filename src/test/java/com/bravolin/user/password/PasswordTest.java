/*
 * Covers the forgot-password and change-password flows of PsdActivity against the server.
 * PsdActivity shows its steps as fragments in frame_container, and top waits until the wanted
 * fragment type is there with a view. verifyAndSet passes the SMS captcha on the code page, types
 * the code read from the server's smsCodes and enters a password on the set page. Results are
 * checked on user 1001's server row, whose password field is compared with MD5Util.decode of the
 * typed password. They are also checked on the local current user or on the latest toast.
 */
package com.bravolin.user.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.framework.utils.MD5Util;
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
 * Password forget, set and change: the phone is verified by a code the stand-in checks, and the
 * step it hands out lets the new password be stored; passwords must be 8-14 characters with upper
 * and lower case letters and digits.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    private static View top(PsdActivity page, Class<? extends Fragment> type) {
        // Both the fragment's type and its view are awaited, since the step change and the view's
        // creation can come after the click that asks for them.
        Await.until(() -> type.isInstance(page.getSupportFragmentManager().findFragmentById(R.id.frame_container))
                && page.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView() != null);
        return page.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** Verifies the phone on the code page and enters the new password. */
    private void verifyAndSet(PsdActivity page, String mobile, String password) {
        View verify = top(page, VerifyMobileFragment.class);
        verify.findViewById(R.id.tv_send_code).performClick();
        // true gives bizState "true", which asks for an SMS code.
        UserTesting.passCaptcha(page, true);
        ((ImageEditText) verify.findViewById(R.id.edit_code)).setText(UserTesting.sentCode(server, mobile));
        verify.findViewById(R.id.btn_go_set).performClick();
        View set = top(page, SetPsdFragment.class);
        ((ImageEditText) set.findViewById(R.id.edit_psd)).setText(password);
        set.findViewById(R.id.btn_confirm).performClick();
    }

    private String storedPassword() {
        return server.store().find("users", "idCode", 1001).get("password").getAsString();
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_phone_type).performClick();
        // The forget link belongs to the phone form the switch brings up, so it is awaited before
        // it is clicked.
        Await.until(() -> login.findViewById(R.id.tv_forget_psd) != null);
        login.findViewById(R.id.tv_forget_psd).performClick();
        // The link starts PsdActivity through an intent, which is built into a real activity here.
        Intent intent = UserTesting.started();
        PsdActivity page = Robolectric.buildActivity(PsdActivity.class, intent).setup().get();

        View input = top(page, InputMobileFragment.class);
        ((ImageEditText) input.findViewById(R.id.edit_mobile)).setText("13800000001");
        input.findViewById(R.id.btn_confirm).performClick();
        // false gives a bizState other than "true", which asks for a voice code.
        UserTesting.passCaptcha(page, false);
        verifyAndSet(page, "+86-13800000001", "Newpass99");

        // The server holds MD5Util.decode of the password, not the text typed.
        Await.until(() -> MD5Util.decode("Newpass99").equals(storedPassword()));
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        // A reset from the login screen also leaves 1001 as the current user.
        assertEquals(1001, SPFactory.createUserSP().getCurrentUser().getIdCode());
    }

    @Test
    public void signedInUserChangesPasswordAndAWeakOneIsRefused() {
        UserTesting.signIn(server, 1001);
        // FROM_TYPE set to CHANGE_PSD_VERIFY opens PsdActivity for a signed-in user; the intent is
        // taken from the activities the app started.
        ARouter.getInstance().build("/accountManagement/password").withString(PsdActivity.FROM_TYPE, PsdActivity.CHANGE_PSD_VERIFY).navigation(app);
        PsdActivity page = Robolectric.buildActivity(PsdActivity.class, UserTesting.started()).setup().get();

        String before = storedPassword();
        // "weakpass1" has no upper-case letter, which breaks the rule of upper and lower case
        // letters and digits, so it is refused and the stored password stays.
        verifyAndSet(page, "+86-13800000001", "weakpass1");
        assertEquals(page.getString(R.string.module_user_password_format_incorrect), UserTesting.toast());
        assertEquals(before, storedPassword());

        // The retyped confirm would otherwise fall inside the 2 s click throttle.
        UserTesting.pastClickThrottle();
        // After a refusal the set page stays on top, so the password is retyped there without
        // verifying again.
        View set = top(page, SetPsdFragment.class);
        ((ImageEditText) set.findViewById(R.id.edit_psd)).setText("Changed88");
        set.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> MD5Util.decode("Changed88").equals(storedPassword()));
        // The success toast is awaited after the server row has changed.
        Await.until(() -> page.getString(R.string.module_user_psd_change_success).equals(UserTesting.toast()));
    }
}
