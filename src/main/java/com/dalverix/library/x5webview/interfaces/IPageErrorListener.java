package com.dalverix.library.x5webview.interfaces;

import com.dalverix.library.x5webview.bean.ErrorInfoBean;

/**
 * The main document of a web page failed to load.
 */
public interface IPageErrorListener {
    void onError(int errorCode, String errorMessage, ErrorInfoBean.ErrorType errorType);
}
