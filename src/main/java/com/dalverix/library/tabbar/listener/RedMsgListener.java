package com.dalverix.library.tabbar.listener;

/**
 * Asked for a tab's badge content when the tab may show one but none is set yet.
 */
public interface RedMsgListener {

    void requestRedMsg(int pos);
}
