package com.bravolin.user.coupon;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.bean.resp.InviteCodeResponse;
import com.dalverix.library.framework.base.IView;

/**
 * Callbacks the coupon presenter uses to return an invite-code check result and a finished
 * bind/login to the screen.
 */
public interface BindCouponView extends IView {
    /**
     * 显示邀请码
     */
    void showCouponView(InviteCodeResponse.Entity strings, String code);

    /**
     * 登录成功
     */
    void bindCodeSuccess(UserInfoBean userInfo);
}
