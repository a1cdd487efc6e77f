/*
 * Renders a list of category names as a one-choice column: the row at checkedPosition gets a white
 * background, bold dark text at 15sp, and every other row gets a light grey background, regular
 * lighter text at 14sp. Calling setPosition moves the highlight and rebinds every row, so onBind
 * works out each row's style again. A null list shows no rows.
 */
package com.bravolin.learncenter.ui.adapter.refactor

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bravolin.learncenter.R
import com.dalverix.library.framework.utils.TextViewBoldUtil
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * 左边适配器
 *
 */
class CourseColumnLeftAdapter(val context: Context, val leftData: ArrayList<String?>?) : BaseAdapter<String>() {

    /**
     * Starts at 0, so the first row is highlighted before any call to setPosition; it is not
     * checked against the size of leftData.
     */
    var checkedPosition = 0

    /**
     * Rebinds the whole list rather than two rows, so the old highlighted row loses its style and
     * the new one gains it in the same pass.
     */
    fun setPosition(position:Int){
        checkedPosition = position
        notifyDataSetChanged()
    }


    override fun onBind(holder: ViewHolder, position: Int) {
        val tvCourseCategory = holder.findView(R.id.tv_course_Category) as TextView

        // Both branches set background, weight, color and size because holders are recycled; a row
        // that was highlighted before must have all four reset.
        if(checkedPosition == position ){
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.lib_widgets_color_white))
            TextViewBoldUtil.setBoldTextView(tvCourseCategory,true)
            tvCourseCategory.setTextColor(context.resources.getColor(R.color.lib_widgets_color_333333))
            tvCourseCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        }else{
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.lib_widgets_color_F8F8F7))
            tvCourseCategory.setTextColor(context.resources.getColor(R.color.lib_widgets_color_666666))
            TextViewBoldUtil.setBoldTextView(tvCourseCategory,false)
            tvCourseCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        }

        // Styling is already applied above, so a null entry returns here with its style set but
        // without new text, and the view keeps whatever text it already had.
        val  courseCaAdapterName = leftData?.get(position) ?: return
        tvCourseCategory.text = courseCaAdapterName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_optional_course_left, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list gives 0 rows, so onBind is never reached with a null leftData.
        return leftData?.size ?: 0
    }
}
