/*
 * Turns a byte count into a short size string, picking GB, M, KB or B with 1024-based thresholds,
 * and dropping the decimal once the value passes 100 in its unit.
 */
package com.bravolin.learncenter.utils

object VideoSizeUtils {
    /**
     * 把字节1024为单位轉换成KB、M的最終形勢
     * @param size 傳入byte的數量
     */
    fun byteToMB(size: Long): String{
        var dis = ""
        if(size >= 1024 * 1024 * 1024){
            val aa = size.toFloat() / (1024 * 1024 * 1024)
            dis = String.format("%.1f GB", aa)
            return dis
        }

        if(size >= 1024 * 1024){
            val aa = size.toFloat() / (1024 * 1024)
            // For example, 150 MB worth of bytes prints "150 M", while 50.5 MB prints "50.5 M".
            if(aa > 100){
                dis = String.format("%.0f M", aa)
            }else{
                dis = String.format("%.1f M", aa)
            }
            return dis
        }

        // The comparison is strict, so exactly 1024 bytes falls through and prints "1024 B".
        if(size > 1024){
            val aa = size.toFloat() / 1024
            if(aa > 100){
                dis = String.format("%.0f KB", aa)
            }else{
                dis = String.format("%.1f KB", aa)
            }
            return dis
        }

        dis = String.format("%d B", size)
        return dis
        

    }
}
