/*
 * Serializable holder for image browser data: an int index, a background style string and a list
 * of entries, each with a spec name and a URL.
 */
package com.dt.abm.app.jsbridge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：图片浏览器
 */
public class ImageBrowserBean implements Serializable {

    public int index;
    public String backgroundStyle;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String specName;
        public String url;
    }

}
