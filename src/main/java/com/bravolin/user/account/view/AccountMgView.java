/*
 * Declares the callbacks the account presenter uses to hand token results and per-role user data
 * back to the screen.
 */
package com.bravolin.user.account.view;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.framework.base.IView;

public interface AccountMgView extends IView {

    void upgradeTokenVersionSuccess(UserInfoBean userInfoBean);

    void upgradeTokenVersionFailed(UserInfoBean userInfoBean);

    void refreshTokenSuccess(UserInfoBean userInfoBean);

    void refreshTokenFailed(UserInfoBean userInfoBean);

    void obtainUserInfo(String data, int finalI);

}
