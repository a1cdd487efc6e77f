/*
 * Lists search results by title and shows the first match of the current keyword in each title in
 * grey. onBind reads mKeyWord every time a row is drawn, and this class starts no refresh on its
 * own, so setKeyWord has to be called before the data is bound or rebound for the highlight to
 * follow the new keyword.
 */
package com.bravolin.service.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bravolin.service.R
import com.bravolin.service.bean.SolutionSearchResponse
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

class MatchSearchAdapter : BaseAdapter<SolutionSearchResponse.DataBean> () {

    private var mKeyWord:String=""

    fun setKeyWord(keyWord:String){
        this.mKeyWord=keyWord
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        // Rows with any other holder type are left untouched, since onCreateViewHolder only
        // creates MatchSearchViewHolder.
        if(holder is MatchSearchViewHolder){
            val title = data[position]?.title
            // Null titles and titles without the keyword take the plain branch below.
            if(title != null && title.contains(mKeyWord)){
                try {
                    // For example, the title "refund rules" with the keyword "rules" gives a start
                    // of 7 and an end of 12, so those five characters take the grey colour.
                    val startIndex=title.indexOf(mKeyWord)
                    val endIndex=startIndex + mKeyWord.length
                    val stringBuilder = SpannableString(title)
                    // Only the first occurrence gets coloured, because indexOf stops at the first
                    // match.
                    stringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#999999")),
                        startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    holder.tvKeyword.text=stringBuilder
                }catch (exception:Exception){
                    exception.printStackTrace()
                    holder.tvKeyword.text=title
                }
            }else{
                holder.tvKeyword.text=title
            }
        }
    }

    /**
     * The narrowed return type lets callers use tvKeyword without a cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchSearchViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.lib_service_item_search_match, parent, false)
        return MatchSearchViewHolder(inflate)
    }

    class MatchSearchViewHolder(view: View):ViewHolder(view){
        val tvKeyword: TextView =view.findViewById(R.id.tv_keyword)
    }
}
