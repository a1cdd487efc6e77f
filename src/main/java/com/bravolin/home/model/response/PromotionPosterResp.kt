/*
 * Holds the promotion poster content: background image, display date, avatar and nickname.
 */
package com.bravolin.home.model.response

import com.dalverix.library.network.base.entity.BaseRespEntity

class PromotionPosterResp : BaseRespEntity() {
    var data : PromotionPosterBean? = null
    class PromotionPosterBean {
        var backGroundImg : String? = null
        /**
         * Kept as a ready-to-show string, not parsed.
         */
        var promotionDate : String? = null //": "2022年12月15日",
        var headImage : String? = null
        var nickname : String? = null
    }
}
