/*
 * Decides whether a web link should be opened through X5Activity, and returns true only when it
 * started that activity. interceptUrlParams parses a query-style string into a name/value map and
 * checks its url entry. interceptUrl URL-decodes a whole link and checks it directly, with an
 * extra fallback on the native web switch. Both open the link when LinkHandler reports a flag
 * query value of native, or a host containing wap-abm with a path containing /study. Any exception
 * is printed and reported as false.
 */
package com.bravolin.learncenter.interceptors

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.dalverix.library.router.Router
import com.dalverix.library.x5webview.x5.LinkHandler
import com.dalverix.library.x5webview.x5.X5Activity
import java.net.URLDecoder

object UrlInterceptor {

    fun interceptUrlParams(mContext: Context?, urlParams: String?): Boolean {
        try {
            if (urlParams == null) {
                return false
            }
            if (!TextUtils.isEmpty(urlParams)) {
                val params: MutableMap<String, String> = mutableMapOf()
                var start: Int = 0
                // Splits the input on & into name=value pairs. For "k&url=u", the first pass has
                // end 1 and no = before it, so k maps to an empty value. The second pass has end 7
                // and separator 5, so url maps to u. Start then becomes 8 and the loop stops.
                do {
                    var nextAmpersand = urlParams.indexOf('&', start)
                    val end = if (nextAmpersand != -1) nextAmpersand else urlParams.length
                    var separator = urlParams.indexOf('=', start)
                    // An = found only after the next & belongs to a later pair, so this pair gets
                    // no value.
                    if (separator > end || separator == -1) {
                        separator = end
                    }
                    val name = urlParams.substring(start, separator)
                    // Empty names, as from && or a leading =, are skipped, and a repeated name
                    // keeps its last value.
                    if (!TextUtils.isEmpty(name)) {
                        val value = if (separator == end) ""
                        else
                            urlParams.substring(separator + 1, end)
                        params.put(Uri.decode(name), Uri.decode(value))
                    }
                    start = end + 1
                } while (start < urlParams.length)
                if (params.size > 0) {
                    // This value was already decoded by Uri.decode above, so it goes to
                    // LinkHandler as is.
                    val url = params.get("url")
                    if (url != null) {
                        val host = LinkHandler.getInstance().getHost(url)
                        val path = LinkHandler.getInstance().getPath(url)
                        val flag = LinkHandler.getInstance().getQueryParams(url, "flag")

                        if (host != null && path != null) {
                            if (("native" == flag) || (host.contains("wap-abm") && path.contains("/study"))) {
                                X5Activity.executeStartActivity(url, mContext)
                                return true
                            }
                        }

                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun interceptUrl(mContext: Context?, urlParams: String?): Boolean {
        try {
            if (!TextUtils.isEmpty(urlParams) && mContext != null) {
                // URLDecoder turns + into a space and throws on a malformed % escape, which the
                // catch below turns into false.
                val decodeUrl = URLDecoder.decode(urlParams, "UTF-8")
                if (!TextUtils.isEmpty(decodeUrl)) {
                    val host = LinkHandler.getInstance().getHost(decodeUrl)
                    val path = LinkHandler.getInstance().getPath(decodeUrl)
                    val flag = LinkHandler.getInstance().getQueryParams(decodeUrl, "flag")

                    // Neither branch runs unless LinkHandler yields both a host and a path, so the
                    // switch alone never opens a link that lacks them.
                    if (host != null && path != null) {
                        if (("native" == flag) || (host.contains("wap-abm") && path.contains("/study"))) {
                            X5Activity.executeStartActivity(decodeUrl, mContext)
                            return true
                        } else if (Router.business.getNativeWebSwitch()) {//沒這個flag，但是開關已開，也原生打開。
                            X5Activity.executeStartActivity(decodeUrl, mContext)
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
