/*
 * Formats a byte count as a readable size string using 1024-based units.
 */
package com.dalverix.filemanager.utils;

public class FileSizeUtils {

    /**
     * convert byte to KB, MB or GB
     */
    public static String byteToMB(long size) {

        String result = "";

        if (size >= 1024 * 1024 * 1024) { // > 1G
            float g = (float) size / (1024 * 1024 * 1024);
            result = String.format("%.1f GB", g);

        } else if (size >= 1024 * 1024) {  //>1M
            float m = (float) size / (1024 * 1024);
            result = String.format(m > 100 ? "%.0f M" : "%.1f M", m);
        } else if (size > 1024) {    // > 1K
            float k = (float) size / 1024;
            result = String.format(k > 100 ? "%.0f KB" : "%.1f KB", k);
        } else {
            result = String.format("%d B", size);
        }
        return result;
    }

}
