/*
 * Response model for a share QR code, whose nullable Data holds the image URL and a share unique
 * id.
 */
package com.bravolin.base.bean.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * @description 二维码接口响应数据
 */
class ShareQrCodeResp : BaseRespEntity() {

    var data: Data? = null

    class Data {
        var qrCodeUrl: String? = null
        var shareUniqueId: String? = null

        /**
         * A null field prints as the text null inside the quotes, for example qrCodeUrl='null'.
         */
        override fun toString(): String {
            return "ShareQrCodeResp{" +
                    "qrCodeUrl='" + qrCodeUrl + '\'' +
                    ", shareUniqueId='" + shareUniqueId + '\'' +
                    '}'
        }
    }
}
