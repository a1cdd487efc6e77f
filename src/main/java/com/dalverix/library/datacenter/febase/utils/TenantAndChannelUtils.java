/*
 * Static shortcuts that resolve the running app through ACGAppProduct.current() on every call.
 * They then return its tenant code or C/B type, or compare the tenant code with a fixed string;
 * getChannel reads DataCenterManager directly.
 */
package com.dalverix.library.datacenter.febase.utils;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.DataCenterManager;

public class TenantAndChannelUtils {

    public static String getTenantStr(){
        return ACGAppProduct.current().getTenantCode();
    }

    public static String getChannel() {
        return DataCenterManager.getInstance().getAppSiteInfo().channel;
    }

    public static boolean isWLZTenant(){
        // The tenant code is shared across apps: "WLZ" is true for both NTX and NTX_BIZ, and any
        // unlisted package resolves to VTN, so it counts as the "VTN" tenant.
        return TextUtils.equals("WLZ", ACGAppProduct.current().getTenantCode());
    }

    public static boolean isEimeleTenant(){
        return TextUtils.equals("EIMELE", ACGAppProduct.current().getTenantCode());
    }

    public static boolean isVTNTenant(){
        return TextUtils.equals("VTN", ACGAppProduct.current().getTenantCode());
    }

    /**
     * The South-East Asia apps (NTX, NTXBiz) run under tenant WLZ.
     */
    public static boolean isSeaTenant() {
        return isWLZTenant();
    }

    public static boolean isCApp() {
        return ACGAppProduct.current().isCApp();
    }

    public static boolean isBApp() {
        return ACGAppProduct.current().isBApp();
    }
}
