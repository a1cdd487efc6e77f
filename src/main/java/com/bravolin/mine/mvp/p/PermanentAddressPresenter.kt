/*
 * Drives the permanent-address screen. Each public method shows loading on the view, hands the
 * model's Observable to BasePresenter.loadNetData, and routes the callback to the matching view
 * method. Loading the saved address, the country list and a country's child regions feed the
 * picker, and fillAddressInfo submits the chosen map. Only getAddressInfo reports network errors
 * with a trace id, and only fillAddressInfo shows failure messages; other failures are ignored
 * here.
 */
package com.bravolin.mine.mvp.p

import com.bravolin.mine.bean.PermanentAddressResponse
import com.bravolin.mine.mvp.m.PermanentAddressModel
import com.bravolin.mine.mvp.v.PermanentAddressView
import com.bravolin.mine.ui.address.AddressCityResponse
import com.bravolin.mine.ui.address.AddressRegionResponse
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.network.base.entity.BaseBooleanResp

class PermanentAddressPresenter(view: PermanentAddressView) : BasePresenter<PermanentAddressView>(view) {
    private val model = PermanentAddressModel()

    /**
     * 获取地址信息
     */
    fun getAddressInfo() {
        view?.showLoading()
        // The id is made per request and captured by the callback, so the error view shows the
        // same id that was sent with the request. The !! means a null id throws before any request
        // starts.
        val errTraceId = CommParamManager.getInstance().getUniqueId()

        loadNetData(model.getAddressInfo(errTraceId!!), object : INetCallBack<PermanentAddressResponse?> {

            override fun onSuccess(response: PermanentAddressResponse?) {
                view?.getAddressInfo(response)
            }

            override fun onFailed(errorMsg: String?, response: PermanentAddressResponse?) {}

            override fun onNetErrorType(errorType: String?) {
                view?.onNetErrorType(errorType, errTraceId)
            }

        })
    }


    /**
     * 获取国家地区列表
     */
    fun getCountryList() {
        view?.showLoading()
        loadNetData(model.getCountryList(), object : INetCallBack<AddressRegionResponse> {
            override fun onSuccess(response: AddressRegionResponse?) {
                // A null country-list response is dropped, so the view gets no callback.
                if (response != null) {
                    view?.getCountryList(response)
                }
            }

            override fun onFailed(errorMsg: String?, response: AddressRegionResponse?) {

            }

        })
    }

    /**
     * 获取子类地区列表
     * @param countryId 地区ID
     */
    fun getChildByCountryId(countryId: String) {
        view?.showLoading()
        loadNetData(model.getChildByCountryId(countryId), object : INetCallBack<AddressCityResponse> {

            override fun onSuccess(response: AddressCityResponse?) {
                // Only the children of the returned region are passed on; a null response or null
                // data gives the view null.
                val cityList: List<AddressRegionResponse.Entity>? = response?.data?.children
                view?.getChildByCountryId(cityList)
            }

            override fun onFailed(errorMsg: String?, response: AddressCityResponse?) {}

        })
    }

    fun fillAddressInfo(map: Map<String, String>) {
        view?.showLoading()
        loadNetData(model.fillAddressInfo(map), object : INetCallBack<BaseBooleanResp?> {

            override fun onSuccess(response: BaseBooleanResp?) {
                view?.fillAddressInfo(response)
            }

            override fun onFailed(errorMsg: String?, t: BaseBooleanResp?) {
                view?.showToast(errorMsg)
            }
        })
    }


}
