/*
 * Requests a voice verification code for the help screen. It shows loading, normalises and
 * encrypts the mobile, and sends a verify-code request through LoginModel. On success it tells the
 * view; on failure it shows the server message as a toast.
 */
package com.bravolin.user.help;

import com.bravolin.user.login.model.LoginModel;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

public class CodeHelpPresenter extends BasePresenter<CodeHelpView> {
    private LoginModel model;

    public CodeHelpPresenter(CodeHelpView view) {
        super(view);
        model = new LoginModel();
    }

    public void sendVoiceCode(String mobile, String from, VerificationResultInfo result) {
        getView().showLoading();
        // If normalising or encrypting throws, the trace is printed and the request still goes out
        // with whatever mobile holds at that point, raw or only normalised.
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No area code is prefixed here, and false selects a voice code rather than SMS.
        loadNetData(model.sendVerifyCode(mobile, from, result, false), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                getView().sendCodeSuccess(baseRespEntity.getMsg());
            }

            @Override
            public void onFailed(String msg, BaseRespEntity errorEntity) {
                getView().showToast(msg);
            }
        });
    }


}
