/*
 * Builds the stop-service config request, choosing a domain code from the package name that was
 * given to the manager's init.
 */
package com.dalverix.library.stopserver.mvvm.model

import com.dalverix.library.network.ApiClient
import com.dalverix.library.stopserver.LibStopServerManager
import com.dalverix.library.stopserver.mvvm.data.StopServerBean
import com.dalverix.library.stopserver.service.StopServerConfigService
import io.reactivex.Observable

class StopServerModel {
    private var mApiService: StopServerConfigService? =
        ApiClient.getInstance().create(StopServerConfigService::class.java)

    /**
     * 获取停服配置信息
     * domain_code: DT / ABM
     */
    fun getStopServerConfig(): Observable<StopServerBean> {
        val libStopServerManager = LibStopServerManager.instance
        val packageName = libStopServerManager?.pkgName
        // "DT" is the default when the package name matches neither known value. For example, an
        // unknown package name sends "DT".
        var domainCode = "DT"
        packageName?.let {
            when (it) {
               "com.dt.abm" -> {
                   domainCode = "DT"
               }
                "com.bravolin.app" -> {
                    domainCode = "ABM"
                }
            }
        }
        return mApiService!!.getStopServerConfig(domainCode, "android")
    }
}
