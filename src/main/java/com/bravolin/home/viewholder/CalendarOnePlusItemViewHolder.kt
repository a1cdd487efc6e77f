/*
 * Caches the views of one goods cell in the floor 1+ list. Each field is looked up by id from
 * itemView once, when the holder is built, so an adapter can fill the views on every bind without
 * searching the view tree again. Every field is nullable and holds null when the inflated layout
 * has no view with that id, so callers must use safe calls.
 */
package com.bravolin.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R

// 楼层1+的item的ViewHolder
class CalendarOnePlusItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var imageView: ImageView? = itemView.findViewById(R.id.imageView)
    var textView: TextView? = itemView.findViewById(R.id.textView)
    var tv_bugNum: TextView? = itemView.findViewById(R.id.tv_bugNum)
    var ll_arrival: LinearLayout? = itemView.findViewById(R.id.ll_arrival)
    var tv_arrivalNum: TextView? = itemView.findViewById(R.id.tv_arrivalNum)
    var ll_price: LinearLayout? = itemView.findViewById(R.id.ll_price)
    var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)

    var tv_left: TextView? = itemView.findViewById(R.id.tv_left)  //补货文案
    var tv_maxProfit: TextView? = itemView.findViewById(R.id.tv_maxProfit) //毛利率
    var ll_maxProfit: LinearLayout? = itemView.findViewById(R.id.ll_maxProfit) //毛利率容器
    var ll_material: LinearLayout? = itemView.findViewById(R.id.ll_material) //补货

    //  content的容器
    var ll_contentWrap: LinearLayout? = itemView.findViewById(R.id.ll_contentWrap)

    var viewLine: View? = itemView.findViewById(R.id.viewLine) //分割线
}
