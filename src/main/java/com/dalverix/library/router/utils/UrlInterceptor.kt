/*
 * Decides whether a link should be opened through the app's router instead of normal web handling,
 * returning true only after it has started a navigation. interceptUrlParams parses an
 * ampersand-separated key=value string, takes its "url" entry and routes it when that link's flag
 * query parameter is "native". interceptUrl decodes a full URL and walks a tree of host, path,
 * flag and remote-switch checks. Both catch any exception, print it and return false, so the
 * caller falls back to its own handling. Navigation goes through CRouterHelper to "/web/native" or
 * "/web/standard", or through Router.business for the Dzh WebView.
 */
package com.dalverix.library.router.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.dalverix.library.router.CRouterHelper
import com.dalverix.library.router.Router
import com.dalverix.library.x5webview.x5.LinkHandler
import java.net.URLDecoder

object UrlInterceptor {
    /**
     * 对uri以及path进行拦截处理
     */
    fun interceptUrlParams(context: Context?, param: String?): Boolean {
        // Null returns false at once; an empty string passes here but is skipped by the isEmpty
        // test below.
        if (param == null) return false
        try {
            if (!TextUtils.isEmpty(param)) {
                val paramsMap = LinkedHashMap<String, String>()
                val type = "="
                val split = "&"
                val length = param.length
                var offset = 0
                // Each pass reads one pair: splitIndex is the next '&' or the end, and eqIndex is
                // the first '=' inside that segment. For "a=1&url=x%3Dy", pass one stores "a" to
                // "1" and pass two stores "url" to "x=y" after decoding.
                do {
                    var splitIndex = param.indexOf(split[0], offset)
                    if (splitIndex == -1) splitIndex = length
                    var eqIndex = param.indexOf(type[0], offset)
                    // An '=' beyond the next '&', or none at all, means the segment has no value,
                    // so the whole segment becomes the key and the value stays empty.
                    if (eqIndex > splitIndex || eqIndex == -1) eqIndex = splitIndex
                    val key = param.substring(offset, eqIndex)
                    var value = ""
                    // Empty keys, as from "&&" or "=v", are dropped; a repeated key keeps its last
                    // value because the map overwrites it.
                    if (!TextUtils.isEmpty(key)) {
                        value = if (eqIndex == splitIndex) "" else param.substring(eqIndex + 1, splitIndex)
                        val decodeKey = Uri.decode(key)
                        val decodeValue = Uri.decode(value)
                        paramsMap[decodeKey] = decodeValue
                    }
                    // Steps past the '&'. For "a=1&", splitIndex is 3 and offset becomes 4, equal
                    // to the length, which ends the loop.
                    offset = splitIndex + 1
                } while (offset < length)
                if (paramsMap.size > 0) {
                    var url: String? = null
                    // The map holds at most one "url" key, so this finds that single entry,
                    // carrying the last value given for it.
                    for ((key, value) in paramsMap) { // 默认原生处理
                        if ("url" == key) {
                            url = value
                            break
                        }
                    }
                    if (url != null) {
                        val host = LinkHandler.getInstance().getHost(url)
                        val path1 = LinkHandler.getInstance().getPath(url)
                        val flag = LinkHandler.getInstance().getQueryParams(url, "flag")
                        // All three conditions are required; a link without flag "native" is not
                        // routed here and the method returns false.
                        if (host != null && path1 != null && "native" == flag) {
                            if (Router.business.isDzhWebViewRouter(url)) { //Dzh原生WebView页面跳转
                                Router.business.showDzhWebViewByH5Path(context, url)
                            } else { //老H5页面带有native字段拦截
                                CRouterHelper.getInstance().build("/web/native").withString("link", url).navigation()
                            }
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

    /**
     * 对url进行拦截处理
     */
    fun interceptUrl(context: Context?, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            // A malformed percent sequence makes decode throw, which is caught below and gives
            // false. The decoded form drives the checks, but the undecoded url is what gets passed
            // on.
            val urlDecode = URLDecoder.decode(url, "UTF-8")
            if (!TextUtils.isEmpty(urlDecode)) {
                val host = LinkHandler.getInstance().getHost(urlDecode)
                val path = LinkHandler.getInstance().getPath(urlDecode)
                val flag = LinkHandler.getInstance().getQueryParams(urlDecode, "flag")
                if (host != null) { //拦截host
                    if (path != null) { //host不为空，判断是指定的path
                        if ("native" == flag) { //带有native字段拦截
                            CRouterHelper.getInstance().build("/web/native").withString("link", url).navigation()
                            return true
                        } else if (host.contains("wap-abm") && path.contains("/study")) { //学习中心单独拦截
                            CRouterHelper.getInstance().build("/web/native").withString("link", url).navigation()
                            return true
                        } else {
                            // The remaining host-and-path links depend on switches: Dzh router
                            // links open in the Dzh WebView only when dzhNativeWebSwitch is on,
                            // and others go native only when nativeWebSwitch is on. With the
                            // matching switch off, the method returns false.
                            if (Router.business.isDzhWebViewRouter(urlDecode)) { //需要切换Dzh jsbridge
                                if (Router.business.dzhNativeWebSwitch) { //Dzh原生WebView页面跳转
                                    Router.business.showDzhWebViewByH5Path(context, url)
                                    return true
                                }
                            } else {
                                if (Router.business.nativeWebSwitch) { //老H5页面带有native字段拦截
                                    //处于开关状态 可以拦截跳转原生
                                    if (null != url && url.contains("acginp=1")) {
                                        //当此参数存在 强制跳转H5
                                        CRouterHelper.getInstance().build("/web/standard").withString("link", url.replace("acginp=1", "")).navigation()
                                        return true
                                    }
                                    CRouterHelper.getInstance().build("/web/native").withString("link", url).navigation()
                                    return true
                                }
                            }
                        }
                    }
                } else { //host为空，拦截指定路径内容
                    // With no host, only paths containing one of the two listed fragments are
                    // routed, and only while nativeWebSwitch is on.
                    if (path != null) {
                        if (Router.business.nativeWebSwitch &&
                                (path.contains("app/specialV2/index") || path.contains("app/article/index"))) { //老H5页面带有native字段拦截
                            CRouterHelper.getInstance().build("/web/native").withString("link", url).navigation()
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
