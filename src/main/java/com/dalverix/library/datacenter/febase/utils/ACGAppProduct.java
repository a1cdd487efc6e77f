/*
 * Enumerates the app variants and binds each one to a fixed set of identifiers: package name,
 * deep-link scheme, display name, C/B type, tenant code, overseas flag, menu tag, legacy strings,
 * push platform id and site id. current() resolves the running app by matching its package name,
 * and fromScheme resolves a variant by scheme. The isX checks each test for one single constant,
 * while isCApp/isBApp group constants by AppType. getChannel does not depend on the constant: it
 * reads the channel from DataCenterManager's site info.
 */
package com.dalverix.library.datacenter.febase.utils;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.blankj.utilcode.util.AppUtils;

/**
 * Description  ...列举需要进行AB产品配置的产品和配置
 */
public enum ACGAppProduct {
    /**
     * 【单创】
     */
    VTN(
               //包名
               "com.bravolin.app",
               //scheme
               "danchuang",
               //App名称
               "VTN",
               //应用类型
               AppType.C,
               //tenantCode
               "VTN",
               //是否为海外版本
               false,
               //菜单czt标识
               "danchuang",
               //老代码：上传到客服后台的appType
               "VTN",
               //老代码：路由中的from字段
               "danchuang",
               //老代码：推送中的参数platformId,代表应用的appType
               "1",
               //站点id
               "dc"
    ),
    /**
     * 【代理】
     */
    ABM(
               "com.dt.abm",
               "abm",
               "ABM",
               AppType.B,
               "VTN",
               false,
               "abm",
               "abm",
               "DT",
               "2",
               "abm"
    ),
    /**
     * 【NTX】
     */
    NTX(
               "com.vtn.intl.sea",
               "danchuangsea",
               "NTX",
               AppType.C,
               "WLZ",
               true,
               "vtn-sea",
               "VTN-SEA",
               "VTN-SEA",
               "10",
               "dc"
    ),
    /**
     * 【NTXBiz】
     */
    NTX_BIZ(
               "com.bravolin.intl.sea",
               "abmsea",
               "NTXBiz",
               AppType.B,
               "WLZ",
               true,
               "abm-sea",
               "abm-sea",
               "ABM-SEA",
               "20",
               "abm"
    ),
    /**
     * 【EIMELE】
     */
    EIMELE(
               "com.vtn.intl.eimele",
               "eimele-global",
               "EIMELE",
               AppType.C,
               "EIMELE",
               true,
               "eimele",
               "eimele",
               "eimele",
               "13",
               "dc"
    ),
    /**
     * 【EIMELEBiz】
     */
    EIMELEBiz(
               "com.bravolin.intl.eimele",
               "eimelebiz-global",
               "EIMELEBiz",
               AppType.B,
               "EIMELE",
               true,
               "eimelebiz",
               "eimelebiz",
               "eimelebiz",
               "21",
               "abm"
    ),
    /**
     * 【腾炬】
     */
    TJ(
               "com.tengju.app",
               "tj",
               "腾炬",
               AppType.C,
               "VTN",
               false,
               "tj",
               "tj",
               "TJ",
               "1",
               "tj"
    );
    /**
     * C、B
     */
    private enum AppType {
        /**
         * Splits the constants into two groups. isCApp and isBApp read it, and
         * TenantAndChannelUtils exposes those checks for the running app.
         */
        C, B
    }
    /**
     * current() uses this as its lookup key; the seven constants all have distinct package names,
     * so at most one can match.
     */
    private final String packageName;
    /**
     * fromScheme uses this as its lookup key; every constant has a distinct scheme, so a match is
     * unambiguous.
     */
    private final String scheme;
    private final String appName;
    private final AppType appType;
    /**
     * Several constants share a tenant code: VTN, ABM and TJ use "VTN", NTX and NTX_BIZ use "WLZ",
     * and EIMELE and EIMELEBiz use "EIMELE". Tenant checks therefore cover more than one app.
     */
    private final String tenantCode;
    private final boolean overseas;
    private final String menuAppTag;
    private final String legacyAppType;
    private final String legacyFrom;
    private final String pushPlatformId;
    /**
     * Also shared: "dc" is used by VTN, NTX and EIMELE, and "abm" by ABM, NTX_BIZ and EIMELEBiz.
     */
    private final String siteId;

    /**
     * Each constant passes its eleven values positionally in this order. Ten of them are Strings,
     * so swapping two of them in a constant still compiles and silently mislabels the app.
     */
    ACGAppProduct(
               String packageName,
               String scheme,
               String appName,
               AppType appType,
               String tenantCode,
               boolean overseas,
               String menuAppTag,
               String legacyAppType,
               String legacyFrom,
               String pushPlatformId,
               String siteId
    ) {
        this.packageName = packageName;
        this.scheme = scheme;
        this.appName = appName;
        this.appType = appType;
        this.tenantCode = tenantCode;
        this.overseas = overseas;
        this.menuAppTag = menuAppTag;
        this.legacyAppType = legacyAppType;
        this.legacyFrom = legacyFrom;
        this.pushPlatformId = pushPlatformId;
        this.siteId = siteId;
    }

    /**
     * Each call reads the package name again and scans all constants in declaration order. For
     * example, "com.tengju.app" resolves to TJ. Any package not listed falls through to VTN, so
     * the result is never null.
     */
    public static ACGAppProduct current() {
        String currentPackage = AppUtils.getAppPackageName();
        ACGAppProduct[] all = ACGAppProduct.values();
        for (ACGAppProduct product : all) {
            if (product.packageName.equals(currentPackage)) {
                return product;
            }
        }
        //默认单创值
        return VTN;
    }

    /**
     * The match is exact and case-sensitive, so "abmsea" returns NTX_BIZ. For an unknown or null
     * scheme, no equals call succeeds and the method returns null, so callers must check the
     * result.
     */
    public static ACGAppProduct fromScheme(String scheme) {
        for (ACGAppProduct product : values()) {
            if (product.scheme.equals(scheme)) {
                return product;
            }
        }
        return null;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    /**
     * 获取当前 scheme
     *
     * @return
     */
    public String getScheme() {
        return scheme;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 是否为单创
     */
    boolean isCApp() {
        // Package-private; code outside this package reaches it through
        // TenantAndChannelUtils.isCApp, which applies it to current().
        return appType == AppType.C;
    }

    /**
     * 是否为代理
     *
     * @return
     */
    boolean isBApp() {
        return appType == AppType.B;
    }

    /**
     * 是否为单创VTN国内版本
     *
     * @return
     */
    public boolean isVtn() {
        // Identity comparison is enough here because each enum constant exists exactly once; the
        // other isX methods follow the same pattern.
        return this == VTN;
    }

    /**
     * 是否为代理ABM国内版本
     *
     * @return
     */
    public boolean isAbm() {
        return this == ABM;
    }

    /**
     * 是否为WLZ单创海外版本
     *
     * @return
     */
    public boolean isNtx() {
        return this == NTX;
    }

    /**
     * 是否为WLZ代理海外版本
     *
     * @return
     */
    public boolean isNtxBiz() {
        return this == NTX_BIZ;
    }

    /**
     * 是否为Eimele单创海外版本
     *
     * @return
     */
    public boolean isEimele() {
        return this == EIMELE;
    }

    /**
     * 是否为EIMELE代理海外版本
     *
     * @return
     */
    public boolean isEimeleBiz() {
        return this == EIMELEBiz;
    }

    public boolean isTj() {
        return this == TJ;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 站点id，活动中配置用站点
     *
     * @return
     */
    public String getSiteId() {
        // TextUtils.isEmpty treats both null and "" as empty; in either case the method returns
        // "demo".
        if (TextUtils.isEmpty(siteId)) {
            return "demo";
        }
        return siteId;
    }

    /**
     * 是否海外版本
     *
     * @return
     */
    public boolean isOverseas() {
        return overseas;
    }

    /**
     * 获取菜单czt标识
     *
     * @return
     */
    public String getMenuAppTag() {
        return menuAppTag;
    }

    /**
     * 老代码：上传到客服后台的appType
     *
     * @return
     */
    public String getLegacyAppType() {
        return legacyAppType;
    }

    /**
     * 老代码：路由中的from字段
     *
     * @return
     */
    public String getLegacyFrom() {
        return legacyFrom;
    }

    /**
     * 老代码：推送中的参数platformId,代表应用的appType
     *
     * @return
     */
    public String getPushPlatformId() {
        return pushPlatformId;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public String getChannel() {
        // Returns the same value whatever the constant, and is identical to
        // TenantAndChannelUtils.getChannel.
        return DataCenterManager.getInstance().getAppSiteInfo().channel;
    }

}
