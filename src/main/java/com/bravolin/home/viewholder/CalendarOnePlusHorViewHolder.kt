/*
 * Sets up one horizontally scrolling row. createView gives the row's RecyclerView a horizontal
 * LinearLayoutManager and a CalendarOnePlusHorItemAdapter. bindDataWithView runs the base binding,
 * then shows or hides that list depending on whether goodsList is empty.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R
import com.bravolin.home.adapter.CalendarOnePlusHorItemAdapter
import com.bravolin.home.model.CalendarBannerListRes
import com.dalverix.library.framework.utils.EmptyUtil

/**
 * 楼层1+，横向滑动
 */
class CalendarOnePlusHorViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {

    /**
     * Set by createView and null until it runs.
     */
    private var calendarOnePlusHorItemAdapter: CalendarOnePlusHorItemAdapter? = null

    var recycleView_type7_one: RecyclerView? = itemView.findViewById(R.id.recycleView_type7_one)

    fun createView(mcontext: Context?) {
        val linearLayoutManager = LinearLayoutManager(mcontext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recycleView_type7_one?.layoutManager = linearLayoutManager
        // The adapter is attached to the list before it is stored in the field, so the field
        // always refers to the adapter the list is showing.
        val calendarOnePlusHorItemAdapter = CalendarOnePlusHorItemAdapter(mcontext)
        recycleView_type7_one?.adapter = calendarOnePlusHorItemAdapter
        this.calendarOnePlusHorItemAdapter = calendarOnePlusHorItemAdapter
    }

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList,
        position: Int,
        context: Context?
    ) {
        super.bindDataWithView(calendarListItem, position, context)


        // An empty goodsList collapses the list with GONE so it takes no space. The else branch
        // sets VISIBLE again because holders are reused and may still be GONE from an earlier
        // item.
        if (EmptyUtil.isEmpty(calendarListItem.goodsList)) {
            recycleView_type7_one!!.visibility = View.GONE
        } else {
            recycleView_type7_one!!.visibility = View.VISIBLE
        }

    }


}
