/*
 * Connects BindCouponView to CouponModel. Each action first shows loading, then runs the model's
 * observable through loadNetData. Success data goes to a view callback, and the failure message
 * goes to a toast. Checking a code and binding are separate requests. The view calls bindCode only
 * after the user confirms the checked code or skips.
 */
package com.bravolin.user.coupon;

import com.bravolin.user.bean.resp.InviteCodeResponse;
import com.bravolin.user.bean.resp.LoginResponse;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

public class CouponPresenter extends BasePresenter<BindCouponView> {
    private CouponModel model = new CouponModel();

    public CouponPresenter(BindCouponView iView) {
        super(iView);
    }

    /**
     * The code is final so the success callback can hand the same text back to the view for the
     * later bind.
     */
    public void checkInviteCode(final String code) {
        getView().showLoading();
        loadNetData(model.checkInviteCode(code), new INetCallBack<InviteCodeResponse>() {
            @Override
            public void onSuccess(InviteCodeResponse inviteCodeResponse) {
                getView().showCouponView(inviteCodeResponse.data,code);
            }

            @Override
            public void onFailed(String resultInfo, InviteCodeResponse respEntity) {
                getView().showToast(resultInfo);
            }
        });
    }

    /**
     * An empty code means binding without an invite code. The step values and mobile are forwarded
     * exactly as the view received them.
     */
    public void bindCode(String stepCode, String stepCodeToken, String code,String mobile) {
        getView().showLoading();
        loadNetData(model.loginMobileVerifyCodeReg(stepCode, stepCodeToken, code, mobile), new INetCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // The user info carried in the response's data goes to the view, which completes
                // the login.
                getView().bindCodeSuccess(loginResponse.data);
            }

            @Override
            public void onFailed(String resultInfo, LoginResponse respEntity) {
                getView().showToast(resultInfo);
            }
        });
    }
}
