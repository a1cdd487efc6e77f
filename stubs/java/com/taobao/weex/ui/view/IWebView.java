// Stand-in for the Weex SDK (com.taobao.weex, not served): the web view contract; only its page listener is used.
package com.taobao.weex.ui.view;

public interface IWebView {

    interface OnPageListener {
        void onReceivedTitle(String title);

        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    }
}
