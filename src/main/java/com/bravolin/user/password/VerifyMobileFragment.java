/*
 * Drives the phone-verification step shared by the forgot-password, set-password and
 * change-password flows. Tapping send opens a captcha dialog, and its result comes back through
 * captchaRiskResult, which asks PsdPresenter to send an SMS or voice code. sendCodeSuccess then
 * starts a 60-second countdown that keeps the send button locked. Confirm is enabled once four or
 * more characters are typed and asks the presenter to check the code. On success, checkCodeSuccess
 * copies the mobile, step code, token and code into the hosting PsdActivity and moves it to the
 * confirm step.
 */
package com.bravolin.user.password;

import android.annotation.SuppressLint;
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
import com.bravolin.user.password.view.VerifyMobileView;
import com.bravolin.user.widgets.CommonButton;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.widgets.AppToolBar;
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

/**
 * 验证手机号页面/忘记密码/修改密码/设置密码
 */

public class VerifyMobileFragment extends BaseFragment<PsdPresenter> implements VerifyMobileView,IVerifyResultCallBack {

    /**
     * Shown only after a code has been sent, with the mobile number filled into its text.
     */
    private TextView mSendCodeHint;
    // 发送验证码间隔 60秒
    private static final int MAX_COUNT_TIME = 60;

    private AppToolBar toolbar;
    /**
     * Argument key for the mobile number, also reused as the extra key when opening
     * CodeHelpActivity.
     */
    public static final String MOBILE_KEY = "mobile";
    private static final String IS_FRM_FORGET_PWD = "is_frm_forget_pwd";

    private ImageEditText mEditCode;
    private CommonButton mConfirm;
    private TextView mSendCode;

    /**
     * Set in initData and sent with every code request and check, so it stays empty when neither
     * the arguments nor the current user supply a number.
     */
    private String mobile = "";
    private boolean isFrmForgetPwd; // 是否是从忘记密码过来的
    /**
     * Made visible when the resend countdown reaches zero; offers code help and a voice-code
     * option.
     */
    private AcquireVerificationFailedGuideView mAcquireVerificationFailedGuideView;

    /**
     * @param mobile 设置手机号之前没有手机号的时候，就传空
     */
    public static VerifyMobileFragment newInstance(String mobile, boolean isFrmForgetPwd) {
        // An empty or null mobile is left out of the bundle, so initData falls back to the
        // signed-in user's number.
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FRM_FORGET_PWD, isFrmForgetPwd);
        if (!TextUtils.isEmpty(mobile)) {
            bundle.putString(MOBILE_KEY, mobile);
        }
        VerifyMobileFragment oneKeyRegisterFragment = new VerifyMobileFragment();
        oneKeyRegisterFragment.setArguments(bundle);
        return oneKeyRegisterFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_verify_mobile;
    }

    @Override
    public PsdPresenter initPresenter() {
        return new PsdPresenter(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        toolbar = (AppToolBar) findView(R.id.toolbar);
        mEditCode = (ImageEditText) findView(R.id.edit_code);
        mConfirm = (CommonButton) findView(R.id.btn_go_set);
        mSendCode = (TextView) findView(R.id.tv_send_code);
        mSendCodeHint = (TextView) findView(R.id.tv_send_code_hint);
        mAcquireVerificationFailedGuideView = (AcquireVerificationFailedGuideView) findView(R.id.tv_acquire_verification_failed_guide);
        // The first callback opens the code help screen with the current mobile; the second asks
        // for confirmation before requesting a voice code.
        mAcquireVerificationFailedGuideView.setCallback(
                view -> {
                    Intent intent = new Intent(getActivity(), CodeHelpActivity.class);
                    intent.putExtra(MOBILE_KEY, mobile);
                    intent.putExtra("from", "forget_pwd");
                    startActivity(intent);
                },
                view -> {
                    DialogFactory.getDoubleBtnDialog(getActivity())
                            .showAbmStyle(true)
                            .buildTitle(getString(R.string.module_user_voice_code))
                            .buildContent(getString(R.string.module_user_dialog_send_voice_content))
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
                                    dialog.cancel();
                                    // Voice codes go through the same captcha step as SMS, only
                                    // with a different type string.
                                    checkGeeTest("voice");
                                }
                            })
                            .show();
                });
        mEditCode.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mEditCode.setText("");
            }
        });
        // Must run after mEditCode is found, since it subscribes to that field's text changes.
        autoClick();

        // throttleFirst drops further taps within one second of an accepted one, so a double tap
        // opens only one captcha dialog.
        bindDisposable(RxView.clicks(mSendCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                checkGeeTest("sms");
            }
        }));
        // Taps within two seconds of the last accepted one are ignored, so one code is not checked
        // twice in quick succession.
        bindDisposable(RxView.clicks(mConfirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().checkSetPsdVerifyCode(mobile, mEditCode.getText());
            }
        }));
    }

    private void checkGeeTest(String type){
        // Any type other than "sms" yields the string "false", so "voice" passes "false" and "sms"
        // passes "true".
        new CaptchaRiskValidate(getActivity()).showCaptchaDialog(this,"" + type.equals("sms"));
    }

    @Override
    public void initData() {
        // The user record may be null when nobody is signed in, and then the fallback mobile is
        // empty.
        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
        // getString returns the fallback only when the key is absent, which newInstance arranges
        // for an empty mobile.
        mobile = getArguments().getString(MOBILE_KEY, user == null ? "" : user.getMobile());
        isFrmForgetPwd = getArguments().getBoolean(IS_FRM_FORGET_PWD);
        // The static forgot-password flag on PsdActivity takes precedence over fromType; only a
        // fromType of exactly "set" gives the set label, and anything else, null included, gives
        // the change label.
        if (PsdActivity.sIsForgetPsd) { // 忘记密码
            mConfirm.setText(R.string.module_user_reset_password);
            toolbar.showLine(true);
        } else if (getActivity() instanceof PsdActivity) {
            if (TextUtils.equals(((PsdActivity) getActivity()).fromType, "set")) {
                mConfirm.setText(R.string.module_user_set_password);
            } else {
                mConfirm.setText(R.string.module_user_change_password);
            }
        }
    }


    @SuppressLint("CheckResult")
    private void autoClick() {
        // textChanges also emits the current text on subscribe, so confirm starts disabled for an
        // empty field; for example "123" keeps it off and "1234" turns it on.
        bindDisposable(RxTextView.textChanges(mEditCode.getEditText())
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        return charSequence.length() >= 4;
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        mConfirm.isCanClick(aBoolean);
                    }
                })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendCodeSuccess() {
        showToast(getResources().getString(R.string.module_user_code_send_success));
        // Disabled here and re-enabled only by the countdown's final tick.
        mSendCode.setEnabled(false);
        mSendCodeHint.setVisibility(View.VISIBLE);
        // Dashes in the mobile become spaces for display, for example "86-1380" shows as "86
        // 1380".
        mSendCodeHint.setText(String.format(getString(R.string.module_user_send_code_hint), mobile.replace("-", " ")));

        // Ticks once a second on an io thread, and take stops after 60 ticks; the map turns tick
        // index t into 60 - (t + 1), so the button shows 59 after one second and counts down to 0
        // after sixty. Values move to the main thread before any view is touched.
        bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long time) {
                        return MAX_COUNT_TIME - (time + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Zero is the last value: restore the send label and colour, enable the
                        // button and reveal the help guide.
                        if (aLong == 0) {
                            mSendCode.setTextColor(getResources().getColor(R.color.module_user_text_color_222));
                            RxView.enabled(mSendCode).accept(true);
                            RxTextView.text(mSendCode).accept(getString(R.string.module_user_send_code_text));
                            mAcquireVerificationFailedGuideView.setVisibility(View.VISIBLE);
                            return;
                        }
                        RxTextView.text(mSendCode).accept(aLong + getString(R.string.module_user_seconds));
                        mSendCode.setTextColor(getResources().getColor(R.color.module_user_text_color_999));
                    }
                }));

    }

    @Override
    public void checkCodeSuccess(LoginResponse.Entity entity, String verifyCode) {
        // With any other host the verified data is dropped and the flow does not advance; the
        // fields are set before nextShow so they are in place when the confirm step appears.
        if (getActivity() instanceof PsdActivity) {
            ((PsdActivity) getActivity()).mobile = mobile;
            ((PsdActivity) getActivity()).stepCode = entity.stepCode;
            ((PsdActivity) getActivity()).stepCodeToken = entity.stepCodeToken;
            ((PsdActivity) getActivity()).verifyCode = verifyCode;

            ((PsdActivity) getActivity()).nextShow("confirm");
        }
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo value) {
        // The sms or voice choice is read back from the captcha result rather than kept in the
        // fragment, and isFrmForgetPwd is passed through to the presenter.
        getPresenter().sendVerifyCode(mobile,value,isFrmForgetPwd,value.isSmsType());
    }
}
