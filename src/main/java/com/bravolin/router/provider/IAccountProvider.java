/*
 * Account service contract fetched through ARouter. It covers switching user, logging out,
 * refreshing user info, logout by refresh token with a device CID, login success and unbinding the
 * CID.
 */
package com.bravolin.router.provider;

import com.bravolin.base.bean.UserInfoBean;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountProvider extends IProvider {

    /**
     * 切换用户
     */
    void switchUser();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 刷新用户信息
     */
    void refreshData(UserInfoBean userInfo);

    void logoutByRefreshToken(String deviceCid);

    void loginSuccess();

    void unbindCID();
}
