/*
 * View contract for code login, adding sendCodeSuccess to LoginView.
 */
package com.bravolin.user.login.mobile;

import com.bravolin.user.login.LoginView;

/**
 * 短信验证码登录
 *
 * @ClassName: MobileLoginView
 */
public interface MobileLoginView extends LoginView {

    void sendCodeSuccess(String msg);

}
