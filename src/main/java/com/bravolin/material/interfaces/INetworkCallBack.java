package com.bravolin.material.interfaces;

/**
 * The mobile-network warning popup: play anyway or cancel.
 */
public interface INetworkCallBack {
    void startPlay();

    void cancelPlay();
}
