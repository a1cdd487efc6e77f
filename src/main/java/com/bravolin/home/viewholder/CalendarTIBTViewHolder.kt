/*
 * Binds a list row whose content is a nested vertical list of goods. createView gives the inner
 * RecyclerView a LinearLayoutManager and a fresh CalendarTIBTItemAdapter, and keeps that adapter
 * in a field. bindDataWithView then only shows or hides the inner list, depending on whether the
 * entry's goodsList is empty; it passes no goods to the adapter itself.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R
import com.bravolin.home.adapter.CalendarTIBTItemAdapter
import com.bravolin.home.model.CalendarBannerListRes
import com.dalverix.library.framework.utils.EmptyUtil

class CalendarTIBTViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {
    var recycleView_type1_one = itemView.findViewById<RecyclerView>(R.id.recycleView_type1_one)
    /**
     * Null until createView runs; afterwards it is the same instance attached to the inner list.
     */
    var calendarTIBTItemAdapter: CalendarTIBTItemAdapter? = null

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList,
        position: Int,
        context: Context?
    ) {
        super.bindDataWithView(calendarListItem, position, context)
        // Empty or missing goods collapse the inner list with GONE so it takes no space, and any
        // other case sets VISIBLE again, because a recycled holder may still carry GONE from an
        // earlier entry.
        if (EmptyUtil.isEmpty(calendarListItem.goodsList)) {
            recycleView_type1_one.visibility = View.GONE
        } else {
            recycleView_type1_one.visibility = View.VISIBLE

        }
    }

    /**
     * create view and layout page
     *
     * @param context
     */
    fun createView(context: Context?) {
        if (null != recycleView_type1_one) {
            val mgr: LinearLayoutManager = LinearLayoutManager(context)
            recycleView_type1_one.layoutManager = mgr
        }
        // A new adapter replaces any previous one each time createView is called.
        val calendarItemAdapter = CalendarTIBTItemAdapter(context)
        if (null != recycleView_type1_one) {
            recycleView_type1_one.adapter = calendarItemAdapter
        }
        calendarTIBTItemAdapter = calendarItemAdapter
    }

}
