/*
 * Models the getCalendarBannerList response. data lists calendars, and each calendar lists its
 * branch venues. A venue carries banner sizing and colours, reservation state, timestamps, a list
 * of goods ids and an optional profit point with intention customers. The nested classes only hold
 * values.
 */
package com.bravolin.home.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CalendarBannerListRes : BaseRespEntity() {
    var data : ArrayList<CalendarBannerListResItem>? = null

    /**
     * One calendar entry. branchVenueList is the only non-nullable field.
     */
    class CalendarBannerListResItem(
        val branchVenueList: ArrayList<BranchVenueList>,
        val calendarId: Int?,
        val endTimestamp: Long?,
        val startTimestamp: Long?,
        val title: String?,
        val weekAt: String?,
        val type: Int?,
    )

    /**
     * One branch venue. The var fields, such as isReserved, reserveCount, the two timestamps and
     * goodData, can be replaced after construction, while the rest stay fixed. goodData stores
     * full CalendarGoodListRes.Goods records, whereas goodsList holds only goodsId entries. mock
     * defaults to true and cache to false when omitted.
     */
    class BranchVenueList(
        var activityType: Int?,
        val backgroundColor: String?,
        val bannerHeight: Int?,
        val bannerUrl: String?,
        val bannerWidth: Int?,
        val canReserve: Int?,
        val currentTimestamp: Long?,
        val endTime: String?,
        var endTimestamp: Long?,
        val goodsBackground: String?,
        val goodsList: List<Goods>?,
        val icon: String?,
        val id: Int?,
        val isDefaultGoods: Int?,
        var isReserved: Int?,
        val profitPoint: ProfitPoint?,
        var reserveCount: Int?,
        val showMore: Int?,
        val showMoreUrl: String?,
        var showReserve: Int?,
        var startTimestamp: Long?,
        val style: Int?,
        val themeBackground: String?,
        val title: String?,
        val url: String?,
        var goodData: ArrayList<CalendarGoodListRes.Goods>?,
        var mock: Boolean = true,
        var cache: Boolean = false,//是否使用cache
        var apm : String?
    )

    class Goods(
        val goodsId: Int?
    )

    class ProfitPoint(
        val afterDesc: String?,
        val beforeDesc: String?,
        val intentionCustomerList: ArrayList<IntentionCustomer>?,
        val type: Int?
    )
    class IntentionCustomer(
        val headImage: String?,
        val idCode: Int?,
        val nickname: String?
    )
}
