/*
 * Lists a user's collected items in two row layouts chosen by getItemViewType. Items with
 * isCompulsory equal to 1 use the package layout, which has progress, an exam tag and a finished
 * overlay. All other items use the course layout, which has a classification label.
 * onCreateViewHolder inflates the layout for the view type, and onBind fills the shared views
 * (cover, name, learner count, video icon) before branching on the holder's view type. Each branch
 * looks up ids from the layout inflated for that type.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.UserCollectBean
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * describe:我的收藏
 *
 */
class MineCollectAdapter (private val context: Context) : BaseAdapter<UserCollectBean.DataBean>() {
    //课程包
    private val COURSEPACKAGE = 1

    //课程
    private val COURSE = 2

    override fun onBind(holder: ViewHolder, position: Int) {
        val ivIcon = holder.findView<ImageView>(R.id.iv_icon)
        val ivVideo = holder.findView<ImageView>(R.id.iv_course_video)
        val tvName = holder.findView<TextView>(R.id.tv_collect_title)
        val tvLearnNum = holder.findView<TextView>(R.id.tv_learn_num)
        val iconUrl = data[position].coverUrl
        GliderHelper.runThumb(
            context,
            iconUrl,
            ivIcon
        )
        tvName.text = data[position].name
        // learnedNum is widened to Long for FormatUtil.formatCount2.
        tvLearnNum.text = FormatUtil.formatCount2(data[position].learnedNum.toLong())
        // fileType 1 shows the video icon; any other value hides it.
        if (data[position].fileType == 1) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        //课程包角标是否显示
        val tvCoursePackage = holder.findView<TextView>(R.id.tv_course_package)
        // The holder's type was set from getItemViewType for this position, so this branch matches
        // the layout that was inflated.
        if (holder.getItemViewType() == COURSEPACKAGE) {
            val finishLayout = holder.findView<FrameLayout>(R.id.fl_course_finish)
            val tvLearnProgress = holder.findView<TextView>(R.id.tv_learn_progress)
            val pbCollent = holder.findView<ProgressBar>(R.id.collect_progress)
            val test = holder.findView<TextView>(R.id.tv_test)
            // The exam tag shows only for a positive examId; 0 or a negative value hides it.
            if (data[position].examId>0) {
                test.visibility = View.VISIBLE
            } else {
                test.visibility = View.GONE
            }
            // For example, 3 learned out of 10 gives "已学3/10".
            tvLearnProgress.text = "已学" + data[position].learnedCourseNum + "/" +
                    data[position].totalCourseNum
            // compulsoryStatus 3 shows the package tag and hides the finish overlay. Status 1
            // hides the tag and shows the overlay. Status 2 and any other value hide both.
            if (data[position].compulsoryStatus == 3) {
                tvCoursePackage.visibility = View.VISIBLE
                finishLayout.visibility = View.GONE
            } else {
                if (data[position].compulsoryStatus == 2) {
                    if (data[position].collectType == 1) {
                        tvCoursePackage.visibility = View.GONE
                        tvCoursePackage.text = "课程包"
                    } else {
                        tvCoursePackage.visibility = View.GONE
                    }
                } else {
                    tvCoursePackage.visibility = View.GONE
                }
                if (data[position].compulsoryStatus == 1) {
                    finishLayout.visibility = View.VISIBLE
                } else {
                    finishLayout.visibility = View.GONE
                }
            }
            // The bar's max is totalCourseNum and its progress is learnedCourseNum, both converted
            // to Int; for example, 4 of 8 fills half the bar.
            pbCollent.max = data[position].totalCourseNum.toInt()
            pbCollent.progress = data[position].learnedCourseNum.toInt()
        } else {
            if (data[position].collectType == 1) {
                tvCoursePackage.visibility = View.GONE
                tvCoursePackage.text = "课程包"
            } else {
                tvCoursePackage.visibility = View.GONE
            }
            // The classification label is hidden when its text is null or empty, as checked by
            // TextUtils.isEmpty.
            val tvSetSail = holder.findView<TextView>(R.id.tv_set_sail)
            tvSetSail.text = data[position].classificationName
            if (TextUtils.isEmpty(data[position].classificationName)) {
                tvSetSail.visibility = View.GONE
            } else {
                tvSetSail.visibility = View.VISIBLE
            }
        }
    }

    /**
     * viewType COURSEPACKAGE inflates the package layout; any other value inflates the course
     * layout. Both use a plain ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //课程包
        if (viewType == COURSEPACKAGE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.module_learncenter_item_mine_collect_package,
                    parent,
                    false
                )
            return ViewHolder(view)
        }
        //课程
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_learncenter_item_mine_collect, parent, false)
        return ViewHolder(view)
    }

    /**
     * isCompulsory 1 maps to COURSEPACKAGE (1); any other value, including 0, maps to COURSE (2).
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isCompulsory == 1) {
            COURSEPACKAGE
        } else COURSE
    }


}
