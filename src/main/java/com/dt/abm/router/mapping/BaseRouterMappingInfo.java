/*
 * Holds one mapping entry: a target scheme, an optional gray tag, and an optional Android-only
 * target, and leaves to subclasses when the target applies.
 */
package com.dt.abm.router.mapping;

import android.text.TextUtils;

public abstract class BaseRouterMappingInfo {
    private String redirectTo;
    protected String grayTag;
    protected String androidRedirectTo;//安卓独立的地址

    public BaseRouterMappingInfo(String redirectTo){
        this.redirectTo = redirectTo;
    }

    public BaseRouterMappingInfo(String grayTag, String redirectTo){
        this.grayTag = grayTag;
        this.redirectTo = redirectTo;
    }

    public abstract String getMappingUrl();

    /**
     * The Android-only target wins when non-empty; otherwise the shared redirectTo is returned.
     */
    public String getRedirectToScheme(){
        if(!TextUtils.isEmpty(androidRedirectTo)){
            return androidRedirectTo;
        }else{
            return redirectTo;
        }
    }
}
