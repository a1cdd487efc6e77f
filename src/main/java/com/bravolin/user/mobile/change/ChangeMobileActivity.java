/*
 * Screen for changing the account's mobile number: the user picks an area code, types a number,
 * obtains a code by SMS or voice and confirms. Area codes come back from AreaSelectionActivity as
 * an EventBus event. A code request first passes a captcha dialog whose outcome arrives in
 * captchaRiskResult, and the presenter reports back through sendCodeSuccess, mobileIsUser and
 * bindSuccess. The fields areaCode and isSendCode are shared by the formatting watcher, the
 * button-enabling streams and the countdown, while stepCode and stepCodeToken come from the
 * launching intent and are passed unchanged to the change request.
 */
package com.bravolin.user.mobile.change;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.R;
import com.bravolin.user.area.AreaSelectionActivity;
import com.bravolin.user.eventbus.EventModel;
import com.bravolin.user.help.CodeHelpActivity;
import com.bravolin.user.login.widget.AcquireVerificationFailedGuideView;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.widgets.CommonButton;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.manager.CaptchaRiskValidate;
import com.dalverix.sdk.captcha.manager.IVerifyResultCallBack;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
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

public class ChangeMobileActivity extends BaseBuriedPointLinkActivity<ChangeMobilePresenter> implements ChangeMobileViewImpl, IVerifyResultCallBack {
    /**
     * The countdown emits this many one-second ticks, showing 59 down to 0.
     */
    private static final int MAX_COUNT_TIME = 60;
    private ImageEditText edit_mobile, edit_code;
    private TextView tv_area_code, tv_send_code;
    private CommonButton btn_confirm;
    private String mobile;
    /**
     * "+86" turns on InputHelper formatting with a 13-character limit and an 11-character minimum;
     * any other code gets a 50-character limit and a 7-character minimum.
     */
    private String areaCode = "+86";
    /**
     * This is true while the resend countdown runs; autoSendClick ignores text changes then, so
     * typing a valid number cannot re-enable the send button early.
     */
    private boolean isSendCode = false;
    /**
     * Taken from the step_code and step_code_token intent extras, and null if those are absent.
     */
    private String stepCode;
    private String stepCodeToken;
    private AcquireVerificationFailedGuideView mAcquireVerificationFailedGuideView;

    @Override
    public void initView() {
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_code = findViewById(R.id.edit_code);
        tv_area_code = findViewById(R.id.tv_area_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        mAcquireVerificationFailedGuideView = findViewById(R.id.tv_acquire_verification_failed_guide);
        btn_confirm = findViewById(R.id.btn_confirm);
        // The first listener opens CodeHelpActivity with the number as area code, a dash, then the
        // field text as displayed. The second asks for confirmation before starting the captcha
        // for a voice code.
        mAcquireVerificationFailedGuideView.setCallback(v -> {//CodeHelpActivity
            Intent intent = new Intent(this, CodeHelpActivity.class);
            intent.putExtra("mobile", areaCode + "-" + edit_mobile.getText());
            intent.putExtra("from", "change_mobile");
            startActivity(intent);
        }, v -> DialogFactory.getDoubleBtnDialog(this)
                .showAbmStyle(true)
                .buildTitle(getString(R.string.module_user_voice_code))
                .buildContent(getString(R.string.module_user_dialog_send_voice_content))
                .buildNegativeText(R.string.module_user_reject_answer)
                .buildPositiveText(R.string.module_user_answer)
                .setNegativeButton(Dialog::cancel)
                .setPositiveButton(dialog -> {
                    dialog.cancel();
                    checkGeeTest("voice");
                }).show());
        edit_mobile.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                edit_mobile.setText("");
            }
        });
        edit_code.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                edit_code.setText("");
            }
        });
        tv_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeMobileActivity.this, AreaSelectionActivity.class);
                startActivity(intent);
            }
        });

        // This acts only for "+86": it reformats the typed number and then repairs the cursor that
        // setText moves.
        edit_mobile.addTextChangedListener(new TextWatcher() {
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
                    // The two are equal when this callback is re-entered from the setText below,
                    // since beforeString holds the text just set. The branch restores the cursor
                    // and clears beforeString, so the next user edit goes through formatting
                    // again.
                    if (TextUtils.equals(beforeString, edit_mobile.getText())) {//删除一个格式
                        // This clamps the saved cursor. With a 13-character result, a cursor saved
                        // at 12 or 13 becomes 13, the end, so setSelection is not handed an index
                        // past the text, which would throw.
                        if (selectionStart >= beforeString.length() - 1) {
                            selectionStart = beforeString.length();
                        }
                        edit_mobile.getEditText().setSelection(selectionStart);//删除区号后指向正确的光标
                        beforeString = "";
                    } else {
                        // The cursor is saved before formatting because setText resets it.
                        selectionStart = edit_mobile.getEditText().getSelectionStart();
                        beforeString = InputHelper.inputMobile(s.toString());
                        if (!TextUtils.equals(s, beforeString)) {
                            edit_mobile.setText(beforeString);//在连续双位空格时setText防止连续setText递归
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // throttleFirst drops taps within two seconds of an accepted one, so a quick double tap
        // sends one change request.
        bindDisposable(RxView.clicks(btn_confirm)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        getPresenter().changeMobile(areaCode + "-" + edit_mobile.getText(), edit_code.getText(), stepCode, stepCodeToken);
                    }
                }));
        // This opens the captcha for an SMS code, and repeated taps within one second are dropped.
        bindDisposable(RxView.clicks(tv_send_code)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        checkGeeTest("sms");
                    }
                }));
        // RxTextView.textChanges emits the current text on subscribe, so both buttons get their
        // state at once.
        autoSendClick();
        autoCanClick();
    }

    private void checkGeeTest(String action) {
        CaptchaRiskValidate riskValidate = new CaptchaRiskValidate(this);
        // The second argument is the string "true" for "sms" and "false" for anything else, such
        // as "voice". captchaRiskResult later chooses SMS or voice from result.isSmsType().
        riskValidate.showCaptchaDialog(this, (action.equals("sms")) + "");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers with EventBus so onEvent receives the area code chosen in
        // AreaSelectionActivity.
        EventBus.getDefault().register(this);
        // mobile keeps the stored user's number, or stays null when no user is stored.
        UserInfoBean beans = SPFactory.createUserSP().getCurrentUser();
        if (beans != null) {
            mobile = beans.getMobile();
        }
        stepCode = getIntent().getStringExtra("step_code");
        stepCodeToken = getIntent().getStringExtra("step_code_token");
    }

    /**
     * On an area-code pick, the field is rewritten for the new code's rules. For "+86" it is
     * formatted with a limit of 13; otherwise it is stripped with getInputMobile with a limit of
     * 50, and in both cases the cursor goes to the end. That setText also fires the TextWatcher,
     * which formats again for "+86".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel model) {
        // 1: 区号选择
        if (model.action == 1) {
            areaCode = model.message;
            tv_area_code.setText(areaCode);
            // The guide stays hidden until a later countdown finishes.
            mAcquireVerificationFailedGuideView.setVisibility(View.GONE);
            if (TextUtils.equals("+86", areaCode)) {
                edit_mobile.setMaxLength(13);
                edit_mobile.setText(InputHelper.inputMobile(edit_mobile.getText()));
                edit_mobile.getEditText().setSelection(edit_mobile.getText().length());
            } else {
                edit_mobile.setMaxLength(50);
                edit_mobile.setText(InputHelper.getInputMobile(edit_mobile.getText()));
                edit_mobile.getEditText().setSelection(edit_mobile.getText().length());
            }
        }
    }

    /**
     * The send button starts disabled and then follows each text change through checkMobileTOSend.
     * A valid number enables it in the dark colour and an invalid one greys and disables it,
     * except while a countdown runs.
     */
    private void autoSendClick() {
        tv_send_code.setEnabled(false);
        bindDisposable(RxTextView.textChanges(edit_mobile.getEditText())
                .map((Function<CharSequence, Boolean>) this::checkMobileTOSend)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    if (isSendCode) {
                        return;
                    }
                    if (aBoolean) {
                        tv_send_code.setTextColor(getResources().getColor(R.color.module_user_text_color_222));
                        tv_send_code.setEnabled(true);
                    } else {
                        tv_send_code.setTextColor(getResources().getColor(R.color.module_user_text_color_999));
                        tv_send_code.setEnabled(false);
                    }
                }));
    }

    /**
     * Length is measured on getInputMobile's result. With "+86", 10 characters give false and 11
     * give true; with any other code at least 7 are needed.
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
     * combineLatest recomputes on every change of either field. Confirm is clickable only when
     * both fields are non-empty, the number passes the same length rules as checkMobileTOSend, and
     * the code has at least 4 characters. For example, "+86" with 11 characters and code "123"
     * gives false.
     */
    private void autoCanClick() {
        bindDisposable(Observable.combineLatest(
                RxTextView.textChanges(edit_mobile.getEditText()),
                RxTextView.textChanges(edit_code.getEditText()),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence mobile, CharSequence code) {
                        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                            return false;
                        }
                        String num = InputHelper.getInputMobile(mobile);
                        if (TextUtils.equals("+86", areaCode) && num.length() < 11) {
                            return false;
                        }
                        if (!TextUtils.equals("+86", areaCode) && num.length() < 7) {
                            return false;
                        }
                        if (code.length() < 4) {
                            return false;
                        }
                        return true;
                    }
                }).subscribe(aBoolean -> btn_confirm.isCanClick(aBoolean)));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_change_mobile;
    }

    @Override
    public ChangeMobilePresenter initPresenter() {
        return new ChangeMobilePresenter(this);
    }

    /**
     * This disables resend and counts down on the io scheduler. Ticks 0 to 59 map to 59 down to 0,
     * so the first tick after one second shows 59 and the sixtieth, after 60 seconds, shows 0.
     */
    @Override
    public void sendCodeSuccess() {
        showToast(getResources().getString(R.string.module_user_code_send_success));
        tv_send_code.setEnabled(false);
        isSendCode = true;
        bindDisposable(
                Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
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
                                // Zero is the last value because take caps the stream at
                                // MAX_COUNT_TIME ticks; at zero the send button comes back and the
                                // guide view becomes visible.
                                if (aLong == 0) {
                                    isSendCode = false;
                                    tv_send_code.setTextColor(getResources().getColor(R.color.module_user_text_color_222));
                                    RxView.enabled(tv_send_code).accept(true);
                                    RxTextView.text(tv_send_code).accept(getString(R.string.module_user_send_code_text));
                                    mAcquireVerificationFailedGuideView.setVisibility(View.VISIBLE);
                                } else {
                                    RxTextView.text(tv_send_code).accept(getString(R.string.module_user_retry_code, aLong));
                                    tv_send_code.setTextColor(getResources().getColor(R.color.module_user_text_color_999));
                                }
                            }
                        }));
    }

    @Override
    public void mobileIsUser(String msg) {
        // Shows msg centred in a one-button dialog that closes on confirm.
        DialogFactory
                .getOneBtnDialog(this)
                .buildTitle(getResources().getString(R.string.module_user_mobile_is_user))
                .buildContent(msg, Gravity.CENTER)
                .buildEnsureText(getResources().getString(R.string.module_user_know))
                .setPositiveButton(Dialog::cancel)
                .show();
    }

    @Override
    public void bindSuccess(String msg, UserInfoBean bean) {
        // This acts only when the response carries a user with a non-zero id; otherwise nothing
        // happens.
        if (bean != null && bean.getId() != 0) {
            DialogFactory.getOneBtnDialog(this)
                    .showAbmStyle(true)
                    .buildTitle(getString(R.string.module_user_bind_success))
                    .buildContent(getString(R.string.module_user_bind_success_content, AppUtils.getAppName(), getString(R.string.module_user_client_app_name), AppUtils.getAppName()))
                    .buildEnsureText(getString(R.string.module_user_know))
                    .setPositiveButton(dialog -> {
                        // On confirm, the stored user is updated in place with the token list,
                        // access and refresh tokens, name and mobile from the response, with the
                        // token taken from getOldToken, and is then handed to
                        // IAccountProvider.refreshData.
                        UserInfoBean old = SPFactory.createUserSP().getCurrentUser();
                        old.setTokenList(bean.getTokenList());
                        old.setToken(bean.getOldToken());
                        old.setAccessToken(bean.getAccessToken());
                        old.setNickName(bean.name);
                        old.setRefreshToken(bean.getRefreshToken());
                        old.setMobile(bean.getMobile());
                        old.resetUseToken3LogicStatus();//重置token3的逻辑标识
                        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).refreshData(old);
                        // Navigation to /app/main is posted to the UI thread with a 100 ms delay.
                        ThreadUtil.runOnUiThread(() -> ARouter.getInstance().build("/app/main").navigation(), 100L);
                    }).show();
        }
    }

    @Override
    public void captchaRiskResult(VerificationResultInfo result) {
        // The number is sent as area code, a dash and the field text; isSmsType picks the SMS
        // request or the voice request.
        if (result.isSmsType()) {
            getPresenter().sendSMSCode(areaCode + "-" + edit_mobile.getText(), result);
        } else {
            getPresenter().sendVoiceCode(areaCode + "-" + edit_mobile.getText(), result);
        }
    }
}
