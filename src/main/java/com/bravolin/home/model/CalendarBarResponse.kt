/*
 * Models the getCalendarBar response. data carries the server's current timestamp, a type and the
 * list of calendar cells.
 */
package com.bravolin.home.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CalendarBarResponse : BaseRespEntity() {

    var data: CalendarBarData? = null

    class CalendarBarData(
        val currentTimestamp: Long?,//时间戳
        var type: Int?,
        var calendarBar: List<CalendarBar>?
    ) {
        /**
         * One calendar cell. calendarId defaults to 0, while its text lines, current flag and
         * background may be null.
         */
        class CalendarBar(

            var calendarId: Int = 0,

            var top: String?,

            var center: String?,

            var bottom: String?,

            var current: Boolean?,

            var background: String?,

            var centerSecondLine: String?
        )
    }
}
