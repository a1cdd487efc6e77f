/*
 * Adds send-code success and repeated-binding callbacks to LoginView.
 */
package com.bravolin.user.login.wechat;

import com.bravolin.user.login.LoginView;

public interface WechatLoginView extends LoginView {

    void sendCodeSuccess(String token);

    void bindMobileRepeat();
}
