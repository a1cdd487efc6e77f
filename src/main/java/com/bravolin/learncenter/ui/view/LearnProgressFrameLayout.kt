/*
 * Provides a bottom card that shows a course name and study percentage with a continue action. The
 * continue click reads the data field, opens a screen chosen by type and fileType, and logs a
 * click event. close() clears the shared HomeDialogManager.showHomeDialog flag and hides the card.
 * showFromY() shows the card again only while that flag is set and data is present, and
 * hideFromY() and showFromY() slide it by translation.
 */
package com.bravolin.learncenter.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.model.CourseEntranceBean
import com.bravolin.learncenter.ui.activity.CourseDetailActivity
import com.bravolin.learncenter.ui.activity.OptionalImageTextActivity
import com.bravolin.learncenter.ui.activity.OptionalVideoActivity

class LearnProgressFrameLayout : FrameLayout {
    lateinit var iv_close: ImageView
    lateinit var tv_studyContinue: TextView
    var marginBottom: Float = 0.0f
    lateinit var tv_course_name: TextView
    lateinit var tv_duration: TextView
    /**
     * This is the target of the continue click and a condition for showFromY. While it is null,
     * clicks do nothing and showFromY does not show the card. updateProgressData does not write
     * it.
     */
    var data: CourseEntranceBean.DataBean? = null
    lateinit var rel_background: RelativeLayout

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with attachToRoot true adds the layout as children of this frame and returns
        // this frame, so the findViewById calls in apply search this view.
        LayoutInflater.from(context)
            .inflate(R.layout.module_learncenter_dialog_study_bottom, this, true).apply {
                iv_close = findViewById(R.id.iv_close)
                tv_studyContinue = findViewById(R.id.tv_studyContinue)

                tv_course_name = findViewById(R.id.tv_course_name)
                tv_duration = findViewById(R.id.tv_duration)

                rel_background = findViewById(R.id.rel_background)

                // Setting even a null listener marks the view clickable, so taps on the card's
                // background are consumed rather than reaching views beneath it.
                rel_background.setOnClickListener(null)

                iv_close.setOnClickListener {
                    close()
                }

                // Type 1 opens the package detail screen and logs type "0" with packageId. Type 2
                // opens a video screen for fileType 1 or an image-text screen for fileType 2 or 3,
                // and logs type "1" with courseId. Any other type does nothing.
                tv_studyContinue.setOnClickListener {
                    data?.also {
                        var type = data?.type
                        val paramItem: MutableMap<String, String?> = HashMap(2)
                        if (type == 1) {
                            val intent = Intent(context, CourseDetailActivity::class.java)
                            val b = Bundle()
                            b.putString("packageId", data?.packageId.toString())
                            b.putString("from", "study")
                            intent.putExtras(b)
                            context.startActivity(intent)
                            paramItem["type"] = "0"
                            paramItem["study_id"] = data?.packageId.toString()
                            LearnCenterBPointAgent.onEvent(
                                LearnCenterClickEvent.ABM_000196,
                                LearnCenterPageEvent.ABM_STUDY,
                                paramItem
                            )
                        } else if (type == 2) {
                            var fileType = data?.fileType
                            when (fileType) {
                                1 -> {
                                    val intent =
                                        Intent(context, OptionalVideoActivity::class.java)
                                    val b = Bundle()
                                    b.putString("courseId", data?.courseId.toString())
                                    intent.putExtras(b)
                                    context.startActivity(intent)
                                }
                                2, 3 -> {
                                    val intent =
                                        Intent(context, OptionalImageTextActivity::class.java)
                                    val b = Bundle()
                                    b.putString("courseId", data?.courseId.toString())
                                    b.putString("source", "bottomDialog")
                                    intent.putExtras(b)
                                    context.startActivity(intent)
                                }
                            }
                            // This is logged for every type 2 entry, even when fileType matched no
                            // branch and no screen was opened.
                            paramItem["type"] = "1"
                            paramItem["study_id"] = data?.courseId.toString()
                            LearnCenterBPointAgent.onEvent(
                                LearnCenterClickEvent.ABM_000196,
                                LearnCenterPageEvent.ABM_STUDY,
                                paramItem
                            )
                        }
                    }
                }
            }
    }

    fun close() {
        // Clearing the shared flag makes later showFromY calls return without showing, until the
        // flag is set to true again.
        HomeDialogManager.showHomeDialog = false
        visibility = View.GONE
    }

    fun hideFromY(bottomMargin: Int) {
        // Moves the card down by its own height plus the margin: for example, height 200 and
        // margin 48 give translationY 248. Visibility stays unchanged.
        animate()?.translationY((height + bottomMargin).toFloat())
            ?.setInterpolator(AccelerateInterpolator(0.5f))

    }

    fun showFromY() {
        if (HomeDialogManager.showHomeDialog && data != null) {
            visibility = View.VISIBLE
            animate()?.translationY(0f)
                ?.setInterpolator(DecelerateInterpolator(0.5f))

            data?.let {
                val courseName = data?.courseName
                tv_course_name.text = courseName ?: ""
                val studyPercent = data?.studyPercent
                studyPercent?.let {
                    // Treats studyPercent as a fraction and truncates: for example, 0.456 becomes
                    // 45.6 and then 45. If studyPercent is null, the previous text is kept.
                    val percent = (studyPercent * 100).toInt()
                    tv_duration.text = "已学习$percent%"
                }
            }
        }
    }

    fun updateProgressData(dataNew: CourseEntranceBean.DataBean?) {
        // Only refreshes the labels. data is not replaced, so the continue click still uses the
        // old entry. A null argument changes nothing.
        dataNew?.let {
            val courseName = dataNew?.courseName
            tv_course_name.text = courseName ?: ""
            val studyPercent = dataNew.studyPercent
            val percent = (studyPercent * 100).toInt()
            tv_duration.text = "已学习$percent%"
        }
    }
}
