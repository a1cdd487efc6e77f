/*
 * Wraps the fragment's requestApi call in a Runnable so it can be posted or scheduled; running it
 * does nothing else.
 */
package com.bravolin.home.fragment

/**
* 重新请求首页接口
*/
internal class CalendarBarRunnable(
    private val items: List<*>?,
    private val fragment: HomeCmsFragment,
    private val calendarBar: List<*>?,
    private val cacheData: ArrayList<*>?,
    private val type: Int?
) : Runnable {
    override fun run() {
        fragment.requestApi()
    }
}
