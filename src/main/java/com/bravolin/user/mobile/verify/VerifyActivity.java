/*
 * First step of changing the mobile number: the user proves ownership of the current number, read
 * from the stored user profile, by requesting a code and entering it. Send-code taps open a
 * captcha, whose result comes back through captchaRiskResult and goes to VerifyPresenter. The
 * presenter's success callbacks either start a 60-second resend countdown or open
 * ChangeMobileActivity with the step code and token. When that screen finishes with result 1, this
 * one returns result 1 and closes. The mobile field stays empty if no current user is stored.
 */
package com.bravolin.user.mobile.verify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.help.CodeHelpActivity;
import com.bravolin.user.login.widget.AcquireVerificationFailedGuideView;
import com.bravolin.user.mobile.change.ChangeMobileActivity;
import com.bravolin.user.widgets.CommonButton;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VerifyActivity extends BaseBuriedPointLinkActivity<VerifyPresenter> implements VerifyViewImpl, IVerifyResultCallBack {
    /**
     * 定时器等待事件 60s
     */
    private static final int MAX_COUNT_TIME = 60;

    private ImageEditText mEditCode;
    private CommonButton mConfirm;
    private TextView mSendCode;
    private TextView mSendCodeHint;
    /**
     * Starts empty and is filled in initData from the stored current user. It is shown in the hint
     * and passed to the presenter and to the help screen.
     */
    private String mobile = "";
    private AcquireVerificationFailedGuideView mAcquireVerificationFailedGuideView;

    @Override
    public void initView() {
        mEditCode = findViewById(R.id.edit_code);
        mEditCode.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        mConfirm = findViewById(R.id.btn_go_set);
        mSendCode = findViewById(R.id.tv_send_code);
        mSendCodeHint = findViewById(R.id.tv_send_code_hint);
        mAcquireVerificationFailedGuideView = findViewById(R.id.tv_acquire_verification_failed_guide);
        // The first callback opens the code-help screen with the current number. The second asks
        // the user to confirm a voice call before running the captcha for a voice code.
        mAcquireVerificationFailedGuideView.setCallback(view -> {
            Intent intent = new Intent(VerifyActivity.this, CodeHelpActivity.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("from", "forget_pwd");
            startActivity(intent);
        }, view -> {
            DialogFactory.getDoubleBtnDialog(VerifyActivity.this)
                    .showAbmStyle(true)
                    .buildTitle(getString(R.string.module_user_voice_code))
                    .buildContent(getString(R.string.module_user_dialog_send_voice_content))
                    .buildNegativeText(R.string.module_user_reject_answer)
                    .buildPositiveText(R.string.module_user_answer)
                    .setNegativeButton(new IDialogClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(new IDialogClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.cancel();
                            checkGeeTest("voice");

                        }
                    })
                    .show();
        });

        //清空输入框
        mEditCode.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mEditCode.setText("");
            }
        });

        autoClick();

        // throttleFirst drops repeat taps within one second (two seconds for confirm below), so a
        // double tap does not fire two requests.
        bindDisposable(RxView.clicks(mSendCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
               checkGeeTest("sms");
            }
        }));

        bindDisposable(RxView.clicks(mConfirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                getPresenter().checkVerifyCode(mobile, mEditCode.getText());
            }
        }));

    }

    /**
     * The captcha dialog gets the text "true" for "sms" and "false" for any other type.
     * captchaRiskResult later reads the SMS or voice choice from result.isSmsType().
     */
    private void checkGeeTest(String type){
        CaptchaRiskValidate captchaRiskValidate = new CaptchaRiskValidate(this);
        captchaRiskValidate.showCaptchaDialog(this,"" + type.equals("sms"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfoBean userInfo = SPFactory.createUserSP().getCurrentUser();
        if (userInfo == null) {
            return;
        }
        mobile = userInfo.getMobile();
    }

    /**
     * Enables the confirm button only while the code field holds at least four characters, and
     * re-evaluates this on each text change.
     */
    private void autoClick() {
        bindDisposable(RxTextView.textChanges(mEditCode.getEditText()).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) {
                return charSequence.length() >= 4;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                mConfirm.isCanClick(aBoolean);
            }
        }));

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_verify_change_mobile;
    }

    @Override
    public VerifyPresenter initPresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    public void sendCodeSuccess() {
        showToast(getResources().getString(R.string.module_user_code_send_success));
        // The send button stays disabled until the countdown reaches zero. The hint shows the
        // number with its dashes replaced by spaces.
        mSendCode.setEnabled(false);
        mSendCodeHint.setVisibility(View.VISIBLE);
        mSendCodeHint.setText(String.format(getString(R.string.module_user_send_code_hint), mobile.replace("-", " ")));
        // interval ticks on the io scheduler, and take(60) stops it after sixty ticks. map turns
        // tick n into 59 - n, so the first tick after one second shows 59 and the last shows 0.
        // observeOn moves the updates to the main thread because they touch views.
        bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return MAX_COUNT_TIME - (aLong + 1);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // At zero the button is re-enabled with its original label, and the guide
                        // for when no code arrives becomes visible.
                        if (aLong == 0) {
                            mSendCode.setTextColor(getResources().getColor(R.color.module_user_text_color_222));
                            RxView.enabled(mSendCode).accept(true);
                            RxTextView.text(mSendCode)
                                    .accept(getString(R.string.module_user_send_code_text));
                            mAcquireVerificationFailedGuideView.setVisibility(View.VISIBLE);
                        } else {
                            RxTextView.text(mSendCode).accept(aLong + getString(R.string.module_user_seconds));
                            mSendCode.setTextColor(getResources().getColor(R.color.module_user_text_color_999));
                        }
                    }
                }));
    }

    @Override
    public void checkCodeSuccess(LoginResponse.Entity entity, String verifyCode) {
        Intent intent = new Intent(this, ChangeMobileActivity.class);
        // The step code and token from the verification response are handed to the next screen.
        // Request code 1 is passed, but onActivityResult checks only the result code.
        intent.putExtra("step_code", entity.stepCode);
        intent.putExtra("step_code_token", entity.stepCodeToken);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from ChangeMobileActivity is passed up to this screen's caller and the flow
        // closes. Any other result leaves the user here.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo result) {
        // mobile is the stored plain number; the presenter encodes it before sending.
        getPresenter().sendVerifyCode(mobile, result, result.isSmsType());
    }
}
