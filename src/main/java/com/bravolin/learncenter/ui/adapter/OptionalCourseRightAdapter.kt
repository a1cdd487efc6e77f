/*
 * Binds course list entries into rows showing a cover, a name, a learner count and a video marker.
 * A tap opens a detail screen and logs a click event. The click handler reads the entry's type:
 * type 1 opens the package detail with packageId, and any other type opens the video or the
 * image-text/audio detail, chosen by fileType, with courseId. Rows come from the public
 * specificCourseData list, which getItemCount also reads, so replacing that list changes what is
 * shown.
 */
package com.bravolin.learncenter.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity
import com.bravolin.learncenter.ui.activity.OptionalVideoCourseDetailActivity
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * 选修课程列表Adapter
 *
 */
class OptionalCourseRightAdapter(private val context: Context?, var specificCourseData: ArrayList<CourseListResp.AllCourseListRespBaseRespEntity>) : BaseAdapter<String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_optional_course_right, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: ViewHolder, position: Int) {

        val data = specificCourseData[position]
        data?.let {
            val tvTagCoursePackage: TextView = viewHolder.findView(R.id.tv_tagCoursePackage)
            val tvCourseIntroduce: TextView = viewHolder.findView(R.id.tv_courseIntroduce)
            val llStudyNum: LinearLayout = viewHolder.findView(R.id.ll_studyNum)
            val tvStudyNum: TextView = viewHolder.findView(R.id.tv_studyNum)
            val imgCourseCover: ImageView = viewHolder.findView(R.id.img_courseCover)
            val ivVideo: ImageView = viewHolder.findView(R.id.iv_video)
            // fileType 1 marks a video course, and the play icon shows only then. It is hidden
            // explicitly otherwise because a recycled view may still carry an earlier row's state.
            if (data.fileType == 1) {
                ivVideo.visibility = View.VISIBLE
            } else {
                ivVideo.visibility = View.GONE
            }
            // Cover, name and learner count are bound only when a context was passed; with a null
            // context these views keep whatever they last showed. A null name is shown as an empty
            // string.
            context?.let {
                GliderHelper.runThumb(context, data.coverUrl, imgCourseCover)
                tvCourseIntroduce.text = data.name ?: ""
                // A null learnedNum hides llStudyNum.
                if (data.learnedNum != null) {
                    llStudyNum.visibility = View.VISIBLE
                    tvStudyNum.text = data.learnedNum.toString()
                } else {
                    llStudyNum.visibility = View.GONE
                }
            }
            val type = data.type
            if (type != null) {
                if (type == 1) {
                    tvTagCoursePackage.visibility = View.GONE
                } else if (type == 2) {
                    tvTagCoursePackage.visibility = View.GONE
                } else {
                    tvTagCoursePackage.visibility = View.GONE
                }
            } else {
                tvTagCoursePackage.visibility = View.GONE
            }

            // The listener is set again on every bind and captures this row's entry, so a tap acts
            // on the entry bound at that time.
            viewHolder.itemView.setOnClickListener {
                val type = data.type
                // These are the event parameters: type is "0" for a package and "1" for a single
                // course, and study_id carries the matching id as text.
                val map = HashMap<String, String>(2)
                if (type == 1) {
                    val packageId: Int? = data.packageId
                    val toDetail = Intent(context, CoursePackageDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("packageId", packageId.toString())
                    bundle.putString("from", "study_fbx")
                    toDetail.putExtras(bundle)
                    // With a null context the intent is built but not started, and the click event
                    // below is still logged.
                    context?.startActivity(toDetail)
                    map["type"] = "0"
                    map["study_id"] = packageId.toString()
                } else {

                    // fileType 1 leads to the video detail screen; any other value, null included,
                    // leads to the image-text/audio detail screen.
                    val toDetail: Intent = if (data.fileType == 1) {//视频课程详情
                        Intent(context, OptionalVideoCourseDetailActivity::class.java)
                    } else {  //音频、图文课程详情
                        Intent(context, OptionalImageTexAndAudioCourseDetailActivity::class.java)
                    }
                    val bundle = Bundle()
                    bundle.putString("courseId", data.courseId.toString())
                    toDetail.putExtras(bundle)
                    context?.startActivity(toDetail)
                    map["type"] = "1"
                    map["study_id"] = data.courseId.toString()
                }
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_FBX, map)
            }
        }

    }

    override fun getItemCount(): Int {
        return specificCourseData.size
    }
}
