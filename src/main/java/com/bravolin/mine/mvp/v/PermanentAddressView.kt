package com.bravolin.mine.mvp.v

import com.bravolin.mine.bean.PermanentAddressResponse
import com.bravolin.mine.ui.address.AddressRegionResponse
import com.dalverix.library.framework.base.IView
import com.dalverix.library.network.base.entity.BaseBooleanResp

/**
 * 永久住址 view
 */
interface PermanentAddressView : IView {
    /**
     * 获取地址信息
     */
    fun getAddressInfo(addressResponse: PermanentAddressResponse?)

    /**
     * 获取国家列表
     */
    fun getCountryList(addressResponse: AddressRegionResponse)

    /**
     * 根据国家Id获取下级
     */
    fun getChildByCountryId(addressResponse: List<AddressRegionResponse.Entity>?)

    /**
     * 填写地址信息成功
     */
    fun fillAddressInfo(baseBooleanResp: BaseBooleanResp?)

    /**
     * 显示网络错误界面
     *
     * @param errorType 错误类型
     * @param errId     错误标识
     */
    fun onNetErrorType(errorType: String?, errId: String?)
}
