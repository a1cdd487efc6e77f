package com.dalverix.library.errpage.interfaces;

/**
 * Called when the user taps the error page's refresh button.
 */
public interface RefreshClickListener {

    void onRefreshClick();
}
