/*
 * Hosts the password flow in one container and moves between steps by adding fragments, chosen by
 * a type string. The intent's type picks the first step. Later steps come from fragments calling
 * nextShow, showVerifyPage and showPasswordPage. These methods first store the mobile, step code,
 * token and verify code in public fields that SetPsdFragment reads back when it submits.
 */
package com.bravolin.user.password;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.user.R;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.product.UserProductFlow;
import com.bravolin.user.product.UserProductFlowProvider;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;

/**
 * 修改/忘记密码页面
 * FROM_TYPE = "type"
 * 忘记密码 FROM_TYPE = "forget"
 * 修改密码 FROM_TYPE = "change"
 * 设置密码 FROM_TYPE = "set"
 */
public class PsdActivity extends BaseBuriedPointLinkActivity<PsdPresenter> {

    private final UserProductFlow productFlow = UserProductFlowProvider.get();

    public String mobile;
    public String stepCode;
    public String verifyCode;
    public String stepCodeToken;

    /**
     * Falls back to the forget flow when the intent has no extras or no type.
     */
    public String fromType = FORGET_PSD;
    /**
     * Static so that SetPsdFragment can read it directly. It is set only in initData and is true
     * exactly when fromType is "forget".
     */
    public static boolean sIsForgetPsd = false;

    public static final String FROM_TYPE = "type";
    public static final String FORGET_PSD = "forget";
    public static final String CHANGE_PSD_VERIFY = "change";
    public static final String SET_PSD_VERIFY = "set";
    public static final String CONFIRM_PSD = "confirm";

    @Override
    public PsdPresenter initPresenter() {
        return new PsdPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getString(FROM_TYPE, FORGET_PSD);

        }
        sIsForgetPsd = TextUtils.equals(FORGET_PSD, fromType);
        nextShow(fromType);
    }

    /**
     * An unrecognised type adds nothing, and a null type throws NullPointerException because a
     * switch on a String dereferences it. Both verify types lead to the same page, which receives
     * fromType to tell them apart.
     */
    public void nextShow(String type) {
        switch (type) {
            case FORGET_PSD:
                addFragment(R.id.frame_container, productFlow.createPasswordInputFragment());
                break;

            case CHANGE_PSD_VERIFY:
            case SET_PSD_VERIFY:
                showVerifyPage(mobile);
                break;

            case CONFIRM_PSD:
                addFragment(R.id.frame_container, SetPsdFragment.newInstance());
                break;
        }
    }

    public void showVerifyPage(String mobile) {
        // An empty argument keeps the stored number, so a caller that has already set mobile can
        // pass null.
        if (!TextUtils.isEmpty(mobile)) {
            this.mobile = mobile;
        }
        addFragment(R.id.frame_container, productFlow.createPasswordVerifyFragment(this.mobile, fromType, sIsForgetPsd));
    }

    public void showPasswordPage(LoginResponse.Entity entity, String verifyCode) {

        // A null entity leaves the flow on its current step.
        if (entity == null) {
            return;
        }
        // These values must be stored before the confirm fragment is added, because its confirm
        // button reads them from this activity.
        this.stepCode = entity.stepCode;
        this.stepCodeToken = entity.stepCodeToken;
        this.verifyCode = verifyCode;
        nextShow(CONFIRM_PSD);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_container;
    }


    @Override
    public void initView() {

    }
}
