package com.dalverix.library.x5webview.x5.interfaces;

import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;

import java.util.Map;

/**
 * The ABM app's native actions for web pages.
 */
public interface OnNativeAbmListener extends OnNativeListener {

    /**
     * Closes the current page, or for a known flow ("upgrade", "register") the pages of that flow.
     */
    void lsKillActivity(String page);

    void shareMiniProgram(Map<String, String> params);

    void openAbmRankPoster(Map<String, String> map);

    void openLevelPopWindow(Map<String, String> map);

    void choiceCountry(Map<String, String> checkedCountry, boolean lastPage);

    void searchRgtClk();
}
