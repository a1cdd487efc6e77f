/*
 * Shows a help screen for verification codes and, when a mobile number was passed in and a remote
 * flag is on, offers a button to request a voice code instead. Tapping it opens a confirm dialog;
 * accepting launches a captcha dialog whose result comes back through captchaRiskResult. That
 * result is passed to the presenter together with the mobile and origin read in initData. When the
 * presenter reports success, the screen finishes.
 */
package com.bravolin.user.help;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravolin.user.R;
import com.bravolin.user.widgets.dialog.VoiceDoubleBtnDialog;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.blankj.utilcode.util.AppUtils;

public class CodeHelpActivity extends BaseBuriedPointLinkActivity<CodeHelpPresenter> implements CodeHelpView, IVerifyResultCallBack {

    /**
     * Intent extra keys read in initData; the defaults ("login" for the origin, empty for the
     * mobile) apply only when the intent carries an extras bundle at all.
     */
    public static final String CODE_FROM = "from";
    public static final String MOBILE_KEY = "mobile";
    private TextView btn_send_voice;
    private String mobile;
    private View ll_bottom;
    private String from;

    @Override
    public void initView() {
        ll_bottom = findViewById(R.id.ll_bottom);
        btn_send_voice = findViewById(R.id.btn_send_voice);
        TextView tv_2 = findViewById(R.id.tv_line_2);
        // The app name is formatted into the help text, here and for the fourth line.
        tv_2.setText(getString(R.string.module_user_code_help_msg_2, AppUtils.getAppName()));

        TextView tv_4 = findViewById(R.id.tv_line_4);
        tv_4.setText(getString(R.string.module_user_code_help_msg_4, AppUtils.getAppName()));
        btn_send_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVioceDialog();
            }
        });
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, false);
    }

    /**
     * The activity is both the context and the result callback, so the captcha outcome arrives in
     * captchaRiskResult.
     */
    private void checkGeeTest() {
        CaptchaRiskValidate captchaRiskValidate = new CaptchaRiskValidate(this);
        captchaRiskValidate.showCaptchaDialog(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString(MOBILE_KEY, "");
            from = bundle.getString(CODE_FROM, "login");
        }
        // With no extras, mobile stays null, which TextUtils.isEmpty also treats as empty. So a
        // missing number or a false "voice_auth_code_enable" flag hides both the bottom area and
        // the voice button.
        if (TextUtils.isEmpty(mobile) || !DataCenterManager.getInstance().getBoolean("voice_auth_code_enable")) {
            ll_bottom.setVisibility(View.GONE);
            btn_send_voice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_code_help;
    }

    @Override
    public CodeHelpPresenter initPresenter() {
        return new CodeHelpPresenter(this);
    }

    private void showVioceDialog() {
        new VoiceDoubleBtnDialog(this)
                .buildTitle(getString(R.string.module_user_voice_code))
                .buildNegativeText(getString(R.string.module_user_reject_answer))
                .buildPositiveText(getString(R.string.module_user_answer))
                .setNegativeButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The captcha is started before the confirm dialog is cancelled.
                        checkGeeTest();
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * 语音发送成功后finish页面
     *
     * @param msg
     */
    @Override
    public void sendCodeSuccess(String msg) {
        // The message is ignored; success only closes the screen.
        finish();
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo verificationResultInfo) {
        // If the intent had no extras, from is still null here.
        getPresenter().sendVoiceCode(mobile, from, verificationResultInfo);
    }
}
