/*
 * Binds a two-slot goods layout in the calendar list. The constructor looks up both slots' image,
 * title, price and integral views along with their containers. Binding hands the shared entry work
 * to the base class, then shows or hides the whole slot container depending on whether the entry
 * has goods.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bravolin.home.R
import com.bravolin.home.model.CalendarBannerListRes
import com.dalverix.library.framework.utils.EmptyUtil

class CalendarOneDragTwoViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {
    var img_icon1: ImageView? = null
    var img_icon2: ImageView? = null
    var tv_title1: TextView? = null
    var tv_title2: TextView? = null
    var tvPrice1: TextView? = null
    var tvPrice2: TextView? = null
    var tv_integral1: TextView? = null
    var tv_integral2: TextView? = null
    var rel_left : RelativeLayout? = null
    var rel_right : RelativeLayout? = null
    var ll_contain : LinearLayout? = null

    init {
        ll_contain = itemView.findViewById(R.id.ll_contain)
        img_icon1 = itemView.findViewById(R.id.img_icon1)
        img_icon2 = itemView.findViewById(R.id.img_icon2)
        tv_title1 = itemView.findViewById(R.id.tv_title1)
        tv_title2 = itemView.findViewById(R.id.tv_title2)
        tvPrice1 = itemView.findViewById(R.id.tvPrice1)
        tvPrice2 = itemView.findViewById(R.id.tvPrice2)
        tv_integral1 = itemView.findViewById(R.id.tv_integral1)
        tv_integral2 = itemView.findViewById(R.id.tv_integral2)
        rel_left = itemView.findViewById(R.id.rel_left)
        rel_right = itemView.findViewById(R.id.rel_right)
    }

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList,
        position: Int,
        context: Context?
    ) {
        // The base class binds first, so the early returns below still leave its shared parts
        // filled.
        super.bindDataWithView(calendarListItem, position, context)
        if (context == null) {
            return
        }

        // An entry with no goods collapses the container. Visibility is set in both directions
        // because holders are reused across entries.
        if(EmptyUtil.isEmpty(calendarListItem.goodsList)){
            ll_contain?.visibility =View.GONE
            return
        }
        ll_contain?.visibility =View.VISIBLE
    }
}
