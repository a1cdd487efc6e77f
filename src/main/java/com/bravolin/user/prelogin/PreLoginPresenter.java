/*
 * Drives WeChat login for a PreLoginView. It shows loading, runs the model request through
 * loadNetData, and maps the outcome to view calls. On success, a response with user info logs in
 * and one without shows a failure toast; on failure, the response code picks the view action.
 */
package com.bravolin.user.prelogin;

import android.text.TextUtils;

import com.bravolin.user.R;
import com.bravolin.user.bean.resp.WXLoginSuccessResp;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.blankj.utilcode.util.StringUtils;

public class PreLoginPresenter extends BasePresenter<PreLoginView> {
    private PreLoginModel model = new PreLoginModel();

    public PreLoginPresenter(PreLoginView view) {
        super(view);
    }

    public void loginWithWeChat(String weChatAppId, String weChatCode) {
        getView().showLoading();
        loadNetData(model.loginWeChat(weChatAppId, weChatCode), new INetCallBack<WrapperRespEntity<WXLoginSuccessResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<WXLoginSuccessResp> respEntity) {
                WXLoginSuccessResp resp = respEntity.data;
                // Only a response carrying userInfo counts as a login; otherwise the user sees the
                // generic login-failed string.
                if (respEntity.data.userInfo != null) {
                    getView().loginSuccess(resp.userInfo);
                } else {
                    getView().showToast(StringUtils.getString(R.string.module_user_login_failed));
                }
            }

            @Override
            public void onFailed(String code, WrapperRespEntity<WXLoginSuccessResp> resp) {
                // With a response body, the code is compared in its text form, so String.valueOf
                // is applied whatever type getCode returns.
                if (resp != null) {
                    // 微信未绑定手机号
                    if (TextUtils.equals(String.valueOf(resp.getCode()), "202306065")) {
                        getView().bindMobile(resp.data);
                    } else if (TextUtils.equals(String.valueOf(resp.getCode()), "50008")) {
                        // Code 50008 forwards the server message to noInviteCode; any other code
                        // shows that message as a toast.
                        getView().noInviteCode(resp.getMsg());
                    } else {
                        getView().showToast(resp.getMsg());
                    }
                } else {
                    // With no response body, the failure code string itself is shown as the toast.
                    getView().showToast(code);
                }

            }
        });
    }
}
