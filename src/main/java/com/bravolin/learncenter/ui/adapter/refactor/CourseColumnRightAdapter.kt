/*
 * Binds course entries to rows showing cover, name, learned count, a teacher line, a video badge
 * and a new-lesson badge. A tap opens a detail screen and sends a tracking event. Entries of type
 * 1 open the course package detail by packageId. Other entries open a video or an image/text/audio
 * course detail, depending on fileType. The fragment passed in decides which page event and label
 * go with the click. The type field picks between two row layouts and is read only when holders
 * are created, so it should be set before the list is first laid out.
 */
package com.bravolin.learncenter.ui.adapter.refactor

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
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity
import com.bravolin.learncenter.ui.activity.OptionalVideoCourseDetailActivity
import com.bravolin.learncenter.ui.fragment.refactor.OptionalCourseLabelFragment
import com.bravolin.learncenter.ui.fragment.refactor.OptionalCourseRefFragment
import com.bravolin.learncenter.ui.fragment.refactor.ProductKnowFragment
import com.bravolin.learncenter.utils.GliderHelper
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

/**
 * 右边课程适配器
 */
@Suppress("deprecation")
class CourseColumnRightAdapter(private val context: Context?, var specificCourseData: ArrayList<CourseDataResp.CourseInfo>, var fragment: Any?) : BaseAdapter<String>() {

    /**
     * 1 selects the plain right item layout and any other value selects the _ref layout; changing
     * it later affects only holders created afterwards.
     */
    var type: Int = 1

    override fun onBind(holder: ViewHolder, position: Int) {
        val courseInfoData = specificCourseData[position] ?: return
        //课程标签
        val tvTagCoursePackage = holder.findView(R.id.tv_tagCoursePackage) as TextView
        //课程名
        val tvCourseName = holder.findView(R.id.tv_courseIntroduce) as TextView
        //已学人数
        val layoutStudyNum = holder.findView(R.id.ll_studyNum) as LinearLayout
        val tvStudyNum = holder.findView(R.id.tv_studyNum) as TextView
        //课程封面
        val ivCourseCover = holder.findView(R.id.img_courseCover) as ImageView

        val ivVideo = holder.findView(R.id.iv_video) as ImageView
        val ivNew = holder.findView(R.id.img_newCourse) as ImageView

        // Cast to a nullable type, so a null result from findView is accepted and the safe calls
        // below then set no text.
        val teacherNameTv = holder.findView(R.id.tv_teacherName) as TextView?

        teacherNameTv.let {
            if (courseInfoData.teacherInfo == null) {
                teacherNameTv?.text = ""
            } else {
                val teacherInfo = courseInfoData.teacherInfo ?: return@let
                // Missing parts become empty strings. Name and level are joined with no space and
                // two spaces come before the motto, e.g. name "A", level "B", motto "C" gives "AB
                // C".
                teacherNameTv?.text = ("${teacherInfo.name ?: ""}${teacherInfo.levelName ?: ""}  ${teacherInfo.motto ?: ""}")

            }

        }


        // Only fileType 1 shows the video badge; every other value hides it.
        if (courseInfoData.fileType == 1) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        // Cover, name and learned count are set only when context is non-null; otherwise these
        // views keep what they already showed.
        context?.let {
            GliderHelper.runThumb(context, courseInfoData.coverUrl, ivCourseCover)
            tvCourseName.text = courseInfoData.name ?: ""
            layoutStudyNum.visibility = View.VISIBLE
            tvStudyNum.text = courseInfoData.learnedNum.toString()
        }


        // Every branch hides the tag label, so it is hidden whatever the type.
        when (courseInfoData.type) {
            1 -> {
                tvTagCoursePackage.visibility = View.GONE
            }
            2 -> {
                tvTagCoursePackage.visibility = View.GONE
            }

            else -> {
                tvTagCoursePackage.visibility = View.GONE
            }
        }


        // Only newLessonFlag 1 shows the new badge; 0 and any other value hide it.
        when (courseInfoData.newLessonFlag) {
            0 -> {
                ivNew.visibility = View.GONE
            }
            1 -> {
                ivNew.visibility = View.VISIBLE
            }

            else -> {
                ivNew.visibility = View.GONE
            }
        }

        // The listener captures courseInfoData and position from this bind; each rebind of a
        // recycled holder replaces it with the current row's values.
        holder.itemView.setOnClickListener {
            val data = courseInfoData



            // 2 is only the initial capacity; up to four keys (type, study_id, sort, label) are
            // put.
            val trackMap = HashMap<String, Any?>(2)//埋点参数
            // Tracking marks a package click with type "0" and a single-course click with type
            // "1", with study_id set to the matching id.
            if (data.type == 1) {
                val packageId: Int = data.packageId
                val mIntent = Intent(context, CoursePackageDetailActivity::class.java)
                val mBundle = Bundle()
                with(mBundle) {
                    putString("packageId", packageId.toString())
                    putString("from", "study_fbx")
                }
                mIntent.putExtras(mBundle)
                context?.startActivity(mIntent)
                trackMap["type"] = "0"
                trackMap["study_id"] = packageId.toString()

            } else {


                // fileType 1 opens the video detail; any other value opens the image/text/audio
                // detail. Both screens get the same "courseId" string extra.
                val mIntent = if (data.fileType == 1) {
                    Intent(context, OptionalVideoCourseDetailActivity::class.java)
                } else {
                    Intent(context, OptionalImageTexAndAudioCourseDetailActivity::class.java)

                }
                val mBundle = Bundle()
                mBundle.putString("courseId", data.courseId.toString())
                mIntent.putExtras(mBundle)
                context?.startActivity(mIntent)
                trackMap["type"] = "1"
                trackMap["study_id"] = data.courseId.toString()
            }
            // The adapter position captured at bind time, zero-based, sent as a string.
            trackMap["sort"] = position.toString()
            // When fragment is none of the three types, no event is sent; the detail screen has
            // already been started above.
            when (fragment) {
                is OptionalCourseRefFragment -> {
                    trackMap["label"] = (fragment as OptionalCourseRefFragment).getLabel()
                    LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_QBKC, trackMap)
                }
                is OptionalCourseLabelFragment -> {
                    trackMap["label"] = (fragment as OptionalCourseLabelFragment).mLabel.orEmpty()
                    LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_BQKC, trackMap)
                }
                is ProductKnowFragment -> {
                    trackMap["label"] = (fragment as ProductKnowFragment).mLabel.orEmpty()
                    LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_CPZH, trackMap)

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = when (type) {
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_optional_course_right, parent, false)

            else -> {

                LayoutInflater.from(parent.context).inflate(R.layout.module_learncenter_item_optional_course_right_ref, parent, false)
            }
        }


        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return specificCourseData.size
    }

}
