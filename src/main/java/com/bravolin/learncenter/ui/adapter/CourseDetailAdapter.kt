/*
 * Shows a course package's lessons in a RecyclerView, switching between a single locked
 * placeholder row and one detailed row per lesson. setIsLock decides both getItemCount and
 * getItemViewType, and onCreateViewHolder picks the layout from that view type, so every row in
 * one pass uses the same layout. The locked row reads only packageInfo and packageShellUrl, while
 * unlocked rows read the lesson at their position from the base adapter's data. None of the
 * setters refreshes the list, so they take effect only when rows are next bound.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.CompulsoryPackageBean
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CourseDetailAdapter(private val context: Context) :
    BaseAdapter<CompulsoryPackageBean.DataBean.PackageListBean>() {

    private var isLock: Boolean = false // 是否锁定

    private val requestOptions: RequestOptions

    /**
     * These are view-type codes: STATUSLOCK selects the lock layout and the lock branch of onBind,
     * and any other type selects the normal lesson layout.
     */
    private val STATUSLOCK = 1
    private val STATUSUNLOCK = 2

    private var packageInfo: String = ""

    private var packageShellUrl: String = ""

    fun setIsLock(isLock: Boolean) {
        this.isLock = isLock
    }

    fun setPackageInfo(packageInfo: String) {
        this.packageInfo = packageInfo
    }

    fun setpackageShellUrl(packageShellUrl: String) {
        this.packageShellUrl = packageShellUrl
    }

    init {
        requestOptions = RequestOptions()
            .error(R.drawable.module_learncenter_img_prestrain)
            .placeholder(R.drawable.module_learncenter_img_prestrain)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == STATUSLOCK) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_learncenter_item_required_course_detail_lock, parent, false)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_learncenter_item_required_course_detail, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        //公共数据icon
        val ivIcon = holder.findView<ImageView>(R.id.iv_icon)
        //公共数据课程名称
        val tvCourseTitle = holder.findView<TextView>(R.id.tv_course_title)

        // The lock branch never touches data, so it works even when the list is empty, which
        // matters because getItemCount reports one row while locked.
        if (holder.itemViewType == STATUSLOCK) {

            tvCourseTitle.text = packageInfo
            GliderHelper.runThumb(context,packageShellUrl,ivIcon)

        } else {
            //锁定时只需要显示公共的两个组件
            val iv_course_video = holder.findView<ImageView>(R.id.iv_course_video)
            val tv_course_learning = holder.findView<TextView>(R.id.tv_course_learning)
            val fl_course_finish = holder.findView<FrameLayout>(R.id.fl_course_finish)
            val tv_test = holder.findView<TextView>(R.id.tv_test)
            val tv_learn_num = holder.findView<TextView>(R.id.tv_learn_num)
            val tv_learn_progress = holder.findView<TextView>(R.id.tv_learn_progress)
            val course_progress = holder.findView<ProgressBar>(R.id.course_progress)

            //隐藏视频标识
            if (data.get(position).fileType == 2) {
                // Reached only when fileType is 2; every other fileType value shows the video
                // marker instead.
                iv_course_video.visibility = View.GONE
            } else {
                iv_course_video.visibility = View.VISIBLE
            }

            //示范图标
            if (data.get(position).examId > 0) {
                // Shown only when examId is above zero, so 0 or a negative id hides the test
                // label.
                tv_test.visibility = View.VISIBLE
            } else {
                tv_test.visibility = View.GONE
            }

            //学习状态
            if (data.get(position).packageStatus == 3) {
                // packageStatus 3 shows the in-progress label and hides the finished marker.
                // Otherwise the in-progress label is hidden and the finished marker appears only
                // for status 1, so any other status shows neither.
                tv_course_learning.visibility = View.VISIBLE
                fl_course_finish.visibility = View.GONE
            } else {
                tv_course_learning.visibility = View.GONE
                if (data.get(position).packageStatus == 1) {
                    fl_course_finish.visibility = View.VISIBLE
                } else {
                    fl_course_finish.visibility = View.GONE
                }
            }

            //课程名称
            tvCourseTitle.text = data.get(position).packageName
            //参与人数
            tv_learn_num.text = FormatUtil.formatCount2(data.get(position).packageLearnedPeople)

            //进度
            tv_learn_progress.text = "已学"+data.get(position).learnedCourseNum + "/" + data.get(position).totalCourseNum

            //进度条
            course_progress.max = data.get(position).totalCourseNum
            // The bar's max is the total lesson count and its progress is the learned count,
            // matching the label: 3 learned of 10 gives "已学3/10" and a bar three tenths full.
            course_progress.progress = data.get(position).learnedCourseNum

            //图标
            val url = data.get(position).coverUrl

            GliderHelper.runThumb(context,url,ivIcon)
        }

    }

    /**
     * While locked the list reports exactly one row, however many lessons data holds.
     */
    override fun getItemCount(): Int {
        return if (isLock) {
            1
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLock) {
            STATUSLOCK
        } else {
            STATUSUNLOCK
        }
    }
}
