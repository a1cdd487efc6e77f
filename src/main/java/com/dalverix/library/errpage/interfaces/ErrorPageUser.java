package com.dalverix.library.errpage.interfaces;

import android.widget.ImageView;

/**
 * What the host app tells the error page about the signed-in user.
 */
public interface ErrorPageUser {

    /**
     * The user's id code, shown (encoded) on the page and sent with the error log; empty when none.
     */
    String idCode();

    /**
     * Fills the promotional image shown on the rate-limited page.
     */
    void fillCmsImg(ImageView imageView);
}
