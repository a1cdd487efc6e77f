/*
 * Cancels every page load that runs into an SSL certificate error and reports the error through
 * AliLogStore. The report holds the failing request URL, a readable error type and the page URL.
 * The constructor reads the current user's tag from X5WebViewManager, so the client must be built
 * after initX5Core has supplied a user.
 */
package com.dalverix.library.x5webview.manager;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.HashMap;
import java.util.Map;

public class WebViewClientVariants extends WebViewClient {
    /**
     * True only when the user tag contains "sslF".
     */
    private boolean isSSLForce = false;
    public WebViewClientVariants() {
        // getIX5User throws NullPointerException if no IX5User was set.
        String userTag = X5WebViewManager.getInstance().getIX5User().getUserTag();
        if (!TextUtils.isEmpty(userTag)) {
            isSSLForce = userTag.contains("sslF");
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Never continue past an invalid certificate
        sslErrorHandler.cancel();
        // The page's original URL is recorded as pageUrl next to the URL that failed.
        uploadReceivedSSLErrorLog(sslError, webView.getOriginalUrl());
    }


    private void uploadReceivedSSLErrorLog(SslError sslError, String url) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("webViewReceivedSSLError");
        builder.setLogType("network");
        builder.setPlatformType("webview-h5");

        Map<String, String> other = new HashMap<>();
        // A null SslError logs an empty request URL and the error type "unknown".
        other.put("requestUrl", sslError != null ? sslError.getUrl() : "");
        other.put("errorType", convertErrorToString(sslError));
        other.put("pageUrl", url);
        builder.setOther(other);
        AliLogStore aliLogStore = builder.build();
        aliLogStore.e();
    }

    /**
     * Turns getPrimaryError into text; codes outside the five listed, such as SSL_INVALID, fall to
     * the generic message.
     */
    private String convertErrorToString(SslError sslError) {
        if (sslError == null) {
            return "unknown";
        }
        String errorType;
        switch (sslError.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                errorType = "The date of the certificate is invalid";
                break;
            case SslError.SSL_EXPIRED:
                errorType = "The certificate has expired.";
                break;
            case SslError.SSL_NOTYETVALID:
                errorType = "The certificate is not yet valid.";
                break;
            case SslError.SSL_UNTRUSTED:
                errorType = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_IDMISMATCH:
                errorType = "The certificate Hostname mismatch.";
                break;
            default:
                errorType = "A generic error occurred";
                break;
        }
        return errorType;
    }
}
