package com.bravolin.learncenter.utils

import android.net.Uri

/**
 * Builds page links: appends request parameters to a url as query parameters.
 */
object UriDealUtil {

    /** Appends each entry of [params] to [url] as an encoded query parameter. */
    fun appendUrl(url: String?, params: Map<String, String>?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        if (params.isNullOrEmpty()) return url
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
