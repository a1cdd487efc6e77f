package com.dt.abm.okhttp;

import com.lidroid.xutils.HttpUtils;

/**
 * The app's shared xUtils HTTP client (file downloads such as TaskVideo's).
 */
public class HttpManagerX {

    private static HttpUtils sHttpUtils;

    public static synchronized HttpUtils getHttpUtils() {
        if (sHttpUtils == null) {
            sHttpUtils = new HttpUtils();
        }
        return sHttpUtils;
    }
}
