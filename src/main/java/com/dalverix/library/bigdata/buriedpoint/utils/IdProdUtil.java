/*
 * Makes a trace id by MD5-hashing the site id, device id and current time in milliseconds, joined
 * as one string.
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;

public final class IdProdUtil {
    
    
    public static String prodTraceId() {
        return MD5Util.getMD5ofStr(new StringBuffer().append(ACGAppProduct.current().getSiteId()).append(DeviceUtil.getDeviceIdSp()).append(System.currentTimeMillis()).toString());
    }
}
