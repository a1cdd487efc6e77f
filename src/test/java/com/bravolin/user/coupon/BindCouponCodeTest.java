/*
 * Drives the invite-code step of registration, from the route with its step extras to a signed-in
 * user. setUp stores a step row on the server whose mobile, stepCode and stepCodeToken match the
 * extras passed to the route. This lets the page's register call find the step this phone earned
 * earlier. The first test enters a known code, confirms the owner shown in the dialog, and checks
 * the new user, its inviter and that the step row was deleted. The second checks that an unknown
 * code is refused before any user is created.
 */
package com.bravolin.user.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.user.config.ConstantConfig;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The invite-code step of a registration: the code's owner is shown for confirmation, then the
 * phone verified in the step before is registered under that inviter and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCouponCodeTest {

    private AbmServer server;
    private BindCouponCodeActivity page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // the step pair the code check of the previous step handed out for this phone
        JsonObject step = new JsonObject();
        step.addProperty("mobile", "+86-13900000011");
        step.addProperty("stepCode", "step-reg-1");
        step.addProperty("stepCodeToken", "token-reg-1");
        // Without this row the server has no step to match the extras, and registration cannot
        // succeed.
        server.store().insert("userSteps", step);
        // The route carries the same step pair and mobile as the stored row; the three must agree.
        ARouter.getInstance().build("/login/bindCouponCode")
                .withString(ConstantConfig.STEP_CODE, "step-reg-1")
                .withString(ConstantConfig.STEP_CODE_TOKEN, "token-reg-1")
                .withString(BindCouponCodeActivity.MOBILE, "+86-13900000011")
                .navigation(app);
        Intent intent = UserTesting.started();
        page = Robolectric.buildActivity(BindCouponCodeActivity.class, intent).setup().get();
    }

    @Test
    public void confirmedInviterIsBoundAndThePhoneIsSignedIn() {
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText("LQ1001");
        page.findViewById(R.id.btn_commit).performClick();
        // The confirm dialog appears only after the server resolves the code, so the test polls
        // for it.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof com.bravolin.user.widgets.dialog.CouponDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the code owner's name before the user confirms.
        assertEquals("李青", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // The current user is set only once registration and sign-in finish.
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() != null);
        assertEquals("+86-13900000011", SPFactory.createUserSP().getCurrentUser().getMobile());
        // The new user row must record 1001, the owner of code LQ1001, as its inviter.
        assertEquals(1001, server.store().find("users", "mobile", "+86-13900000011").get("inviterIdCode").getAsInt());
        // The step row is deleted on use, so the same step pair cannot register a second time.
        assertNull("the step is used up", server.store().find("userSteps", "stepCode", "step-reg-1"));
    }

    @Test
    public void unknownInviteCodeIsRefused() {
        ((ImageEditText) page.findViewById(R.id.edit_code)).setText("NOPE99");
        page.findViewById(R.id.btn_commit).performClick();
        // The toast is matched by prefix, so text added after it does not break the check.
        Await.until(() -> String.valueOf(UserTesting.toast()).startsWith("邀请码不存在"));
        // A refused code must not create a user for the phone.
        assertNull(server.store().find("users", "mobile", "+86-13900000011"));
    }
}
