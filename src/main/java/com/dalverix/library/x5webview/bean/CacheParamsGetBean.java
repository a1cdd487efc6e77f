/*
 * Carries a single string back to the page; the field's name is also its key in the JSON answer.
 */
package com.dalverix.library.x5webview.bean;

/**
 * The answer of getStorageData: {"storageValue": "..."}.
 */
public class CacheParamsGetBean {
    public String storageValue;

    public CacheParamsGetBean(String storageValue) {
        this.storageValue = storageValue;
    }
}
