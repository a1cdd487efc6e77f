/*
 * Network response for a product share in video-channel style, where a nullable Data holds the
 * share image, price and upline details.
 */
package com.bravolin.base.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 商品分享信息(视频号样式)
 */
class GoodShareInfoResponse : BaseRespEntity() {
    var exDefinition: Any? = null
    var data: Data? = null
    var shortCode: Int? = null

    /**
     * No argument has a default, so every constructor value must be passed, though each may be
     * null.
     */
    class Data(
            // 背景图片url
            var backgroundUrl: String?,
            // 上级人头像链接
            var headImage: String?,
            // 分享图片链接(视频号)
            var imageUrl: String?,
            // 分享商品类型描述
            var name: String?,
            // 上级人名称
            var nickName: String?,
            // 分享价格
            var sharePrice: String?,
            // 分享价格描述
            var sharePriceTitle: String?,
            var apm: String?
    )
}
