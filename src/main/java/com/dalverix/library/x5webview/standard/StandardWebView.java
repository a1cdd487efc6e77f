/*
 * WebView whose client stops non-web links and Play Store links from loading inside the view.
 */
package com.dalverix.library.x5webview.standard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverix.library.mq.subscriber.WebViewInterface;

public class StandardWebView extends WebView implements WebViewInterface {

    public StandardWebView(Context context) {
        this(context, null);
    }

    public StandardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                return !url.startsWith("http") || url.startsWith("https://play.google.com");
            }
        });
    }

}
