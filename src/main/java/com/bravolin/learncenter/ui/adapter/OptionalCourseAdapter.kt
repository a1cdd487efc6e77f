/*
 * Binds each elective course entry to a row showing a cover thumbnail, name, classification label,
 * learner count, video icon and package tag. Every choice is made per row in onBind from the
 * entry's own fields. Each toggled view is set on both branches, so recycled rows do not keep an
 * earlier entry's state. There is a single layout and a single view type.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

class OptionalCourseAdapter (private val context: Context) : BaseAdapter<CourseListResp.AllCourseListRespBaseRespEntity>() {

    override fun onBind(holder: ViewHolder, position: Int) {
        val ivOptionalello = holder.findView<ImageView>(R.id.iv_optional)
        val tvOptionalName = holder.findView<TextView>(R.id.tv_optional_name)
        val tvOptionalStatus = holder.findView<TextView>(R.id.tv_optional_status)
        val tvLearnNum = holder.findView<TextView>(R.id.tv_learn_num)
        val ivVideo = holder.findView<ImageView>(R.id.iv_video)
        val tvCoursePackage = holder.findView<TextView>(R.id.tv_course_package)
        //课程级别 课程包
        val level = data[position].type
        // type 1 shows the package tag; null or any other value hides it.
        if (level != null) {
            if (level == 1) {
                tvCoursePackage.visibility = View.VISIBLE
            } else {
                tvCoursePackage.visibility = View.GONE
            }
        } else {
            tvCoursePackage.visibility = View.GONE
        }
        //文件类型 1：视频
        if (data[position].fileType == 1) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        val iconUrl = data[position].coverUrl
        GliderHelper.runThumb(
            context,
            iconUrl,
            ivOptionalello
        )
        tvOptionalName.text = data[position].name
        tvOptionalStatus.text = data[position].classificationName
        // The label is hidden when classificationName is null or empty.
        if (TextUtils.isEmpty(data[position].classificationName)) {
            tvOptionalStatus.visibility = View.GONE
        } else {
            tvOptionalStatus.visibility = View.VISIBLE
        }
        val learnedNum = data[position].learnedNum
        // learnedNum is handed to FormatUtil.formatCount2 without conversion.
        tvLearnNum.text = FormatUtil.formatCount2(learnedNum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with attachToRoot false, so it uses the parent's layout params while
        // RecyclerView itself adds the view.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_optional_course, parent, false)
        return ViewHolder(view)
    }


}
