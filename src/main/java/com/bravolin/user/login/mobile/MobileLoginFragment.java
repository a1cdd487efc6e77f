/*
 * Runs phone-number plus verification-code login inside a parent fragment. The send-code button
 * runs a captcha dialog, and its result callback asks the LoginPresenter for an SMS or voice code;
 * on success a 60-second countdown locks the button. The login button turns clickable only once
 * the mobile and code pass length checks, and a click must pass the parent's agreement gate before
 * the presenter is called. Area code and mobile live in a LoginViewModel scoped to the parent
 * fragment, so sibling fragments share them. EventBus area-selection events write into that model,
 * and its observers redraw the views here.
 */
package com.bravolin.user.login.mobile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.area.AreaSelectionActivity;
import com.bravolin.user.eventbus.EventModel;
import com.bravolin.user.help.CodeHelpActivity;
import com.bravolin.user.login.LoginPresenter;
import com.bravolin.user.login.phone.LoginViewModel;
import com.bravolin.user.login.widget.AcquireVerificationFailedGuideView;
import com.bravolin.user.login.widget.LoginAgreementGate;
import com.bravolin.user.utils.EditTextUtils;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.bravolin.user.widgets.dialog.VoiceDoubleBtnDialog;
import com.bravolin.widgets.view.button.NormalButton;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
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
 * 手机验证登录
 *
 * @ClassName: MobileLoginFragment
 */
public class MobileLoginFragment extends BaseFragment<LoginPresenter> implements MobileLoginView, IVerifyResultCallBack {

    private ImageEditText mMobile;
    private ImageEditText mCode;
    private NormalButton mLoginBtn;
    private TextView mAreaCodeText;//地区编号
    private TextView mSendCode;

    /**
     * True while the countdown runs; the text-change subscriber in autoSendClick leaves the send
     * button alone while it is set.
     */
    private boolean isSendCode = false;

    /**
     * Length of the resend countdown in seconds, and the number of ticks taken from the interval.
     */
    private static final int MAX_COUNT_TIME = 60;
    /**
     * "+86" switches on separator formatting, a 13-character field limit and an 11-digit minimum;
     * any other code uses a 7-digit minimum.
     */
    private String areaCode = "+86";
    /**
     * Hidden until a countdown reaches zero, then offers the code-help screen and voice codes.
     */
    private AcquireVerificationFailedGuideView mAcquireVerificationFailedGuideView;
    /**
     * Set only when the parent fragment implements LoginAgreementGate; while null, every login
     * attempt is refused.
     */
    private LoginAgreementGate agreementGate;
    /**
     * Stays null until initData, which is why the mobile watcher checks it before writing.
     */
    private LoginViewModel loginViewModel;

    private static final String IS_ADD_ACCOUNT = "is_add_account";


    /**
     * Returns the text as shown, so for +86 it can include the separators that the mobile watcher
     * inserts.
     */
    @Override
    public String getMobile() {
        return mMobile.getText();
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    public MobileLoginFragment() {
    }

    public static MobileLoginFragment newInstance() {
        // Reads the static add-account flag at creation time, not when the fragment is shown.
        return newInstance(LoginHelper.sIsAddAccount);
    }

    public static MobileLoginFragment newInstance(boolean bIsAddAccount) {
        Bundle mBundle = new Bundle();
        // Stores the flag in the arguments so it survives fragment re-creation.
        mBundle.putBoolean(IS_ADD_ACCOUNT, bIsAddAccount);
        MobileLoginFragment mobileLoginFragment = new MobileLoginFragment();
        mobileLoginFragment.setArguments(mBundle);
        return mobileLoginFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_mobile_login;
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initView() {
        mMobile = (ImageEditText) findView(R.id.edit_mobile);
        mCode = (ImageEditText) findView(R.id.edit_code);
        mLoginBtn = (NormalButton) findView(R.id.btn_login);
        mAreaCodeText = (TextView) findView(R.id.tv_area_code);
        mSendCode = (TextView) findView(R.id.tv_send_code);
        mAcquireVerificationFailedGuideView = (AcquireVerificationFailedGuideView) findView(R.id.tv_acquire_verification_failed_guide);
        mAcquireVerificationFailedGuideView.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没收到验证码
                Intent intent = new Intent(getActivity(), CodeHelpActivity.class);
                // Sends the area code and InputHelper.getInputMobile's form of the number, joined
                // by a dash.
                intent.putExtra("mobile", areaCode + "-" + InputHelper.getInputMobile(mMobile.getText()));
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //语音验证码
                onVoiceCodeTest();
            }
        });
        mMobile.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                mMobile.setText("");
            }
        });
        mCode.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                mCode.setText("");
            }
        });
        mAreaCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AreaSelectionActivity.class));
            }
        });

        // Reformats +86 numbers in place. Calling setText re-enters onTextChanged, so the first
        // branch spots that re-entry and only repositions the cursor.
        mMobile.addTextChangedListener(new TextWatcher() {
            private int selectionStart;

            //输入的内容变化的监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.equals(areaCode, "+86")) {
                    // Text equal to the last formatted string means this is the nested call from
                    // setText below. A cursor saved at or beyond the second-to-last position jumps
                    // to the end, so the caret does not land before a new separator. Clearing
                    // beforeString stops the next real edit from matching.
                    if (TextUtils.equals(beforeString, mMobile.getText())) {
                        if (selectionStart >= beforeString.length() - 1) {
                            selectionStart = beforeString.length();
                        }
                        mMobile.getEditText().setSelection(selectionStart);
                        beforeString = "";
                        return;
                    }
                    // Saves the cursor before setText moves it, for the nested call to restore.
                    selectionStart = mMobile.getEditText().getSelectionStart();
                    beforeString = InputHelper.inputMobile(s.toString()); //inputMobile添加间隔符
                    // Already formatted text needs no rewrite; returning here avoids an endless
                    // setText loop.
                    if (TextUtils.equals(s, beforeString)) {
                        return;
                    }
                    mMobile.setText(beforeString);
                }
            }

            //输入前的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startLength = s.length();
            }

            //输入后的监听
            @Override
            public void afterTextChanged(Editable s) {
                // Turns bold on for non-empty text and off for empty text.
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), true);
                }
                // Pushes every edit into the shared model. renderMobile ignores values equal to
                // the field's text, so this write does not bounce back.
                if (loginViewModel != null) {
                    loginViewModel.setMobile(mMobile.getText());
                }
            }

            private int startLength = 0;  //开始是的输入框的输入字符
            private String beforeString;
        });

        mCode.addTextChangedListener(new TextWatcher() {
            //输入的内容变化的监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //输入前的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入后的监听
            @Override
            public void afterTextChanged(Editable s) {
                // Same bold toggle as the mobile field: on when the code is non-empty, off when it
                // is empty.
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mCode.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mCode.getEditText(), true);
                }
            }


        });

        // Only the first click in each 2-second window passes. The keyboard is hidden before the
        // agreement check, so it closes even when login is refused.
        bindDisposable(RxView.clicks(mLoginBtn)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                        if (!ensureAgreementAccepted()) {
                            return;
                        }
                        //登录
                        getPresenter().loginWithMobileCode(areaCode + "-" + mMobile.getText(), mCode.getText());
                    }
                }));

        // Only the first click per second passes, and sending goes through the captcha instead of
        // calling the presenter directly.
        bindDisposable(RxView.clicks(mSendCode)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        checkGeeTest("sms");
                    }
                }));

        // Both helpers subscribe to RxBinding textChanges, which emits the current text at once,
        // so the buttons get their first state right away.
        autoSendClick();
        autoCanClick();
    }


    /**
     * Passes "true" for "sms" and "false" for any other type, and registers this fragment as the
     * callback; the result arrives in captchaRiskResult.
     */
    private void checkGeeTest(String type) {
        CaptchaRiskValidate validate = new CaptchaRiskValidate(getActivity());
        validate.showCaptchaDialog(this, type.equals("sms") + "");
    }

    @Override
    public void initData() {
        // The isRegistered check guards against registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LoginAgreementGate) {
            agreementGate = (LoginAgreementGate) parentFragment;
        }
        // requireParentFragment throws when there is no parent. Using the parent as owner makes
        // every child fragment of that parent get the same LoginViewModel.
        loginViewModel = new ViewModelProvider(requireParentFragment()).get(LoginViewModel.class);
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and no stale views get updates.
        loginViewModel.getAreaCodeLiveData().observe(getViewLifecycleOwner(), this::renderAreaCode);
        loginViewModel.getMobileLiveData().observe(getViewLifecycleOwner(), this::renderMobile);
        // Pushes the model's current values into the views; showMobile then writes the normalised
        // values back into the model.
        showMobile(loginViewModel.getMobile(), loginViewModel.getAreaCode());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel event) {

        // Only the visible fragment reacts, so hidden sibling fragments do not also rewrite the
        // shared model.
        if (!isVisible()) {
            return;
        }
        if (event.action == 1) {
            // An empty message falls back to "+86".
            String targetAreaCode = TextUtils.isEmpty(event.message) ? "+86" : event.message;
            // Sets the area code first, then reformats the current text for the new code: +86
            // numbers pass through InputHelper.inputMobile, others through
            // InputHelper.getInputMobile.
            loginViewModel.setAreaCode(targetAreaCode);
            loginViewModel.setMobile(TextUtils.equals("+86", targetAreaCode)
                    ? InputHelper.inputMobile(mMobile.getText()) : InputHelper.getInputMobile(mMobile.getText()));
        }
    }

    private void renderAreaCode(String code) {
        // The field updates even when the views are not bound yet, so later length checks still
        // see the right code.
        areaCode = TextUtils.isEmpty(code) ? "+86" : code;
        if (mAreaCodeText == null || mMobile == null) {
            return;
        }
        mAreaCodeText.setText(areaCode);
        mMobile.setMaxLength(TextUtils.equals("+86", areaCode) ? 13 : 50);
    }

    /**
     * The equality check breaks the loop of watcher to model to observer to setText. For example,
     * typing "1" stores "1", the observer gets "1", finds it equal and stops.
     */
    private void renderMobile(String mobile) {
        if (mMobile == null) {
            return;
        }
        if (TextUtils.equals(mMobile.getText(), mobile)) {
            return;
        }
        mMobile.setText(mobile != null ? mobile : "");
        // Moves the cursor to the end after an external value is applied.
        mMobile.getEditText().setSelection(mMobile.getText().length());
    }

    private boolean ensureAgreementAccepted() {
        // The gate decides, and any prompt it shows is its own; without a gate, this method shows
        // the unread-policy toast and blocks login.
        if (agreementGate != null) {
            return agreementGate.ensureAgreementAccepted();
        }
        ToastUtils.show(getString(R.string.module_user_unread_policy));
        return false;
    }

    @Override
    public void sendCodeSuccess(String code) {
        // Skips everything when the page is already finishing, so no views or window are touched.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        showToast(getResources().getString(R.string.module_user_code_send_success));
        mSendCode.setEnabled(false);
        // Stops autoSendClick from re-enabling the button while the countdown runs.
        isSendCode = true;

        mCode.getEditText().setFocusable(true);
        mCode.getEditText().setFocusableInTouchMode(true);
        mCode.getEditText().requestFocus();

        // Keeps the soft keyboard open for typing the code that just moved into focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Ticks on an io thread, takes 60 values and maps tick index o to 60-(o+1). The first tick
        // after 1 second shows 59, and tick 59 after 60 seconds gives 0. Results switch to the
        // main thread before touching views.
        bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long o) {
                        return MAX_COUNT_TIME - (o + 1);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // At zero the lock is cleared and the button is re-enabled only if the
                        // current mobile is still valid; otherwise it stays disabled until the
                        // text changes.
                        if (aLong == 0) {
                            isSendCode = false;
                            //重新获取验证码
                            if (checkMobileTOSend(mMobile.getText())) {
                                mSendCode.setTextColor(getResources().getColor(R.color.app_primary_color));
                                mSendCode.setBackgroundResource(R.drawable.module_user_blank_corner_1);
                                RxView.enabled(mSendCode).accept(true);
                            } else {
                                RxView.enabled(mSendCode).accept(false);
                            }
                            RxTextView.text(mSendCode).accept(getString(R.string.module_user_send_code_text));

                            mAcquireVerificationFailedGuideView.setVisibility(View.VISIBLE);
                        } else {
                            // Shows the remaining seconds, for example "59" plus the seconds
                            // label, on the grey style.
                            RxTextView.text(mSendCode).accept(aLong + getString(R.string.module_user_seconds));
                            mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_D2D2D2));
                            mSendCode.setBackgroundResource(R.drawable.module_user_grey_corner_1);
                        }
                    }
                }));

    }

    @Override
    public void loginSuccess(UserInfoBean userInfoBean) {
        // Saved before the page-finished check, so the flag is recorded even when the page is
        // already gone.
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", true);
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        // Read before LoginHelper.loginWithBackTo runs, so the list still holds only earlier
        // logins.
        String loginMobiles = SPFactory.createDataSP().getValue("login_mobiles", "");
        LoginHelper.loginWithBackTo(userInfoBean, 1);

        //登录成功后，本地存储登录手机号列表
        if ((";" + loginMobiles).contains(";" + userInfoBean.getMobile() + ";")) {
            // In add-account mode both branches show the same success toast; otherwise a known
            // number gets the back-login text.
            showToast(LoginHelper.sIsAddAccount ? getResources().getString(R.string.module_user_login_success) : getResources().getString(R.string.module_user_back_login_success));
        } else {
            showToast(LoginHelper.sIsAddAccount ? getResources().getString(R.string.module_user_login_success) : getResources().getString(R.string.module_user_first_login_success));
            // Appends the number with a trailing separator, which keeps the format the contains
            // check expects.
            loginMobiles += userInfoBean.getMobile() + ";";//多个用一个“ ; ”分割
            SPFactory.createDataSP().saveValue("login_mobiles", loginMobiles);
        }

        //重置添加账号
        LoginHelper.sIsAddAccount = false;
    }


    @Override
    public void noRegister(String hintMsg) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getResources().getString(R.string.module_user_cosy_hint))
                .buildContent(hintMsg)
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();

                    }
                }).show();
    }

    @Override
    public void noInviteCode(String hintMsg) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getResources().getString(R.string.module_user_cosy_hint))
                .buildContent(hintMsg)
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void showMobile(String mobile, String aCode) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        // A null or empty code falls back to "+86".
        areaCode = TextUtils.isEmpty(aCode) ? "+86" : aCode;
        mAreaCodeText.setText(areaCode);
        mMobile.setText(mobile != null ? mobile : "");
        mMobile.getEditText().setSelection(mMobile.getText().length());
        if (loginViewModel != null) {
            loginViewModel.setAreaCode(areaCode);
            loginViewModel.setMobile(mMobile.getText());
        }
    }


    @Override
    public void showSwitchVerificationCodeLoginDialog(String hintMsg) {
    }

    /**
     * 语音验证码提示
     */
    private void onVoiceCodeTest() {
        new VoiceDoubleBtnDialog(getActivity())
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
                        dialog.cancel();
                        checkGeeTest("voice");
                    }
                }).show();
    }

    private void autoSendClick() {
        // Starts disabled; the immediate first emission of textChanges then sets the real state.
        mSendCode.setEnabled(false);
        bindDisposable(RxTextView.textChanges(mMobile.getEditText()).map(new Function<CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence charSequence) {
                return checkMobileTOSend(charSequence);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

                // While a countdown runs, text changes must not re-enable or restyle the button.
                if (isSendCode) {
                    return;
                }
                if (aBoolean) {
                    mSendCode.setTextColor(getResources().getColor(R.color.app_primary_color));
                    mSendCode.setBackgroundResource(R.drawable.module_user_blank_corner_1);
                    mSendCode.setEnabled(true);
                } else {
                    mSendCode.setTextColor(getResources().getColor(R.color.lib_widgets_color_D2D2D2));
                    mSendCode.setBackgroundResource(R.drawable.module_user_grey_corner_1);
                    mSendCode.setEnabled(false);
                }
            }
        }));
    }

    /**
     * Checks the number after InputHelper.getInputMobile. With +86, 10 characters fails and 11
     * passes. Any other code needs at least 7 characters, so "12345" fails.
     */
    private boolean checkMobileTOSend(CharSequence charSequence) {
        String mobile = InputHelper.getInputMobile(charSequence);
        if (TextUtils.equals("+86", areaCode) && mobile.length() < 11) {
            return false;
        } else if (TextUtils.equals("+86", areaCode) || mobile.length() >= 7) {
            return true;
        } else {
            return false;
        }
    }

    private void autoCanClick() {
        // combineLatest emits once both fields have emitted, then on every change in either.
        // areaCode is read at emission time, so changing only the area code does not re-check
        // until a field changes.
        bindDisposable(Observable.combineLatest(RxTextView.textChanges(mMobile.getEditText()),
                RxTextView.textChanges(mCode.getEditText()), new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence mobile, CharSequence verifyCode) {
                        // Empty mobile or code fails at once. After that the mobile must meet the
                        // same length rule as checkMobileTOSend, and the code needs at least 4
                        // characters.
                        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
                            return false;
                        }
                        mobile = InputHelper.getInputMobile(mobile);
                        if (TextUtils.equals("+86", areaCode) && mobile.length() < 11) {
                            return false;
                        } else if (!TextUtils.equals("+86", areaCode) && mobile.length() < 7) {
                            return false;
                        } else if (verifyCode.length() >= 4) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                //手机号码输入合法性和验证码长度 均满足条件 ，设置可以点击
                mLoginBtn.setClickable(b);
            }
        }));

    }

    @Override
    public void captchaRiskResult(VerificationResultInfo v) {
        if (v.isSmsType()) {
            getPresenter().sendSMSCode(areaCode, mMobile.getText(), v);
        } else {
            getPresenter().sendVoiceCode(areaCode, mMobile.getText(), v);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view so onEvent cannot run after the views are gone; the
        // isRegistered check makes the repeat in onDestroy do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
