/*
 * Caches the six views of one item in a horizontal goods row, looked up once at construction so
 * the binding adapter can set them without repeated searches.
 */
package com.bravolin.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.home.R

class CalendarOnePlusHorItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    var imageView :ImageView
    var textView :TextView
    var tvPrice :TextView
    var tv_maxProfit :TextView
    var ll_maxProfit :LinearLayout
    var view_line :View
    /**
     * These properties are non-null, so each id must exist in the inflated layout or construction
     * throws.
     */
    init {
        imageView = itemView.findViewById(R.id.imageView)
        textView = itemView.findViewById(R.id.textView)
        tvPrice = itemView.findViewById(R.id.tvPrice)
        tv_maxProfit = itemView.findViewById(R.id.tv_maxProfit)
        ll_maxProfit = itemView.findViewById(R.id.ll_maxProfit)
        view_line = itemView.findViewById(R.id.view_line)
    }
}
