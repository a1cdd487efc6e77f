/*
 * Holds the title, time and status text views of a calendar group header row, looked up once when
 * the holder is constructed.
 */
package com.bravolin.home.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.home.R

class CalendarGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
   var tv_calendar_title:TextView= itemView.findViewById(R.id.tv_calendar_title)
   var tv_calendar_time :TextView= itemView.findViewById(R.id.tv_calendar_time)
   var tv_calendar_status:TextView= itemView.findViewById(R.id.tv_calendar_status)
}
