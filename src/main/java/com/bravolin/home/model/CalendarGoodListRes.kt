/*
 * Models the getCalendarGoodList response, with goods grouped by branch venue id. Its Goods type
 * is also what BranchVenueList.goodData stores.
 */
package com.bravolin.home.model

import com.dalverix.library.network.base.entity.BaseRespEntity
import java.math.BigDecimal

class CalendarGoodListRes : BaseRespEntity() {
    var data: ArrayList<CalendarGoodListResItem>? = null

    class CalendarGoodListResItem(
        val branchVenueId: Int?,
        val goodsList: ArrayList<Goods>?
    )

    /**
     * Every field starts non-null. Texts start as empty strings, counts and flags at 0, and prices
     * at BigDecimal zero so amounts stay exact decimals. goodsId starts at -1.
     */
    class Goods {
        var afterJumpLink: String? = ""
        var amountPrice: BigDecimal? = BigDecimal(0)
        var arrivalNum: Int? = 0
        var beforeJumpLink: String? = ""
        var buyerNum: Int? = 0
        var goodsDesc: String? = ""
        var goodsId: Int? = -1
        var imageUrl: String? = ""
        var integral: Int? = 0
        var maxProfit: BigDecimal? = BigDecimal(0)
        var title: String? = ""
        var type: Int? = 0
        var showIntegral: Int? = 0
        var jumpLink: String? = ""
        var apm : String? = ""
    }
}
