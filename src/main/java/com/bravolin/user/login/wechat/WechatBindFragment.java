/*
 * Collects a phone number and a verification code and binds them through LoginPresenter to the
 * account given by the wx_* arguments. A send-code tap runs checkGeeTest, and the captcha result
 * in captchaRiskResult asks the presenter for an SMS or voice code. sendCodeSuccess then starts a
 * 60-second countdown that controls the send button until isSendCode goes false. A login tap is
 * throttled and requires the agreement checkbox, then calls bindMobileToWechat; the view callbacks
 * show toasts or dialogs. areaCode changes through an EventBus event and is shared by the
 * formatting watcher, the length checks and every request.
 */
package com.bravolin.user.login.wechat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.area.AreaSelectionActivity;
import com.bravolin.user.eventbus.EventModel;
import com.bravolin.user.help.CodeHelpActivity;
import com.bravolin.user.login.LoginPresenter;
import com.bravolin.user.login.widget.AcquireVerificationFailedGuideView;
import com.bravolin.user.utils.EditTextUtils;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.bravolin.user.web.WebActivityImpl;
import com.bravolin.user.widgets.dialog.VoiceDoubleBtnDialog;
import com.bravolin.widgets.view.button.NormalButton;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 微信绑定手机号
 */
public class WechatBindFragment extends BaseFragment<LoginPresenter> implements WechatLoginView,
        View.OnClickListener, IVerifyResultCallBack {

    /**
     * Length in seconds of the resend countdown that sendCodeSuccess starts.
     */
    private static final int MAX_COUNT_TIME = 60;
    /**
     * True while the countdown runs, and autoSendClick then leaves the send button's look alone;
     * the final tick sets it back to false.
     */
    private boolean isSendCode = false;

    private CheckBox mCbAgree;
    private ImageEditText mMobile;
    private ImageEditText mCode;
    private NormalButton mLoginBtn;
    private TextView mSendCode;
    private TextView mAreaCodeText;
    private AcquireVerificationFailedGuideView mAcquireVerificationFailedGuideView;

    /**
     * The current dial prefix. '+86' turns on input formatting and an 11-digit minimum, and any
     * other value means a 7-digit minimum. onEvent replaces it.
     */
    private String areaCode = "+86";
    /**
     * Read from the arguments in initData and passed unchanged to bindMobileToWechat; they stay
     * null when there are no arguments.
     */
    private String wxOpenId, wxUnionId, wxNickname, wxHeadImage;

    //--------微信登录参数---------//
    public static final String WX_OPEN_ID = "wx_open_id";
    /**
     * Argument keys; the caller's bundle must use these keys to supply the values that initData
     * reads.
     */
    public static final String WX_UNIONID = "wx_unionId";
    public static final String WX_NICKNAME = "wx_nickname";
    public static final String WX_HEADIMAGE = "wx_headImage";

    /**
     * Any Bundle passed here, null included, becomes the arguments that initData reads.
     */
    public static WechatBindFragment newInstance(Bundle args) {
        WechatBindFragment loginFragment = new WechatBindFragment();
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_wechat_login;
    }

    @Override
    public void initView() {
        mCbAgree = findView(R.id.cb_agree);
        mMobile = findView(R.id.edit_mobile);
        mCode = findView(R.id.edit_code);
        mLoginBtn = findView(R.id.btn_login);
        mAreaCodeText = findView(R.id.tv_area_code);
        mSendCode = findView(R.id.tv_send_code);

        mAcquireVerificationFailedGuideView = findView(R.id.tv_acquire_verification_failed_guide);
        // The first callback opens the code help page with areaCode, '-' and the value
        // getInputMobile returns for the field. The second offers a voice code, and accepting it
        // runs the captcha with type 'voice'.
        mAcquireVerificationFailedGuideView.setCallback(guideView -> {
            Intent intent = new Intent(getActivity(), CodeHelpActivity.class);
            String mobileAndAreaCode = areaCode + "-"
                    + InputHelper.getInputMobile(mMobile.getText());
            intent.putExtra("mobile", mobileAndAreaCode);
            startActivity(intent);
        }, guideView -> new VoiceDoubleBtnDialog(getActivity())
                .buildTitle(getString(R.string.module_user_voice_code))
                .buildContent(getString(R.string.module_user_dialog_send_voice_content))
                .buildNegativeText(getString(R.string.module_user_reject_answer))
                .buildPositiveText(getString(R.string.module_user_answer))
                .setNegativeButton(Dialog::cancel)
                .setPositiveButton(dialog -> {
                    dialog.cancel();
                    // Uses the same captcha path as SMS, but any type other than 'sms' reaches the
                    // captcha as 'false'.
                    checkGeeTest("voice");
                })
                .show());

        // The visitor entry is handled by this fragment's onClick.
        findView(R.id.tv_visitor).setOnClickListener(this);
        final TextView textServerPolicy = (TextView) findView(R.id.tv_server_policy);
        final TextView textPrivatePolicy = (TextView) findView(R.id.tv_private_policy);

        // The URL comes from the host config for the agreement's router id, so the page follows
        // the configured H5 host.
        textServerPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string
                        .module_user_service_agreement_id_2));
                Intent intent = new Intent(getContext(), WebActivityImpl.class);
                intent.putExtra("url", webUrl);
                startActivity(intent);
            }
        });

        textPrivatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string
                        .module_user_service_privacy_policy_id_2));
                Intent intent = new Intent(getContext(), WebActivityImpl.class);
                intent.putExtra("url", webUrl);
                startActivity(intent);
            }
        });

        mMobile.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mMobile.setText("");
            }
        });

        mCode.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mCode.setText("");
            }
        });

        mAreaCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaSelectionActivity.class);
                startActivity(intent);
            }
        });

        // Reformats +86 numbers while the user types and keeps the cursor in place across the
        // rewrite.
        mMobile.addTextChangedListener(new TextWatcher() {
            int startLength;
            int selectionStart;
            String beforeString;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text for any other area code is left exactly as typed.
                if (!TextUtils.equals(areaCode, "+86")) {
                    return;
                }

                // setText below fires this callback again with the formatted text, and a match
                // with beforeString marks that pass. That pass only restores the cursor and clears
                // beforeString, so the next real edit is processed normally.
                if (TextUtils.equals(beforeString, mMobile.getText())) {
                    // Example: a saved cursor of 12 with a formatted length of 13 gives 12 >= 12,
                    // so the cursor goes to the end at 13.
                    if (selectionStart >= beforeString.length() - 1) {
                        selectionStart = beforeString.length();
                    }
                    mMobile.getEditText().setSelection(selectionStart);
                    beforeString = "";
                    return;
                }
                // The cursor is saved before setText, which would otherwise move it.
                selectionStart = mMobile.getEditText().getSelectionStart();

                beforeString = InputHelper.inputMobile(s.toString());
                // Only a changed result is written back, and that write triggers the re-entrant
                // pass above.
                if (!TextUtils.equals(s, beforeString)) {
                    mMobile.setText(beforeString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is shown bold, and an emptied field drops back to normal weight.
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), true);
                }
            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mCode.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mCode.getEditText(), true);
                }
            }
        });

        // throttleFirst ignores taps within 2 seconds of an accepted tap, so a quick double tap
        // sends one bind request.
        bindDisposable(RxView.clicks(mLoginBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());

                        // If the checkbox view is missing, the agreement check is skipped; an
                        // unchecked box stops here with a toast.
                        if (mCbAgree != null && !mCbAgree.isChecked()) {
                            ToastUtils.show(getString(R.string.module_user_unread_policy));
                            return;
                        }
                        // The number is sent as areaCode, '-' and the field text as shown, unlike
                        // the help page, which uses getInputMobile's result.
                        getPresenter().bindMobileToWechat(wxOpenId, wxUnionId, wxNickname, wxHeadImage,
                                areaCode + "-" + mMobile.getText(), mCode.getText());
                    }
                }));

        // Send taps go through the captcha first; the code itself is requested only from
        // captchaRiskResult.
        bindDisposable(RxView.clicks(mSendCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        checkGeeTest("sms");
                    }
                }));

        // Both methods subscribe to text streams that emit the current text at once, so the button
        // states match the fields right after initView.
        autoSendClick();
        autoCanClick();

    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    /**
     * Shows the risk captcha with this fragment as the callback. The second argument is the string
     * 'true' for 'sms' and 'false' for anything else, such as 'voice'.
     */
    private void checkGeeTest(String codeType) {
        CaptchaRiskValidate captchaRiskValidate = new CaptchaRiskValidate(getActivity());
        captchaRiskValidate.showCaptchaDialog(this, "" + codeType.equals("sms"));
    }


    @Override
    public void initData() {
        // This registration is what lets onEvent receive area-code changes.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            wxOpenId = bundle.getString(WX_OPEN_ID);
            wxUnionId = bundle.getString(WX_UNIONID);
            wxNickname = bundle.getString(WX_NICKNAME);
            wxHeadImage = bundle.getString(WX_HEADIMAGE);
        }
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Applies a newly picked area code. It sets the length limit (13 for +86, 50 otherwise),
     * rewrites the current text in the matching form, moves the cursor to the end and hides the
     * failed-code guide again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel eventModel) {
        // 1: area code selected
        if (eventModel.action == 1) {
            areaCode = eventModel.message;
            mAreaCodeText.setText(areaCode);
            mAcquireVerificationFailedGuideView.setVisibility(View.GONE);
            if (TextUtils.equals("+86", areaCode)) {
                mMobile.setMaxLength(13);
                // This setText also fires the watcher, which now sees the new areaCode.
                mMobile.setText(InputHelper.inputMobile(mMobile.getText()));
                mMobile.getEditText().setSelection(mMobile.getText().length());
            } else {
                mMobile.setMaxLength(50);
                mMobile.setText(InputHelper.getInputMobile(mMobile.getText()));
                mMobile.getEditText().setSelection(mMobile.getText().length());
            }
        }
    }

    /**
     * Controls only the send-code button. The button starts disabled and then follows each change
     * of the mobile field.
     */
    private void autoSendClick() {
        mSendCode.setEnabled(false);
        bindDisposable(RxTextView.textChanges(mMobile.getEditText())
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence s) {
                        return checkMobileTOSend(s);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean nextBoolean) {
                        // While the countdown runs, the timer decides the button's look and state.
                        if (isSendCode) {
                            return;
                        }

                        if (nextBoolean) {
                            mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_FF4E00));
                            mSendCode.setBackgroundResource(R.drawable
                                    .module_user_blank_corner_1);
                            mSendCode.setEnabled(true);
                        } else {
                            mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_D2D2D2));
                            mSendCode.setBackgroundResource(R.drawable
                                    .module_user_grey_corner_1);
                            mSendCode.setEnabled(false);
                        }
                    }
                }));
    }

    /**
     * Checks the length of getInputMobile's result. With '+86' it needs 11 characters, so 10 gives
     * false; any other code needs 7. There is no upper limit.
     */
    private boolean checkMobileTOSend(CharSequence s) {
        String mobile = InputHelper.getInputMobile(s);
        if (TextUtils.equals("+86", areaCode) && mobile.length() < 11) {
            return false;
        }

        if (!TextUtils.equals("+86", areaCode) && mobile.length() < 7) {
            return false;
        }

        return true;
    }

    /**
     * combineLatest waits for a value from both fields, then checks again on every change of
     * either field; the result is applied with setClickable.
     */
    private void autoCanClick() {
        bindDisposable(Observable
                .combineLatest(
                        RxTextView.textChanges(mMobile.getEditText()),
                        RxTextView.textChanges(mCode.getEditText()),
                        new BiFunction<CharSequence, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(CharSequence s, CharSequence s2) {
                                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s2)) {
                                    return false;
                                }

                                String mobile = InputHelper.getInputMobile(s);
                                if (TextUtils.equals("+86", areaCode) && mobile.length() < 11) {
                                    return false;
                                }

                                if (!TextUtils.equals("+86", areaCode) && mobile.length() < 7) {
                                    return false;
                                }

                                // The code needs at least 4 characters, so a valid +86 number with
                                // the code '123' still gives false.
                                if (s2.length() < 4) {
                                    return false;
                                }

                                return true;
                            }
                        })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enabled) {
                        mLoginBtn.setClickable(enabled);
                    }
                }));
    }

    @Override
    public void sendCodeSuccess(String countryCode) {
        // Returns without touching any view once the page is finished.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        showToast(getString(R.string.module_user_code_send_success));
        mSendCode.setEnabled(false);
        // Marks the countdown as running, so autoSendClick stops restyling the button.
        isSendCode = true;
        mCode.getEditText().setFocusable(true);
        mCode.getEditText().setFocusableInTouchMode(true);
        mCode.getEditText().requestFocus();
        if (getActivity() != null) {
            // Keeps the keyboard open so the code can be typed at once.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Ticks 0 to 59 on an io thread become 59 to 0 remaining seconds and are handled on the
        // main thread. For example, tick 0 gives 59 and tick 59 gives 0. take ends the stream
        // after 60 ticks.
        bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return MAX_COUNT_TIME - (aLong + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // At zero the button shows its send text again and is re-enabled only if
                        // the current number is long enough; the failed-code guide then appears.
                        if (aLong == 0) {
                            isSendCode = false;
                            if (checkMobileTOSend(mMobile.getText())) {
                                mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_FF4E00));
                                mSendCode.setBackgroundResource(R.drawable
                                        .module_user_blank_corner_1);
                                RxView.enabled(mSendCode).accept(true);
                            } else {
                                RxView.enabled(mSendCode).accept(false);
                            }
                            RxTextView.text(mSendCode).accept(getString(R.string.module_user_send_code_text));
                            mAcquireVerificationFailedGuideView.setVisibility(View.VISIBLE);
                        } else {
                            // Every other tick shows the retry text with the remaining seconds and
                            // keeps the grey style.
                            RxTextView.text(mSendCode).accept(getString(R.string.module_user_retry_code, aLong));
                            mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_D2D2D2));
                            mSendCode.setBackgroundResource(R.drawable
                                    .module_user_grey_corner_1);
                        }
                    }
                }));
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getAreaCode() {
        return null;
    }

    @Override
    public void loginSuccess(UserInfoBean userInfoBean) {
        // Saved before the finished check, so the flag is set even when the page is already gone.
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", true);
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }

        EventSendAnalyze.getInstance().sendLoginEventToOss(3);
        String loginMobiles = SPFactory.createDataSP().getValue("login_mobiles", "");
        LoginHelper.loginWithBackTo(userInfoBean, 1);

        // The ';' on both sides is part of the match. A known number gets the welcome-back toast; a new
        // one gets the first-login toast and is appended. When adding an account, both cases use
        // the plain success text.
        if ((";" + loginMobiles).contains(";" + userInfoBean.getMobile() + ";")) {
            // Example: the stored list '111;222;' becomes ';111;222;', which contains ';222;' but
            // not ';22;', so the number '22' is not mistaken for '222'.
            showToast(
                    LoginHelper.sIsAddAccount ?
                            getResources().getString(R.string.module_user_login_success)
                            : getResources().getString(R.string.module_user_back_login_success));
        } else {
            showToast(
                    LoginHelper.sIsAddAccount ?
                            getResources().getString(R.string.module_user_login_success)
                            : getResources().getString(R.string.module_user_first_login_success));
            // Each entry is stored with a trailing ';', which keeps the list in the form the match
            // above expects.
            SPFactory.createDataSP().saveValue("login_mobiles",
                    loginMobiles + userInfoBean.getMobile() + ";");
        }
        // Reset after the toast, so the next login shows the normal welcome texts.
        LoginHelper.sIsAddAccount = false;
    }

    @Override
    public void bindMobileRepeat() {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        // The single button only closes the dialog; the number and code the user entered stay in
        // the fields.
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getString(R.string.module_user_phone_number_unavailable))
                .buildContent(getString(R.string.module_user_phone_bind_wechat))
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void noRegister(String message) {
    }

    @Override
    public void showSwitchVerificationCodeLoginDialog(String text) {

    }

    @Override
    public void noInviteCode(String tip) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }

        // Shows the given tip in a one-button dialog and changes nothing else.
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getResources().getString(R.string.module_user_cosy_hint))
                .buildContent(tip)
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    @Override
    public void showMobile(String areaCode, String mobile) {

    }

    @Override
    public void onClick(View v) {
        //游客身份
        ARouter.getInstance()
                .build("/web/baseWeb")
                .withString("url", "https://wap.example/v3/fake-home")
                .navigation(getActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // The fragment may already be detached when this callback fires.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });

    }

    @Override
    public void captchaRiskResult(VerificationResultInfo info) {
        // The captcha result picks the channel; both requests send areaCode and the field text as
        // shown.
        if (info.isSmsType()) {
            getPresenter().sendSMSCode(areaCode, mMobile.getText(), info);
        } else {
            getPresenter().sendVoiceCode(areaCode, mMobile.getText(), info);
        }

    }
}
