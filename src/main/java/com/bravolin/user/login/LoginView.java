/*
 * Callbacks shared by the login screens: results routed from the presenter's server codes, plus
 * accessors for the area code and mobile the screen holds.
 */
package com.bravolin.user.login;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.framework.base.IView;

/**
 * 描述:登录模块基础View
 */
public interface LoginView extends IView {

    /**
     * 登录成功
     *
     * @param respEntity
     */
    public void loginSuccess(UserInfoBean respEntity);

    /**
     * 无邀请码
     *
     * @param message
     */
    public void noInviteCode(String message);

    /**
     * 未注册提示
     */
    public void noRegister(String message);

    /**
     * 切换到验证码登陆
     * @param msg
     */
    public void showSwitchVerificationCodeLoginDialog(String msg);

    /**
     * Does nothing unless a view overrides it, so a captcha-required failure is silent there.
     */
    default void geeTestVer() {
    }

    public String getAreaCode();

    public String getMobile();

    public void showMobile(String areaCode, String mobile);
}
