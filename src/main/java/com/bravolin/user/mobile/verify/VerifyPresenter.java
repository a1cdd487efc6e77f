/*
 * Backs the verify screen: it requests a code for the current number with the purpose "normal" via
 * LoginModel and checks the entered code via PsdModel.checkSetPsdVerifyCode. Both methods show
 * loading, normalize and encrypt the number through InputHelper and LoginHelper, and pass the
 * Observable to loadNetData. Failures appear as a toast of the message.
 */
package com.bravolin.user.mobile.verify;

import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.login.model.LoginModel;
import com.bravolin.user.password.model.PsdModel;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

public class VerifyPresenter extends BasePresenter<VerifyViewImpl> {
    private LoginModel mLoginModel;
    private PsdModel mPsdModel;
    public VerifyPresenter(VerifyViewImpl view) {
        super(view);
        mLoginModel = new LoginModel();
        mPsdModel = new PsdModel();
    }

    /**
     * Only an SMS success calls sendCodeSuccess, so a voice code starts no countdown on the
     * screen. If encoding throws, the stack trace is printed and the number is sent in whatever
     * form it had reached.
     */
    public void sendVerifyCode(String mobile, VerificationResultInfo result, boolean isSmsType) {
        getView().showLoading();
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mLoginModel.sendVerifyCode(mobile, "normal", result, isSmsType), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity data) {
                if (isSmsType) {
                    getView().sendCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg, BaseRespEntity data) {
                getView().showToast(msg);
            }
        });
    }

    public void checkVerifyCode(String mobile, String verifyCode) {
        getView().showLoading();
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mPsdModel.checkSetPsdVerifyCode(mobile, verifyCode), new INetCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                // data.data carries the step code and token that the activity hands to the change
                // screen.
                getView().checkCodeSuccess(data.data, verifyCode);
            }

            @Override
            public void onFailed(String msg, LoginResponse data) {
                getView().showToast(msg);
            }
        });
    }

}
