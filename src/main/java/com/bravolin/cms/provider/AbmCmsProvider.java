/*
 * Plugs this module into the CMS library as its provider. It hands out the adapter that renders
 * components and turns a component's JSON into a typed bean chosen by component id. It also
 * reports the current user's level and tells whether the topmost activity is the CMS preview
 * screen. No state is kept between calls, and init does nothing.
 */
package com.bravolin.cms.provider;

import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cms.adapter.AbmCmsAdapter;
import com.bravolin.cms.bean.OneDragMultiComponentBean;
import com.bravolin.cms.bean.SideSlipBean;
import com.dalverix.library.cms.adapter.BaseCMSAdapter;
import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.provider.ICmsProvider;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.blankj.utilcode.util.GsonUtils;

public class AbmCmsProvider implements ICmsProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseCMSAdapter getCmsAdapter() {
        return new AbmCmsAdapter();
    }

    @Override
    public BaseCMSComponentBean convertToCompBean(String json, String componentId) {
        //1.侧滑
        if ("access-transverse-slider-recommend".equals(componentId)) {
            return GsonUtils.fromJson(json, SideSlipBean.class);
        }
        //2.双拖多商品组件

        if ("access-banner-slider-recommend".equals(componentId)) {
            return GsonUtils.fromJson(json, OneDragMultiComponentBean.class);
        }

        // Any other component id gets null, so only the two ids above produce a bean from this
        // provider.
        return null;
    }

    @Override
    public int getUserLevel() {
        // Level stays 0 when no current user is stored.
        int userLevel = 0;
        //获取账号等级
        UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
        if (null != currentUser) {
            userLevel = currentUser.getBrandProviderLevel();
        }
        return userLevel;
    }

    @Override
    public boolean isCMSPreviewPage() {
        // Only the simple class name of the topmost activity on the UI stack is compared, so any
        // activity class with that name counts as the preview page.
        String className = UIStackHelper.getInstance().getLastActivity().getClass().getSimpleName();
        if (TextUtils.equals(className, "CmsPreActivity")) {
            return true;
        }
        return false;
    }


}
