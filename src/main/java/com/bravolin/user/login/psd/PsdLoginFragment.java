/*
 * Runs the password login screen: a phone field, a password field, an area code label and a login
 * button that can only be clicked once both inputs pass length checks. The mobile number and area
 * code are shared through a LoginViewModel scoped to the parent fragment, so the fields are
 * rendered from its LiveData and written back to it on each edit. Area code changes also arrive as
 * EventBus events. Login goes through LoginPresenter as "areaCode-mobile" plus the password; when
 * the presenter asks for a captcha, the captcha result repeats that login call. initData relies on
 * the views looked up in initView, because showMobile writes to them directly.
 */
package com.bravolin.user.login.psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bravolin.base.LibBaseManager;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.area.AreaSelectionActivity;
import com.bravolin.user.eventbus.EventModel;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.login.LoginPresenter;
import com.bravolin.user.login.mobile.SetLoginTypeEvent;
import com.bravolin.user.login.phone.LoginViewModel;
import com.bravolin.user.login.widget.LoginAgreementGate;
import com.bravolin.user.password.PsdActivity;
import com.bravolin.user.utils.EditTextUtils;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.bravolin.widgets.view.button.NormalButton;
import com.bravolin.widgets.view.dialog.ABMDialog;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the forgot-password link, as the PsdLoginView the presenter
 * reports back to, and as the callback for the captcha dialog.
 */
public class PsdLoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, PsdLoginView, IVerifyResultCallBack {
    public static final String MOBILE_KEY = "mobile";
    public static final String AREA_KEY = "area";
    public static final String IS_ADD_ACCOUNT = "is_add_account";

    private ImageEditText mMobile;
    private ImageEditText mPsd;
    private NormalButton mLoginBtn;
    /**
     * Current area code. It picks the phone formatting, the field's max length and the minimum
     * digit count, and it is the prefix of the login account string; an empty or null value is
     * always replaced by "+86".
     */
    private String areaCode = "+86";
    private TextView mAreaCodeText;
    private LoginViewModel loginViewModel;
    private LoginAgreementGate agreementGate;
    /**
     * Filled from the arguments in initData; it is false when there are no arguments.
     */
    private boolean mIsAddAccount;

    /**
     * Stores only the add-account flag, so initData finds no mobile or area and falls back to the
     * values already held by the view model.
     */
    public static PsdLoginFragment newInstance(boolean isAddAccount) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ADD_ACCOUNT, isAddAccount);
        PsdLoginFragment fragment = new PsdLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getArguments() is not null here because the single-argument factory has just set them. If
     * both strings are empty, initData treats them as absent.
     */
    public static PsdLoginFragment newInstance(String mobile, String area, boolean isAddAccount) {
        PsdLoginFragment fragment = newInstance(isAddAccount);
        fragment.getArguments().putString(MOBILE_KEY, mobile);
        fragment.getArguments().putString(AREA_KEY, area);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_psd_login;
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMobile != null) {
            // Waits 120 ms before asking for the keyboard; the null check skips this if initView
            // has not run yet.
            mMobile.postDelayed(() -> KeyboardUtils.showSoftInput(mMobile.getEditText()), 120);
        }
    }

    @Override
    public void initView() {
        TextView forget_psd = findView(R.id.tv_forget_psd);
        forget_psd.setOnClickListener(this);

        mMobile = findView(R.id.edit_mobile);
        mPsd = findView(R.id.edit_psd);
        mLoginBtn = findView(R.id.btn_login);
        mAreaCodeText = findView(R.id.tv_area_code);
        final ImageView mTvSelectPsd = findView(R.id.tv_select_psd);
        mMobile.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mMobile.setText("");
            }
        });
        //点击事件,输入框切换是否显示明文密码
        mTvSelectPsd.setOnClickListener(v -> {
            EditText editText = mPsd.getEditText();
            int index = editText.getSelectionStart();
            // 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the same type set in
            // this branch, so any other type counts as hidden and gets switched to visible.
            if (editText.getInputType() != 145) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mTvSelectPsd.setImageResource(R.mipmap.module_user_password_plaintext);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mTvSelectPsd.setImageResource(R.mipmap.module_user_psd_image);
            }
            // Restores the caret position that was saved before the input type changed.
            editText.setSelection(index);
        });
        mPsd.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                mPsd.setText("");
            }
        });
        mAreaCodeText.setOnClickListener(v -> {
            final Intent intent = new Intent(getActivity(), AreaSelectionActivity.class);
            startActivity(intent);
        });
        // For "+86" the watcher rewrites the text into InputHelper.inputMobile's format. When that
        // changes the text, setText re-enters onTextChanged, and the nested call sees the text
        // equal to beforeString. It restores the saved caret and clears beforeString, so the next
        // real edit is formatted again.
        mMobile.addTextChangedListener(new TextWatcher() {
            String beforeString;
            int startLength;
            int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.equals(areaCode, "+86")) {
                    if (TextUtils.equals(beforeString, mMobile.getText())) {
                        // If the caret was at or past the last-but-one character, it moves to the
                        // end of the new text. For example, with beforeString length 5 and a saved
                        // caret of 4, the caret goes to 5.
                        if (selectionStart >= (beforeString.length() - 1)) {
                            selectionStart = beforeString.length();
                        }
                        mMobile.getEditText().setSelection(selectionStart);
                        beforeString = "";
                        return;
                    }
                    selectionStart = mMobile.getEditText().getSelectionStart();
                    beforeString = InputHelper.inputMobile(s.toString());
                    if (!TextUtils.equals(s, beforeString)) {
                        mMobile.setText(beforeString);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mMobile.getEditText(), true);
                }
                if (loginViewModel != null) {
                    loginViewModel.setMobile(mMobile.getText());
                }
            }
        });

        mPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    EditTextUtils.setBlodeEditText(mPsd.getEditText(), false);
                } else {
                    EditTextUtils.setBlodeEditText(mPsd.getEditText(), true);
                }
            }
        });

        // throttleFirst drops taps that come within 2 seconds of an accepted one. The first
        // attempt sends no captcha result, and the mobile is sent as displayed, with any
        // formatting, after the area code and "-".
        bindDisposable(RxView.clicks(mLoginBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                        if (!ensureAgreementAccepted()) return;
                        getPresenter().loginWithPassword(areaCode + "-" + mMobile.getText(), mPsd.getText(), null);
                    }
                }));

        // Must run after the fields are looked up above, since it subscribes to their text
        // changes.
        autoCanClick();
    }

    @Override
    public void initData() {
        // The guard avoids registering twice, which EventBus rejects; both destroy callbacks
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Fragment parentFragment = getParentFragment();
        // The gate is optional; without a parent that implements it, ensureAgreementAccepted
        // always refuses and shows a toast.
        if (parentFragment instanceof LoginAgreementGate) {
            agreementGate = (LoginAgreementGate) parentFragment;
        }
        // Scoped to the parent fragment, so any fragment under the same parent that requests
        // LoginViewModel shares the same mobile and area code. requireParentFragment throws if
        // there is no parent.
        loginViewModel = new ViewModelProvider(requireParentFragment()).get(LoginViewModel.class);
        loginViewModel.getAreaCodeLiveData().observe(getViewLifecycleOwner(), this::renderAreaCode);
        loginViewModel.getMobileLiveData().observe(getViewLifecycleOwner(), this::renderMobile);

        Bundle args = getArguments();
        String mobile = args == null ? "" : args.getString(MOBILE_KEY, "");
        String area = args == null ? "" : args.getString(AREA_KEY, "");
        mIsAddAccount = args != null && args.getBoolean(IS_ADD_ACCOUNT);
        // Non-empty arguments win and are written into the view model first. If only one of them
        // is given, the other is stored as "", and showMobile then turns an empty area into "+86".
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(area)) {
            showMobile(loginViewModel.getMobile(), loginViewModel.getAreaCode());
        } else {
            loginViewModel.setMobile(mobile);
            loginViewModel.setAreaCode(area);
            showMobile(mobile, area);
        }
    }

    /**
     * combineLatest emits only after both fields have emitted. textChanges emits each field's
     * current text on subscribe, so the button state is set at once. The mobile is stripped with
     * getInputMobile before its length is checked: under "+86" a 10-digit number gives false, and
     * in other regions 7 digits is the minimum. The password needs at least 6 characters.
     */
    private void autoCanClick() {
        bindDisposable(Observable.combineLatest(RxTextView.textChanges(mMobile.getEditText()),
                RxTextView.textChanges(mPsd.getEditText()),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence mobilePhone, CharSequence psd) {
                        //确保手机号和密码不能为空
                        if (TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(psd)) {
                            return false;
                        } else {
                            String mobile = InputHelper.getInputMobile(mobilePhone);
                            //+86手机号码不能少于11位
                            if (TextUtils.equals("+86", areaCode) && mobile.length() < 11) {
                                return false;
                            }
                            if (!TextUtils.equals("+86", areaCode) && mobile.length() < 7) {
                                return false;
                            }
                            return psd.length() >= 6;
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Only clickability is toggled; taps on a non-clickable button do not reach the
                // throttled subscriber.
                mLoginBtn.setClickable(aBoolean);
            }
        }));
    }

    /**
     * 监听器
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_forget_psd) {
            Intent intent = new Intent(getActivity(), PsdActivity.class);
            // PsdActivity reads "forget" from the "type" extra.
            intent.putExtra("type", "forget");//忘记密码标记
            if (getActivity() != null)
                getActivity().startActivity(intent);
        }
    }

    /**
     * 事件:接收登录页面更改区域码事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel eventModel) {
        // Only a visible instance reacts, so a hidden sibling that is also registered ignores the
        // event. For action 1 an empty message falls back to "+86".
        if (isVisible()) {
            switch (eventModel.action) {
                case 1:
                    String areaCode = TextUtils.isEmpty(eventModel.message) ? "+86" : eventModel.message;
                    loginViewModel.setAreaCode(areaCode);
                    // The current text is converted for the new region: it is formatted for "+86"
                    // and reduced to plain digits otherwise. The area code is written to the view
                    // model first, because renderAreaCode is what updates the field that the text
                    // watcher checks.
                    loginViewModel.setMobile(TextUtils.equals("+86", areaCode)
                            ? InputHelper.inputMobile(mMobile.getText())
                            : InputHelper.getInputMobile(mMobile.getText()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the code even before the views exist, then caps the field at 13 characters for "+86"
     * and at 50 otherwise.
     */
    private void renderAreaCode(String areaCode) {
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        this.areaCode = areaCode;
        if (mAreaCodeText == null || mMobile == null) return;
        mAreaCodeText.setText(areaCode);
        mMobile.setMaxLength(TextUtils.equals("+86", this.areaCode) ? 13 : 50);
    }

    /**
     * The early return on equal text stops a loop, because setText fires the watcher that writes
     * the mobile back to the view model.
     */
    private void renderMobile(String mobile) {
        if (mMobile == null || TextUtils.equals(mMobile.getText(), mobile)) return;
        mMobile.setText(mobile == null ? "" : mobile);
        mMobile.getEditText().setSelection(mMobile.getText().length());
    }

    /**
     * Returns true only when the parent gate accepts the agreement.
     */
    private boolean ensureAgreementAccepted() {
        if (agreementGate != null) {
            return agreementGate.ensureAgreementAccepted();
        }
        ToastUtils.show(getString(R.string.module_user_unread_policy));
        return false;
    }

    @Override
    public void showSwitchVerificationCodeLoginDialog(String message) {
        // Hides the loading state first so the dialog is not shown over it.
        hideLoading();
        boolean isCn = DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage();
        // Buttons are horizontal for Chinese and vertical otherwise. The positive button asks for
        // a switch to the verification code login through SetLoginTypeEvent(MOBILE_LOGIN).
        ABMDialog.Builder builder = new ABMDialog.Builder(getContext()).setTitle(message).
                setOrientation(isCn ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL).
                setPositiveButton(R.string.module_user_code_login, (dialog, which) -> EventBus.getDefault().post(new SetLoginTypeEvent(LoginActivity.MOBILE_LOGIN)));
        if (isCn) {
            builder.setNegativeButton(R.string.module_user_cancel, null);
        } else {
            builder.setWeakButton(R.string.module_user_cancel, null);
        }
        builder.show();
    }

    @Override
    public void loginSuccess(UserInfoBean bean) {
        // Does nothing if the page is already finishing.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        // Adding an account stores the current time in milliseconds as the CMS home timestamp.
        if (mIsAddAccount) {
            LibBaseManager.getInstance().setCmsHomeTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", true);
        // "login_mobiles" is a list in which each number is followed by ";". Prefixing ";" makes
        // the contains test match a whole entry: with "138;139;" stored, ";138;139;" contains
        // ";139;", but a number such as "39" gives no match.
        String mobiles = SPFactory.createDataSP().getValue("login_mobiles", "");
        LoginHelper.loginWithBackTo(bean, 2, mIsAddAccount);
        if ((";" + mobiles).contains(";" + bean.getMobile() + ";")) {
            // The add-account text takes priority over the returning-user and first-login texts.
            // The static flag is read after loginWithBackTo and cleared at the end of this method.
            showToast(LoginHelper.sIsAddAccount ? getResources().getString(R.string.module_user_login_success) : getResources().getString(R.string.module_user_back_login_success));
        } else {
            showToast(LoginHelper.sIsAddAccount ? getResources().getString(R.string.module_user_login_success) : getResources().getString(R.string.module_user_first_login_success));
            mobiles = mobiles + bean.getMobile() + ";";
            SPFactory.createDataSP().saveValue("login_mobiles", mobiles);
        }
        LoginHelper.sIsAddAccount = false;
    }

    @Override
    public void noRegister(String message) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getResources().getString(R.string.module_user_cosy_hint))
                .buildContent(getResources().getString(R.string.module_user_no_register_hint))
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(dialog -> dialog.cancel())
                .show();
    }

    @Override
    public void noInviteCode(String message) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        DialogFactory.getOneBtnDialog(getActivity())
                .showAbmStyle(true)
                .buildTitle(getResources().getString(R.string.module_user_cosy_hint))
                .buildContent(getResources().getString(R.string.module_user_no_invite_hint))
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(dialog -> dialog.cancel())
                .show();
    }

    @Override
    public void showMobile(String mobile, String areaCodeParam) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        areaCode = TextUtils.isEmpty(areaCodeParam) ? "+86" : areaCodeParam;
        mAreaCodeText.setText(areaCode);
        mMobile.setText(mobile == null ? "" : mobile);
        mMobile.getEditText().setSelection(mMobile.getText().length());
        if (loginViewModel != null) {
            loginViewModel.setAreaCode(areaCode);
            loginViewModel.setMobile(mMobile.getText());
        }
    }

    @Override
    public String getMobile() {
        // Returns the text as displayed, including any formatting.
        return mMobile.getText();
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public void geeTestVer() {
        runCheckGeeTest();
    }

    private void runCheckGeeTest() {
        CaptchaRiskValidate captchaRiskValidate = new CaptchaRiskValidate(getActivity());
        captchaRiskValidate.showCaptchaDialog(this);
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo verificationResultInfo) {
        // Repeats the login with the current inputs and attaches the captcha result.
        getPresenter().loginWithPassword(areaCode + "-" + mMobile.getText(), mPsd.getText(), verificationResultInfo);
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view so a detached fragment stops receiving area code events; the
        // check in onDestroy makes the second call do nothing.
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
