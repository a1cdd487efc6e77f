/*
 * Data layer for the permanent-address screen. Each method forwards its arguments unchanged to the
 * matching ApiService call and returns that Observable; PermanentAddressPresenter subscribes to it
 * and handles the results.
 */
package com.bravolin.mine.mvp.m

import com.bravolin.mine.api.ApiService
import com.bravolin.mine.bean.PermanentAddressResponse
import com.bravolin.mine.ui.address.AddressCityResponse
import com.bravolin.mine.ui.address.AddressRegionResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.entity.BaseBooleanResp
import io.reactivex.Observable

class PermanentAddressModel {
    /**
     * Each model instance gets its own service proxy, created at construction from the ApiClient
     * instance.
     */
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)


    fun getAddressInfo(errTraceId: String): Observable<PermanentAddressResponse> {
        return apiService.getAddressInfo(errTraceId)
    }


    /**
     * 获取国家地区列表
     */
    fun getCountryList(): Observable<AddressRegionResponse> {
        return apiService.getCountryList()
    }

    /**
     * 获取子类地区列表
     * @param countryId 地区ID
     */
    fun getChildByCountryId(countryId: String): Observable<AddressCityResponse> {
        return apiService.getChildByCountryId(countryId)
    }


    /**
     * The map is sent as given, so the presenter decides its keys.
     */
    fun fillAddressInfo(map: Map<String, String>): Observable<BaseBooleanResp> {
        return apiService.fillAddressInfo(map)
    }
}
