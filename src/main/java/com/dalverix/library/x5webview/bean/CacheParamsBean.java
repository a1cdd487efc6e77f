package com.dalverix.library.x5webview.bean;

/**
 * A value a page keeps in memory through setStorageData (type "memory").
 */
public class CacheParamsBean {
    public String storageKey;
    public String storageValue;
    public String type;

    public CacheParamsBean(String storageKey, String storageValue, String type) {
        this.storageKey = storageKey;
        this.storageValue = storageValue;
        this.type = type;
    }
}
