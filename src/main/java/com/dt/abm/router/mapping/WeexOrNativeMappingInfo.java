/*
 * Resolves a mapping entry to its redirect scheme. An entry without a gray tag always redirects. A
 * tagged entry redirects only when the Weex config lists the tag as a container tag, and otherwise
 * yields null so the native page is kept.
 */
package com.dt.abm.router.mapping;

import android.text.TextUtils;

import com.dt.abm.weex.WXConfigManager;

/**
 * weex容器地址映射，Native的路由地址
 */
public class WeexOrNativeMappingInfo extends BaseRouterMappingInfo {

    public WeexOrNativeMappingInfo(String redirectTo) {
        super(redirectTo);
    }

    public WeexOrNativeMappingInfo(String grayTag, String redirectTo) {
        super(grayTag, redirectTo);
    }

    @Override
    public String getMappingUrl() {
        if (TextUtils.isEmpty(grayTag)) {//没有灰度标示
            return getRedirectToScheme();
        } else {//需要灰度识别
            if (WXConfigManager.getInstance().isContainerTag(grayTag)) {//灰度判断是否为weex容器
                return getRedirectToScheme();
            } else {//为原生页面
                // null here gives the caller the same result as an unknown path.
                return null;
            }
        }
    }
}
