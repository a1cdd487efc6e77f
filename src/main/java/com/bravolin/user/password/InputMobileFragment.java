/*
 * Collects the phone number for the password flow, formatting mainland input as it is typed and
 * enabling the confirm button once enough digits are present. A confirm tap opens a captcha
 * dialog, and its result comes back through captchaRiskResult, which asks PsdPresenter whether the
 * number is registered. On success the number, prefixed with the area code and a dash, is stored
 * on the hosting PsdActivity and the verify step is shown; one specific failure instead offers a
 * switch to code login. The areaCode field is shared by the text watcher, the button rule, the
 * event handler and the request, so all of them follow the latest selection.
 */
package com.bravolin.user.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.user.R;
import com.bravolin.user.area.AreaSelectionActivity;
import com.bravolin.user.eventbus.EventModel;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.login.mobile.SetLoginTypeEvent;
import com.bravolin.user.password.view.InputMobileView;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.widgets.CommonButton;
import com.bravolin.widgets.view.dialog.ABMDialog;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputMobileFragment extends BaseFragment<PsdPresenter> implements InputMobileView, IVerifyResultCallBack {

    private ImageEditText mMobile;
    private CommonButton mConfirm;
    /**
     * Defaults to mainland. The text watcher formats input, and autoCanClick asks for 11 digits,
     * only while this equals "+86"; onEvent replaces it.
     */
    private String areaCode = "+86";
    private TextView mAreaCodeText;


    public static InputMobileFragment newInstance() {

        Bundle args = new Bundle();

        InputMobileFragment fragment = new InputMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_input_mobile;
    }

    @Override
    public PsdPresenter initPresenter() {
        return new PsdPresenter(this);
    }

    @Override
    public void initView() {
        mMobile = findView(R.id.edit_mobile);
        mConfirm = findView(R.id.btn_confirm);
        mAreaCodeText = findView(R.id.tv_area_code);
        // The picker is started without waiting for a result here; a new code is applied only when
        // onEvent receives an EventModel with action 1.
        mAreaCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AreaSelectionActivity.class);
                startActivity(intent);
            }
        });

        // Formatting re-enters this watcher: setText with the formatted string fires onTextChanged
        // again. That second call is recognised because beforeString then equals the field's text.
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
                // Only mainland numbers are reformatted; under any other area code the raw input
                // is kept.
                if (TextUtils.equals(areaCode, "+86")) {
                    // Re-entrant call after setText: the caret saved before formatting is
                    // restored, but it is pushed to the end when it sat on or past the
                    // last-but-one character. For example, with a 13-character beforeString a
                    // caret at 12 or 13 becomes 13. Clearing beforeString stops the next real edit
                    // from being taken for a re-entry.
                    if (TextUtils.equals(beforeString, mMobile.getText())) {
                        if (selectionStart >= beforeString.length() - 1) {
                            selectionStart = beforeString.length();
                        }
                        mMobile.getEditText().setSelection(selectionStart);
                        beforeString = "";
                        return;
                    }
                    // setText moves the caret, so its position is saved before formatting.
                    selectionStart = mMobile.getEditText().getSelectionStart();
                    beforeString = InputHelper.inputMobile(s.toString());

                    // setText is called only when formatting changed something, so unchanged input
                    // causes no re-entry.
                    if (!TextUtils.equals(s, beforeString)) {
                        mMobile.setText(beforeString);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


        // throttleFirst drops further taps for two seconds after an accepted one, so a double tap
        // opens a single captcha dialog.
        Disposable clicks = RxView.clicks(mConfirm).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The captcha result is delivered to captchaRiskResult through
                        // IVerifyResultCallBack.
                        CaptchaRiskValidate captchaRiskValidate = new CaptchaRiskValidate(getActivity());

                        captchaRiskValidate.showCaptchaDialog(InputMobileFragment.this);
                    }
                });
        bindDisposable(clicks);

        mMobile.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                mMobile.setText("");
            }
        });

        autoCanClick();
    }

    @Override
    public void initData() {
        // Registering here is what lets onEvent receive EventModel posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel model) {
        // Action 1 carries a new area code in message. Switching to "+86" limits the field to 13
        // characters and formats the current text with inputMobile; any other code allows 50
        // characters and strips the text with getInputMobile.
        if (model.action == 1) {
            areaCode = model.message;
            mAreaCodeText.setText(areaCode);
            if (TextUtils.equals("+86", areaCode)) {
                mMobile.setMaxLength(13);
                mMobile.setText(InputHelper.inputMobile(mMobile.getText()));
            } else {
                mMobile.setMaxLength(50);
                mMobile.setText(InputHelper.getInputMobile(mMobile.getText()));
            }
            mMobile.setText(InputHelper.getInputMobile(mMobile.getText()));
        }
    }


    /**
     * Enables the confirm button on each text change. The length is taken from getInputMobile's
     * result, not from the displayed text: at least 11 for "+86" and 7 otherwise. So a
     * 10-character result stays disabled under "+86" but is enabled under any other code.
     */
    private void autoCanClick() {
        Disposable disposable = RxTextView.textChanges(mMobile.getEditText()).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                String inputMobile = InputHelper.getInputMobile(charSequence);
                if (TextUtils.equals("+86", areaCode)) {
                    if (inputMobile.length() < 11) {
                        return false;
                    }
                } else {
                    if (inputMobile.length() < 7) {
                        return false;
                    }
                }
                return true;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isClick) throws Exception {
                mConfirm.isCanClick(isClick);
            }
        });
        bindDisposable(disposable);
    }

    @Override
    public void checkMobileSuccess(WrapperRespEntity<Boolean> respEntity) {
        // Nothing happens when the fragment is hosted elsewhere. The Boolean in the response is
        // not read; reaching onSuccess is enough to move on, and the stored areaCode-number value
        // is what nextShow passes to the verify page.
        if (getActivity() instanceof PsdActivity) {
            PsdActivity activity = (PsdActivity) getActivity();
            activity.mobile = this.areaCode + "-" + InputHelper.getInputMobile(mMobile.getText());
            activity.nextShow(PsdActivity.SET_PSD_VERIFY);
        }
    }

    @Override
    public void showSwitchVerificationCodeLoginDialog(String msg) {
        // checkMobileIsUsed showed a loading state, so it is hidden before the dialog appears.
        hideLoading();
        DataCenterManager dataCenterManager = DataCenterManager.getInstance();
        // A Chinese-language site gets side-by-side buttons with a negative cancel button; any
        // other site gets stacked buttons with a weak cancel button.
        boolean horizontal = dataCenterManager.getAppSiteInfo().isChineseLanguage();
        ABMDialog.Builder dialogBuilder = new ABMDialog.Builder(getContext());
        dialogBuilder.setTitle(msg);

        dialogBuilder.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Code login leaves this screen through back handling and posts SetLoginTypeEvent with
        // MOBILE_LOGIN.
        dialogBuilder.setPositiveButton(R.string.module_user_code_login, (dialog, which) -> {
            getActivity().onBackPressed();
            EventBus.getDefault().post(new SetLoginTypeEvent(LoginActivity.MOBILE_LOGIN));
        });
        if (horizontal) {
            dialogBuilder.setNegativeButton(R.string.module_user_cancel,null);
        } else {
            dialogBuilder.setWeakButton(R.string.module_user_cancel,null);
        }
        dialogBuilder.show();
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo verifyResultInfo) {
        // Sends the raw field text; the presenter joins it to areaCode and normalises it.
        getPresenter().checkMobileIsUsed(areaCode, mMobile.getText(), verifyResultInfo);
    }
}
