package com.dalverix.library.cms.model;

/**
 * The server's envelope around CMS data: {"code": 0, "msg": "...", "data": {...}}.
 */
public class CMSBaseResp<T> {
    private int code;
    private String msg;
    public T data;

    public int getCode() {
        return code;
    }
}
