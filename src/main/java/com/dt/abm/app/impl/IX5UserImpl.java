/*
 * Supplies the X5 WebView library with the signed-in user's data and H5 host settings. Each user
 * getter reads the current user from the user SP on every call, so values follow login changes,
 * and returns an empty string when no user is stored. Host and domain lookups delegate to
 * HostConfigManager, tags to WXConfigManager and top page info to AppTools.
 */
package com.dt.abm.app.impl;

import android.app.Activity;
import android.content.Context;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dt.abm.app.DcJsHandle;
import com.dt.abm.tools.AppTools;
import com.dt.abm.weex.WXConfigManager;

import java.util.Collection;

public class IX5UserImpl implements IX5User {
    @Override
    public String getUserId() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        return String.valueOf(userInfoBean.getIdCode());
    }

    @Override
    public String getUserTag() {
        return WXConfigManager.getInstance().getUserTags();
    }

    @Override
    public String getToken() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        // Users on the token3 logic get no old-style token here; only the others receive
        // getOldToken.
        if (userInfoBean.isUseToken3Logic()) {
            return "";
        }
        return userInfoBean.getOldToken();
    }

    @Override
    public String getH5AccessToken(String h5Url) {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        // The user bean picks the access token by the H5 URL, so different pages can get different
        // tokens.
        return userInfoBean.getAccessTokenByH5Url(h5Url);
    }

    @Override
    public Collection<String> getNeedAppendTokenDomainList() {
        // The values of the H5 host map, not its keys, are the domains that need a token appended.
        return HostConfigManager.getInstance().getH5HostMap().values();
    }

    @Override
    public String getH5RefreshToken(String h5Url) {
        // Same per-URL lookup as getH5AccessToken, but for the refresh token.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        return userInfoBean.getRefreshTokenByH5Url(h5Url);
    }

    @Override
    public String getName() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        return String.valueOf(userInfoBean.getNickName());
    }

    @Override
    public JsHandlerApi getJsHandlerApi() {
        // A new DcJsHandle is created on each call rather than shared.
        return new DcJsHandle();
    }

    @Override
    public void X5InitExpand(X5WebView x5WebView, Context context) {
    }

    @Override
    public void isIntercept(Activity activity, boolean isIntercept) {

    }

    @Override
    public String[] getTaskTopPageInfo() {
        return AppTools.getTaskTopPageInfo();
    }

    @Override
    public String getInviteCode() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        return userInfoBean.getInviteCode();
    }

    /**
     * Visitor state comes from the SP login flag, not from whether a current user record exists.
     */
    @Override
    public boolean isVisitor() {
        // 是否游客状态 true-游客,  false-非游客
        return !SPFactory.createUserSP().isLogin();
    }

    @Override
    public String getH5HostByRouter(String routerKey) {
        //通过router-key获取h5Host
        return HostConfigManager.getInstance().getH5HostByRouter(routerKey);
    }

    @Override
    public String getH5HostByScheme(String routerScheme) {
        //通过scheme获取h5Host
        return HostConfigManager.getInstance().getH5HostByScheme(routerScheme);
    }
}
