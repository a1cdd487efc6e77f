/*
 * Builds a RecyclerView of calendar entries: each item's style picks a layout and holder, and one
 * footer row follows a non-empty list. getItemCount adds the footer slot, and getItemViewType maps
 * the last position to the footer and every other position by style. onCreateViewHolder inflates
 * the layout for that type. onBindViewHolder only wires the reminder tap on CalendarBaseViewHolder
 * rows, which goes to the optional iCalendarClick listener and then logs an analytics event with
 * the item id.
 */
package com.bravolin.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.viewholder.CalendarBaseViewHolder
import com.bravolin.home.viewholder.CalendarFooterViewHolder
import com.bravolin.home.viewholder.CalendarLIRTViewHolder
import com.bravolin.home.viewholder.CalendarOneDragTwoViewHolder
import com.bravolin.home.viewholder.CalendarOnePlusHorViewHolder
import com.bravolin.home.viewholder.CalendarOnePlusViewHolder
import com.bravolin.home.viewholder.CalendarSingleViewHolder
import com.bravolin.home.viewholder.CalendarTIBTViewHolder
import com.dalverix.library.framework.toast.DCToastUtils

class CalendarListAdapter(
    var context: Context?,
    private var calendarList: ArrayList<CalendarListResponse.CalendarList.CalendarListItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives reminder taps; when null, a tap still logs the analytics event but triggers nothing
     * else.
     */
    var iCalendarClick: ICalendarClick? = null

    /**
     * Returned for unknown styles or a null list; onCreateViewHolder's else branch then builds a
     * CalendarLIRTViewHolder without calling createView.
     */
    private val TYPE_NULL = -1
    private val TYPE_ONE = 1
    private val TYPE_TWO = 2
    private val TYPE_THREE = 3
    private val TYPE_FOUR = 4
    private val TYPE_FIVE = 5

    /**
     * Style 6 maps here only when goodsList is null or its size is not exactly one.
     */
    private val TYPE_SIX = 6
    /**
     * Used only for the extra position after the last list item.
     */
    private val TYPE_FOOTER = 99

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Layouts are inflated with no parent, so their root layout params are not resolved
        // against viewGroup.
        return when (viewType) {
            TYPE_ONE -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type1_one, null, false)
                // createView receives the adapter's nullable context; the TYPE_FOUR, TYPE_FIVE,
                // footer and fallback holders skip this call.
                CalendarTIBTViewHolder(view).apply {
                    createView(context)
                }
            }

            TYPE_TWO -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type2_one, null, false)
                CalendarLIRTViewHolder(view).apply {
                    createView(context)
                }
            }

            TYPE_THREE -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type3_one, null, false)
                CalendarOnePlusViewHolder(view).apply {
                    createView(context)
                }
            }

            TYPE_FOUR -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type4_one, null, false)
                CalendarSingleViewHolder(view)
            }

            TYPE_FIVE -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type5_one, null, false)
                CalendarOneDragTwoViewHolder(view)
            }

            TYPE_SIX -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type7_one, null, false)
                CalendarOnePlusHorViewHolder(view).apply {
                    createView(context)
                }
            }

            TYPE_FOOTER -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type6, null, false)
                CalendarFooterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lib_home_calendar_type2_one, null, false)
                CalendarLIRTViewHolder(view)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows carry no data, and returning here also avoids reading calendarList at
        // position == size, one past its end.
        if (holder is CalendarFooterViewHolder) {
            return
        }

        calendarList?.let {
            it[position]?.let { item ->
                when (holder) {
                    is CalendarBaseViewHolder -> {
                        // The listener is replaced on every bind, so a recycled holder acts on the
                        // item it was last bound to.
                        holder.calendarNotifyLayout.setOnClickListener {
                            //判断预约按钮
                            if (item.showReserve == 1 && item.isReserved == 1) {
                                DCToastUtils.show("您已预约")
                                return@setOnClickListener
                            }

                            // Passes the holder's layout position as read at tap time.
                            iCalendarClick?.notifyMeeting(holder.layoutPosition, item, holder)
                            // The event is logged after the listener call, even when
                            // iCalendarClick is null.
                            bPoint_260(item.id)
                        }
                    }
                }

            }
        }

    }

    private fun bPoint_260(id: Int) {
        // A single-entry map holding the item id, sent as the parameters of ABM_260 on the
        // ABM_Workbench page.
        val params: MutableMap<String, Any> = HashMap(1)
        params["id"] = id
        HomeBPointAgent.onEvent(HomeEvent.ABM_260, HomePageEvent.ABM_Workbench, params)
    }

    override fun getItemCount(): Int {
        return try {
            // A null or empty list gives 0 rows, so no footer shows; 3 items give 4 rows, and the
            // last of them is the footer.
            if ((calendarList?.size ?: 0) == 0) {
                0
            } else {
                (calendarList?.size ?: 0) + 1
            }
        } catch (e: Exception) {
            // This fallback count leaves out the footer slot.
            calendarList?.size ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        try {
            // The test reduces to position == size. With 3 items, position 3 returns TYPE_FOOTER,
            // and positions 0 to 2 go on to the style lookup.
            if ((position + 1) == (calendarList?.size ?: 0) + 1) {
                return TYPE_FOOTER
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        calendarList?.let {
            it[position]?.let { item ->
                return when (item.style) {
                    1 -> TYPE_ONE
                    2 -> TYPE_TWO
                    3 -> TYPE_THREE
                    4 -> TYPE_FOUR
                    5 -> TYPE_FIVE
                    6 -> {
                        // Example: a goodsList of size 1 reuses the TYPE_TWO layout, while size 2
                        // gives TYPE_SIX.
                        item.goodsList?.let {
                            if (it.size == 1) {
                                return TYPE_TWO
                            }
                        }
                        TYPE_SIX
                    }
                    else -> TYPE_NULL
                }
            }
        }
        // Reached when calendarList is null.
        return TYPE_NULL
    }

    /**
     * Gets the position, the item and its holder when a reminder is tapped.
     */
    interface ICalendarClick {
        fun notifyMeeting(
            position: Int?,
            calendarListItem: CalendarListResponse.CalendarList.CalendarListItem,
            calendarBaseViewHolder: CalendarBaseViewHolder
        )
    }
}
