/*
 * Drives a course-package screen: it loads the package's section list through the presenter, shows
 * the sections in a horizontal list, plays the selected section's video in the player owned by the
 * host activity, and shows that section's notes page in a web view. Every section change (initial
 * load, item click, next button) ends in changeUrl. changeUrl sets sectionId, asks the presenter
 * for the section detail and loads the notes URL; getPackageDetail then hands the video URL and
 * seekToInAdvance to the player. Player callbacks write position, percent and duration into shared
 * fields, which updateStudyProgress reports and then clears. Collect and like flip local flags
 * before their requests, and the presenter callbacks redraw the icons from those flags.
 */
package com.bravolin.learncenter.ui.fragment

import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bravolin.base.tools.HostTools
import com.bravolin.base.utils.ImageUtils
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.jzvd.IRecordPlayTimeCallback
import com.bravolin.learncenter.jzvd.MyJzvdStd
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.mvp.p.CoursePackageDetailPresenter
import com.bravolin.learncenter.mvp.v.PackageDetailView
import com.bravolin.learncenter.ui.activity.CoursePackageDetailActivity
import com.bravolin.learncenter.ui.adapter.CourseSectionAdapter
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.framework.utils.NetWorkUtil.NetType
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.widget.FolderTextView
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.x5.X5WebView

class CoursePackageDetailFragment : BaseFragment<CoursePackageDetailPresenter>(), View.OnClickListener,
    MyJzvdStd.JzVideoListener, PackageDetailView {

    /**
     * Posts the delayed section switch after an item click on the main thread. Pending work is
     * removed before each post, so only the latest click's switch runs.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    //视频用到变量
    private var mJzvdStd: MyJzvdStd? = null

    /**
     * 课程模板总时长
     */
    private var mDuration: Long = 0

    /**
     * 课程模板播放时的进度
     */
    private var mDurationProgress: Long = 0

    /**
     * Holds the same position as mDurationProgress, but updateStudyProgress and changeUrl do not
     * clear it. nextClick reads it to save the resume point of the section being left.
     * getPackageDetail resets it to 0 when a new video loads.
     */
    private var mDurationProgress2: Long = 0

    /**
     * 课程模板播放进度[0-100]
     */
    private var studyProgress = 0

    /**
     * 课程模板播放时长
     */
    private var studyDuration = 0

    /**
     * Status of the selected section, copied on each switch. changeUrl re-enables slide progress
     * when it is 1.
     */
    private var mStatus = 0

    /**
     * Start position passed to the player when the section detail arrives. Switches set it to 0
     * for a status-2 section and to the section's stored videoLength otherwise.
     */
    private var seekToInAdvance: Long = 0

    /**
     * Bound in initView, which must run before getSection uses it for scrolling.
     */
    lateinit var rv_course: RecyclerView

    private var courseSectionAdapter: CourseSectionAdapter? = null
    /**
     * Index into the adapter data of the current section. Every handler indexes the list with it,
     * and getSection first sets it from lastStudySectionId.
     */
    private var selectPosition = 0
    var x5WebView: X5WebView? = null
    /**
     * Prefix for the notes page URL. It ends right after "sectionId=", so changeUrl appends the id
     * and the other query parameters directly.
     */
    private var baseUrl = ""
    /**
     * Set by getSection and changeUrl, and sent with every progress and duration report.
     */
    var sectionId = ""
    /**
     * Keeps "1" until getPackageDetail reads a courseId from a fileType 1 response.
     */
    var courseId = "1"
    private var linearLayoutManager: LinearLayoutManager? = null

    lateinit var iv_collect: ImageView
    lateinit var iv_like: ImageView
    lateinit var iv_share: ImageView

    /**
     * Both flags are flipped on click before the request is sent. gettoCollect and getOperation
     * read them to pick the icon and the message.
     */
    private var isCollect = false
    private var isLike = false

    /**
     * Falls back to "" when the arguments carry no packageId.
     */
    var packageId = ""

    /**
     * Notified when the clickable span of the package description is tapped.
     */
    private var mIntroduceClickListener: IntroduceClickListener? = null

    /**
     * The four share fields are filled by getSection, with "" when the response omits a value, and
     * are read by initShare.
     */
    private var shareUrl = ""
    private var shareTitle = ""
    private var shareIntro = ""
    private var shareImage = ""

    /**
     * Comes from getSection. When true, clicks on status-4 sections are refused, the player's
     * slide progress is disabled, and the last-section finish text differs.
     */
    private var isCompulsory = false

    override fun initView() {
        rv_course = findView(R.id.rv_course)
        iv_collect = findView(R.id.iv_collect)
        iv_like = findView(R.id.iv_like)
        iv_share = findView(R.id.iv_share)

        // Missing arguments give an empty packageId. That empty value is then sent in every
        // request.
        packageId = arguments?.getString("packageId") ?: ""

        baseUrl = HostTools.wapAbmHost() + "study/notes/?from=app&sectionId="

        // The web view is created in code and added to the fl_webView container rather than
        // inflated from the layout.
        x5WebView = X5WebView(context)
        (findView(R.id.fl_webView) as FrameLayout).addView(x5WebView)

        // The host must be a CoursePackageDetailActivity, because the player is taken from it; any
        // other host makes this cast throw.
        val courseActivity = activity as CoursePackageDetailActivity

        //视频初始化
        mJzvdStd = courseActivity.mJzvdStd
        // Registers this fragment for the player's button callbacks: replayVideo, nextClick,
        // backClick, continuePlay, continueStudy and pausePlay.
        mJzvdStd?.setJzVideoListener(this)
        // Reports time actually played through setStudyDuration. The total is the last duration
        // seen by onProgress, so it stays 0 until a progress tick arrives.
        mJzvdStd?.setRecordPlayTimeCallback(object : IRecordPlayTimeCallback {
            override fun startRecordPlayTime(duration: Long) {
                val params: MutableMap<String, String> = HashMap(7)
                params["packageId"] = packageId
                params["fileType"] = "1"
                params["courseId"] = courseId
                params["sectionId"] = sectionId
                //上报视频总时长
                params["totalPlayTime"] = mDuration.toString()
                params["currentPlayDuration"] = "" + duration

                params["isCompulsory"] = isCompulsory.toString()
                presenter?.setStudyDuration(params)
            }

        })
        // Each progress tick overwrites the shared percent, position and duration fields that the
        // reports and section switches read.
        mJzvdStd?.setOnJZListener(object : MyJzvdStd.onJZListener {
            override fun onProgress(percent: Int, position: Long, duration: Long) {
                studyProgress = percent
                mDurationProgress = position
                mDurationProgress2 = position
                mDuration = duration
            }

            // Keeps the section list and the server in step with player state. Nothing happens
            // while the adapter has no data.
            override fun onState(state: Int) {
                val sections = courseSectionAdapter?.data

                if (sections != null) {
                    if (CommonUtil.pageIsFinished(
                            courseActivity
                        )
                    ) {
                        // When the page is finishing, only STATE_PAUSE and STATE_AUTO_COMPLETE report progress; the
                        // section list is not touched, so no adapter updates reach a closing
                        // screen.
                        if (state == Jzvd.STATE_PAUSE || state == Jzvd.STATE_AUTO_COMPLETE) {
                            updateStudyProgress()
                            return
                        }
                    } else {
                        // Only the PLAYING, PAUSE and AUTO_COMPLETE states change anything here;
                        // every other state is ignored.
                        val size = sections.size
                        if (state == Jzvd.STATE_PLAYING) {
                            // On playback start, a status-2 section moves to status 3 and only
                            // that row is redrawn.
                            if (sections[selectPosition]?.status == 2) {
                                sections[selectPosition]?.status = 3
                                courseSectionAdapter?.notifyItemChanged(selectPosition)
                            }
                        } else if (state == Jzvd.STATE_PAUSE || state == Jzvd.STATE_AUTO_COMPLETE) {
                            if (state == Jzvd.STATE_AUTO_COMPLETE) {
                                // STATE_AUTO_COMPLETE is treated as the section ending: progress is set to the
                                // full duration so the report covers the whole video, and the
                                // section gets status 1.
                                mDurationProgress = mDuration
                                sections[selectPosition]?.status = 1
                                courseSectionAdapter?.notifyItemChanged(
                                    selectPosition
                                )
                                // The next index must exist. For size 5 at index 3, 3+1+1=5<=5, so
                                // index 4 is updated; at index 4, 6>5, so it is skipped.
                                if (selectPosition + 1 + 1 <= size) { //剩下还有一条才可以更新
                                    // Only a next section with status 4 becomes 2, but the row is
                                    // redrawn in every case.
                                    if (sections[selectPosition + 1]?.status == 4) {
                                        sections[selectPosition + 1]?.status = 2
                                    }
                                    courseSectionAdapter?.notifyItemChanged(selectPosition + 1)
                                }
                                // Completion forces the percent to 100 even if the last tick
                                // reported less.
                                studyProgress = 100
                            }
                            // Both pause and completion report progress. updateStudyProgress sends
                            // nothing when the position is 0.
                            updateStudyProgress()
                        }
                    }
                }
            }

        })

        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        rv_course.layoutManager = linearLayoutManager

        // The adapter stays null when the fragment has no context, and then every later adapter
        // call is skipped.
        courseSectionAdapter = context?.let { CourseSectionAdapter(it) }

        rv_course.adapter = courseSectionAdapter

        courseSectionAdapter?.setOnItemClickListener(object : CourseSectionAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping the current section does nothing, and no BI event is sent.
                if (selectPosition != position) {
                    val data1 = courseSectionAdapter?.data
                    // In compulsory mode a status-4 section is refused with a dialog. The BI event
                    // below is still sent for the refused tap.
                    if (data1?.get(position)?.status == 4 && isCompulsory) {
                        //必修
                        val collectedDialog = CollectedDialog(context)
                        collectedDialog.setOnlyText(true, "请先完成上一节的课程学习")
                        collectedDialog.show()
                    } else {
                        // A playing video is paused and manualReport is called on the player
                        // before the delayed switch runs.
                        if (mJzvdStd?.state == Jzvd.STATE_PLAYING) {
                            mJzvdStd?.mediaInterface?.pause()
                            mJzvdStd?.manualReport()
                        }
                        // Cancels any switch still pending from an earlier tap, then waits 500 ms.
                        // The block reads the shared fields when it runs, not when the tap
                        // happened.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.postDelayed({

                            // Saves the outgoing section's percent and resume point into its item.
                            // This must happen before selectPosition changes, or the values land
                            // on the new section.
                            data1?.get(selectPosition)?.studyProgress = studyProgress

                            // The stored videoLength is kept when no position is pending, for
                            // example after a pause report has cleared mDurationProgress.
                            if (mDurationProgress > 0) {
                                data1?.get(selectPosition)?.apply {
                                    videoLength = mDurationProgress
                                }
                            }
                            courseSectionAdapter?.notifyItemChanged(selectPosition)
                            moveToCenter(position)
                            courseSectionAdapter?.setSelectPosition(position)
                            selectPosition = position
                            mStatus = data1?.get(position)?.status ?: 0
                            // A status-2 section starts from 0; any other status resumes at its
                            // stored videoLength, or 0 when that is null.
                            seekToInAdvance = if (data1?.get(position)?.status == 2) {
                                0
                            } else {
                                data1?.get(position)?.videoLength ?: 0
                            }

                            // A player still in the playing state is released before the new URL
                            // is prepared.
                            if (mJzvdStd?.state == Jzvd.STATE_PLAYING) {
                                mJzvdStd?.mediaInterface?.release()
                            }

                            // Reports under the outgoing sectionId, because changeUrl has not yet
                            // replaced it.
                            updateStudyProgress()

                            //隐藏课程播放完成
                            mJzvdStd?.rl_finish?.visibility = View.GONE

                            changeUrl()

                        }, 500)

                    }

                    //BI
                    val paramsProperties: MutableMap<String?, String?> = HashMap()
                    // The BI sort value is the tapped index. A null sectionId becomes the text
                    // "null" through toString.
                    paramsProperties["type"] = "0"
                    paramsProperties["study_id"] = packageId
                    paramsProperties["class_type"] = "视频"
                    paramsProperties["sort"] = position.toString()
                    paramsProperties["id"] = data1?.get(position)?.sectionId.toString()
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.STUDY_KC_ZJ, LearnCenterPageEvent.STUDY_KC, paramsProperties
                    )
                }
            }
        })

        iv_collect.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        iv_share.setOnClickListener(this)
    }

    /**
     * Sends the pending position only when there is a presenter and the position is above 0. It
     * clears the position before sending, so repeated state callbacks do not resend the same value
     * until onProgress writes a new one.
     */
    private fun updateStudyProgress() {
        if (presenter != null && mDurationProgress > 0) {
            val params: MutableMap<String, String> = HashMap(7)
            params["packageId"] = packageId
            params["fileType"] = "1"
            params["courseId"] = courseId
            params["sectionId"] = sectionId
            //上报视频总时长
            params["totalPlayTime"] = mDuration.toString()
            params["videoProgress"] = mDurationProgress.toString()
            params["isCompulsory"] = isCompulsory.toString()
            mDurationProgress = 0
            presenter.setStudyProgress(params)
        }
    }

    /**
     * Runs only with a presenter, an adapter and a page that is not finishing. Otherwise the
     * selection changes but no video or notes are loaded.
     */
    private fun changeUrl() {
        if (presenter != null && courseSectionAdapter != null && !CommonUtil.pageIsFinished(activity)) {
            // Clears the pending position so the new section's reports never carry the old video's
            // position.
            mDurationProgress = 0
            val data1 = courseSectionAdapter?.data
            // Slide progress is allowed only outside compulsory mode. A status-1 section turns it
            // back on below.
            mJzvdStd?.setSlideProgress(!isCompulsory)
            val msize = data1?.size ?: 0
            // For size 5, index 4 satisfies 4>=4 and counts as last, so the next button is hidden
            // and the final finish tip is set.
            if (selectPosition >= msize - 1) {
                if (isCompulsory) {
                    mJzvdStd?.setFinishTips("已学完全部课程", true)
                } else {
                    mJzvdStd?.setFinishTips("本节课已学完", true)
                }
                mJzvdStd?.changeNextBottonUi(false)
            } else {
                //播放自动下一章显示
                mJzvdStd?.setFinishTips("本节课已学完", false)
                mJzvdStd?.changeNextBottonUi(true)
            }
            if (mStatus == 1) {
                mJzvdStd?.setSlideProgress(true)
            }

            // A null sectionId becomes the text "null" here and in every later report.
            sectionId = data1?.get(selectPosition)?.sectionId.toString()

            // The detail response arrives in getPackageDetail, which starts the video with the
            // seekToInAdvance set before this call.
            presenter.getPackageDetail(sectionId)

            // This local value shadows the field. For index 2 it yields the prefix followed by the
            // id, "&packageId=", the package id, "&hideTitle=1&sort=2".
            val baseUrl = "$baseUrl$sectionId&packageId=$packageId&hideTitle=1&sort=$selectPosition"

            val params = X5CommonUtil.appendCommonParamsToUrl(baseUrl)
            x5WebView?.loadUrl(params)
        }
    }

    /**
     * Scrolls by half the list width only when the target is the first or second visible item
     * (scrolls left) or the last or second-to-last visible item (scrolls right). Example: with
     * items 3 to 6 visible, 3 or 4 scroll left, 5 or 6 scroll right, and any other target does not
     * scroll. Without a layout manager both bounds read 0.
     */
    private fun moveToCenter(position: Int) {
        val firstPosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0
        if (position == firstPosition || position == firstPosition + 1) {
            // 如果指定项在当前可见的左侧或紧邻的右侧
            rv_course.smoothScrollBy( -rv_course.width / 2, 0)
        } else if (position == lastPosition || position == lastPosition - 1) {
            // 如果指定项在当前可见的右侧或紧邻的左侧
            rv_course.smoothScrollBy(rv_course.width / 2, 0)
        }

    }

    /**
     * Sends two requests; their results arrive in getSection and getArticleLikeCount.
     */
    override fun initData() {
        if (presenter != null) {
            presenter.getSection(packageId)
            presenter.getArticleLikeCount(packageId, "1")
        }
    }

    override fun getLayoutId() = R.layout.module_learncenter_fragment_course

    override fun initPresenter() = CoursePackageDetailPresenter(this)

    /**
     * For collect and like, the BI event records the state before the toggle, then the flag flips
     * and the request is sent. Without a presenter the flag does not flip.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_collect) {
            val paramsCollect: MutableMap<String?, String?> = HashMap(4)
            paramsCollect.put("type", "0")
            paramsCollect.put("study_id", packageId)
            paramsCollect.put("id", sectionId)
            paramsCollect.put("is_collect", if (isCollect) "1" else "0")
            LearnCenterBPointAgent.onEvent(
                LearnCenterClickEvent.COLLECT, LearnCenterPageEvent.STUDY_KC, paramsCollect
            )
            if (presenter != null) {
                isCollect = !isCollect
                val params: MutableMap<String, String> = HashMap(2)
                params["packageId"] = packageId
                // Status is "1" when the new state is collected and "0" otherwise.
                params["status"] = if (isCollect) "1" else "0"
                presenter.getToCollect(params)
            }
        } else if (v.id == R.id.iv_like) {
            //BI点击点赞
            val paramsLike: MutableMap<String?, String?> = HashMap(4)
            paramsLike.put("type", "0")
            paramsLike.put("study_id", packageId)
            paramsLike.put("id", sectionId)
            paramsLike.put("is_like", if (isLike) "1" else "0")
            LearnCenterBPointAgent.onEvent(
                LearnCenterClickEvent.LIKE, LearnCenterPageEvent.STUDY_KC, paramsLike
            )
            if (presenter != null) {
                isLike = !isLike
                val params: MutableMap<String, String> = HashMap(3)
                params["contentId"] = packageId
                // Operation is "1" when the new state is liked and "2" otherwise.
                params["operation"] = if (isLike) "1" else "2"
                params["type"] = "1"
                presenter.getOperation(params)
            }
        } else if (v.id == R.id.iv_share) {
            initShare()
        }
    }

    /**
     * Builds the share dialog from the fields filled by getSection. Nothing is shown without a
     * context.
     */
    private fun initShare() {
        context?.let {
            val shareDialogBean = CourseShareDialogBean()
            shareDialogBean.shareIntro = shareIntro
            shareDialogBean.shareTitle = shareTitle
            shareDialogBean.shareImage = shareImage
            shareDialogBean.shareUrl = shareUrl
            val inParamConfig =
                InParamConfig.Builder("", false).setShareContentUrl(shareUrl)
                    .setCourseShareDialogBean(shareDialogBean).build()
            ShareDialogFactory.getInstance().createShareDialog(it, "course_share_dialog").showDialog(inParamConfig)
        }
    }

    /**
     * Only records a BI event, guarded by a live page and an in-range selectPosition; any
     * exception is printed and swallowed.
     */
    override fun replayVideo() {
        if (!CommonUtil.pageIsFinished(activity)) {
            try {
                val data = courseSectionAdapter?.data
                if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                    val propertiesMap: MutableMap<String?, String?> = HashMap()
                    propertiesMap.put("type", "0")
                    propertiesMap.put("study_id", packageId)
                    propertiesMap.put("class_type", "视频")
                    propertiesMap.put("id", data?.get(selectPosition)?.sectionId.toString())
                    propertiesMap.put("title", "回看课程")
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000194, LearnCenterPageEvent.STUDY_KC, propertiesMap
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requires adapter data to be present; a null list throws at the size check. On the last
     * section nothing happens.
     */
    override fun nextClick() {
        //下一集
        val data = courseSectionAdapter?.data
        // For size 5 at index 3 the selection moves to 4; at index 4 the condition 4<4 fails.
        if (selectPosition < data?.size!! - 1) {
            data[selectPosition]?.apply {
                // Uses mDurationProgress2 because mDurationProgress may already have been cleared
                // by a pause or completion report.
                if (mDurationProgress2 > 0) {
                    videoLength = mDurationProgress2
                }
            }

            // Unlike an item click, this switches with no delay and no pause. The pending
            // position is reported before changeUrl clears it.
            val i = ++selectPosition
            courseSectionAdapter?.setSelectPosition(i)
            moveToCenter(selectPosition)
            mStatus = data[selectPosition]?.status ?: 0
            seekToInAdvance = if (data[selectPosition]?.status == 2) {
                0
            } else {
                data[selectPosition]?.videoLength ?: 0
            }


            // selectPosition has advanced, but sectionId is still the outgoing one until changeUrl
            // runs, so the report is filed under the old section.
            updateStudyProgress()
            changeUrl()

            try {
                if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                    val propertiesMap: MutableMap<String?, String?> = HashMap()
                    propertiesMap.put("type", "0")
                    propertiesMap.put("study_id", packageId)
                    propertiesMap.put("class_type", "视频")
                    propertiesMap.put("id", data[selectPosition]?.sectionId.toString())
                    propertiesMap.put("title", "下一课")
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000194, LearnCenterPageEvent.STUDY_KC, propertiesMap
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * In fullscreen, the back button leaves fullscreen through Jzvd.backPress; otherwise it goes
     * to the activity's back handling.
     */
    override fun backClick() {
        if (mJzvdStd != null && mJzvdStd?.screen == Jzvd.SCREEN_FULLSCREEN) {
            Jzvd.backPress()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Only records a play BI event, with the same guards as replayVideo.
     */
    override fun continuePlay() {
        if (!CommonUtil.pageIsFinished(activity)) {
            try {
                val data = courseSectionAdapter?.data
                if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                    val propertiesMap: MutableMap<String?, String?> = HashMap()
                    propertiesMap.put("type", "0")
                    propertiesMap.put("study_id", packageId)
                    propertiesMap.put("class_type", "视频")
                    propertiesMap.put("id", data?.get(selectPosition)?.sectionId.toString())
                    propertiesMap.put("status", "播放")
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000215, LearnCenterPageEvent.STUDY_KC, propertiesMap
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only records a BI event with a different title, with the same guards as replayVideo.
     */
    override fun continueStudy() {
        if (!CommonUtil.pageIsFinished(activity)) {
            try {
                val data = courseSectionAdapter?.data
                if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                    val propertiesMap: MutableMap<String?, String?> = HashMap()
                    propertiesMap.put("type", "0")
                    propertiesMap.put("study_id", packageId)
                    propertiesMap.put("class_type", "视频")
                    propertiesMap.put("id", data?.get(selectPosition)?.sectionId.toString())
                    propertiesMap.put("title", "继续学习")
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000194, LearnCenterPageEvent.STUDY_KC, propertiesMap
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only records a pause BI event, with the same guards as replayVideo.
     */
    override fun pausePlay() {
        if (!CommonUtil.pageIsFinished(activity)) {
            try {
                val data = courseSectionAdapter?.data
                if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                    val propertiesMap: MutableMap<String?, String?> = HashMap()
                    propertiesMap.put("type", "0")
                    propertiesMap.put("study_id", packageId)
                    propertiesMap.put("class_type", "视频")
                    propertiesMap.put("id", data?.get(selectPosition)?.sectionId.toString())
                    propertiesMap.put("status", "暂停")
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000215, LearnCenterPageEvent.STUDY_KC, propertiesMap
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //显示下架或异常
    private fun setShowCourseSoldout() {
        // Shows the player's sold-out overlay and releases every Jzvd player.
        mJzvdStd?.setShowCourseSoldOut(true)
        JzvdStd.releaseAllVideos()
    }

    /**
     * An empty response changes nothing. A response without data, or an onShelf value of 2, shows
     * the sold-out overlay and stops playback. Otherwise the teacher info, video, cover, size and
     * network notice are set up.
     */
    override fun getPackageDetail(response: PackageDetailBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            // Clears the overlay first, so a section that loads normally does not keep the
            // previous one's overlay.
            mJzvdStd?.setShowCourseSoldOut(false)
            if (response?.data == null) { //异常了
                //显示下架或异常,暂时下架吧
                setShowCourseSoldout()
                return
            }
            var url = ""
            var mediaSize: Long = 0
            // Only fileType 1 sets the URL, courseId and size. Any other type leaves the URL ""
            // and keeps the previous courseId.
            if (response.data?.fileType == 1) {
                url = response.data?.fileUrl.toString()
                courseId = response.data?.courseId.toString()
                mediaSize = response.data?.mediaSize ?: 0
            }
            // The cover for this case goes to iv_cover2, not iv_cover.
            if (response?.data?.onShelf == 2) { //已下架，显示下架图片
                context?.let { ctx ->
                    mJzvdStd?.iv_cover2?.let {
                        GliderHelper.runThumbForRecourse(
                            ctx, response.data?.coverURL, it, R.drawable.icon_jz_loading_bg
                        )
                    }
                }

                //显示下架或异常
                setShowCourseSoldout()
                return
            }
            showTeacherInfo(response.data)
            // Clears the saved position so nextClick cannot store the previous video's position as
            // this section's resume point.
            mDurationProgress2 = 0

            val dataSource = JZDataSource(url)
            // Starts the new source at seekToInAdvance, which the section switch set before
            // requesting this detail.
            mJzvdStd?.changeUrl(dataSource, seekToInAdvance)
            context?.let { ctx ->
                mJzvdStd?.iv_cover?.let {
                    GliderHelper.runThumbForRecourse(
                        ctx, response.data?.coverURL, it, R.drawable.icon_jz_loading_bg
                    )
                }
            }
            mJzvdStd?.setVideoSize(mediaSize)
            checkShowWifiInfo()
        }
    }

    /**
     * Shows the teacher block only when the detail carries teacher info. The name and the level
     * are joined by two spaces, and a null level adds nothing.
     */
    private fun showTeacherInfo(data: PackageDetailBean.DataBean?) {
        val teacherBaseInfoVO = data?.teacherBaseInfoVO
        if (teacherBaseInfoVO != null) {
            ImageUtils.loadHeadImage(context, teacherBaseInfoVO.imgUrl, findView(R.id.iv_icon), true)
            (findView(R.id.tv_nickname) as TextView).text =
                "${teacherBaseInfoVO.name}  ${teacherBaseInfoVO.levelName ?: ""}"
            (findView(R.id.tv_content) as TextView).text = teacherBaseInfoVO.honor
            (findView(R.id.cl_teacher) as View).visibility = View.VISIBLE
        } else {
            (findView(R.id.cl_teacher) as View).visibility = View.GONE
        }
    }

    /**
     * The non-wifi notice appears only on a connected network other than wifi. Any exception from
     * the network check is printed and ignored.
     */
    private fun checkShowWifiInfo() {
        try {
            val apnType: NetType = NetWorkUtil.getAPNType(context)
            if (apnType != NetType.WIFI && apnType != NetType.NONE_NET) {
                mJzvdStd?.setShowNotWifiInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores empty responses and finishing pages. isCompulsory is set and passed to the adapter
     * before setData, so the rows are drawn in the right mode.
     */
    override fun getSection(response: SectionBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            response?.data?.let {
                if (CommonUtil.pageIsFinished(activity)) return
                isCompulsory = it.isCompulsory
                val lastStudySectionId = it.lastStudySectionId
                val data = response?.data?.sectionList
                (findView(R.id.tv_course_title) as TextView).text = response?.data?.packageName

                courseSectionAdapter?.setIsCompulsory(isCompulsory)
                courseSectionAdapter?.setData(data)

                (findView(R.id.tv_course_num) as TextView?)?.text = "共${data?.size}节"
                (findView(R.id.tv_course_studynum) as TextView?)?.text =
                    "${FormatUtil.formatCount2(it.learnedNum)}人学习"
                // Reduces the HTML description to plain text and removes newlines before showing
                // it in the folding text view.
                val packageDetail = Html.fromHtml(it.packageDetail).toString().replace("\n", "")
                (findView(R.id.tv_package_detail) as FolderTextView?)?.text = packageDetail
                (findView(R.id.tv_package_detail) as FolderTextView).setOnClickableSpanListener {
                    mIntroduceClickListener?.onIntroduceClick()
                }

                shareUrl = it.shareUrl ?: ""
                shareTitle = it.shareTitle ?: ""
                shareIntro = it.shareIntro ?: ""
                shareImage = it.shareImg ?: ""
                // The share icon is shown only when isShare is exactly 1.
                if (it.isShare == 1) {
                    iv_share.visibility = View.VISIBLE
                } else {
                    iv_share.visibility = View.GONE
                }
                // A missing collect value counts as collected; only an explicit false leaves the
                // flag off.
                isCollect = response?.data?.collect != false
                updateCollectStatus(isCollect)
                // Requires a non-null sectionList. The loop does not break, so if several items
                // match lastStudySectionId the last match wins; with no match selectPosition keeps
                // its current value.
                data!!.let { it1 ->
                    for ((index, item) in it1.withIndex()) {
                        if (lastStudySectionId == item.sectionId) {
                            selectPosition = index
                            courseSectionAdapter?.setSelectPosition(selectPosition)
                        }
                    }
                    // An empty list, or an index beyond it, loads no section.
                    if (it1.size > selectPosition) {
                        // In compulsory mode a status-4 start section shows a toast and leaves the
                        // page instead of loading.
                        if (it1[selectPosition].status == 4 && isCompulsory) {
                            //如果是必修的，应该然后不让继续学习
                            ToastUtils.show("当前章节未解锁")
                            activity?.onBackPressed()
                            return
                        }
                        mStatus = it1[selectPosition].status
                        sectionId = it1[selectPosition].sectionId.toString()
                        // The initial load always resumes at the stored videoLength, whatever the
                        // status, unlike later switches.
                        seekToInAdvance = it1[selectPosition].videoLength
                        // Waits for the first layout, since scrolling before the list is measured
                        // would not place the item. The listener removes itself, so it runs once.
                        rv_course.viewTreeObserver?.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener{
                            override fun onGlobalLayout() {
                                rv_course.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                rv_course.scrollToPosition(selectPosition)
                            }
                        })
                        changeUrl()
                    }
                }
            }
        }
    }


    /**
     * Registers the receiver for taps on the description's clickable span.
     */
    fun setOnIntroduceClickListener(mIntroduceClickListener: IntroduceClickListener) {
        this.mIntroduceClickListener = mIntroduceClickListener
    }

    interface IntroduceClickListener {
        fun onIntroduceClick()
    }

    /**
     * Only an explicit true marks the package as liked.
     */
    override fun getArticleLikeCount(response: ArticleLikeCountBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            isLike = response?.data?.isLike == true
            updateLikeStatus(isLike)
        }
    }

    /**
     * Ignores the status argument and uses the flag flipped in onClick: off shows a text-only
     * dialog, on shows the default dialog, then the icon is redrawn.
     */
    override fun gettoCollect(status: Boolean) {
        if (!isCollect) {
            context?.let {
                val collectedDialog = CollectedDialog(it)
                collectedDialog.setOnlyText(true, "已取消收藏")
                collectedDialog.show()
            }
        } else {
            context?.let {
                val tvIntegralHint = CollectedDialog(it)
                tvIntegralHint.show()
            }
        }
        updateCollectStatus(isCollect)
    }

    /**
     * Also ignores the status argument; redraws the icon from the flipped flag and shows a toast
     * only when the new state is not liked.
     */
    override fun getOperation(status: Boolean) {
        updateLikeStatus(isLike)
        if (!isLike) {
            ToastUtils.show("已取消点赞")
        }
    }

    /**
     * Picks the outline or the selected collect icon from the given flag.
     */
    private fun updateCollectStatus(isCollect: Boolean) {
        if (!isCollect) {
            iv_collect.setImageResource(R.drawable.icon_coursepackage_collect)
        } else {
            iv_collect.setImageResource(R.drawable.icon_coursepackage_collect_selected)
        }
    }

    /**
     * Picks the selected or the outline like icon from the given flag.
     */
    private fun updateLikeStatus(isLike: Boolean) {
        if (isLike) {
            iv_like.setImageResource(R.drawable.icon_coursepackage_like_selected)
        } else {
            iv_like.setImageResource(R.drawable.icon_coursepackage_like)
        }
    }
}
