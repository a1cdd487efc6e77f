/*
 * Lets a user bind an optional invite code while finishing a mobile verification login. The step
 * code, step token and mobile arrive through the launching intent and are passed unchanged to
 * every bind request. Tapping commit asks the presenter to check the typed code. A successful
 * check opens a dialog, and confirming it binds with that code. The skip link binds with an empty
 * code. codeStr records the code sent with the latest bind request, and bindCodeSuccess reads it
 * to decide whether to show the bound toast.
 */
package com.bravolin.user.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.R;
import com.bravolin.user.bean.resp.InviteCodeResponse;
import com.bravolin.user.config.ConstantConfig;
import com.bravolin.user.utils.LoginHelper;
import com.bravolin.user.widgets.CommonButton;
import com.bravolin.user.widgets.dialog.CouponDialog;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class BindCouponCodeActivity extends BaseBuriedPointLinkActivity<CouponPresenter> implements BindCouponView {

    /**
     * Intent extra key that callers must use for the phone number forwarded to the bind request.
     */
    public static final String MOBILE = "mobile";
    private ImageEditText mCode;
    private CommonButton mCommit;
    /**
     * Invite code sent with the most recent bind request. It is empty on the skip path, and
     * bindCodeSuccess checks it to choose whether to toast.
     */
    private String codeStr;
    /**
     * Taken from the intent in initData. It stays null if the extra was not supplied.
     */
    private String stepCode;
    private String stepCodeToken;

    private String mobile;

    @Override
    public CouponPresenter initPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_coupon_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these fields can reach the bind
        // request as null.
        stepCode = intent.getStringExtra(ConstantConfig.STEP_CODE);
        stepCodeToken = intent.getStringExtra(ConstantConfig.STEP_CODE_TOKEN);

        mobile = intent.getStringExtra(MOBILE);
    }

    @Override
    public void initView() {
        TextView mLogin = (TextView) findViewById(R.id.tv_login);
        mCode = (ImageEditText) findViewById(R.id.edit_code);
        mCommit = (CommonButton) findViewById(R.id.btn_commit);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不输入邀请码绑定手机号
                codeStr = "";
                // Because codeStr was reset just above, a code set by an earlier dialog cannot
                // trigger the success toast on this skip path.
                getPresenter().bindCode(stepCode, stepCodeToken, codeStr,mobile);
            }
        });
        mCode.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text emits a change to the autoClick stream, which then disables
                // the commit button.
                mCode.setText("");
            }
        });

        // throttleFirst lets only the first click in each one-second window through, so rapid taps
        // send a single check request.
        bindDisposable(RxView.clicks(mCommit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The raw typed text is sent, and the check result comes back through
                // showCouponView.
                getPresenter().checkInviteCode(mCode.getText());
            }
        }));

        autoClick();
    }

    /**
     * 根据输入内容切换提交按钮是否可点击
     */
    private void autoClick() {
        bindDisposable(RxTextView.textChanges(mCode.getEditText())
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        // textChanges also emits the current text on subscribe, so the button
                        // starts disabled while the field is empty. Whitespace still counts as
                        // input, so " " has length 1 and enables it.
                        return charSequence.length() != 0;
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        mCommit.isCanClick(aBoolean);
                    }
                }));
    }

    @Override
    public void showCouponView(InviteCodeResponse.Entity data, final String code) {
        // Binding with a code happens only from this dialog's confirm button. The check result on
        // its own binds nothing.
        new CouponDialog(this)
                .buildCouponCode(data.inviteCode)
                .buildHead(data.headImage)
                .buildName(data.nickname)
                .setConfirmButton(new IDialogClick() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // The code the user typed and checked is stored, not data.inviteCode from
                        // the response.
                        codeStr = code;
                        //有邀请码绑定手机号
                        getPresenter().bindCode(stepCode, stepCodeToken, codeStr,mobile);
                    }
                }).show();
    }

    @Override
    public void bindCodeSuccess(UserInfoBean userInfo) {
        LoginHelper.loginWithBackTo(userInfo, 0);
        // The skip path sends "", so no toast appears. Only a bind that carried a code shows the
        // bound message.
        if (!TextUtils.isEmpty(codeStr)) {
            showToast(getResources().getString(R.string.module_user_coupon_code_bind_success));
        }
    }
}
