package com.dalverix.library.weex.entity;

/**
 * One Weex page of the local Weex config: where its current bundle is and the bundle's md5.
 */
public class WXConfigEntity {
    private String md5;
    private String new_source_url;

    public String getMd5() {
        return md5;
    }

    public String getNew_source_url() {
        return new_source_url;
    }
}
