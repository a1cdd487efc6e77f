/*
 * Checks the help page for an SMS code that does not arrive, built directly with a mobile and the
 * login source. The voice_auth_code_enable flag in DataCenterManager decides the layout. When it
 * is on, the tips text contains the app name and the voice button leads through a confirm dialog
 * and a captcha to a voice code stored for the phone. When it is off, the bottom offer is hidden.
 */
package com.bravolin.user.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import abmserver.AbmServer;

import com.blankj.utilcode.util.AppUtils;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.datacenter.febase.DataCenterManager;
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
 * Help when the SMS code does not come: the tips name the app, and where voice codes are on, a
 * voice code is sent to the phone after the captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeHelpTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Both extras are set: the phone the code goes to and the login flow it was asked from.
     */
    private CodeHelpActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeHelpActivity.class)
                .putExtra(CodeHelpActivity.MOBILE_KEY, "+86-13800000001").putExtra(CodeHelpActivity.CODE_FROM, "login");
        return Robolectric.buildActivity(CodeHelpActivity.class, intent).setup().get();
    }

    @Test
    public void voiceCodeIsSentWhenVoiceCodesAreOn() {
        // The flag is set before open() so the page is created with it.
        DataCenterManager.getInstance().putBoolean("voice_auth_code_enable", true);
        CodeHelpActivity page = open();
        assertTrue(((TextView) page.findViewById(R.id.tv_line_2)).getText().toString().contains(AppUtils.getAppName()));
        page.findViewById(R.id.btn_send_voice).performClick();
        // The voice send asks for confirmation first; the positive button goes on to the captcha.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.uiSpecs_btn_positive).performClick();
        UserTesting.passCaptcha(page, false);
        UserTesting.sentCode(server, "+86-13800000001");
        // The code row must be marked voice rather than SMS.
        assertEquals("voice", server.store().find("smsCodes", "mobile", "+86-13800000001").get("codeType").getAsString());
        // The page closes itself after the voice code is sent.
        Await.until(page::isFinishing);
    }

    @Test
    public void noVoiceOfferWhenVoiceCodesAreOff() {
        DataCenterManager.getInstance().putBoolean("voice_auth_code_enable", false);
        // With voice codes off, the whole bottom block is gone, not just disabled.
        assertEquals(View.GONE, open().findViewById(R.id.ll_bottom).getVisibility());
    }
}
