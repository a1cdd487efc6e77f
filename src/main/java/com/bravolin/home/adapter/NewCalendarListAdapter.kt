/*
 * Feeds a RecyclerView calendar list whose data holds CalendarGroupBean headers and
 * CalendarBannerListRes.BranchVenueList entries, plus one footer row after them when the list is
 * not empty. getItemViewType maps each position to a type constant, and onCreateViewHolder turns
 * that constant into a layout and holder. onBindViewHolder fills group headers itself and hands
 * venue entries to the holder's bindDataWithView. A tap on a venue's notify area goes to
 * iCalendarClick and sends a tracking event, unless the entry is already reserved.
 */
package com.bravolin.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.utils.DateUtil
import com.bravolin.base.utils.TextViewUtils
import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarGroupBean
import com.bravolin.home.viewholder.CalendarBaseViewHolder
import com.bravolin.home.viewholder.CalendarFooterViewHolder
import com.bravolin.home.viewholder.CalendarGroupViewHolder
import com.bravolin.home.viewholder.CalendarLIRTViewHolder
import com.bravolin.home.viewholder.CalendarOneDragTwoViewHolder
import com.bravolin.home.viewholder.CalendarOnePlusHorViewHolder
import com.bravolin.home.viewholder.CalendarOnePlusViewHolder
import com.bravolin.home.viewholder.CalendarSingleViewHolder
import com.bravolin.home.viewholder.CalendarTIBTViewHolder
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils

class NewCalendarListAdapter(context: Context?, dataList: ArrayList<Any?>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives notify taps from onBindViewHolder; while it is null, a tap on an unreserved entry
     * only sends the tracking event.
     */
    var iCalendarClick: ICalendarClick? = null
    /**
     * Passed to the holders' createView and bindDataWithView; it may be null.
     */
    var context: Context? = null
    /**
     * Holds the caller's list instance itself; positions below its size index into it, and the
     * position equal to its size is the footer.
     */
    private var dataList: ArrayList<Any?>? = null
    /**
     * View type keys shared by getItemViewType and onCreateViewHolder; TYPE_NULL is returned for
     * items that match no other rule.
     */
    private val TYPE_NULL = -1 //默认类型
    private val TYPE_ONE = 1
    private val TYPE_TWO = 2
    private val TYPE_THREE = 3
    private val TYPE_FOUR = 4
    private val TYPE_FIVE = 5
    private val TYPE_SIX = 6
    private val TYPE_GROUP = 98
    private val TYPE_FOOTER = 99

    init {
        this.context = context
        this.dataList = dataList
    }

    /**
     * Each type constant selects a layout and a holder; the TYPE_ONE, TYPE_TWO, TYPE_THREE and
     * TYPE_SIX holders also get createView with the adapter context before use.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ONE) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type1_one, null, false)
            val holder = CalendarTIBTViewHolder(view)
            holder.createView(context)
            return holder
        } else if (viewType == TYPE_TWO) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type2_one, null, false)
            val holder = CalendarLIRTViewHolder(view)
            holder.createView(context)
            return holder
        } else if (viewType == TYPE_THREE) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type3_one, null, false)
            val holder = CalendarOnePlusViewHolder(view)
            holder.createView(context)
            return holder
        } else if (viewType == TYPE_FOUR) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type4_one, null, false)
            return CalendarSingleViewHolder(view)
        } else if (viewType == TYPE_FIVE) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type5_one, null, false)
            return CalendarOneDragTwoViewHolder(view)
        } else if (viewType == TYPE_SIX) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type7_one, null, false)
            val holder = CalendarOnePlusHorViewHolder(view)
            holder.createView(context)
            return holder
        } else if (viewType == TYPE_GROUP) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_title, null, false)
            return CalendarGroupViewHolder(view)
        } else if (viewType == TYPE_FOOTER) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type6, null, false)
            return CalendarFooterViewHolder(view)
        } else {
            // Any other type, TYPE_NULL included, reuses the type3 layout in a
            // CalendarLIRTViewHolder without calling createView.
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type3_one, null, false)
            return CalendarLIRTViewHolder(view)
        }
    }

    override fun onBindViewHolder(`object`: RecyclerView.ViewHolder, position: Int) {
        // The footer is handled first because its position equals the list size, so
        // dataList.get(position) would throw for it.
        if (`object` is CalendarFooterViewHolder) {
            return
        }
        // A null list or a null entry leaves the holder unbound.
        val o: Any = dataList?.get(position) ?: return
        if (`object` is CalendarGroupViewHolder) {
            val bean = o as CalendarGroupBean
            val holder = `object`
            TextViewUtils.setBlodeTextview(holder.tv_calendar_title)
            val title: String = bean.title ?: ""
            // A missing timestamp counts as 0L, the epoch, in the date text.
            var start = bean.startTimestamp ?: 0L
            val end = bean.endTimestamp ?: 0L
            var startStr = ""
            var endStr = ""
            // 跨度达到一天（毫秒）时显示起止日期
            if (end - start >= 86400000L) {
                startStr = DateUtil.milliSecondStampToDate(start, "M月d日")
                endStr = DateUtil.milliSecondStampToDate(end, "M月d日")
                holder.tv_calendar_time.text = "$startStr-$endStr"
            } else {
                startStr = DateUtil.milliSecondStampToDate(start, "M月d日")
                holder.tv_calendar_time.text = "$startStr"
            }
            val type = bean.type
            // Type 1 shows weekAt as the heading and the title in the status view, hiding the
            // status when the title is empty; every other type shows the title as the heading and
            // hides the status.
            if (type == 1) {
                if (EmptyUtil.isEmpty(title)) {
                    holder.tv_calendar_status.visibility = View.GONE
                } else {
                    holder.tv_calendar_status.visibility = View.VISIBLE
                    holder.tv_calendar_status.text = title
                }
                holder.tv_calendar_title.text = bean.weekAt ?: ""
            } else {
                holder.tv_calendar_status.visibility = View.GONE
                holder.tv_calendar_title.text = title
            }
        } else if (`object` is CalendarBaseViewHolder && o is CalendarBannerListRes.BranchVenueList) {
            val holder = `object`
            // The listener is set again on every bind and replaces the one from the holder's
            // previous item, so a click acts on the entry now shown.
            holder.calendarNotifyLayout.setOnClickListener {
                val showReserve: Int? = o.showReserve
                val reserved: Int? = o.isReserved
                // An entry counts as reserved only when both flags equal 1; a null or any other
                // value lets the tap through to the callback.
                if (showReserve != null && showReserve == 1 && reserved != null && reserved == 1) {
                    ToastUtils.show("您已预约")
                    return@setOnClickListener
                }
                // layoutPosition is read at click time, so it reflects any moves made since the
                // bind.
                iCalendarClick?.notifyMeeting(holder.layoutPosition, o as CalendarBannerListRes.BranchVenueList, holder)
                val itemId: Int? = o.id
                if (itemId != null) {
                    bPoint_260(itemId)
                }
            }
            holder.bindDataWithView(o, position, context)
        }
    }

    /**
     * Sends tracking event ABM_260 on the ABM_Workbench page, with the tapped entry's id as its
     * only parameter.
     */
    internal fun bPoint_260(id: Int) {
        val map: MutableMap<String, Any> = java.util.HashMap(1)
        map["id"] = id
        HomeBPointAgent.onEvent(HomeEvent.ABM_260, HomePageEvent.ABM_Workbench, map)
    }

    override fun getItemCount(): Int {
        return try {
            // A non-empty list gets one extra row for the footer, while an empty or null list
            // shows nothing, not even the footer; for example, 4 entries give 5 rows.
            if ((dataList?.size ?: 0) == 0) 0 else (dataList?.size ?: 0) + 1
        } catch (e: Exception) {
            dataList?.size ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        try {
            // True only for position == size, which is the extra row added by getItemCount.
            if (position + 1 == (dataList?.size ?: 0) + 1) {
                return TYPE_FOOTER
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataList?.get(position)?.let {
            if (it is CalendarGroupBean) {
                return TYPE_GROUP
            } else if (it is CalendarBannerListRes.BranchVenueList) {
                // A venue entry needs a non-empty goodsList: exactly one good gives TYPE_TWO, two
                // or more give TYPE_THREE, and a null or empty list falls through to TYPE_NULL.
                val listGoods = it.goodsList
                if (null != listGoods && EmptyUtil.isNotEmpty(listGoods)) {
                    return if (listGoods!!.size == 1) {
                        TYPE_TWO
                    } else TYPE_THREE
                }
            }
        }
        return TYPE_NULL
    }

    /**
     * Called with the holder's layout position, the venue entry and its holder when the notify
     * area of an entry not yet reserved is tapped.
     */
    interface ICalendarClick {
        fun notifyMeeting(position: Int?, calendarListItem: CalendarBannerListRes.BranchVenueList, calendarBaseViewHolder: CalendarBaseViewHolder)
    }
}
