/*
 * View callbacks for pre-login outcomes: bind a mobile from the WeChat response, finish login, or
 * report a missing invite code.
 */
package com.bravolin.user.prelogin;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.bean.resp.WXLoginSuccessResp;
import com.dalverix.library.framework.base.IView;

public interface PreLoginView extends IView {

    //绑定手机号码
    void bindMobile(WXLoginSuccessResp resp);

    void loginSuccess(UserInfoBean userInfo);

    void noInviteCode(String msg);
}
