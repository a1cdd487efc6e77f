package com.dalverix.library.webimage.util;

import android.text.TextUtils;

import com.dalverix.library.webimage.data.ImageSuffix;

/**
 * Appends OSS image processing to an image url: a resize to the expected width and the
 * quality/format suffix, e.g. "a.png?x-oss-process=image/resize,w_300/quality,Q_90/format,webp".
 */
public class ImageOssUtil {

    private static final String OSS_PROCESS = "x-oss-process=";

    /**
     * An empty url, one that already carries processing, or nothing to add (width of 0 or less and
     * no suffix) comes back unchanged.
     */
    public static String processUrl(String url, int expectWidth, ImageSuffix imageSuffix) {
        if (TextUtils.isEmpty(url) || url.contains(OSS_PROCESS)) {
            return url;
        }
        StringBuilder process = new StringBuilder();
        if (expectWidth > 0) {
            process.append("/resize,w_").append(expectWidth);
        }
        if (imageSuffix != null) {
            process.append(imageSuffix.suffixString());
        }
        if (process.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + OSS_PROCESS + "image" + process;
    }
}
