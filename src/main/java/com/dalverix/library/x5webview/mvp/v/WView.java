package com.dalverix.library.x5webview.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dalverix.library.x5webview.share.bean.ShareConfig;

/**
 * The web page as WebPresenter and ShareManager see it.
 */
public interface WView extends IView {
    /**
     * Shows or hides the title bar's share icon for the config.
     */
    void setRightShareIcon(ShareConfig shareConfig);

    void setPageTitle(String pageTitle);
}
