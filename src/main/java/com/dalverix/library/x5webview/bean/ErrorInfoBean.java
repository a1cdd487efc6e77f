/*
 * Groups the failing address with one of two error records: a load failure with its error code and
 * description, or an HTTP failure with its status code and reason phrase. Any field left unset
 * stays null.
 */
package com.dalverix.library.x5webview.bean;

/**
 * What went wrong loading a page, sent as JSON to the error page.
 */
public class ErrorInfoBean {

    public enum ErrorType {
        OnReceivedError, OnReceivedHttpError
    }

    private String formatUrl;
    private OnReceivedError onReceivedError;
    private OnReceivedHttpError onReceivedHttpError;

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public void setOnReceivedError(OnReceivedError onReceivedError) {
        this.onReceivedError = onReceivedError;
    }

    public void setOnReceivedHttpError(OnReceivedHttpError onReceivedHttpError) {
        this.onReceivedHttpError = onReceivedHttpError;
    }

    /**
     * Record for the OnReceivedError kind: a numeric code with its description, both fixed at
     * construction.
     */
    public static class OnReceivedError {
        private int errorCode;
        private String description;

        public OnReceivedError(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }
    }

    /**
     * Record for the OnReceivedHttpError kind: the HTTP status code, for example 404, and its
     * reason phrase.
     */
    public static class OnReceivedHttpError {
        private int statusCode;
        private String reasonPhrase;

        public OnReceivedHttpError(int statusCode, String reasonPhrase) {
            this.statusCode = statusCode;
            this.reasonPhrase = reasonPhrase;
        }
    }
}
