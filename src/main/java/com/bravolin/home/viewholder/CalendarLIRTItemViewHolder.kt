/*
 * Caches the views of one goods row in the calendar list so that code elsewhere can fill them in.
 * Every field is nullable, so a layout without one of these ids yields null instead of failing at
 * construction, and callers must null-check each view before use.
 */
package com.bravolin.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R

/**
 * 我的日历
 */
class CalendarLIRTItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
     var imageView : ImageView ?= itemView.findViewById(R.id.imageView)//图标
     var textView      : TextView        ?= itemView.findViewById(R.id.textView)         //描述
     var tv_integral   : TextView       ?= itemView.findViewById(R.id.tv_integral)     //积分
     var tv_grabNum    : TextView        ?= itemView.findViewById(R.id.tv_grabNum)      //抢购数量
     var tvPrice       : TextView        ?= itemView.findViewById(R.id.tvPrice)         //实价
     var tv_maxProfit  : TextView        ?= itemView.findViewById(R.id.tv_maxProfit)    //最高收益
     var ll_maxProfit  : LinearLayout      ?= itemView.findViewById(R.id.ll_maxProfit)        //最高收益
     /**
      * Wrapper around the maximum-earnings block, kept separate from ll_maxProfit so the two can
      * be shown or hidden on their own.
      */
     var ll_maxProfitWrapper:LinearLayout  ?= itemView.findViewById(R.id.ll_maxProfitWrapper) //最高收益外层
     var rel_price     : RelativeLayout      ?= itemView.findViewById(R.id.rel_price)        //价格
     var ll_material    : LinearLayout       ?= itemView.findViewById(R.id.ll_material)
     /**
      * Expected-delivery container; its count text is arrivalNum.
      */
     var ll_arrival    : LinearLayout       ?= itemView.findViewById(R.id.ll_arrival)   //预计收货
     var arrivalNum  : TextView        ?= itemView.findViewById(R.id.arrivalNum) //预计收货
     var view_line  : View            ?= itemView.findViewById(R.id.view_line)       //分割线

}
