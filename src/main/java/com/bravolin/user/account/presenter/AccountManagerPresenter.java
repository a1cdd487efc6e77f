/*
 * Presenter for the account screen: each public method builds a request, hands the call from
 * AccountMgModel to loadNetData, and reports the outcome to the AccountMgView it was created with.
 * Both token methods reset the user bean's token status on success and on failure alike, then pass
 * the same bean back to the view. That lets the view tell which account finished.
 */
package com.bravolin.user.account.presenter;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.account.model.AccountMgModel;
import com.bravolin.user.account.view.AccountMgView;
import com.bravolin.user.bean.UpgradeTokenVersionReq;
import com.bravolin.user.bean.resp.UpgradeTokenVersionResp;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.RefreshTokenReq;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerPresenter extends BasePresenter<AccountMgView> {

    /**
     * One model instance is shared by every request this presenter makes.
     */
    AccountMgModel accountMgModel = new AccountMgModel();

    public AccountManagerPresenter(AccountMgView view) {
        super(view);
    }

    /**
     * Sends the device id with the user's old token wrapped in a list. The bean also goes to the
     * model, so the callbacks can give the view the very bean that was passed in.
     */
    public void upgradeTokenVersion(UserInfoBean userInfoBean) {
        UpgradeTokenVersionReq req = new UpgradeTokenVersionReq();
        req.deviceId = ACGDeviceUtils.getDeviceId();
        req.tokenList = Arrays.asList(userInfoBean.getOldToken());
        loadNetData(accountMgModel.upgradeTokenVersion(req, userInfoBean),
                new INetCallBack<WrapperRespEntity<UpgradeTokenVersionResp>>() {
                    @Override
                    public void onSuccess(WrapperRespEntity<UpgradeTokenVersionResp> resp) {
                        userInfoBean.resetUseToken3LogicStatus();
                        getView().upgradeTokenVersionSuccess(userInfoBean);
                    }

                    @Override
                    public void onFailed(String s, WrapperRespEntity<UpgradeTokenVersionResp> resp) {
                        userInfoBean.resetUseToken3LogicStatus();
                        getView().upgradeTokenVersionFailed(userInfoBean);
                    }
                });
    }

    /**
     * Exchanges the bean's refresh token for a new one. The outcome is reported through
     * refreshTokenSuccess or refreshTokenFailed.
     */
    public void refreshAppToken(UserInfoBean userInfoBean) {
        RefreshTokenReq req = new RefreshTokenReq();
        req.refreshToken = userInfoBean.getRefreshToken();
        loadNetData(accountMgModel.refreshDomainToken(req, userInfoBean), new INetCallBack<WrapperRespEntity<RefreshTokenResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<RefreshTokenResp> resp) {
                userInfoBean.resetUseToken3LogicStatus();
                getView().refreshTokenSuccess(userInfoBean);
            }

            @Override
            public void onFailed(String s, WrapperRespEntity<RefreshTokenResp> resp) {
                userInfoBean.resetUseToken3LogicStatus();
                getView().refreshTokenFailed(userInfoBean);
            }
        });
    }

    /**
     * Starts one separate request per role, so an empty list sends nothing. For each reply that
     * parses, only its "data" string reaches the view; failed replies and unparsable bodies
     * produce no view call.
     */
    public void obtainUserInfo(List<String> roleList) {
        for (int i = 0; i < roleList.size(); i++) {
            // The loop index is copied into an effectively final local so the callback can pass it
            // on. This lets the view match each reply to its position in roleList.
            int finalI = i;
            loadNetData(accountMgModel.AreaDataRequest(roleList.get(i)), new INetCallBack<String>() {
                @Override
                public void onSuccess(String resp) {
                    try {
                        JSONObject object = new JSONObject(resp);
                        String data = object.getString("data");
                        getView().obtainUserInfo(data, finalI);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailed(String s, String resp) {

                }
            });
        }

    }
}
