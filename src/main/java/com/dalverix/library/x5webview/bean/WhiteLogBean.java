/*
 * Mutable holder filled in through its setters: whether the capture was judged white, plus a
 * status text and its description. white stays false until set.
 */
package com.dalverix.library.x5webview.bean;

/**
 * Result of the white-screen check of a page capture.
 */
public class WhiteLogBean {
    private boolean white;
    private String checkStatus;
    private String statusDesc;

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
