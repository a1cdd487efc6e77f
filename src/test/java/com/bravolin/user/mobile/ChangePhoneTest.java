/*
 * Walks the change-phone flow for user 1001, who is signed in before each test. verifyOldPhone
 * opens the route, answers the code sent to the current phone on VerifyActivity and returns the
 * ChangeMobileActivity started next. next turns each started intent into a built activity after
 * checking its class. The first test types a code that surely differs from the sent one, then
 * retypes the right code once the click throttle has passed. It follows the change into the server
 * row, the success dialog and finally the local user. The second test asks for a code for a phone
 * that has an account and expects a refusal dialog and no change.
 */
package com.bravolin.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import abmserver.AbmServer;

import com.dalverix.library.router.CRouterHelper;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.mobile.change.ChangeMobileActivity;
import com.bravolin.user.mobile.verify.VerifyActivity;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Change phone (/accountManagement/changePhone): the old phone is verified by a code, then a code
 * sent to the new phone moves the account to it (a wrong one can be typed again); a phone that has
 * an account cannot be taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // Each test begins signed in as 1001, with tokens issued by the server.
        UserTesting.signIn(server, 1001);
    }

    private <T extends Activity> T next(Class<T> type) {
        // The next screen is awaited rather than assumed to be started by the time the click
        // returns.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A wrong screen fails here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ChangeMobileActivity verifyOldPhone() {
        Robolectric.buildActivity(Activity.class).setup();
        CRouterHelper.getInstance().build("/accountManagement/changePhone").navigation();
        VerifyActivity verify = next(VerifyActivity.class);
        verify.findViewById(R.id.tv_send_code).performClick();
        UserTesting.passCaptcha(verify, true);
        ((ImageEditText) verify.findViewById(R.id.edit_code)).setText(UserTesting.sentCode(server, mobileOf1001()));
        // The old phone's code is confirmed here; the change screen is only reached after that.
        verify.findViewById(R.id.btn_go_set).performClick();
        return next(ChangeMobileActivity.class);
    }

    /** The stand-in keeps its store for the whole run: the phone user 1001 has now. */
    private String mobileOf1001() {
        return server.store().find("users", "idCode", 1001).get("mobile").getAsString();
    }

    private void sendNewPhoneCode(ChangeMobileActivity page, String digits) {
        ((ImageEditText) page.findViewById(R.id.edit_mobile)).setText(digits);
        page.findViewById(R.id.tv_send_code).performClick();
        UserTesting.passCaptcha(page, true);
    }

    /** The showing dialog with this text (the app's start or an earlier step may show others). */
    private static Dialog shownDialog(String text) {
        // getShownDialogs also returns dialogs that were dismissed, so only those still showing
        // are matched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && UserTesting.textView(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aWrongCodeIsRefusedThenTheRightOneMovesTheAccountToTheNewPhone() {
        ChangeMobileActivity page = verifyOldPhone();
        sendNewPhoneCode(page, "13900000012");
        String code = UserTesting.sentCode(server, "+86-13900000012");
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText("000000".equals(code) ? "111111" : "000000");
        page.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> "验证码错误或已过期".equals(UserTesting.toast()));
        // Without this pause the second confirm would fall inside the 2 s click throttle and be
        // dropped.
        UserTesting.pastClickThrottle();
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText(code);
        page.findViewById(R.id.btn_confirm).performClick();

        // The server row is checked first; the local user changes only later.
        Await.until(() -> "+86-13900000012".equals(server.store().find("users", "idCode", 1001).get("mobile").getAsString()));
        String title = page.getString(R.string.module_user_bind_success);
        Await.until(() -> shownDialog(title) != null);
        // The local mobile is checked only after the success dialog's confirm button has been
        // clicked.
        shownDialog(title).findViewById(R.id.uiSpecs_btn_ensure).performClick();
        Await.until(() -> "+86-13900000012".equals(SPFactory.createUserSP().getCurrentUser().getMobile()));
    }

    @Test
    public void phoneWithAnAccountIsRefused() {
        // Read before the flow so the test can show the account did not move.
        String before = mobileOf1001();
        ChangeMobileActivity page = verifyOldPhone();
        sendNewPhoneCode(page, "13800000002");
        // The refusal comes as a dialog after the captcha is passed.
        Await.until(() -> shownDialog(page.getString(R.string.module_user_mobile_is_user)) != null);
        // No code was stored for that phone, so none was sent to it.
        assertTrue(server.store().query("smsCodes", c -> "+86-13800000002".equals(c.get("mobile").getAsString())).isEmpty());
        assertEquals(before, mobileOf1001());
    }
}
