/*
 * Carries the CMS page request body: a page code and the caller's current version, serialized by
 * Gson under keys of the same names.
 */
package com.dalverix.library.cms.model;

import com.google.gson.annotations.SerializedName;

/**
 * CMS接口 request
 *
 */
public class CMSReq {

    public CMSReq(String pageCode, String currentVersion) {
        this.pageCode = pageCode;
        this.currentVersion = currentVersion;
    }

    /**
     * CMS code
     */
    @SerializedName("pageCode")
    public String pageCode;

    /**
     * 当前版本
     */
    @SerializedName("currentVersion")
    public String currentVersion;
}
