/*
 * Watches every HTTP response through OkHttp and reads the JSON body's code through GsonUtil into
 * BaseRespEntity. It opens StopServerActivity when the code equals STOP_SERVER_CODE, and closes it
 * for any other code, skipping the excluded URLs in each case. The response is returned as
 * received. Parse and charset errors are caught and printed, so they never stop a request.
 */
package com.dalverix.library.stopserver.intercept

import com.dalverix.library.framework.utils.GsonUtil
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.dalverix.library.stopserver.activity.StopServerActivity
import com.dalverix.library.stopserver.constants.StopServerConstants
import com.google.gson.JsonSyntaxException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Interceptor
import okhttp3.Response
import kotlin.io.use

/**
 * 统一拦截器 处理明确提示code
 */
class CodeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // UTF-8 is the fallback when the Content-Type names no charset.
        val charset= Charset.forName("UTF-8")

        val request = chain.request()
        val response = chain.proceed(request)
        //处理响应数据
        val responseBody = response.body
        if (responseBody != null) {
            val source = responseBody.source()
            try {
                // Pulls the whole body into the source's buffer so that the full text can be
                // decoded.
                source.request(Long.MAX_VALUE)
                source.buffer().use { buffer ->
                    val contentType = responseBody.contentType()
                    var responseCharset = charset
                    if (contentType != null) {
                        responseCharset = contentType.charset(charset)!!
                    }
                    // Reading from a clone leaves the buffered bytes unconsumed for the caller
                    // that later reads the body.
                    val bodyString = buffer.clone().readString(responseCharset)
                    val respEntity = GsonUtil.gsonToBean(bodyString, BaseRespEntity::class.java)
                    // If parsing gives null, neither the stop page nor its closing is triggered.
                    respEntity?.let {
                        val code = it.code
                        LogUtils.d(TAG, "code = $code>>>url = ${request.url}")
                        val url = request.url.toString()
                        when (code) {
                            // Exclusions use substring matching on the full URL. For example, a
                            // stop code from a URL containing "api/ucenter/appStart" does not open
                            // the page.
                            StopServerConstants.STOP_SERVER_CODE -> {
                                //停止访问接口，跳转停服页;停机之前使用的接口，不跳转停服页面
                                if (!url.contains("api/ucenter/appStart")
                                    && !url.contains("v2j/getVersionConfig")
                                    && !url.contains("api/oldapi/v2j/getVersionConfig")) {
                                    StopServerActivity.executeStartActivity(null, false)
                                }
                            }
                            else -> {//正常code,关闭停服页面
                                // Every non-stop code closes the page, unless the URL belongs to
                                // one of the three appResource config requests.
                                if (!url.contains("/appResource/hosts_json")
                                    && !url.contains("/appResource/cloud_config")
                                    && !url.contains("/appResource/app_config")) {
                                    StopServerActivity.executeFinishActivity(false)
                                }
                            }
                        }
                    }
                }
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returned unchanged even when parsing failed.
        return response
    }

    companion object {
        private const val TAG = "CodeInterceptor"
    }
}
