/*
 * Holds the views of one list row, each found once by id when the holder is built, so the adapter
 * binding it can set image, title, integral, price and maximum profit directly.
 */
package com.bravolin.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R

class CalendarTIBTItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //图片
    var imageView: ImageView = itemView.findViewById(R.id.imageView)
    //标题
    var textView: TextView = itemView.findViewById(R.id.textView)
    //积分
    var tv_integral: TextView = itemView.findViewById(R.id.tv_integral)
    //积分
    var ll_integral: LinearLayout = itemView.findViewById(R.id.ll_integral)
    //产品价格
    var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    /**
     * Maximum-profit text and its LinearLayout container, kept as a pair like the integral fields,
     * so a binder can hide or show the whole block rather than only the text.
     */
    var tv_maxProfit: TextView = itemView.findViewById(R.id.tv_maxProfit)
    var ll_maxProfit: LinearLayout =itemView.findViewById(R.id.ll_maxProfit)
}
