package com.dt.abm.netstate;

/**
 * 网络监听
 */
public interface TANetChangeObserver {

    /**
     * 网络变成连接状态
     */
    void onConnect(TANetWorkUtil.netType type);

    /**
     * 当前没有网络
     */
    void onDisConnect();
}
