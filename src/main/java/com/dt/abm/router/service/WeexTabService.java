/*
 * Decides where a splash-screen tap leads. A stored user with a positive idCode starts
 * MainActivity and finishes the splash page; anyone else is routed to the login page. The result
 * reports which branch ran.
 */
package com.dt.abm.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.resources.router.provider.IResourceSplashProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dt.abm.ui.activity.MainActivity;

public class WeexTabService implements IResourceSplashProvider {

    @Override
    public boolean splashScreenClick(Context context) {
        final UserInfoBean mUserInfo = SPFactory.createUserSP().getCurrentUser();
        boolean isLogin = mUserInfo != null && mUserInfo.getIdCode() > 0;

        if (isLogin) { // 判断是否登录，如果登录，直接到首页
            Intent intent = new Intent(context, MainActivity.class);
            // The context must be an Activity, since it is cast on the next line to finish the
            // splash page.
            context.startActivity(intent);
            ((Activity) context).finish();
        } else { // 如果没有登录，跳转到登录页面
            ARouter.getInstance().build("/login/login")
                    .navigation();
        }

        // True only when MainActivity was started; on the login path the splash page is left open.
        return isLogin;
    }

    @Override
    public void init(Context context) {

    }

}
