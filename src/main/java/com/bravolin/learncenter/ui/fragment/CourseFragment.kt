/*
 * Shows one course package as a horizontal list of sections, plays the selected section's video in
 * the player owned by the host activity, shows that section's notes page in a web view, and
 * reports how far the learner watched. initData asks the presenter for the section list and like
 * state. getSection fills the adapter, picks the last studied section and calls changeUrl.
 * changeUrl requests that section's detail, and getPackageDetail passes the video URL and
 * seekToInAdvance to the player. Player callbacks update section statuses and send progress.
 * Switching sections must set selectPosition, mStatus and seekToInAdvance before changeUrl runs,
 * because changeUrl and getPackageDetail read them.
 */
package com.bravolin.learncenter.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bravolin.base.tools.HostTools
import com.bravolin.base.utils.ImageUtils
import com.bravolin.cache.sp.SPFactory
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.jzvd.MyJzvdStd
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.mvp.p.PackageDetailPresenter
import com.bravolin.learncenter.mvp.v.PackageDetailView
import com.bravolin.learncenter.ui.activity.CourseDetailActivity
import com.bravolin.learncenter.ui.adapter.CourseSectionAdapter
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.ui.dialog.GiveLikeDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.toast.DCToastUtils
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener
import com.dalverix.library.widget.FolderTextView
import com.dalverix.library.x5webview.x5.X5WebView
import com.airbnb.lottie.LottieAnimationView

/**
 * Acts as the click listener for the collect, like and share icons, as the receiver of the
 * player's button callbacks, and as the view that the presenter calls back with results.
 */
class CourseFragment : BaseFragment<PackageDetailPresenter>(), View.OnClickListener,
    MyJzvdStd.JzVideoListener, PackageDetailView {

    /**
     * User token read once in initView and appended to every notes URL.
     */
    private var token: String? = null
    /**
     * Ends with "sectionId=" so that changeUrl can append the section id directly.
     */
    private var baseUrl: String = ""
    /**
     * Section whose progress updateStudyProgress reports. changeUrl overwrites it only after the
     * switch code has already reported the previous section.
     */
    var sectionId: String = ""
    /**
     * Sent with each progress report. It keeps the default until a detail response with fileType 1
     * replaces it.
     */
    var courseId: String = "1"
    var packageId: String = ""
    /**
     * The player belongs to CourseDetailActivity and this fragment only borrows it.
     * releaseAllVideos in setShowCourseSoldout therefore affects the activity's player.
     */
    internal var mJzvdStd: MyJzvdStd? = null
    var x5WebView: X5WebView? = null
    internal var courseSectionAdapter: CourseSectionAdapter? = null
    /**
     * Set from the section response. When true, status-4 sections cannot be opened and seeking is
     * turned off unless the section is finished.
     */
    internal var isCompulsory = false
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Last percentage from onProgress, or 100 after auto-complete. It is copied into the old
     * section's item on a switch.
     */
    internal var studyProgress = 0
    /**
     * Position not yet reported. It is cleared after each report and in changeUrl, so a new
     * section never sends the previous section's position.
     */
    internal var mDurationProgress: Long = 0
    /**
     * Copy of the latest position that updateStudyProgress does not clear. This lets nextClick
     * save a resume point even after the completion report has zeroed mDurationProgress. It is
     * reset only when new section detail arrives.
     */
    private var mDurationProgress2: Long = 0
    private var mDuration: Long = 0
    /**
     * Start position passed to the player by the next getPackageDetail. Status-2 sections start at
     * 0; other sections resume from their stored videoLength.
     */
    internal var seekToInAdvance: Long = 0
    private var isCollect = false
    private var isLike = false
    private var shareUrl: String = ""
    private var shareTitle: String = ""
    private var shareIntro: String = ""
    private var shareImage: String = ""
    /**
     * Index of the playing section in the adapter data. It is shared by the player callbacks, the
     * click handler, nextClick and changeUrl.
     */
    internal var selectPosition = 0
    /**
     * Main-thread handler that runs the delayed section switch after the player has been paused.
     */
    internal val mHandler = Handler(Looper.getMainLooper())
    /**
     * Status of the section being switched to. changeUrl turns seeking back on when it is 1, even
     * for compulsory packages.
     */
    internal var mStatus: Int = 0

    override fun initPresenter(): PackageDetailPresenter {
        return PackageDetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_course
    }

    /**
     * Both requests are answered asynchronously, through getSection and getArticleLikeCount.
     */
    override fun initData() {
        if (null != getPresenter()) {
            getPresenter().getSection(packageId)
            getPresenter().getArticleLikeCount(packageId, "1")
        }
    }

    override fun initView() {
        // Falls back to an empty id when the argument is missing, and the id is still sent to the
        // presenter.
        packageId = arguments?.getString("packageId") ?: ""

        val sp = SPFactory.createUserSP()
        token = sp.token
        baseUrl = HostTools.wapAbmHost() + "study/notes/?from=app&sectionId="

        // The web view is created in code and added to the fl_webView container. It stays empty
        // until changeUrl loads a notes URL.
        x5WebView = X5WebView(this.context)
        getView()?.findViewById<FrameLayout>(R.id.fl_webView)?.addView(x5WebView)

        // Casts the host, so the fragment can only run inside CourseDetailActivity; any other host
        // throws ClassCastException.
        mJzvdStd = (activity as CourseDetailActivity).mJzvdStd
        mJzvdStd?.setJzVideoListener(this)
        mJzvdStd?.setOnJZListener(object : MyJzvdStd.onJZListener {
            override fun onState(state: Int) {

                val data = courseSectionAdapter?.data
                // Index of the section that follows the current one.
                val pos = selectPosition + 1

                if (data != null) {
                    val size = data.size
                    when (state) {
                        Jzvd.STATE_PAUSE, Jzvd.STATE_AUTO_COMPLETE -> {
                            if (state == Jzvd.STATE_AUTO_COMPLETE) {

                                // On STATE_AUTO_COMPLETE the full duration is reported as the position, so the
                                // server receives a complete watch and the > 0 guard in
                                // updateStudyProgress passes.
                                this@CourseFragment.mDurationProgress = this@CourseFragment.mDuration

                                // Status 1 marks the section as finished. The original comment
                                // already explains the later guard that reads this value.
                                data[selectPosition]?.status = 1
                                courseSectionAdapter?.notifyItemChanged(selectPosition)

                                // Holds only when a next section exists. For example, with size 5
                                // and selectPosition 3, pos is 4 and 5 <= 5 passes; with
                                // selectPosition 4, pos is 5 and the check fails.
                                if (pos + 1 <= size) {
                                    // unlock the next section
                                    if (data[pos]?.status == 4) {
                                        data[pos]?.status = 2
                                    }
                                    courseSectionAdapter?.notifyItemChanged(pos)
                                }
                                studyProgress = 100
                            }
                            // Runs for both STATE_PAUSE and STATE_AUTO_COMPLETE, but sends only if onProgress moved the
                            // position since the last report.
                            updateStudyProgress()
                        }
                        Jzvd.STATE_PLAYING -> {
                            val vm = data[selectPosition]
                            if (null != vm) {
                                // Only status 2 becomes 3 on STATE_PLAYING, so a finished section (1) is
                                // never downgraded by replaying it.
                                if (vm.status == 2) {
                                    vm.status = 3
                                    courseSectionAdapter?.notifyItemChanged(selectPosition)
                                }
                            }
                        }
                    }
                }
            }

            // Stores the position twice: mDurationProgress drives the next report, and
            // mDurationProgress2 survives that report for nextClick.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                this@CourseFragment.studyProgress = progress
                this@CourseFragment.mDurationProgress = position
                this@CourseFragment.mDurationProgress2 = position
                this@CourseFragment.mDuration = duration
            }

        })
        // A horizontal manager is required because moveToCenter reads its first and last visible
        // positions and scrolls along x.
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val recyclerView =
            getView()?.findViewById<RecyclerView>(R.id.rv_course)
        recyclerView?.layoutManager = linearLayoutManager
        courseSectionAdapter =
            context?.let { CourseSectionAdapter(it) }
        getView()?.findViewById<RecyclerView>(R.id.rv_course)?.adapter =
            courseSectionAdapter
        courseSectionAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(view: View?, position: Int) {
                // Tapping the section that is already selected does nothing, and no analytics
                // event is logged.
                if (selectPosition != position) {
                    val data = courseSectionAdapter?.data
                    val vm = data?.get(position)

                    // A status-4 section is blocked only in compulsory packages. In other packages
                    // it opens like any other section.
                    if (null != data && null != vm && vm.status == 4 && isCompulsory) {
                        val dialog = CollectedDialog(context)
                        dialog.setOnlyText(true, "请先完成上一节的课程学习")
                        dialog.show()

                    } else {
                        // Pauses first so that position updates stop before the delayed block
                        // copies them into the old item.
                        if (mJzvdStd?.state == Jzvd.STATE_PLAYING) {
                            mJzvdStd?.mediaInterface?.pause()
                        }

                        // After 500 ms, saves the old section's percentage and position into its
                        // item so that reopening it resumes there. The old index is read before
                        // selectPosition is reassigned, so the order of these steps matters.
                        mHandler.postDelayed({
                            var vm = data?.get(selectPosition)
                            vm?.studyProgress = studyProgress

                            if (mDurationProgress > 0 && vm != null) {
                                vm.videoLength = mDurationProgress
                            }
                            courseSectionAdapter?.notifyItemChanged(selectPosition)
                            moveToCenter(position)
                            courseSectionAdapter?.setSelectPosition(position)
                            selectPosition = position

                            vm = data?.get(position)
                            mStatus = vm?.status ?: 0

                            vm = data?.get(position)
                            // Example: a status-2 target starts at 0; a status-3 target whose
                            // stored videoLength is 42000 resumes at that value.
                            seekToInAdvance =
                                if (null != data && null != vm && vm.status == 2)
                                    0
                                else
                                    data?.get(position)?.videoLength ?: 0

                            if (mJzvdStd?.state == Jzvd.STATE_PLAYING) {
                                mJzvdStd?.mediaInterface?.release()
                            }

                            // Runs before changeUrl, so sectionId still names the old section and
                            // the report is credited to the section being left.
                            updateStudyProgress()
                            mJzvdStd?.rl_finish?.visibility = View.GONE
                            changeUrl()

                        }, 500)

                    }
                    //视频-选课
                    val params = mutableMapOf<String, String>()
                    params["type"] = "0"
                    params["study_id"] = packageId
                    params["class_type"] = "视频"
                    params["sort"] = position.toString()
                    // If the item is missing, the template writes the text "null" as the id.
                    params["id"] = "${data?.get(position)?.sectionId}"

                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.STUDY_KC_ZJ,
                        LearnCenterPageEvent.STUDY_KC, params
                    )
                }
            }

        })

        getView()?.findViewById<ImageView>(R.id.iv_collect)?.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.iv_like)?.setOnClickListener(this)

        getView()?.findViewById<ImageView>(R.id.iv_share)?.setOnClickListener(this)
    }

    /**
     * Scrolls by half the list width when the target is near an edge. Example: with items 3..8
     * visible, position 3 or 4 scrolls left and position 7 or 8 scrolls right. Positions 5 and 6
     * do not scroll.
     */
    internal fun moveToCenter(position: Int) {
        var first = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        var end = linearLayoutManager?.findLastVisibleItemPosition() ?: 0

        // The prefix ++ changes first before the second comparison, so this tests first and
        // first+1.
        if (position == first || position == ++first) { // 第1和第2个位置用边缘
            getView()?.findViewById<RecyclerView>(R.id.rv_course)?.smoothScrollBy(
                0 - (getView()?.findViewById<RecyclerView>(R.id.rv_course)?.width
                    ?: 0) / 2, 0
            )
        } else if (position == end || position == --end) { //滚动到边界
            getView()?.findViewById<RecyclerView>(R.id.rv_course)?.smoothScrollBy(
                (getView()?.findViewById<RecyclerView>(R.id.rv_course)?.width
                    ?: 0) / 2, 0
            )
        }
    }

    /**
     * Depends on selectPosition and mStatus already holding the new section. Clearing
     * mDurationProgress means nothing is reported until the new video sends progress.
     */
    internal fun changeUrl() {
        if (null != getPresenter() && null != courseSectionAdapter) {
            mDurationProgress = 0
            val data = courseSectionAdapter?.data
            // Seeking is off in compulsory packages. The mStatus check below turns it back on for
            // finished sections.
            mJzvdStd?.setSlideProgress(!isCompulsory)

            val size = data?.size ?: 0
            // True for the last index. For example, size 5 with selectPosition 4 gives 4 >= 4, so
            // the finish tip is shown and the next button is hidden. This is how nextClick is kept
            // from running past the end.
            if (selectPosition >= size - 1) {
                if (isCompulsory) {
                    mJzvdStd?.setFinishTips("已学完全部课程", true)
                } else {
                    mJzvdStd?.setFinishTips("本节课已学完", true)
                }
                mJzvdStd?.changeNextBottonUi(false)
            } else {
                mJzvdStd?.setFinishTips("本节课已学完", false)
                mJzvdStd?.changeNextBottonUi(true)
            }

            if (mStatus == 1) {
                mJzvdStd?.setSlideProgress(true)
            }

            sectionId = "${data?.get(selectPosition)?.sectionId}"
            // The answer arrives in getPackageDetail, which loads the video.
            getPresenter().getPackageDetail(sectionId)
            x5WebView?.loadUrl(
                "${baseUrl}${sectionId}&token=${token}&packageId=${packageId}&hideTitle=1&sort=${selectPosition}"
            )
        }
    }

    /**
     * Sends nothing when the position is 0, so repeated pause events without new progress are
     * skipped. The position is cleared before the request, so each position is sent at most once.
     */
    internal fun updateStudyProgress() {
        if (null != getPresenter() && mDurationProgress > 0) {
            val params = mutableMapOf<String, String>()
            params["packageId"] = packageId
            params["fileType"] = "1"
            params["courseId"] = courseId
            params["sectionId"] = sectionId
            // mDuration and courseId come from the latest player callback and the latest detail
            // response.
            params["totalPlayTime"] = "${mDuration}"
            params["videoProgress"] = "${mDurationProgress}"
            params["isCompulsory"] = "$isCompulsory"
            mDurationProgress = 0
            getPresenter().setStudyProgress(params)
        }
    }

    override fun onClick(v: View?) {
        // The !! operator throws if the view is null.
        when (v!!.id) {
            R.id.iv_collect -> {

                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["id"] = sectionId
                // The analytics event records the state before the toggle.
                params["is_collect"] = if(isCollect)"1" else "0"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.COLLECT,LearnCenterPageEvent.STUDY_KC,params)

                if (null != getPresenter()) {
                    // The flag is toggled before the request and is never reverted here.
                    // gettoCollect later reads this toggled value.
                    isCollect = !isCollect
                    val params = mutableMapOf<String, String>()
                    params["packageId"] = packageId
                    params["status"] = if (isCollect) "1" else "0"
                    getPresenter().getToCollect(params)
                }
            }
            R.id.iv_like -> {

                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["id"] = sectionId
                // Like the collect branch, this logs the previous state and then toggles it.
                params["is_like"] = if(isLike)"1" else "0"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.LIKE,LearnCenterPageEvent.STUDY_KC , params)

                if (null != getPresenter()) {
                    isLike = !isLike
                    val params = mutableMapOf<String, String>()
                    params["contentId"] = packageId
                    // The operation code is 1 for liking and 2 for removing a like. getOperation
                    // later reads the toggled isLike.
                    params["operation"] = if (isLike) "1" else "2"
                    params["type"] = "1"
                    getPresenter().getOperation(params)
                }
            }
            R.id.iv_share -> {
                initShare()
            }
        }
    }

    /**
     * Uses the share fields filled in by getSection. They stay empty strings if that response has
     * not arrived yet.
     */
    private fun initShare() {
        context?.let { context ->
            val courseShareDialogBean =
                CourseShareDialogBean()
            courseShareDialogBean.shareIntro = shareIntro
            courseShareDialogBean.shareTitle = shareTitle
            courseShareDialogBean.shareImage = shareImage
            courseShareDialogBean.shareUrl = shareUrl
            val dialogParamConfig: ShowDlgParamConfig = ShowDlgParamConfig.Builder("", false)
                .setShareContentUrl(shareUrl)
                .setCourseShareDialogBean(
                    courseShareDialogBean
                )
                .build()
            val commonDialogFragment = ShareDialogFactory.getInstance()
                .createShareDialog(
                    context,
                    "course_share_dialog"
                )
            commonDialogFragment.showDialog(dialogParamConfig)
        }
    }

    /**
     * Only logs analytics. The bounds check keeps get(selectPosition) inside the list, and any
     * exception is printed.
     */
    override fun replayVideo() {
        try {
            val data = courseSectionAdapter?.data
            if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["class_type"] = "视频"
                params["id"] ="${data?.get(selectPosition)?.sectionId}"
                params["title"] = "回看课程"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000194,
                    LearnCenterPageEvent.STUDY_KC, params
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Advances without a bounds check and depends on changeUrl hiding the next button on the last
     * section. Unlike a list tap, it has no delay, does not release the player and does not call
     * updateStudyProgress.
     */
    override fun nextClick() {
        val data = courseSectionAdapter?.data
        var vm = data?.get(selectPosition)
        // Uses mDurationProgress2 because the auto-complete report may already have cleared
        // mDurationProgress.
        if (mDurationProgress2 > 0 && vm != null) {
            vm.videoLength = mDurationProgress2
        }
        ++selectPosition
        courseSectionAdapter?.setSelectPosition(selectPosition)
        moveToCenter(selectPosition)

        vm = data?.get(selectPosition)
        mStatus = vm?.status ?: 0

        vm = data?.get(selectPosition)
        seekToInAdvance = if (null != data && null != vm && vm.status == 2) 0 else data?.get(
            selectPosition
        )?.videoLength ?: 0

        changeUrl()
        try {
            if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["class_type"] = "视频"
                params["id"] = "${data?.get(selectPosition)?.sectionId}"
                params["title"] = "下一课"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000194,
                    LearnCenterPageEvent.STUDY_KC, params
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * In fullscreen, lets the player leave fullscreen; otherwise it passes the back press to the
     * activity.
     */
    override fun backClick() {
        if (null == mJzvdStd || mJzvdStd?.screen != Jzvd.SCREEN_FULLSCREEN) {
            activity?.onBackPressed()
        } else {
            Jzvd.backPress()
        }
    }

    /**
     * Only logs analytics. The bounds check and catch work the same way as in replayVideo.
     */
    override fun continuePlay() {
        try {
            val data = courseSectionAdapter?.data
            if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["class_type"] = "视频"
                params["id"] = "${data?.get(selectPosition)?.sectionId}"
                params["status"] = "播放"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000215,
                    LearnCenterPageEvent.STUDY_KC, params
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only logs analytics.
     */
    override fun continueStudy() {
        try {
            val data = courseSectionAdapter?.data
            if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["class_type"] = "视频"
                params["id"] = "${data?.get(selectPosition)?.sectionId}"
                params["title"] = "继续学习"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000194,
                    LearnCenterPageEvent.STUDY_KC, params
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs analytics.
     */
    override fun pausePlay() {
        try {
            val data = courseSectionAdapter?.data
            if (EmptyUtil.isNotEmpty(data) && (data?.size ?: 0) > selectPosition) {
                val params = mutableMapOf<String, String>()
                params["type"] = "0"
                params["study_id"] = packageId
                params["class_type"] = "视频"
                params["id"] = "${data?.get(selectPosition)?.sectionId}"
                params["status"] = "暂停"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000215,
                    LearnCenterPageEvent.STUDY_KC, params
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears any earlier sold-out state first. A response whose data is null is shown as sold out.
     */
    override fun getPackageDetail(response: PackageDetailBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            mJzvdStd?.setShowCourseSoldOut(false)
            if (null == response?.data) {
                setShowCourseSoldout()
                return
            }

            var url = ""
            var mediaSize = 0L
            // Only fileType 1 supplies a video. For any other type the URL stays empty, courseId
            // keeps its old value and mediaSize stays 0.
            if (null != response?.data && response?.data?.fileType == 1) {
                url = "${response?.data?.fileUrl}"
                courseId = "${response?.data?.courseId}"
                mediaSize = response?.data?.mediaSize ?: 0
            }

            if (null != response && null != response?.data) {
                // onShelf 2 shows the cover on iv_cover2, sets the sold-out state and stops before
                // any video is loaded.
                if (response?.data?.onShelf == 2) {
                    //是否是下架的课程
                    context?.let { context ->
                        mJzvdStd?.iv_cover2?.let { cover ->
                            GliderHelper.runThumbForRecourse(
                                context,
                                response?.data?.coverURL,
                                cover,
                                R.drawable.icon_jz_loading_bg
                            )
                        }
                    }
                    setShowCourseSoldout()
                    return
                }
            }

            showTeacherInfo(response?.data)

            // Cleared so that nextClick does not store the previous section's position on the new
            // section.
            mDurationProgress2 = 0
            val jzDataSource = JZDataSource(url)
            // Starts the new source at the seekToInAdvance value chosen by the switch code or by
            // getSection.
            mJzvdStd?.changeUrl(jzDataSource, seekToInAdvance)
            context?.let { context ->
                mJzvdStd?.iv_cover?.let { cover ->
                    GliderHelper.runThumbForRecourse(
                        context,
                        response?.data?.coverURL,
                        cover,
                        R.drawable.icon_jz_loading_bg
                    )
                }
            }

            // Passes the byte size from the detail response, or 0 for non-video types.
            mJzvdStd?.setVideoSize(mediaSize)

            // Runs after the source change, so the mobile-data notice applies to the newly loaded
            // video.
            checkShowWifiInfo()
        }
    }

    /**
     * Sets the sold-out overlay and releases every player instance.
     */
    private fun setShowCourseSoldout() {
        mJzvdStd?.setShowCourseSoldOut(true)
        JzvdStd.releaseAllVideos()
    }

    /**
     * Hides the teacher block when the detail has no teacher info.
     */
    private fun showTeacherInfo(data: PackageDetailBean.DataBean?) {
        val dataBean = data?.teacherBaseInfoVO
        if (null != dataBean) {
            ImageUtils.loadHeadImage(
                context, dataBean?.imgUrl, getView()?.findViewById(R.id.iv_icon),
                true
            )
            val levelName = dataBean?.levelName
            // Puts two spaces between the name and the level. A missing level becomes an empty
            // string.
            getView()?.findViewById<TextView>(R.id.tv_nickname)?.text = "${dataBean?.name}  ${levelName
                ?: ""}"
            getView()?.findViewById<TextView>(R.id.tv_content)?.text = dataBean.honor

            getView()?.findViewById<ConstraintLayout>(R.id.cl_teacher)?.visibility = View.VISIBLE
        } else {
            getView()?.findViewById<ConstraintLayout>(R.id.cl_teacher)?.visibility = View.GONE
        }
    }

    private fun checkShowWifiInfo() {
        try {
            val typeName = NetWorkUtil.getAPNType(context)
            // The notice is shown only on a connection that is neither WIFI nor NONE_NET.
            if (typeName != NetWorkUtil.NetType.WIFI && typeName != NetWorkUtil.NetType.NONE_NET) {
                mJzvdStd?.setShowNotWifiInfo()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Initial-load entry point. It fills the list, chooses the starting section and then loads it
     * through changeUrl.
     */
    override fun getSection(response: SectionBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            if (null != response?.data) {
                isCompulsory = response?.data?.isCompulsory ?: false
                val lastStudySectionId = response?.data?.lastStudySectionId
                val sectionList = response?.data?.sectionList
                getView()?.findViewById<TextView>(R.id.tv_course_title)?.text =
                    response.data?.packageName
                courseSectionAdapter?.setIsCompulsory(isCompulsory)
                courseSectionAdapter?.setData(sectionList)

                getView()?.findViewById<TextView>(R.id.tv_course_num)?.text = "共${sectionList?.size}节"
                getView()?.findViewById<TextView?>(R.id.tv_course_studynum)?.text =
                    FormatUtil.formatCount2(response?.data?.learnedNum ?: 0) + "人学习"

                val packageDetailVlaue = response?.data?.packageDetail
                // Strips markup and newlines so the folding text view gets one plain paragraph.
                val packageDetail =
                    Html.fromHtml(packageDetailVlaue).toString().replace("\n", "")
                getView()?.findViewById<FolderTextView?>(R.id.tv_package_detail)?.text =
                    packageDetail
                getView()?.findViewById<FolderTextView>(R.id.tv_package_detail)
                    ?.setOnClickableSpanListener(object : FolderTextView.onClickableSpanListener{
                        override fun onClickableSpan(v: Boolean) {
                            mIntroduceClickListener?.onIntroduceClick()
                        }
                    })

                shareUrl = response.data?.shareUrl ?: ""
                shareTitle = response.data?.shareTitle ?: ""
                shareIntro = response.data?.shareIntro ?: ""
                shareImage = response.data?.shareImg ?: ""

                val isShare = response.data?.isShare
                if (1 == isShare) {
                    getView()?.findViewById<ImageView?>(R.id.iv_share)?.visibility = View.VISIBLE
                } else {
                    getView()?.findViewById<ImageView?>(R.id.iv_share)?.visibility = View.GONE
                }


                // A null collect flag counts as collected.
                isCollect = response.data?.collect ?: true
                updateCollectStatus(isCollect)

                // Stops here if the list is null. If several items match, the last one wins; if
                // none match, selectPosition keeps its current value.
                for ((index, value) in (sectionList ?: return).withIndex()) {
                    if (lastStudySectionId == value.sectionId) {
                        selectPosition = index
                        courseSectionAdapter?.setSelectPosition(selectPosition)
                    }
                }

                if (sectionList.size > selectPosition) {
                    // A locked start section in a compulsory package shows a toast and leaves the
                    // page without loading anything.
                    if (sectionList[selectPosition].status == 4 && isCompulsory) {
                        DCToastUtils.show("当前章节未解锁")
                        activity?.onBackPressed()
                        return
                    }
                    mStatus = sectionList[selectPosition].status
                    sectionId = "${sectionList[selectPosition].sectionId}"
                    // Unlike a switch, the initial load resumes from videoLength even for status
                    // 2.
                    seekToInAdvance = sectionList[selectPosition].videoLength

                    // Scrolling must wait until the list has laid out its items. The listener
                    // removes itself, so the scroll runs only once.
                    getView()?.findViewById<RecyclerView>(R.id.rv_course)
                        ?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            getView()?.findViewById<RecyclerView>(R.id.rv_course)
                                ?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            getView()?.findViewById<RecyclerView>(R.id.rv_course)
                                ?.scrollToPosition(selectPosition)
                        }
                    })

                    // Loads the chosen section after sectionId, mStatus and seekToInAdvance are
                    // set.
                    changeUrl()
                }
            }
        }
    }

    override fun getArticleLikeCount(response: ArticleLikeCountBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            // Treated as not liked unless data is present and isLike is exactly true.
            isLike = response?.data != null && response.data?.isLike == true
            updateLikeStatus(isLike)
        }
    }

    /**
     * Ignores its status argument and decides from the isCollect value toggled in onClick.
     */
    override fun gettoCollect(status: Boolean) {
        if (!isCollect) {
            context?.let {
                CollectedDialog(it).let {
                    it.setOnlyText(true, "已取消收藏")
                    it.show()
                }
            }

        } else {
            context?.let {
                CollectedDialog(it).let {
                    it.show()
                }
            }
        }
        updateCollectStatus(isCollect)
    }

    /**
     * Ignores its status argument. The dialog or toast follows isLike, which was already toggled
     * in onClick, and then the animation plays.
     */
    override fun getOperation(status: Boolean) {
        if (isLike) {
            context?.let {
                GiveLikeDialog(it).let {
                    it.show()
                }
            }
        } else {
            DCToastUtils.show("已取消点赞")
        }
        lottieLike()
    }

    /**
     * Swaps the icon for the Lottie view and plays part of the animation. Liking uses progress 0.0
     * to 0.5 and unliking uses 0.5 to 1.0. When it ends, the listener removes itself, the icon
     * comes back and its image is set from isLike.
     */
    private fun lottieLike() {
        getView()?.findViewById<ImageView>(R.id.iv_like)?.visibility = View.GONE
        getView()?.findViewById<LottieAnimationView>(R.id.lottie_like_btn)?.visibility =
            View.VISIBLE

        getView()?.findViewById<LottieAnimationView>(R.id.lottie_like_btn)
            ?.setImageAssetsFolder("lottie/images")
        getView()?.findViewById<LottieAnimationView>(R.id.lottie_like_btn)
            ?.setAnimation("lottie/like_anim_data_btn.json")
        getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.playAnimation()
        if (isLike) {
            getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.progress = 0.0f
            getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.setMinProgress(
                0.0f)
            getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.setMaxProgress(
                0.50f)
        } else {
            getView()?.findViewById<LottieAnimationView>(R.id.lottie_like_btn)?.progress = 0.5f
            getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.setMinProgress(
                0.50f)
            getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)?.setMaxProgress(
                1.0f)
        }
        getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)
            ?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    getView()?.findViewById<LottieAnimationView?>(R.id.lottie_like_btn)
                        ?.removeAnimatorListener(this)

                    getView()?.findViewById<ImageView?>(R.id.iv_like)?.visibility = View.VISIBLE
                    getView()?.findViewById<LottieAnimationView>(R.id.lottie_like_btn)?.visibility =
                        View.GONE

                    updateLikeStatus(isLike)
                }
            })
    }

    /**
     * The image follows the given flag, so callers pass the value after it has been toggled.
     */
    private fun updateCollectStatus(isCollect: Boolean) {
        if (!isCollect) {
            getView()?.findViewById<ImageView?>(R.id.iv_collect)
                ?.setImageResource(R.drawable.icon_coursepackage_collect)
        } else {
            getView()?.findViewById<ImageView?>(R.id.iv_collect)
                ?.setImageResource(R.drawable.icon_coursepackage_collect_selected)
        }
    }

    /**
     * Chooses the selected or normal like icon.
     */
    private fun updateLikeStatus(like: Boolean) {
        if (like) {
            getView()?.findViewById<ImageView?>(R.id.iv_like)
                ?.setImageResource(R.drawable.icon_coursepackage_like_selected)
        } else {
            getView()?.findViewById<ImageView>(R.id.iv_like)
                ?.setImageResource(R.drawable.icon_coursepackage_like)
        }
    }

    /**
     * Set by the host and called when the clickable span in the folded package intro is tapped. If
     * none is set, the tap is ignored.
     */
    private var mIntroduceClickListener : IntroduceClickListener? = null
    fun setOnIntroduceClickListener(mIntroduceClickListener: IntroduceClickListener){
        this.mIntroduceClickListener = mIntroduceClickListener
    }

    interface IntroduceClickListener{
        fun onIntroduceClick()
    }
}
