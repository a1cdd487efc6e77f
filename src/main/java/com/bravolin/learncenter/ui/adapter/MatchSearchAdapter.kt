/*
 * Shows search suggestions as text rows and tints the leading part of a suggestion gray when it
 * starts with the keyword given to setKeyWord. The keyword is read at bind time, so a new keyword
 * only shows on rows bound after it is set.
 */
package com.bravolin.learncenter.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bravolin.learncenter.R
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

class MatchSearchAdapter : BaseAdapter<String>() {
    private var mKeyWord: String = ""

    /**
     * Does not refresh the list; the caller has to notify the adapter for visible rows to change.
     */
    fun setKeyWord(keyWord: String) {
        mKeyWord = keyWord
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        val viewHolder = holder as MatchSearchViewHolder
        // Null or empty entries clear the row's text and return early.
        if (EmptyUtil.isEmpty(data[position])) {
            viewHolder.tv_match_keyword.text = ""
            return
        }
        val itemText = data[position]!!
        // Only a prefix match is tinted: with keyword "jav" and item "java basics", the span
        // covers characters 0 to 2. An empty keyword matches every item and gives a zero-length
        // span.
        if (itemText.startsWith(mKeyWord)) {
            // If building or applying the span throws, the row falls back to the plain, untinted
            // text.
            try {
                val spannableString = SpannableString(itemText)
                val color = ForegroundColorSpan(Color.parseColor("#999999"))
                spannableString.setSpan(color, 0, mKeyWord.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                viewHolder.tv_match_keyword.text = spannableString
            } catch (e:Exception) {
                e.printStackTrace()
                viewHolder.tv_match_keyword.text = itemText
            }
        } else {
            viewHolder.tv_match_keyword.text = itemText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //item内容匹配
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_search_match, parent, false)
        return MatchSearchViewHolder(view)
    }

    private class MatchSearchViewHolder(view: View) : ViewHolder(view) {
        /**
         * The text view is looked up once, when the holder is built, and is not searched again on
         * each bind.
         */
        val tv_match_keyword: TextView = view.findViewById<TextView>(R.id.tv_match_keyword)
    }
}
