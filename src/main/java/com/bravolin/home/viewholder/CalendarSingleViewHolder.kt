/*
 * Binds a calendar entry shown as a single block; the base class binds the shared parts and this
 * class only toggles rel_type4.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bravolin.home.R
import com.bravolin.home.model.CalendarBannerListRes
import com.dalverix.library.framework.utils.EmptyUtil

class CalendarSingleViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {

    /**
     * Views are looked up once from itemView; only rel_type4 is changed in this class.
     */
    var rel_type4: RelativeLayout? = itemView.findViewById(R.id.rel_type4)
    var imageView: ImageView? = itemView.findViewById(R.id.imageView)

    var tv_title: TextView? = itemView.findViewById(R.id.tv_title)
    var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)
    var tv_integral: TextView? = itemView.findViewById(R.id.tv_integral)
    var tv_introduce: TextView? = itemView.findViewById(R.id.tv_introduce)

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList, position: Int, context: Context?
    ) {
        super.bindDataWithView(calendarListItem, position, context)
        // Without a context, rel_type4 keeps its previous visibility; with one, an empty goodsList
        // hides it and any other list shows it.
        if (context != null) {
            if (EmptyUtil.isEmpty(calendarListItem.goodsList)) {
                rel_type4?.setVisibility(View.GONE)
                return
            }
            rel_type4?.setVisibility(View.VISIBLE)
        }

    }
}
