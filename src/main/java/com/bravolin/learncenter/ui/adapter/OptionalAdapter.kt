/*
 * Shows elective classification names as chips and highlights the rows whose positions are in the
 * set passed to setMap. The set holds adapter positions, not ids, so it has to follow the current
 * data order for the right rows to light up.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * describe:选修课板块
 *
 */
class OptionalAdapter (private val context: Context) : BaseAdapter<AllCourseCategoryResp.Data>() {
    /**
     * Holds the selected positions. It is filled by copying in setMap, so later changes to the
     * caller's set do not reach it.
     */
    private var mHashSet = LinkedHashSet<Int>()

    /**
     * Replaces the whole selection and rebinds every row; passing an empty set clears all
     * highlights.
     */
    fun setMap(hashSet:LinkedHashSet<Int>){
        mHashSet.clear()
        mHashSet.addAll(hashSet)
        notifyDataSetChanged()
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        val tvOptional = holder.findView<TextView>(R.id.tv_optional)
        tvOptional.text = data[position].classificationName
        // For example, the set {0, 2} highlights the first and third rows with the drawable
        // background and white text, while the other rows get a white background with gray text.
        if (mHashSet.contains(position)){
            tvOptional.setBackgroundResource(R.drawable.module_learncenter_text_optional_course)
            tvOptional.setTextColor(context.resources.getColor(R.color.lib_widgets_color_white))

        }else{
            tvOptional.setBackgroundResource(R.color.lib_widgets_color_white)
            tvOptional.setTextColor(context.resources.getColor(R.color.lib_widgets_color_666666))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_optional, parent, false)
        return ViewHolder(view)
    }


}
