/*
 * Holds the response of a mini-program code request. Only data and the three strings inside it
 * have getters, so code and msg cannot be read from outside this class.
 */
package com.dalverix.library.x5webview.share.bean;

/**
 * Answer of api/short-link/qr/getMiniProgramQrUrl: the mini-program code of a share.
 */
public class ShareQrCodeBean {
    private int code;
    private String msg;
    private Data data;

    /**
     * Null when the response has no data object, so callers check it before reading the url.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String apm;
        private String shareUniqueId;
        private String qrCodeUrl;

        public String getApm() {
            return apm;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
