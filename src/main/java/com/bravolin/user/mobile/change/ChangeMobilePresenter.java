/*
 * Drives the change-mobile screen: it sends SMS or voice verification codes with the purpose
 * "change_mobile" and submits the new number, reporting results back to the ChangeMobileViewImpl.
 * Each public method first shows loading and normalizes and encrypts the typed number via
 * InputHelper and LoginHelper. It then hands the Observable to loadNetData and maps the outcome to
 * view callbacks. The shared LoginModel sends the codes, while ChangeMobileModel performs the
 * change itself. Server code 50006 on sendSMSCode and changeMobile goes to mobileIsUser with the
 * server message instead of a plain toast.
 */
package com.bravolin.user.mobile.change;

import android.text.TextUtils;

import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.login.model.LoginModel;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

import io.reactivex.Observable;

public class ChangeMobilePresenter extends BasePresenter<ChangeMobileViewImpl> {
    private LoginModel mLoginModel;
    private ChangeMobileModel mChangeMobileModel;

    {
        mLoginModel = new LoginModel();
        mChangeMobileModel = new ChangeMobileModel();
    }

    public ChangeMobilePresenter(ChangeMobileViewImpl view) {
        super(view);
    }

    /**
     * Normalizes and then encrypts the number. If either step throws, the stack trace is printed
     * and the value reached so far is sent. isSmsType selects an SMS code (true) or a voice code
     * (false).
     */
    private Observable<BaseRespEntity> generateSendVerifyCodeObs(String mobile, VerificationResultInfo info, boolean isSmsType) {
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLoginModel.sendVerifyCode(
                mobile,
                "change_mobile",
                info,
                isSmsType);
    }

    public void sendSMSCode(String mobile, VerificationResultInfo info) {
        getView().showLoading();
        loadNetData(generateSendVerifyCodeObs(mobile, info, true), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity data) {
                getView().sendCodeSuccess();
            }

            @Override
            public void onFailed(String msg, BaseRespEntity data) {
                // The code is compared as text, so a code of 50006 routes to mobileIsUser. A null
                // body or any other code shows msg as a toast.
                if (data != null && TextUtils.equals(String.valueOf(data.getCode()), "50006")) {
                    getView().mobileIsUser(data.getMsg());
                } else {
                    getView().showToast(msg);
                }
            }
        });
    }

    public void sendVoiceCode(String mobile, VerificationResultInfo info){
        getView().showLoading();
        loadNetData(generateSendVerifyCodeObs(mobile, info, false), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity data) {

            }

            @Override
            public void onFailed(String msg, BaseRespEntity data) {
                getView().showToast(msg);
            }
        });
    }

    public void changeMobile(String mobile, String verifyCode, String stepCode, String stepCodeToken) {
        getView().showLoading();
        // Kept separate from mobile because the success callback reports the number as the user
        // typed it, while the encrypted form goes to the server. If the first encoding step
        // throws, null is sent.
        String mobileEncode = null;
        try {
            mobileEncode = InputHelper.getInputMobile(mobile);
            mobileEncode = LoginHelper.getEncodeAndAESMobile(mobileEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mChangeMobileModel.changeMobile(mobileEncode, verifyCode, stepCode, stepCodeToken),new INetCallBack<LoginResponse>(){

            @Override
            public void onSuccess(LoginResponse data) {
                getView().bindSuccess(mobile, data.data);
            }

            @Override
            public void onFailed(String msg, LoginResponse data) {
                if (data != null && TextUtils.equals(String.valueOf(data.getCode()),"50006")){
                    getView().mobileIsUser(data.getMsg());
                }else{
                    getView().showToast(msg);
                }
            }
        });
    }

}
