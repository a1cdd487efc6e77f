/*
 * Shows a course detail screen with a collapsible header holding an OptionalJzvdStd video player
 * above an X5WebView that loads the course's web page. initView wires the views and player
 * callbacks, and initData asks the presenter for the course detail and the like count. The
 * presenter answers through the CourseDetailView callbacks: getCourseDetail fills the share fields
 * and the collect state, then configures the player through initVideo. Player callbacks send
 * analytics events, record the position and duration, and on pause or completion send study
 * progress back through the presenter. Like and collect taps flip the local flag first, and the
 * presenter's reply redraws the icon from that flag.
 */
package com.bravolin.learncenter.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.bravolin.base.tools.AbmLogger
import com.bravolin.base.tools.HostTools
import com.bravolin.community.jzvd.JZMediaAliyun
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.jzvd.IRecordPlayTimeCallback
import com.bravolin.learncenter.jzvd.JZMediaExo
import com.bravolin.learncenter.jzvd.OptionalJzvdStd
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.mvp.p.OptionalCourseDetailPresenter
import com.bravolin.learncenter.mvp.v.CourseDetailView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseActivity
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.x5.X5WebView
import com.blankj.utilcode.util.RomUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Acts as the view for OptionalCourseDetailPresenter and as the single click listener for the
 * header buttons, which onClick tells apart by view id.
 */
class OptionalVideoCourseDetailActivity :
    LearnCenterBaseActivity<OptionalCourseDetailPresenter>(),
    CourseDetailView,
    View.OnClickListener {

    lateinit var app_bar: AppBarLayout
    lateinit var x5WebView: X5WebView
    /**
     * Set by getVideoSize when the video is taller than it is wide. clkFullScreen, backClick and
     * onResume read it to handle full screen in portrait.
     */
    private var fullScreenIsPortrait = false
    /**
     * Comes from the "courseId" intent extra and is "" when the extra is missing. It is used in
     * the web URL, every presenter request and every analytics map.
     */
    private var courseId: String = ""
    /**
     * Filled only for detail responses with fileType 1 and read by initVideo as the player's data
     * source.
     */
    private var fileUrl: String = ""
    /**
     * These four share values are filled by getCourseDetail, and null fields become "". initShare
     * refuses to open the dialog while shareUrl is empty.
     */
    private var shareUrl: String = ""
    private var shareTitle: String = ""
    private var shareIntro: String = ""
    private var shareImage: String = ""
    lateinit var iv_share: ImageView
    lateinit var ll_playvideo: LinearLayout
    lateinit var toolbar_layout: CollapsingToolbarLayout
    lateinit var jz_video: OptionalJzvdStd
    lateinit var optionalVideoErrView: ErrorPageView
    lateinit var img_courseLike: ImageView
    lateinit var iv_collect_status: ImageView
    /**
     * Holds the like state. getArticleLikeCount loads it from the server, and initLike flips it
     * before its request is sent, so it already holds the new state when getOperation runs.
     */
    private var isLike = false
    /**
     * Holds the collect state. It is loaded from courseCollect in getCourseDetail and flipped
     * ahead of the request by initCollect, which gettoCollect relies on.
     */
    private var isCollect = false
    /**
     * Runs on the main looper so the delayed playback start in onClick can touch the player views.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the last position from onProgress. On auto-complete it is overwritten with mDuration,
     * so a finished video is reported as fully watched.
     */
    private var mDurationProgress: Long = 0
    /**
     * Holds the last duration from onProgress. It stays 0 until the first progress callback, so a
     * play-time record sent earlier carries totalPlayTime "0".
     */
    private var mDuration: Long = 0
    /**
     * Stays true until the first course detail response arrives. onNetErrorType only shows the
     * error page while it is true, so a later network error does not cover a page that has already
     * loaded.
     */
    private var firstLoadApi = true

    /**
     * In landscape the window goes full screen with no layout limits, and in portrait both are
     * removed again. Any other orientation value leaves the window flags as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp: WindowManager.LayoutParams = window
                .attributes
            // The OR sets only the FLAG_FULLSCREEN bit, and assigning the attributes back is what
            // applies the change to the window.
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val attr: WindowManager.LayoutParams = window
                .attributes
            // ANDing with the inverted flag clears FLAG_FULLSCREEN and keeps every other bit set
            // in the attributes.
            attr.flags =
                attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attr
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Binds the views, reads courseId, starts the web page and registers every listener. courseId
     * must be set here before initData's presenter calls use it.
     */
    override fun initView() {
        ll_playvideo = findViewById(R.id.ll_playvideo)
        iv_share = findViewById(R.id.iv_share)
        img_courseLike = findViewById(R.id.img_courseLike)
        iv_collect_status = findViewById(R.id.iv_collect_status)
        app_bar = findViewById(R.id.app_bar)
        jz_video = findViewById(R.id.jz_video)
        toolbar_layout = findViewById(R.id.toolbar_layout)
        optionalVideoErrView = findViewById(R.id.optionalVideoErrView)
        HomeDialogManager.showHomeDialog = true
        val bundle = intent.extras
        // A missing bundle or key gives an empty id instead of null.
        courseId = bundle?.getString("courseId") ?: ""
        x5WebView = X5WebView(this)

        // For courseId "42" the path part reads "study/detail/?from=app&courseId=42&hideTitle=1"
        // after the host returned by HostTools.
        val url = HostTools.wapAbmHost() + "study/detail/?from=app&courseId=" + courseId + "&hideTitle=1"
        val loadUrl = X5CommonUtil.appendCommonParamsToUrl(url)
        x5WebView.loadUrl(loadUrl)
        val webViewContainer = findViewById<FrameLayout>(R.id.fl_optional)
        // The ?. skips attaching the web view when the layout has no fl_optional container, but
        // the page load has already started.
        webViewContainer?.addView(x5WebView)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        ll_playvideo.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        findViewById<View>(R.id.iv_course_back).setOnClickListener(this)
        img_courseLike.setOnClickListener(this)
        iv_collect_status.setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        // The header counts as fully collapsed when the offset reaches totalScrollRange and that
        // range is non-zero, so a header that cannot scroll is never treated as collapsed at
        // offset 0. With a range of 600, an offset of -600 shows the mini play bar on a dark
        // scrim, and -300 hides it on a transparent scrim.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange && appBarLayout.totalScrollRange != 0) {
                ll_playvideo?.visibility = View.VISIBLE
                // The mini play bar stays hidden while the player is playing or preparing to play.
                if (jz_video.state == Jzvd.STATE_PLAYING || jz_video.state == Jzvd.STATE_PREPARING_PLAYING) {
                    ll_playvideo?.visibility = View.GONE
                }
                toolbar_layout.setContentScrimResource(R.color.lib_widgets_color_101011)
                toolbar_layout.setScrimAnimationDuration(200L)
            } else {
                ll_playvideo?.visibility = View.GONE
                toolbar_layout.setContentScrimResource(R.color.lib_widgets_color_lucency)
                toolbar_layout.setScrimAnimationDuration(200L)
            }
        })

        // Sends the play time the player reports as currentPlayDuration, together with the last
        // known total duration. fileType "1" and isCompulsory "false" are fixed values.
        jz_video.setRecordPlayTimeCallback(object : IRecordPlayTimeCallback {
            override fun startRecordPlayTime(studyDuration: Long) {
                val recordPlayTimeParams: MutableMap<String, String> = HashMap()
                recordPlayTimeParams["courseId"] = courseId
                recordPlayTimeParams["fileType"] = "1"
                recordPlayTimeParams["totalPlayTime"] = mDuration.toString()
                recordPlayTimeParams["isCompulsory"] = "false"
                recordPlayTimeParams["currentPlayDuration"] = studyDuration.toString()
                presenter?.setStudyDuration(recordPlayTimeParams)
            }
        })


        // Most callbacks here only send analytics. continuePlay and pausePlay send ABM_000215 with
        // a play or pause status, and continueStudy and replayVideo send ABM_000194 with a title.
        // Each send is wrapped in try/catch so an analytics failure is only printed.
        jz_video?.setJzVideoListener(object : OptionalJzvdStd.JzVideoListener {
            override fun continuePlay() {
                try {
                    val map = java.util.HashMap<String, String>()
                    map["type"] = "1"//课程的type固定是“1”
                    map["study_id"] = courseId
                    map["class_type"] = "视频"
                    map["status"] = "播放"
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000215,
                        LearnCenterPageEvent.STUDY_KC,
                        map
                    )//课程播放按钮
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Landscape full screen gets its window flags from onConfigurationChanged. A portrait
            // video keeps the portrait orientation, so the flags are set here instead.
            override fun clkFullScreen() {
                super.clkFullScreen()
                //做全屏需要处理的事
                if (fullScreenIsPortrait) {
                    val lp: WindowManager.LayoutParams = window
                        .attributes
                    lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    window.attributes = lp
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }

            override fun pausePlay() {
                try {
                    val map = java.util.HashMap<String, String>()
                    map["type"] = "1"//课程的type固定是“1”
                    map["study_id"] = courseId
                    map["class_type"] = "视频"
                    map["status"] = "暂停"
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000215,
                        LearnCenterPageEvent.STUDY_KC,
                        map
                    )//课程暂停按钮
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun getVideoSize(videoWidth: Int, videoHeight: Int) {
                super.getVideoSize(videoWidth, videoHeight)
                //宽小于高的视频全屏时保持竖屏
                fullScreenIsPortrait = false
                if (videoWidth < videoHeight) {
                    fullScreenIsPortrait = true
                    // This static orientation is only set to portrait here. onPause puts it back
                    // to sensor landscape, and onResume sets portrait again while the flag is
                    // true.
                    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            // No action is taken; initVideo calls changeNextBottonUi(false) for this player.
            override fun nextClick() {
            }

            override fun continueStudy() {
                try {
                    val map = java.util.HashMap<String, String>()
                    map["type"] = "1"//课程的type固定是“1”
                    map["study_id"] = courseId
                    map["class_type"] = "视频"
                    map["title"] = "继续学习"
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000194,
                        LearnCenterPageEvent.STUDY_KC,
                        map
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            override fun replayVideo() {
                try {
                    val map = java.util.HashMap<String, String>()
                    map["type"] = "1"//课程的type固定是“1”
                    map["study_id"] = courseId
                    map["class_type"] = "视频"
                    map["title"] = "回看课程"
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000194,
                        LearnCenterPageEvent.STUDY_KC,
                        map
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun backClick() {
                // In full screen the back press goes to Jzvd.backPress first.
                if (jz_video != null && jz_video.screen == Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.backPress()
                }
                //全屏竖屏的时候需要点击退上一层
                if (fullScreenIsPortrait) {
                    // Undoes the window flags that clkFullScreen added for portrait full screen.
                    val lp: WindowManager.LayoutParams = window
                        .attributes
                    lp.flags =
                        lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    window.attributes = lp
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }
        })
        jz_video.setOnJZoclickLIstener(object : OptionalJzvdStd.onJZoclickLIstener {
            override fun onState(state: Int) {
                // Playing locks the header open, while pause and auto-complete unlock it and
                // push the latest progress.
                when (state) {
                    // With scroll flags at 0 the header cannot collapse, so the playing video
                    // stays on screen.
                    Jzvd.STATE_PLAYING -> banAppBarScroll(false, app_bar) //不允许滑动收起Toolbar
                    Jzvd.STATE_PAUSE, Jzvd.STATE_AUTO_COMPLETE -> {
                        banAppBarScroll(true, app_bar) //允许滑动收起Toolbar
                        if (state == Jzvd.STATE_AUTO_COMPLETE) {
                            // With a duration of 300000 and a last position of 298500, completion
                            // sends 300000 as videoProgress.
                            mDurationProgress = mDuration
                        }
                        updateStudyProgress()
                    }
                }
            }

            // Only position and duration are kept, for updateStudyProgress and the play-time
            // record. The percentage is only logged.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mDurationProgress = position
                mDuration = duration
                AbmLogger.e("进度 11111111：", " $progress" + " position : " + position + " duration: " + duration)
            }
        })
        // A retry repeats both initial presenter requests and reloads the web page. firstLoadApi
        // stays true until a detail response arrives, so a retry that fails shows the error page
        // again.
        optionalVideoErrView?.setOnRefreshClickListener {
            presenter?.getCourseDetail(courseId)
            presenter?.getArticleLikeCount(courseId, "3")
            x5WebView?.reload()
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val lp: FrameLayout.LayoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
        // The top margin is the status bar height minus 40, so a height of 72 gives 32. The params
        // object is changed in place, not reassigned.
        lp.setMargins(0, ACGSystemBarUtils.getStatusBarHeight() - 40, 0, 0)
    }

    /**
     * Reports the playback position as videoProgress, unlike the play-time record, which sends
     * currentPlayDuration. It is called on pause and on auto-complete.
     */
    private fun updateStudyProgress() {
        val recordPlayTimeParams: MutableMap<String, String> = HashMap()
        recordPlayTimeParams["courseId"] = courseId
        recordPlayTimeParams["fileType"] = "1"
        recordPlayTimeParams["totalPlayTime"] = mDuration.toString()
        recordPlayTimeParams["isCompulsory"] = "false"
        recordPlayTimeParams["videoProgress"] = mDurationProgress.toString()
        presenter?.setStudyProgress(recordPlayTimeParams)
    }

    /**
     * The responses come back through getCourseDetail and getArticleLikeCount, and failures come
     * back through onNetErrorType or getCourseDetailFail.
     */
    override fun initData(savedInstanceState: Bundle?) {
        presenter?.getCourseDetail(courseId)
        presenter?.getArticleLikeCount(courseId, "3")
    }

    /**
     * The status bar appearance and color are set here, before the layout id is returned to the
     * base class.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        ACGSystemBarUtils.setAppearanceLightSystemBars(window, true)
        window.statusBarColor = resources.getColor(R.color.lib_widgets_color_101011)
        return R.layout.module_learncenter_activity_optional_video
    }

    override fun initPresenter(): OptionalCourseDetailPresenter? {
        return OptionalCourseDetailPresenter(this)
    }

    /**
     * Resumes playback that onPause stopped through goOnPlayOnPause. It also restores portrait
     * full screen, because onPause reset the static orientation.
     */
    override fun onResume() {
        Jzvd.goOnPlayOnResume()
        super.onResume()
        if (fullScreenIsPortrait) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        MediaPlayMana.getInstance().homePageShowDialog = false //课程列表的浮窗取消
    }

    /**
     * When Jzvd.backPress returns true the player has handled the press, for example by leaving
     * full screen, and the activity stays open. An exception is printed and the press falls
     * through to the default back handling.
     */
    override fun onBackPressed() {
        try {
            if (Jzvd.backPress()) {
                return
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    /**
     * Resets the shared full-screen orientation so other Jzvd screens start from sensor landscape,
     * then releases the player's animation and pauses playback.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        jz_video?.releaseLottie()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * Releases every Jzvd player. The web view is detached from its container before destroy is
     * called on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
        (x5WebView.parent as? ViewGroup)?.removeView(x5WebView)
        x5WebView.destroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_playvideo -> {
                if (app_bar != null) {
                    app_bar?.setExpanded(true)
                }
                // Expands the header first and starts playback 300 ms later, once the player is on
                // screen again. STATE_AUTO_COMPLETE restarts through startVideo; any other state resumes the
                // existing media interface.
                mHandler.postDelayed({
                    if (jz_video != null && jz_video.state == Jzvd.STATE_AUTO_COMPLETE) {
                        if (jz_video != null) {
                            jz_video.startVideo()
                        }
                        return@postDelayed
                    }
                    if (jz_video != null && jz_video.mediaInterface != null) {
                        jz_video.mediaInterface.start()
                    }
                }, 300L)
            }

            R.id.iv_course_back -> onBackPressed()
            R.id.img_courseLike -> {
                // is_like reports the state from before the tap, because initLike flips it
                // afterwards. When isLike is false the event sends "0", and the request then asks
                // for a like.
                val params = java.util.HashMap<String, String>(4)
                params["type"] = "1" ////课程的type固定是“1”
                params["study_id"] = courseId
                params["id"] = ""
                params["is_like"] = if (isLike) "1" else "0"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.LIKE,
                    LearnCenterPageEvent.STUDY_KC,
                    params
                ) //声明是否点赞/取消点赞
                initLike()
            }

            R.id.iv_collect_status -> {
                // Like the like event, is_collect carries the state from before initCollect
                // toggles it.
                val map = java.util.HashMap<String, String>(4)
                map["type"] = "1"//课程的type固定是“1”
                map["study_id"] = courseId
                map["id"] = ""
                map["is_collect"] = if (isCollect) "1" else "0"
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.COLLECT,
                    LearnCenterPageEvent.STUDY_KC,
                    map
                ) //是否收藏/取消收藏
                initCollect()
            }

            R.id.iv_share -> {
                // The share event is sent even when initShare then stops because shareUrl is
                // empty.
                val params = java.util.HashMap<String, String>(3)
                params["type"] = "1"//课程的type固定是“1”
                params["study_id"] = courseId
                params["id"] = ""
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.SHARE,
                    LearnCenterPageEvent.STUDY_KC,
                    params
                )
                initShare()
            }

            // Finishes the activity directly, without the Jzvd.backPress step that iv_course_back
            // goes through onBackPressed.
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * The flag is flipped before the request, and operation is "1" when the new state is liked and
     * "2" otherwise. Without a presenter nothing changes.
     */
    private fun initLike() {
        if (presenter != null) {
            isLike = !isLike
            val likeParams: MutableMap<String, String> = HashMap()
            likeParams["contentId"] = courseId
            likeParams["operation"] = if (isLike) "1" else "2"
            likeParams["type"] = "3"
            presenter!!.getOperation(likeParams)
        }
    }

    /**
     * An empty shareUrl shows a toast and no dialog. Otherwise the dialog is built by
     * ShareDialogFactory under the "course_share_dialog" key, with both the content URL and the
     * bean carrying shareUrl.
     */
    private fun initShare() {
        if (EmptyUtil.isEmpty(shareUrl)) {
            ToastUtils.show("分享链接为空")
            return
        }
        val bean = CourseShareDialogBean()
        bean.setShareIntro(shareIntro)
        bean.setShareTitle(shareTitle)
        bean.setShareImage(shareImage)
        bean.setShareUrl(shareUrl)
        val config: InParamConfig = InParamConfig.Builder("", false)
            .setShareContentUrl(shareUrl)
            .setCourseShareDialogBean(bean)
            .build()
        val richFactory: ShareDialogFactory = ShareDialogFactory.getInstance()//获取工厂对象
        val courseShareDialog = richFactory.createShareDialog(
            this,
            "course_share_dialog"
        )//获取分享弹窗对象
        courseShareDialog.showDialog(config)
    }

    /**
     * The flag is toggled first, and status "1" asks to collect while "0" asks to uncollect.
     * Without a presenter the state is left as it is.
     */
    private fun initCollect() {
        if (presenter != null) {
            isCollect = !isCollect
            val collectParams: MutableMap<String, String> = HashMap()
            collectParams["courseId"] = courseId
            collectParams["status"] = if (isCollect) "1" else "0"
            presenter!!.getToCollect(collectParams)
        }
    }

    /**
     * 设置AppBarLayout是否随着滚动控件滚动收起
     *
     * @param isScroll       是否允许滚动 true为允许
     * @param appBarLayout
     */
    private fun banAppBarScroll(
        isScroll: Boolean,
        appBarLayout: AppBarLayout,
    ) {
        // Only the first child of the AppBarLayout is changed, and its params must be
        // AppBarLayout.LayoutParams or the cast throws. Assigning layoutParams back requests a new
        // layout, so the new scroll flags take effect.
        val childAt: View = appBarLayout.getChildAt(0)
        val params: ViewGroup.LayoutParams = childAt.getLayoutParams()
        val scrollFlags: AppBarLayout.LayoutParams =
            params as AppBarLayout.LayoutParams
        if (isScroll) {
            // These flags let the header scroll away until it reaches its collapsed height and
            // snap to fully open or collapsed.
            scrollFlags.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)

            childAt.layoutParams = scrollFlags
        } else {
            scrollFlags.scrollFlags = 0
            childAt.layoutParams = scrollFlags
        }
    }

    /**
     * The first response clears firstLoadApi and hides the error view. A missing model or data, or
     * onShelf equal to 2, shows the empty page instead. Otherwise it fills the share, title, study
     * count and collect state, and it only sets up the player when fileType is 1.
     */
    override fun getCourseDetail(model: CourseDetailBean?) {
        firstLoadApi = false
        optionalVideoErrView?.hideErrorPageView()
        if (!EmptyUtil.isNotEmpty(model) || !EmptyUtil.isNotEmpty(model?.data)) {
            getCourseDetailFail()
            return
        }

        if(model?.data?.onShelf == 2){
            getCourseDetailFail()
            return
        }
        findViewById<View>(R.id.ll_pageNull).visibility = View.GONE
        shareUrl = if (model?.data?.shareUrl == null) "" else model.data?.shareUrl ?: ""
        shareTitle = if (model?.data?.shareTitle == null) "" else model.data?.shareTitle ?: ""
        shareIntro = if (model?.data?.shareIntro === null) "" else model.data?.shareIntro ?: ""
        shareImage = if (model?.data?.shareImg == null) "" else model.data?.shareImg ?: ""
        // The share button is shown only when isShare is 1; any other value or null hides it.
        if (model?.data?.isShare == 1) {
            iv_share.visibility = View.VISIBLE
        } else {
            iv_share.visibility = View.GONE
        }
        (findViewById<View>(R.id.tv_title) as TextView).text = model?.data?.courseName
        (findViewById<View>(R.id.tv_studyNum) as TextView).text =
            model?.data?.learnedNum?.let { FormatUtil.formatCountContainSuffix(it) }
        // The server's collect state replaces the local flag here, so a later toggle starts from
        // what the server reported.
        if (model?.data?.courseCollect == 1) {
            this.iv_collect_status.setImageResource(R.drawable.icon_coursepackage_collect_selected)
            isCollect = true
        } else {
            this.iv_collect_status.setImageResource(R.drawable.icon_coursepackage_collect)
            isCollect = false
        }

        if (model?.data != null && model.data?.fileType == 1) {
            fileUrl = model.data?.fileUrl.toString()
            val videoSize = model.data!!.mediaSize
            if (jz_video != null) {
                jz_video.setVideoSize(videoSize)
            }
            if (jz_video != null && jz_video.iv_cover != null) {
                GliderHelper.runThumbForRecourse(
                    this,
                    model.data?.coverURL,
                    jz_video.iv_cover,
                    R.drawable.icon_jz_loading_bg
                )
            }
            // A missing saved progress gives 0, so playback starts from the beginning.
            val videoProgress = model.data?.videoProgress ?: 0L
            initVideo(videoProgress)
        }
    }


    /**
     * The media engine depends on RomUtils.isXiaomi: JZMediaAliyun when it returns true,
     * JZMediaExo otherwise. changeUrl is then called with the saved progress. Only connections
     * that are neither WiFi nor NONE_NET also call setShowNotWifiInfo. Exceptions from these
     * player calls are printed and the setup stops there.
     */
    private fun initVideo(videoProgress: Long) {
        val jzDataSource = JZDataSource(fileUrl)
        if (RomUtils.isXiaomi()) {
            jz_video.setUp(jzDataSource, 0,
                JZMediaAliyun::class.java)
        } else {
            jz_video.setUp(jzDataSource, 0, JZMediaExo::class.java)
        }
        try {
            val type = NetWorkUtil.getAPNType(this)
            if (type == NetWorkUtil.NetType.WIFI || type == NetWorkUtil.NetType.NONE_NET) {
                jz_video.changeUrl(jzDataSource, videoProgress)
            } else {
                jz_video.changeUrl(jzDataSource, videoProgress) //定义切换视频的url
                jz_video.setShowNotWifiInfo()
            }
            jz_video.changeNextBottonUi(false)
            jz_video.setSlideProgress(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog text and the icon come from isCollect, which initCollect already flipped before
     * the request was sent.
     */
    override fun gettoCollect(status: Boolean) {
        if (!isCollect) {
            val bottomInfoDialog = CollectedDialog(this)
            bottomInfoDialog.setOnlyText(true, "已取消收藏")
            bottomInfoDialog.show()
            this.iv_collect_status.setImageResource(R.drawable.icon_coursepackage_collect)
        } else {
            val bottomInfoDialog = CollectedDialog(this)
            bottomInfoDialog.setOnlyText(false, "已收藏课程，请在\n[个人中心-我的收藏]中查看")
            bottomInfoDialog.show()
            this.iv_collect_status.setImageResource(R.drawable.icon_coursepackage_collect_selected)
        }
    }

    /**
     * Redraws the icon from isLike, which initLike has already flipped. A toast is shown only when
     * the new state is unliked.
     */
    override fun getOperation(status: Boolean) {
        updateLikeStatus(isLike)
        if (!isLike) {
            ToastUtils.show("已取消点赞")
            return
        }
    }

    /**
     * Set from the server's contentLikeCount in getArticleLikeCount, and 0 when the count is
     * missing.
     */
    private var mContentLikeCount: Long = 0

    /**
     * An empty model leaves isLike and the icon as they are, and a missing isLike field counts as
     * not liked.
     */
    override fun getArticleLikeCount(model: ArticleLikeCountBean?) {
        if (EmptyUtil.isNotEmpty(model)) {
            mContentLikeCount = model?.data?.contentLikeCount ?: 0L
            isLike = model?.data?.isLike ?: false
            //修改是否点赞的图标
            updateLikeStatus(isLike)
        }
    }

    /**
     * The parameter has the same name as the field and hides it, so the icon follows the value
     * passed in.
     */
    private fun updateLikeStatus(isLike: Boolean) {
        if (isLike) {
            if (img_courseLike != null) {
                this.img_courseLike.setImageResource(R.drawable.icon_coursepackage_like_selected)
            }
        } else {
            if (img_courseLike != null) {
                this.img_courseLike.setImageResource(R.drawable.icon_coursepackage_like)
            }
        }
    }

    /**
     * Shows the empty-page layout over the content and resets the light system bar appearance. The
     * player and the web view are not changed.
     */
    override fun getCourseDetailFail() {
        findViewById<View>(R.id.ll_pageNull).visibility = View.VISIBLE
        ACGSystemBarUtils.setAppearanceLightSystemBars(window, true)
    }

    /**
     * Errors are shown only before the first detail response. After that they are ignored, so the
     * page that has already loaded stays visible.
     */
    override fun onNetErrorType(errorType: String?, errId: String?) {
        if (optionalVideoErrView != null) {
            if (firstLoadApi) {
                optionalVideoErrView?.setErrorType(errorType, errId)
                optionalVideoErrView?.showToolBar()
                optionalVideoErrView?.showErrorPageView()
            }
        }
    }
}
