package com.dalverix.library.x5webview.mvp.v;

/**
 * What a short-link share needs from the share info of a page.
 */
public interface IShareParams {
    String getShareTitle();

    String getShareDesc();

    String getSharePoster();
}
