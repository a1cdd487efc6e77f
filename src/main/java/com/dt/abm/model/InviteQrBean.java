package com.dt.abm.model;

/**
 * The invite QR card of the invite share (the page's invite_qr JSON): the inviter and the QR code.
 */
public class InviteQrBean {

    private String name;
    private String mobile;
    private String headimg;
    private String des;
    private String qr;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getDes() {
        return des;
    }

    public String getQr() {
        return qr;
    }
}
