/*
 * Models a calendar's venue list, with nested classes mirroring the JSON from data through
 * calendarList to each item's goods. Every field except an item's id is nullable and defaults to
 * null, so absent keys stay null and callers must check. The id defaults to 0.
 */
package com.bravolin.home.model

import com.dalverix.library.network.base.entity.BaseRespEntity
import java.math.BigDecimal

/**
 * 分会场列表 of one calendar: its venues, each with a layout style, a reservation state and goods.
 */
class CalendarListResponse : BaseRespEntity() {

    var data: CalendarList? = null

    class CalendarList {
        /**
         * Typed as a mutable ArrayList rather than a read-only List.
         */
        var calendarList: ArrayList<CalendarListItem>? = null

        class CalendarListItem {
            var id: Int = 0
            var style: Int? = null
            var showReserve: Int? = null
            var isReserved: Int? = null
            var goodsList: List<Goods>? = null

            class Goods {
                var goodsId: Int? = null
                var title: String? = null
                var imageUrl: String? = null
                /**
                 * The prices are BigDecimal, so decimal amounts keep their exact value instead of
                 * a binary float approximation.
                 */
                var amountPrice: BigDecimal? = null
                var maxProfit: BigDecimal? = null
                var integral: Int? = null
                var showIntegral: Int? = null
                var jumpLink: String? = null
                var apm: String? = null
            }
        }
    }
}
