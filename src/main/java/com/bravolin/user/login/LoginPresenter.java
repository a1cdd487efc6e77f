/*
 * Runs the login screens' network calls: SMS and voice verification codes, code login, password
 * login and binding a mobile to a WeChat account. Each call shows loading, normalises and encrypts
 * the input number via InputHelper and LoginHelper, and runs a LoginModel observable through
 * loadNetData. Login-style successes go through loginSuccess, which stores the user's channel in
 * the site info before notifying the view. Failures map specific server codes to view callbacks,
 * such as missing invite code, unregistered, captcha required, switch to code login or mobile
 * already bound, and otherwise show a toast. V lets views extending LoginView share this logic,
 * while some branches check for or cast to MobileLoginView or WechatLoginView.
 */
package com.bravolin.user.login;

import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.bean.resp.LoginSuccessResp;
import com.bravolin.user.login.mobile.MobileLoginView;
import com.bravolin.user.login.model.LoginModel;
import com.bravolin.user.login.wechat.WechatLoginView;
import com.bravolin.user.utils.ChannelSaveInfoUtils;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.MD5Util;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

import io.reactivex.Observable;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {

    private LoginModel mLoginModel;


    public LoginPresenter(V view) {
        super(view);
        mLoginModel = new LoginModel();
    }

    /**
     * @param isSms 是否是短信验证码
     */
    private Observable<BaseRespEntity> generateSendVerifyCodeObs(String areaCode, String inputMobile, String from, VerificationResultInfo result, boolean isSms) {
        // useMobile starts as the raw input, so a failure in InputHelper sends the input
        // unchanged. A failure in encryption sends the plain joined form, e.g. area code "86" and
        // number "13812345678" become "86-13812345678".
        String useMobile = inputMobile;
        try {
            String mobileNumberWithoutCode = InputHelper.getInputMobile(inputMobile);
            String mobile = useMobile = areaCode + "-" + mobileNumberWithoutCode;
            useMobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent with origin "login", and isSms chooses between an SMS and a voice
        // code.
        return mLoginModel.sendVerifyCode(useMobile, "login", result, isSms);
    }

    /**
     * 请求短信验证码
     *
     * @param mobile
     * @param result
     */
    public void sendSMSCode(String areaCode, String mobile, VerificationResultInfo result) {
        getView().showLoading();
        loadNetData(generateSendVerifyCodeObs(areaCode, mobile, "login", result, true), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                // Only views implementing MobileLoginView or WechatLoginView are told of success,
                // each with the literal "test"; any other LoginView gets no success callback.
                if (getView() instanceof MobileLoginView) {
                    ((MobileLoginView) getView()).sendCodeSuccess("test");
                }
                if (getView() instanceof WechatLoginView) {
                    ((WechatLoginView) getView()).sendCodeSuccess("test");
                }
            }

            @Override
            public void onFailed(String msg, BaseRespEntity errorEntity) {
                if (errorEntity != null) {
                    // Codes are compared as strings: 50008 becomes "50008" and goes to
                    // noInviteCode, 50007 goes to noRegister. Any other code, or a null entity,
                    // falls through to the toast.
                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "50008")) {
                        getView().noInviteCode(errorEntity.getMsg());
                        return;
                    } else if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "50007")) {
                        getView().noRegister(errorEntity.getMsg());
                        return;
                    }
                }
                getView().showToast(msg);
            }
        });
    }

    /**
     * 请求语音验证码
     *
     * @param mobile
     * @param result
     */
    public void sendVoiceCode(String areaCode, String mobile, VerificationResultInfo result) {
        // Same request as sendSMSCode but with isSms false, and every failure is shown only as a
        // toast.
        getView().showLoading();
        loadNetData(generateSendVerifyCodeObs(areaCode, mobile, "login", result, false), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {

            }

            @Override
            public void onFailed(String msg, BaseRespEntity errorEntity) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param mobile
     * @param code
     */
    public void loginWithMobileCode(String mobile, String code) {
        getView().showLoading();
        try {
            // Code login encrypts the number without an area-code prefix, unlike the
            // verification-code requests.
            String mobileNum = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobileNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mLoginModel.loginWithCode(mobile, code), new INetCallBack<WrapperRespEntity<LoginSuccessResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<LoginSuccessResp> entity) {
                // entity.data is read directly, so success assumes the response carries data and
                // userInfo.
                LoginSuccessResp respEntity = entity.data;
                loginSuccess(respEntity.userInfo);
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<LoginSuccessResp> errorEntity) {
                if (errorEntity != null) {
                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "202306057")) {
                        getView().noInviteCode(errorEntity.getMsg());
                        return;
                    }
                }
                getView().showToast(msg);
            }
        });
    }

    /**
     * Writes the user's channel into the shared AppSiteInfo and persists it to cookie and data
     * center before the view hears of the login. Views therefore see the updated channel.
     */
    private void loginSuccess(UserInfoBean userInfoBean) {
        AppSiteInfo info = DataCenterManager.getInstance().getAppSiteInfo();
        info.channel = userInfoBean.getChannel();
        ChannelSaveInfoUtils.writeSiteInfoToCookieAndDataCenter(info);
        getView().loginSuccess(userInfoBean);
    }

    /**
     * 账号密码登录
     *
     * @param username
     * @param password
     */
    public void loginWithPassword(String username, String password, VerificationResultInfo result) {
        getView().showLoading();
        try {
            String mobile = InputHelper.getInputMobile(username);
            username = LoginHelper.getEncodeAndAESMobile(mobile);
            // The password goes through MD5Util.decode in the same try. If that throws, the
            // username may already be encrypted while the password is sent as entered.
            password = MD5Util.decode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mLoginModel.loginWithPassword(username, password, result), new INetCallBack<WrapperRespEntity<LoginSuccessResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<LoginSuccessResp> entity) {
                LoginSuccessResp respEntity = entity.data;
                loginSuccess(respEntity.userInfo);
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<LoginSuccessResp> errorEntity) {
                if (errorEntity != null) {
                    // Code 202307010 asks the view for a captcha and returns before hideLoading.
                    // LoginView's default geeTestVer does nothing.
                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "202307010")) {
                        getView().geeTestVer();
                        return;
                    }
                    // For every other non-null error entity, loading is hidden before the
                    // remaining code checks.
                    getView().hideLoading();

                    // 202306051 offers a switch to code login only for the two tenants checked;
                    // for others it reaches the final toast.
                    if (errorEntity.getCode() == 202306051) {
                        if (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant()) {
                            getView().showSwitchVerificationCodeLoginDialog(errorEntity.getMsg());
                            return;
                        }
                    }

                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "202306057")){
                        getView().noInviteCode(errorEntity.getMsg());
                        return;
                    }

                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "50007")) {
                        getView().noRegister(errorEntity.getMsg());
                        return;
                    }
                }
                getView().showToast(msg);

            }
        }, false);
    }

    /**
     * 微信登录
     *
     * @param openId
     * @param unionId
     * @param nickName
     * @param headImgUrl
     */
    public void bindMobileToWechat(String openId, String unionId, String nickName, String headImgUrl, String mobile, String code) {
        getView().showLoading();
        try {
            String mobileNum = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobileNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mLoginModel.bindWeChatMobile(openId, unionId, nickName, headImgUrl, mobile, code), new INetCallBack<WrapperRespEntity<LoginSuccessResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<LoginSuccessResp> entity) {
                LoginSuccessResp respEntity = entity.data;
                loginSuccess(respEntity.userInfo);
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<LoginSuccessResp> errorEntity) {
                if (errorEntity != null) {
                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "202306057")) {
                        getView().noInviteCode(errorEntity.getMsg());
                        return;
                    }
                    // Treats the view as a WechatLoginView; any other view type would make this
                    // cast throw.
                    if (TextUtils.equals(String.valueOf(errorEntity.getCode()), "202306027")) {
                        ((WechatLoginView) getView()).bindMobileRepeat();
                        return;
                    }
                }
                getView().showToast(msg);
            }
        });
    }

}
