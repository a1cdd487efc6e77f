/*
 * Value object that builds an image-processing path suffix from a quality level and an optional
 * format. Static factories fix the format, and suffixString renders quality first, then format.
 */
package com.dalverix.library.webimage.data;

import android.text.TextUtils;

/**
 * 图片尾缀
 */
public class ImageSuffix {

    /**
     * 图片质量
     */
    public int quality;

    /**
     * 图片格式：gif webp jpg...
     */
    public String format;

    private ImageSuffix(int quality, String format) {
        this.quality = quality;
        this.format = format;
    }

    /**
     * A null format means suffixString emits only the quality part.
     */
    public static ImageSuffix suffixOnlyQuality(int quality) {
        return new ImageSuffix(quality, null);
    }


    public static ImageSuffix suffixTypeJpg(int quality) {
        return new ImageSuffix(quality, "jpg");
    }


    public static ImageSuffix suffixTypeWebp(int quality) {
        return new ImageSuffix(quality, "webp");
    }

    public static ImageSuffix suffixTypeGif(int quality) {
        return new ImageSuffix(quality, "gif");
    }


    public String suffixString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Quality outside 1..100 is dropped. For example, quality 80 with webp yields
        // "/quality,Q_80/format,webp", while quality 0 with webp gives just "/format,webp".
        if (quality > 0 && quality <= 100) {
            stringBuilder.append("/quality,Q_");
            stringBuilder.append(quality);
        }

        if (!TextUtils.isEmpty(format)) {
            stringBuilder.append("/format,");
            stringBuilder.append(format);
        }
        return stringBuilder.toString();
    }

    /**
     * Rendering matches the no-argument form, but the parameter shadows the field, so the stored
     * format is ignored. A null or empty argument omits the format part.
     */
    public String suffixString(String format) {
        StringBuilder stringBuilder = new StringBuilder();
        if (quality > 0 && quality <= 100) {
            stringBuilder.append("/quality,Q_");
            stringBuilder.append(quality);
        }

        if (!TextUtils.isEmpty(format)) {
            stringBuilder.append("/format,");
            stringBuilder.append(format);
        }
        return stringBuilder.toString();
    }

}
