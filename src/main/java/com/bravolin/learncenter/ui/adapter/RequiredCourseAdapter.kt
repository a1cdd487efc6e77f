/*
 * Binds required course packages into rows showing a cover, a title, learned/total progress, a
 * learner count and status badges. Rows come from the base adapter's data list. The adapter-wide
 * isLock flag shows a lock overlay on every row at once. Row taps from the base adapter's click
 * mechanism are forwarded to a listener of this class's own interface.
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
import com.bravolin.learncenter.model.PackageListBean
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * 必修课程Adapter
 */
class RequiredCourseAdapter(private val context: Context) : BaseAdapter<PackageListBean.DataBean.PackageListEntity>() {

    /**
     * This lock flag applies to all rows. The JVM accessor names are fixed as getIslock and
     * setisLock for Java callers, and setting the flag redraws every row.
     */
    @get:JvmName("getIslock")
    @set:JvmName("setisLock")
    var isLock = false
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * These Glide request options are built once in init, using the same drawable for the
     * placeholder and the error image, with automatic disk caching.
     */
    private val requestOptions: RequestOptions

    init {
        requestOptions = RequestOptions()
            .error(R.drawable.module_learncenter_img_prestrain)
            .placeholder(R.drawable.module_learncenter_img_prestrain)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_required_course, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: ViewHolder, position: Int) {
        val icon: ImageView = viewHolder.findView(R.id.iv_icon)
        val courseVideo: ImageView = viewHolder.findView(R.id.iv_course_video)
        val flLock: FrameLayout = viewHolder.findView(R.id.fl_course_lock)
        val flFinish: FrameLayout = viewHolder.findView(R.id.fl_course_finish)
        val courseTitle: TextView = viewHolder.findView(R.id.tv_course_title)
        val courseLearning: TextView = viewHolder.findView(R.id.tv_course_learning)
        val tvLearnProgress: TextView = viewHolder.findView(R.id.tv_learn_progress)
        val progressBar: ProgressBar = viewHolder.findView(R.id.collect_progress)
        val tvLearnNum: TextView = viewHolder.findView(R.id.tv_learn_num)
        val testPaper: TextView = viewHolder.findView(R.id.tv_test)

        // packageStatus 3 shows the learning label and hides the finished overlay, and 1 shows the
        // finished overlay. Any other value, or null, hides both; for example, status 2 leaves
        // both gone.
        if (data[position].packageStatus != null && data[position].packageStatus == 3) {
            courseLearning.visibility = View.VISIBLE
            flFinish.visibility = View.GONE
        } else {
            courseLearning.visibility = View.GONE
            if (data[position].packageStatus != null && data[position].packageStatus == 1) {
                flFinish.visibility = View.VISIBLE
            } else {
                flFinish.visibility = View.GONE
            }
        }
        // The test label appears only for a positive examId, so 0 or a negative id hides it.
        if (data[position].examId > 0) {
            testPaper.visibility = View.VISIBLE
        } else {
            testPaper.visibility = View.GONE
        }

        // The lock overlay depends only on the adapter-wide flag, not on the row, so all rows show
        // or hide it together.
        if (isLock) {
            flLock.visibility = View.VISIBLE
        } else {
            flLock.visibility = View.GONE
        }

        if (data[position].fileType == 1) {
            courseVideo.visibility = View.VISIBLE
        } else {
            courseVideo.visibility = View.GONE
        }

        GliderHelper.runThumb(context, data[position].coverUrl, icon)
        courseTitle.text = data[position].packageName
        // The text and the bar use the same counts. With learnedCourseNum 3 and totalCourseNum 10,
        // the text reads "已学3/10" and the bar sits at 3 out of a max of 10.
        tvLearnProgress.text = "已学" + data[position].learnedCourseNum + "/" + data[position].totalCourseNum
        progressBar.max = data[position].totalCourseNum
        progressBar.progress = data[position].learnedCourseNum
        // The learner count is widened to Long and formatted by FormatUtil.formatCount2 before
        // display.
        tvLearnNum.text = FormatUtil.formatCount2(data[position].packageLearnedPeople.toLong())
    }

    /** The page's row tap listener; it hears the base adapter's row clicks. */
    var onItemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
            // Setting this property also registers a base adapter listener whose lambda captures
            // the new value. Assigning null installs a wrapper that ignores taps rather than
            // removing it.
            setOnItemClickListener(com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener { view, position ->
                value?.onItemClick(view, position)
            })
        }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
