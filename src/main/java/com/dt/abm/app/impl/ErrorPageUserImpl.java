package com.dt.abm.app.impl;

import android.widget.ImageView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.errpage.interfaces.ErrorPageUser;
import com.dalverix.library.webimage.AccessWebImage;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.AppConfigEntity;

/**
 * Tells the error pages about the stored current user, re-read on every call ("" when signed out),
 * and fills the rate-limited page's CMS image from the app config's custom config.
 */
public class ErrorPageUserImpl implements ErrorPageUser {
    @Override
    public String idCode() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (null == userInfoBean) {
            return "";
        }
        return String.valueOf(userInfoBean.getIdCode());
    }

    @Override
    public void fillCmsImg(ImageView imageView) {
        AppConfigEntity configBean = AbmApplicationLike.getLikeInstance().getConfigBean();
        if (configBean != null) {
            AccessWebImage.with(imageView).load(configBean.getCustomConfigByKey("errorPageCmsImg")).into(imageView);
        }
    }
}
