/*
 * Holds one calendar's id, time span, title and weekday text. type starts at 1.
 */
package com.bravolin.home.model

class CalendarGroupBean {

    var calendarId: Int? = 0
    var startTimestamp: Long? = 0
    var endTimestamp: Long? = 0
    var title: String? = ""
    var weekAt: String? = ""
    var type: Int? = 1
}
