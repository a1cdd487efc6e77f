/*
 * Holds the span id and previous page id used for link reporting, plus a tab url, in one lazily
 * created shared instance. Values live only in memory for the life of the process and are never
 * written to preferences.
 */
package com.bravolin.cache.sp;

/**
 * 上报链路需要的数据 维护在缓存里
 */
public class HomeLinkDataCache {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile HomeLinkDataCache sLinkDataCache;
    private String spanId;
    private String prePageId;
    private String tabUrl = "workPlatIndex";

    public static HomeLinkDataCache getInstance() {
        if (sLinkDataCache == null) {
            synchronized (HomeLinkDataCache.class) {
                if (sLinkDataCache == null) {
                    sLinkDataCache = new HomeLinkDataCache();
                }
            }
        }
        return sLinkDataCache;
    }

    /**
     * 保存当前spanId和上一页面id
     *
     * @param spanId, prePageId
     */
    public void setHomeLinkId(String spanId, String prePageId) {
        this.spanId = spanId;
        this.prePageId = prePageId;
    }

    /**
     * 获取当前spanId
     *
     * @return spanId， 未设置时为空
     */
    public String getSpanId() {
        return spanId;
    }

    public String getPrePageId() {
        return prePageId;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }
}
