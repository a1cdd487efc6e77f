/*
 * Holds the parsed answer: a status code, a message, and a data block with the share link, the QR
 * code image link, the invite code and an id for the share. Only code and data have getters.
 */
package com.dalverix.library.x5webview.bean;

/**
 * Answer of abmapp/binviteb/getInviteParam: the invite link and code of a shared page.
 */
public class SpecialInviteResponse {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Payload fields; each stays null unless the answer fills it in.
     */
    public static class DataBean {
        private String shareUrl;
        private String shareQrCodeUrl;
        private String inviteCode;
        private String shareUniqueId;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareQrCodeUrl() {
            return shareQrCodeUrl;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }
    }
}
