/*
 * Deprecated helpers that look up an ACGAppProduct by scheme and return its package name, its app
 * name or whether one exists. A lookup that returns null yields empty strings and false.
 */
package com.dalverix.library.router.constant;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;

@Deprecated
public final class DCAPPInfo {

    private DCAPPInfo() {

    }

    public static String getPackageNameByScheme(String scheme) {
        ACGAppProduct product = getProductByScheme(scheme);
        return product == null ? "" : product.getPackageName();
    }

    public static boolean isContainerScheme(String scheme) {
        return getProductByScheme(scheme) != null;
    }

    public static String getAppNameByScheme(String scheme) {
        ACGAppProduct product = getProductByScheme(scheme);
        return product == null ? "" : product.getAppName();
    }

    /**
     * Each public method repeats this lookup rather than caching it.
     */
    private static ACGAppProduct getProductByScheme(String scheme) {
        return ACGAppProduct.fromScheme(scheme);
    }

}
