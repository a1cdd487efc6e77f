package com.dalverix.library.network.listener;

/**
 * Supplies parameters the network component cannot know itself.
 */
public interface OutParamsListener {

    /**
     * The current page's endpoint and peer joined by '#', e.g. "/ms-demo_h5/page#/ms_goods/getGood".
     */
    String getEndPointAndPeer();
}
