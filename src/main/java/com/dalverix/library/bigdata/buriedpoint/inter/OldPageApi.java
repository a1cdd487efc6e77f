package com.dalverix.library.bigdata.buriedpoint.inter;

/**
 * A page that can be named as the source page ("old page") of the page opened after it.
 */
public interface OldPageApi {

    String getPageId();

    String getPageName();
}
