/*
 * Runs the network calls of the password flow and routes each result to whichever view interface
 * the attached view implements. Phone numbers are normalised with InputHelper.getInputMobile and
 * encrypted with LoginHelper before sending. Passwords are checked against one format rule and
 * passed through MD5Util.decode. A success is ignored when the view lacks the matching interface.
 * A failure shows the server message as a toast, except for one mobile-check code that brings up a
 * switch-to-code-login dialog.
 */
package com.bravolin.user.password;

import com.bravolin.user.R;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.login.model.LoginModel;
import com.bravolin.user.password.model.PsdModel;
import com.bravolin.user.password.view.InputMobileView;
import com.bravolin.user.password.view.SetPsdView;
import com.bravolin.user.password.view.VerifyMobileView;
import com.bravolin.user.utils.ChannelSaveInfoUtils;
import com.bravolin.user.utils.InputHelper;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.MD5Util;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.blankj.utilcode.util.StringUtils;

import java.util.regex.Pattern;

public class PsdPresenter extends BasePresenter {
    /**
     * Compared with the failure code in checkMobileIsUsed; only together with the tenant checks
     * does it choose the dialog over a toast.
     */
    private static final int NTX_MIGRATING_USER_CODE = 202734035;
    private LoginModel mLoginModel = new LoginModel();
    private PsdModel mPsdModel = new PsdModel();

    public PsdPresenter(IView view) {
        super(view);
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @param verifyResultInfo
     * @param isForget
     * @param isSms
     */
    public void sendVerifyCode(String mobile, VerificationResultInfo verifyResultInfo, boolean isForget, boolean isSms) {
        // Loading is shown before any conversion, so it appears even if encoding fails.
        getView().showLoading();
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scene is "forget_pwd" in the forget flow and "reset_pwd" otherwise. Only SMS
        // requests notify the view, so a non-SMS send succeeds silently.
        loadNetData(mLoginModel.sendVerifyCode(mobile, isForget ? "forget_pwd" : "reset_pwd", verifyResultInfo, isSms), new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity data) {
                if (getView() instanceof VerifyMobileView && isSms) {
                    ((VerifyMobileView) getView()).sendCodeSuccess();
                }
            }

            @Override
            public void onFailed(String msg, BaseRespEntity data) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * 系统重置密码验证
     *
     * @param mobile
     * @param verifyCode
     * @param stepCode
     * @param stepCodeToken
     * @param password
     */
    public void resetPassword(String mobile, String verifyCode, String stepCode, String stepCodeToken, String password) {
        // The password needs at least one digit, one lowercase and one uppercase letter, and 8 to
        // 14 characters in total: "Abcdefg1" passes, while "abcdefg1" and "Abc1" fail. Validation
        // runs before showLoading, so a rejection shows only the toast.
        String regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,14}$";
        if (!Pattern.matches(regex, password)) {
            getView().showToast(StringUtils.getString(R.string.module_user_password_format_incorrect));
            return;
        }
        getView().showLoading();
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
            password = MD5Util.decode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mPsdModel.resetPassword(mobile, verifyCode, stepCode, stepCodeToken, password), new INetCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                if (getView() instanceof SetPsdView) {
                    // Site info is copied to cookies before the view handles the returned user;
                    // only this reset path does so.
                    ChannelSaveInfoUtils.syncLocalSiteInfoToCookie();
                    ((SetPsdView) getView()).setPsdSuccess(data.data);
                }
            }

            @Override
            public void onFailed(String msg, LoginResponse data) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * 重置密码/设置初始密码
     *
     * @param mobile
     * @param verifyCode
     * @param stepCode
     * @param stepCodeToken
     * @param password
     */
    public void resetAccountPassword(String mobile, String verifyCode, String stepCode, String stepCodeToken, String password) {
        // Runs the same checks and request as resetPassword.
        resetPassword(mobile, verifyCode, stepCode, stepCodeToken, password);
    }


    /**
     * 修改密码
     *
     * @param stepCode
     * @param stepCodeToken
     * @param password
     */
    public void updatePassword(String stepCode, String stepCodeToken, String password) {
        String regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,14}$";
        if (!Pattern.matches(regex, password)) {
            getView().showToast(StringUtils.getString(R.string.module_user_password_format_incorrect));
            return;
        }
        getView().showLoading();
        // Unlike resetPassword, no mobile or verify code is sent; the step code and token identify
        // the change.
        final String md5Password = MD5Util.decode(password);
        loadNetData(mPsdModel.updatePassword(md5Password, stepCode, stepCodeToken), new INetCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                if (getView() instanceof SetPsdView) {
                    ((SetPsdView) getView()).setPsdSuccess(data.data);
                }
            }

            @Override
            public void onFailed(String msg, LoginResponse data) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * 校验设置密码短信码
     *
     * @param mobile
     * @param verifyCode
     */
    public void checkSetPsdVerifyCode(String mobile, final String verifyCode) {
        getView().showLoading();
        try {
            mobile = InputHelper.getInputMobile(mobile);
            mobile = LoginHelper.getEncodeAndAESMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // verifyCode is final so the callback can hand it back to the view together with the
        // response entity.
        loadNetData(mPsdModel.checkSetPsdVerifyCode(mobile, verifyCode), new INetCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                if (getView() instanceof VerifyMobileView) {
                    ((VerifyMobileView) getView()).checkCodeSuccess(data.data, verifyCode);
                }
            }

            @Override
            public void onFailed(String msg, LoginResponse data) {
                getView().showToast(msg);
            }
        });
    }


    /**
     * 校验手机号是否已注册
     *
     * @param areaCode
     * @param mobile
     */
    public void checkMobileIsUsed(String areaCode, String mobile, VerificationResultInfo verifyResultInfo) {
        getView().showLoading();
        // Area code and number are joined as "+86-..." before normalisation, which is the same
        // form InputMobileFragment stores on PsdActivity.
        String mobileWithAreaCode = InputHelper.getInputMobile(areaCode + "-" + mobile);
        try {
            mobileWithAreaCode = LoginHelper.getEncodeAndAESMobile(mobileWithAreaCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNetData(mPsdModel.checkMobileIsUsed(mobileWithAreaCode, verifyResultInfo), new INetCallBack<WrapperRespEntity<Boolean>>() {
            @Override
            public void onSuccess(WrapperRespEntity<Boolean> data) {
                if (getView() instanceof InputMobileView) {
                    ((InputMobileView) getView()).checkMobileSuccess(data);
                }
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<Boolean> data) {
                // The dialog appears only for NTX_MIGRATING_USER_CODE under either tenant check,
                // and only if the view is an InputMobileView; it then shows the server message
                // from data. Every other failure shows msg as a toast.
                if (data.getCode() == (NTX_MIGRATING_USER_CODE) && (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant())) {
                    if (getView() instanceof InputMobileView) {
                        ((InputMobileView) getView()).showSwitchVerificationCodeLoginDialog(data.getMsg());
                    }
                } else {
                    getView().showToast(msg);
                }

            }
        });
    }

}
