/*
 * Formats epoch milliseconds as text in the fixed GMT+08 zone, and turns counts into short strings
 * that switch to W and 亿 units with one decimal. Both count formatters share the same thresholds,
 * differ only in the trailing text, and log every result before returning it.
 */
package com.bravolin.learncenter.utils

import com.bravolin.base.tools.AbmLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object FormatUtil {
    private const val TIME_ZONE_BEIJING = "GMT+08"
    private val TIME_ZONE = TimeZone.getTimeZone(TIME_ZONE_BEIJING)


    /**
     * 时间戳转换为时间
     */
    fun stampToDateMill(s: Long, pattern: String): String {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        val sdf = SimpleDateFormat(pattern)
        sdf.timeZone = TIME_ZONE
        return sdf.format(Date(s)) ?: ""
    }

    fun formatCountContainSuffix(count: Int): String {

        val result: String = when {
            count < 10000 -> {
                "${count}人已学"
            }
            count < 100000000 -> {
                val w = String.format("%.1f", count.div(10000.0))
                // 99999500 / 10000.0 is 9999.95, which "%.1f" would round up to "10000.0W", so
                // counts from there up are shown as 1.0亿 instead.
                if (count >= 99999500) {
                    "1.0亿人已学"
                } else {
                    "${w}W人已学"
                }
            }
            else -> {
                // For example, 250000000 gives 2.5 and so "2.5亿人已学".
                val yi = String.format("%.1f", count.div(100000000.0))
                "${yi}亿人已学"
            }
        }
        AbmLogger.e("formatCount", "result = $result")
        return result
    }


    fun formatCount2(count: Long): String {

        val result: String = when {
            count < 10000 -> {
                "$count"
            }
            count < 100000000 -> {
                val w = String.format("%.1f", count.div(10000.0))
                // Same rounding guard as in formatCountContainSuffix: 99999500 would otherwise
                // print "10000.0W".
                if (count >= 99999500) {
                    "1.0亿"
                } else {
                    "${w}W"
                }
            }
            else -> {
                val yi = String.format("%.1f", count.div(100000000.0))
                "${yi}亿"
            }
        }
        AbmLogger.e("formatCount", "result = $result")
        return result
    }

}
