package com.dalverix.library.x5webview.bean;

/**
 * Outcome of one offline-package download.
 */
public class DownloadResult {
    public enum Status {
        SUCCESS, FAIL
    }
}
