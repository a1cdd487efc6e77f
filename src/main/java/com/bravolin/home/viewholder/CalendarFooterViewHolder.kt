/*
 * A holder for the calendar list's footer row, with no views of its own.
 */
package com.bravolin.home.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CalendarFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
