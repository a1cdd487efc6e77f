package com.dalverix.library.x5webview.share.bean;

/**
 * Answer carrying one string: the short link path of api/short-link/app/short/saveOrigin, or the
 * code url of member-aggregation/qr/getMiniProgramQrUrl.
 */
public class ShareQrCodeWeexBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
