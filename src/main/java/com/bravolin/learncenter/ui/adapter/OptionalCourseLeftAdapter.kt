/*
 * Shows course category names in a list where one row, at checkedPosition, is drawn as selected.
 * Rows come from the leftData list passed to the constructor, not from the base adapter's data,
 * and getItemCount reads the same list. Assigning checkedPosition redraws every row, so the old
 * and the new selection both update.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * 选修课程分类Adapter
 *
 */
class OptionalCourseLeftAdapter(private val context: Context, private val leftData: ArrayList<AllCourseCategoryResp.Data>) : BaseAdapter<String>() {
    /**
     * Index of the selected row. It starts at the first row, and setting it calls
     * notifyDataSetChanged so every bound row is rebound against the new value.
     */
    var checkedPosition = 0
        set(checkedPosition) {
            field = checkedPosition
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_optional_course_left, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: ViewHolder, position: Int) {
        val tvCourseCategory: TextView = viewHolder.findView(R.id.tv_course_Category)
        // Only the row at checkedPosition gets a white background and bold text; every other row
        // gets the grey background and normal text. Both branches set both properties, so a
        // recycled view does not keep an earlier row's styling.
        if (checkedPosition == position) {
            viewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.lib_widgets_color_white))
            tvCourseCategory.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } else {
            viewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.lib_widgets_color_F2F4F6))
            tvCourseCategory.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        val data: AllCourseCategoryResp.Data? = leftData[position]
        if (data != null) {
            tvCourseCategory.text = data.classificationName
        }
    }

    override fun getItemCount(): Int {
        return leftData.size
    }
}
