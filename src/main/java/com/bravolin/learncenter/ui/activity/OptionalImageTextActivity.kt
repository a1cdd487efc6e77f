/*
 * Shows one course article and, for audio courses, plays its sound through the shared
 * MediaPlayMana player. The course page loads in an X5WebView while the presenter fetches the
 * course detail and like count. The loading dialog closes only when both the page-finished flag
 * and the detail flag are set, whichever comes second. For audio courses (fileType 3), a mini
 * player bar and a floating VoiceDialog share the play state; scrolling past the bar opens the
 * dialog. The lifecycle methods pause the audio and upload progress, resume it when autoPlay
 * allows, and release the player on destroy.
 */
package com.bravolin.learncenter.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bravolin.base.tools.HostTools
import com.bravolin.cache.sp.SPFactory
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.interfaces.IProgressCallBack
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.manager.MediaPlayMana.AudioStatus
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.mvp.p.CourseDetailPresenter
import com.bravolin.learncenter.mvp.v.CourseDetailView
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.ui.dialog.GiveLikeDialog
import com.bravolin.learncenter.ui.dialog.VoiceDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.errpage.interfaces.RefreshClickListener
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.toast.DCToastUtils
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.obs.manager.ThreadPoolManager
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.x5.X5WebView
import com.airbnb.lottie.LottieAnimationView
import com.taobao.weex.ui.view.IWebView
import com.dalverix.library.x5webview.x5.X5PageListener

class OptionalImageTextActivity : BaseBuriedPointLinkActivity<CourseDetailPresenter>(), View.OnClickListener, CourseDetailView
        , IProgressCallBack {

    // Shown in initView. Closed by hideCurrentLoading, by onPageFinish once both load flags are
    // true, or in onDestroy.
    var mLoadingDialog: BaseLoadDialog? = null
    // loadUrlComplete and requestComplete are set by the page listener and by getCourseDetail.
    // Each side checks the other, so the loader and white placeholder are removed by whichever
    // finishes last.
    var loadUrlComplete = false
    var requestComplete = false
    private var x5WebView: X5WebView? = null
    // Set only in getCourseDetail, so it is still null if the web page finishes first; in that
    // case onPageFinish sends no progress and starts no audio.
    var dataBean: CourseDetailBean.DataBean? = null
    // Created lazily in initBottomDialog, only for audio courses. For other courses it stays null,
    // and every voiceDialog?. call does nothing.
    var voiceDialog: VoiceDialog? = null
    var courseId = ""
    var source = ""
    // True while the voice bar is considered on screen. The scroll listener flips it so the show
    // and dismiss steps run once per crossing, not on every scroll event.
    private var isShowVoice = true
    // isCollect and isLike are flipped before the request is sent, and the presenter callbacks
    // read them to pick the icon and the message.
    private var isCollect = false
    private var isLike = false
    private var shareUrl = ""
    private var shareTitle = ""
    private var shareIntro = ""
    private var shareImage = ""
    private var courseName: String? = null
    private var courseUrl: String? = null
    // Read by onResume: paused audio restarts there only while this is true. Any explicit pause or
    // a dialog dismiss clears it.
    var autoPlay = true
    // Screen y of the voice bar taken from getLocationOnScreen after the first layout. It stays 0
    // until then, and the scroll check is skipped while it is 0.
    private var rlVoiceBottom = 0
    // Set once the user dismisses the VoiceDialog. After that, scrolling down no longer reopens
    // it, but the course title still appears.
    private var notShow = false
    // Stays true until the first getCourseDetail callback. onNetErrorType shows the error page
    // only while it is still true.
    private var firstLoadApi = true
    /**
     * 喜欢文章次数
     */
    private var mContentLikeCount: Long = 0

    override fun initView() {
        MediaPlayMana.getInstance().homePageShowDialog = false
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice_status).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_courseCollect).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_courseLike).setOnClickListener(this)
        // The loading dialog comes from a factory by key. If the factory or the dialog is null,
        // the page simply loads without a loader.
        mLoadingDialog = LoadingDialogFactory.getInstance()?.createLoadingDialog(this, "loading_dialog_page_load")
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
        x5WebView = X5WebView(this)
        val extras: Bundle? = intent.extras
        // Missing extras give an empty courseId. The page URL and the requests are still built
        // with it.
        courseId = extras?.getString("courseId") ?: ""
        source = extras?.getString("source") ?: ""
        val spUser = SPFactory.createUserSP()!!
        val token = spUser.token
        // Builds the page URL from host, course id and user token. For example, courseId 42 gives
        // "...study/detail/?from=app&courseId=42&token=<token>&hideTitle=1".
        val host = HostTools.wapAbmHost() + "study/detail/?from=app&courseId="
        x5WebView?.loadUrl("$host$courseId&token=$token&hideTitle=1")
        findViewById<FrameLayout>(R.id.fl_webView).addView(x5WebView)

        // Unless the activity was opened with from="dialog", any audio left in the shared player
        // from another screen is stopped and released, and the voice bar texts are blanked.
        // setUIOriginStatus acts only because STOP was set just before it.
        if (intent.getStringExtra("from") != "dialog"){
            MediaPlayMana.getInstance().audioStatus = AudioStatus.STOP
            MediaPlayMana.getInstance().release()
            setUIOriginStatus()
        }
        val rl_voice = findViewById<RelativeLayout>(R.id.rl_voice)
        // The bar's position is known only after layout. The listener removes itself at once so
        // the position is measured a single time.
        rl_voice.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val rl_voice = findViewById<RelativeLayout>(R.id.rl_voice)
                rl_voice.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                findViewById<RelativeLayout>(R.id.rl_voice).getLocationOnScreen(location)
                rlVoiceBottom = location[1]
            }

        })
        findViewById<NestedScrollView>(R.id.nsl_image_text).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The dialog appears once scrollY passes the bar's y plus 10 px. With
                // rlVoiceBottom 600, scrollY 611 shows the dialog and title, and scrolling back to
                // 610 or less dismisses the dialog and hides the title.
                if (scrollY > rlVoiceBottom + 10 && rlVoiceBottom != 0) {
                    if (isShowVoice) {
                        isShowVoice = false
                        if (!notShow){
                            voiceDialog?.show()
                        }
                        findViewById<TextView>(R.id.course_title).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.course_title).setText(courseName ?: "")
                    }
                } else {
                    if (!isShowVoice) {
                        isShowVoice = true
                        if (voiceDialog != null && voiceDialog?.isShowing == true) {
                            voiceDialog?.dismiss()
                        }
                        findViewById<TextView>(R.id.course_title).setVisibility(View.INVISIBLE)
                    }
                }
            }

        })
        x5WebView?.setmOnPageListener(object : X5PageListener {
            override fun onProgressChanged(newProgress: Int) {}
            override fun onRenderProcessGone(): Boolean = false
            override fun onPageFinish(url: String?, canGoBack: Boolean, canGoForward: Boolean) {
                // Sets its own flag, then hides the loader only if the detail request has already
                // finished. Otherwise getCourseDetail does it later.
                loadUrlComplete = true
                if (loadUrlComplete && requestComplete) {
                    if (mLoadingDialog != null && mLoadingDialog!!.isShowing()) {
                        mLoadingDialog?.cancel()
                    }
                    findViewById<View>(R.id.placeholder_white).setVisibility(View.GONE)
                }
                // A text course (fileType 2) is reported as fully read (textProgress 1) as soon as
                // the page finishes loading.
                if (dataBean?.fileType == 2) {
                    val map = HashMap<String, String>()
                    map["courseId"] = courseId
                    map["textProgress"] = "1"
                    map["isCompulsory"] = java.lang.Boolean.FALSE.toString()
                    map["fileType"] = "2"
                    presenter.setStudyProgress(map)
                } else if (dataBean?.fileType == 3) {
                    // Resumes a saved audio position only when one exists, the screen was opened
                    // from "bottomDialog" and both loads are done. getCourseDetail holds the same
                    // check, so the seek starts from whichever of the two callbacks arrives
                    // second.
                    if (MediaPlayMana.getInstance().playTime != 0L && source == "bottomDialog" && requestComplete && loadUrlComplete) {
                        if (!TextUtils.isEmpty(dataBean?.fileUrl)) {
                            // initAudio with true is given a seek listener. When the seek
                            // completes, the bar shows the pause icon (meaning playing), the
                            // dialog is set to playing and autoPlay is enabled.
                            MediaPlayMana.getInstance().initAudio(dataBean?.fileUrl, true, object : MediaPlayer.OnSeekCompleteListener {
                                override fun onSeekComplete(p0: MediaPlayer?) {
                                    findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_pause)
                                    voiceDialog?.setVoiceStatus(true)
                                    autoPlay = true
                                }

                            })
                        }
                    }
                }
            }

            override fun onReceivedTitle(title: String?) {

            }

            override fun onPageStart(p0: String?) {

            }

        })
        // Retry repeats both presenter requests and reloads the web page. This is the same set of
        // work that initView and initData start.
        findViewById<ErrorPageView>(R.id.imgTextErrView)?.setOnRefreshClickListener(object : RefreshClickListener {
            override fun onRefreshClick() {
                presenter?.also {
                    it.getCourseDetail(courseId)
                    it.getArticleLikeCount(courseId, "3")
                }
                x5WebView?.reload()
            }
        })

    }

    // Builds the VoiceDialog once; later calls keep the existing instance. Its callbacks keep the
    // bar icon and autoPlay in step with the dialog: dismiss pauses playback and blocks the dialog
    // from reopening.
    private fun initBottomDialog() {
        if (voiceDialog == null) {
            voiceDialog = VoiceDialog(this)
            voiceDialog?.marginBottom = 50f
            voiceDialog?.eventCallBack = (object : VoiceDialog.EventCallBack{
                override fun dismiss() {
                    notShow = true
                    MediaPlayMana.getInstance().pausePlay()
                    autoPlay = false
                    findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_play)
                }

                // Status 1 means the dialog paused playback, so the play icon is shown and
                // progress is uploaded. Status 2 means it resumed. Any other value changes
                // nothing.
                override fun changeAudioStatus(status: Int) {
                    if (status == 1){
                        findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_play)
                        autoPlay = false
                        uploadMediaProgress()
                    }else if (status == 2){
                        findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_pause)
                        autoPlay = true
                    }
                }

            })
        }
    }

    // Starts the detail and like-count requests. The results arrive in getCourseDetail and
    // getArticleLikeCount; with no presenter, nothing is requested.
    override fun initData(savedInstanceState: Bundle?) {
        presenter.also {
            if (it != null) {
                it.getCourseDetail(courseId)
                it.getArticleLikeCount(courseId, "3")
            }
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_optional_image_text
    }

    override fun initPresenter(): CourseDetailPresenter {
        return CourseDetailPresenter(this)
    }

    // The share, collect and like buttons each log an analytics event first and then act.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_share -> {
                val map: MutableMap<String, String> = HashMap(3)
                map["type"] = 1.toString()
                map["study_id"] = courseId
                map["id"] = ""
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.SHARE, LearnCenterPageEvent.STUDY_KC, map)
                initShare()
            }
            R.id.img_courseCollect -> {
                val map: MutableMap<String, String> = HashMap(4)
                map["type"] = 1.toString()
                map["study_id"] = courseId
                map["id"] = ""
                // is_collect records the state before the toggle: "0" means the user is collecting
                // now, "1" means un-collecting. is_like on the like button follows the same
                // pattern.
                map["is_collect"] = if (!isCollect) "0" else "1"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.COLLECT, LearnCenterPageEvent.STUDY_KC, map)
                initCollect()
            }
            R.id.img_courseLike -> {
                val map: MutableMap<String, String> = HashMap(4)
                map["type"] = 1.toString()
                map["study_id"] = courseId
                map["id"] = ""
                map["is_like"] = if (!isLike) "0" else "1"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.LIKE, LearnCenterPageEvent.STUDY_KC, map)
                initLike()

            }
            // Chooses the action from the shared player state. PAUSE resumes playback, STOP starts
            // only after the player reports its seek is complete, and PLAYING pauses and uploads
            // the position. The pause icon is the one shown while audio plays.
            R.id.iv_voice_status -> {
                if (MediaPlayMana.getInstance().audioStatus == AudioStatus.PAUSE) {
                    findViewById<ImageView>(R.id.iv_voice_status).setImageResource(R.drawable.icon_voice_pause)
                    voiceDialog?.setVoiceStatus(true)
                    // startPlay runs on a pool thread, while autoPlay is set here on the main
                    // thread. The icon and dialog switch to "playing" before playback has actually
                    // started.
                    autoPlay = true
                    ThreadPoolManager.getInstance().execute(Runnable {
                        MediaPlayMana.getInstance().startPlay()
                    })
                } else if (MediaPlayMana.getInstance().audioStatus == AudioStatus.STOP) {
                    if (MediaPlayMana.getInstance().isSeekComplete) {
                        findViewById<ImageView>(R.id.iv_voice_status).setImageResource(R.drawable.icon_voice_pause)
                        voiceDialog?.setVoiceStatus(true)
                        ThreadPoolManager.getInstance().execute(Runnable {
                            try {
                                MediaPlayMana.getInstance().startPlay()
                                // Here autoPlay is set on the pool thread, and only if startPlay
                                // returns without an exception.
                                autoPlay = true
                            } catch (e: Exception) {

                            }
                        })
                    }
                } else if (MediaPlayMana.getInstance().audioStatus == AudioStatus.PLAYING) {
                    voiceDialog?.setVoiceStatus(false)
                    findViewById<ImageView>(R.id.iv_voice_status).setImageResource(R.drawable.icon_voice_play)
                    MediaPlayMana.getInstance().pausePlay()
                    autoPlay = false
                    uploadMediaProgress()
                }
            }
        }
    }

    // Reports audio progress only when courseId is set and both the total and played times are
    // nonzero. Both values are read from the shared player and sent as decimal strings with
    // fileType 3.
    private fun uploadMediaProgress() {
        if (!TextUtils.isEmpty(courseId)) {
            if (MediaPlayMana.getInstance().totalTime != 0L && MediaPlayMana.getInstance().playTime != 0L) {
                val map = HashMap<String, String>()
                map["courseId"] = courseId
                map["isCompulsory"] = "false"
                map["totalPlayTime"] = MediaPlayMana.getInstance().totalTime.toString()
                map["videoProgress"] = MediaPlayMana.getInstance().playTime.toString()
                map["fileType"] = "3"
                presenter?.setStudyProgress(map)
            }
        }
    }

    //点赞与取消
    private fun initLike() {
        // Flips isLike before the request: operation "1" likes and "2" unlikes. getOperation then
        // reads the new value. If the presenter is null, nothing changes.
        presenter?.also {
            isLike = !isLike
            val map: MutableMap<String, String> = HashMap()
            map["contentId"] = courseId
            map["operation"] = if (isLike) "1" else "2"
            map["type"] = "3"
            it.getOperation(map)
        }
    }

    //分享
    private fun initShare() {
        // shareUrl is filled by getCourseDetail, so sharing before the detail arrives, or when it
        // has no URL, only shows a toast.
        if (EmptyUtil.isEmpty(shareUrl)) {
            ToastUtils.show("分享链接为空")
            return
        }
        val b = CourseShareDialogBean()
        // The bean has properties with the same names, so the activity's fields must be read
        // through this@OptionalImageTextActivity.
        b.apply {
            shareIntro = this@OptionalImageTextActivity.shareIntro
            shareTitle = this@OptionalImageTextActivity.shareTitle
            shareImage = this@OptionalImageTextActivity.shareImage
            shareUrl = this@OptionalImageTextActivity.shareUrl
        }
        val config = ShowDlgParamConfig.Builder("", false)
                .setShareContentUrl(shareUrl)
                .setCourseShareDialogBean(b)
                .build()
        ShareDialogFactory.getInstance().createShareDialog(this, "course_share_dialog").showDialog(config)
    }

    //收藏与取消
    private fun initCollect() {
        // Flips isCollect and sends status 1 to collect or 0 to cancel. gettoCollect later reads
        // the flipped value.
        presenter?.also {
            isCollect = !isCollect
            val map = HashMap<String, String>()
            map["courseId"] = courseId
            map["status"] = if (isCollect) "1" else "0"//已收藏(1), 已取消(0)
            it.getToCollect(map)
        }
    }

    // The status argument is ignored. The dialog text and the icon follow the local isCollect set
    // in initCollect.
    override fun gettoCollect(status: Boolean) {
        if (!isCollect) {
            val dialog = CollectedDialog(this)
            dialog.setOnlyText(true, "已取消收藏")
            dialog.show()
            findViewById<ImageView>(R.id.img_courseCollect).setImageResource(R.drawable.icon_coursepackage_collect)
        } else {
            val dialog = CollectedDialog(this)
            dialog.setOnlyText(false, "已收藏课程，请在\n[个人中心-我的收藏]中查看")
            dialog.show()
            findViewById<ImageView>(R.id.img_courseCollect).setImageResource(R.drawable.icon_coursepackage_collect_selected)
        }
    }

    // The status argument is ignored. isLike, already flipped in initLike, picks either the like
    // dialog or the cancel toast, and then the button animation plays.
    override fun getOperation(status: Boolean) {
        if (isLike) {
            val dialog = GiveLikeDialog(this)
            dialog.show()
        } else {
            DCToastUtils.show("已取消点赞")
        }
        lottieLike()
    }

    // Hides the static like icon and plays one half of a single animation file: 0 to 0.5 for a
    // like, 0.5 to 1 for an unlike. mContentLikeCount is changed locally by one, not reloaded from
    // the server.
    private fun lottieLike() {
        findViewById<ImageView>(R.id.img_courseLike).setVisibility(View.GONE)
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).setVisibility(View.VISIBLE)
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).setImageAssetsFolder("lottie/images")
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).setAnimation("lottie/like_anim_data_btn.json")
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).playAnimation()
        if (isLike) {
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setProgress(0f)
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMinProgress(0f)
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMaxProgress(0.5f)
            mContentLikeCount++
        } else {
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setProgress(0.5f)
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMinProgress(0.5f)
            findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMaxProgress(1f)
            mContentLikeCount--
        }
        // Old listeners are removed first so repeated taps do not stack end handlers. At the end,
        // the static icon comes back showing the current isLike state.
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).removeAllAnimatorListeners()
        findViewById<LottieAnimationView>(R.id.lottie_like_btn).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<ImageView>(R.id.img_courseLike).setVisibility(View.VISIBLE)
                findViewById<LottieAnimationView>(R.id.lottie_like_btn).setVisibility(View.GONE)
                if (!isLike) {
                    findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like)
                } else {
                    findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like_selected)
                }
            }
        })
    }

    // Overwrites the local count and like state with the server values. A body whose data is null
    // gives a count of 0 and not-liked.
    override fun getArticleLikeCount(t: ArticleLikeCountBean?) {
        if (EmptyUtil.isNotEmpty(t)) {
            mContentLikeCount = t?.data?.contentLikeCount ?: 0
            isLike = t?.data?.isLike ?: false
            if (t?.data?.isLike == true) {
                findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like_selected)
            } else {
                findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like)
            }
        }
    }

    override fun getCourseDetail(t: CourseDetailBean?) {
        // Any detail response, even a failed one, ends the first load, so later network errors no
        // longer show the error page.
        firstLoadApi = false
        findViewById<ErrorPageView>(R.id.imgTextErrView)?.hideErrorPageView()
        if (EmptyUtil.isNotEmpty(t)&&EmptyUtil.isNotEmpty(t?.data)) {
            dataBean = t?.data
            // onShelf 2 is handled like a failed load. It returns before requestComplete is set,
            // so the loader is closed only by getCourseDetailFail.
            if (t?.data?.onShelf == 2){
                getCourseDetailFail()
                return
            }
            // The placeholder is removed 500 ms after the loader closes. It is removed only when
            // the web page has already finished; otherwise onPageFinish removes it.
            requestComplete = true
            if (requestComplete && loadUrlComplete) {
                hideCurrentLoading()
                Handler().postDelayed(Runnable {
                    findViewById<View>(R.id.placeholder_white).setVisibility(View.GONE)
                }, 500)

            }
            shareUrl = t?.data?.shareUrl ?: ""
            shareTitle = t?.data?.shareTitle ?: ""
            shareIntro = t?.data?.shareIntro ?: ""
            shareImage = t?.data?.shareImg ?: ""
            // Only 1 and 0 change the share button. Any other value or null leaves it as it is.
            when (t?.data?.isShare) {
                1 -> {//是否需要分享，1是，0否
                    findViewById<ImageView>(R.id.iv_share).setVisibility(View.VISIBLE)
                }
                0 -> {
                    findViewById<ImageView>(R.id.iv_share).setVisibility(View.GONE)
                }
            }
            courseName = t?.data?.courseName
            courseUrl = t?.data?.fileUrl
            // A missing length becomes 0. It is stored in the shared player and shown through
            // FormatUtil with the "mm:ss" pattern.
            val totalTime = t?.data?.mediaTotalLength ?: 0L
            MediaPlayMana.getInstance().setTotalTime(totalTime)
            runOnUiThread {
                findViewById<TextView>(R.id.tv_duration).setText(FormatUtil.stampToDateMill(totalTime, "mm:ss"))
            }
            // The audio bar and dialog are set up only for fileType 3 with a nonempty fileUrl.
            // Every other course hides the bar, and voiceDialog stays null.
            if (!TextUtils.isEmpty(courseUrl) && t?.data?.fileType == 3) {//音频
                HomeDialogManager.showHomeDialog = true
                findViewById<RelativeLayout>(R.id.rl_voice).setVisibility(View.VISIBLE)
                initBottomDialog()
                var videoProgress = t?.data?.videoProgress ?: 0L
                val mediaTotalTime = t?.data?.mediaTotalLength ?: 0L

                // A saved position equal to the full length is not passed to the player as a
                // resume point. For example, 180000 of 180000 is skipped, while 45000 of 180000 is
                // set.
                if (videoProgress != mediaTotalTime) {
                    MediaPlayMana.getInstance().setPlayTime(videoProgress)
                }
                // When the web page has not finished yet, the audio is only prepared here.
                // onPageFinish then performs the resume seek.
                if (videoProgress != 0L && "bottomDialog" == source && requestComplete && loadUrlComplete) {
                    MediaPlayMana.getInstance().initAudio(t?.data?.fileUrl, true, object : MediaPlayer.OnSeekCompleteListener {
                        override fun onSeekComplete(p0: MediaPlayer?) {
                            findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_pause)
                            voiceDialog?.setVoiceStatus(true)
                            autoPlay = true
                        }
                    })
                } else {
                    MediaPlayMana.getInstance().initAudio(t?.data?.fileUrl, false, null)
                }

                if (videoProgress != 0L && mediaTotalTime != 0L) {
                    runOnUiThread {
                        // Percent of the saved position. For example, 45000 / 180000 × 100 = 25,
                        // so the bar shows 25 and the text shows the position as "mm:ss/".
                        val progress = videoProgress.toFloat() / mediaTotalTime * 100
                        findViewById<ProgressBar>(R.id.voice_progress)?.setProgress(progress.toInt())
                        findViewById<TextView>(R.id.tv_progress).setText(FormatUtil.stampToDateMill(videoProgress, "mm:ss") + "/")
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_voice).setVisibility(View.GONE)
            }
            MediaPlayMana.getInstance().setCourseName(courseName)
            // This local courseId hides the field. The shared player gets the server's id, or an
            // empty string when it is null.
            val courseId = t?.data?.courseId
            if (courseId == null) {
                MediaPlayMana.getInstance().setCourseId("")
            } else {
                MediaPlayMana.getInstance().setCourseId(courseId.toString())
            }
            findViewById<TextView>(R.id.tv_title).setText(t?.data?.courseName)
            findViewById<TextView>(R.id.tv_voice_name).setText(t?.data?.courseName)
            findViewById<TextView>(R.id.tv_learn_num).setText(t?.data?.learnedNum?.let { FormatUtil.formatCountContainSuffix(it) })
            if (t?.data?.courseCollect == 1) {
                findViewById<ImageView>(R.id.img_courseCollect).setImageResource(R.drawable.icon_coursepackage_collect_selected)
                isCollect = true
            } else {
                findViewById<ImageView>(R.id.img_courseCollect).setImageResource(R.drawable.icon_coursepackage_collect)
                isCollect = false
            }
            return
        } else {
          getCourseDetailFail()
        }
    }

    // Player progress callback, registered in onResume. It uses the same percent formula as
    // getCourseDetail and skips updates when either time is zero.
    override fun getCurrentProgress(currentTime: Long, totalTime: Int) {
        if (currentTime != 0L && totalTime != 0) {
            val progress = currentTime.toFloat() / totalTime * 100
            findViewById<ProgressBar>(R.id.voice_progress)?.setProgress(progress.toInt())
            findViewById<TextView>(R.id.tv_progress).setText(FormatUtil.stampToDateMill(currentTime, "mm:ss") + "/")
        }
    }

    // At the end of playback, the play icon is shown and the bar is filled to 100% by passing the
    // total time as the position. Full progress is then reported, with videoProgress equal to
    // totalPlayTime.
    override fun complete() {
        findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_play)

        if (MediaPlayMana.getInstance().totalTime != 0L) {
            this@OptionalImageTextActivity.getCurrentProgress(MediaPlayMana.getInstance().totalTime, MediaPlayMana.getInstance().totalTime.toInt())
        }

        if (!TextUtils.isEmpty(courseId) && MediaPlayMana.getInstance().totalTime != 0L) {
            val map = HashMap<String, String>()
            map["courseId"] = courseId
            map["isCompulsory"] = "false"
            map["totalPlayTime"] = MediaPlayMana.getInstance().totalTime.toString()
            map["videoProgress"] = MediaPlayMana.getInstance().totalTime.toString()
            map["fileType"] = "3"
            presenter?.setStudyProgress(map)
        }
    }

    // Used for empty data, onShelf 2 and presenter failures. It shows the course-null layout,
    // hides sharing and releases the shared player.
    override fun getCourseDetailFail() {
        hideCurrentLoading()
        findViewById<LinearLayout>(R.id.ll_courseNull).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_share).setVisibility(View.GONE)
        MediaPlayMana.getInstance().release()
    }
    override fun onPause() {
        super.onPause()
        // Playback always pauses when the screen leaves the foreground, and the position is
        // uploaded. autoPlay is kept, so onResume can restart the audio.
        MediaPlayMana.getInstance().pausePlay()
        uploadMediaProgress()
    }

    // Restarts the audio only if it is paused and autoPlay still holds, sets the icon to match the
    // actual state, and registers for progress callbacks on each resume.
    override fun onResume() {
        super.onResume()
        if (MediaPlayMana.getInstance().audioStatus == AudioStatus.PAUSE && autoPlay) {
            MediaPlayMana.getInstance().startPlay()
        }
        if (MediaPlayMana.getInstance().audioStatus == AudioStatus.PLAYING) {
            findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_pause)
        } else {
            findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_play)
        }
        MediaPlayMana.getInstance().addProgressCallback(this)
    }

    // Clears the shared player and this progress callback, destroys the web view, and dismisses
    // both dialogs. References are set to null afterwards.
    override fun onDestroy() {
        super.onDestroy()
        MediaPlayMana.getInstance().resetDataSource()
        MediaPlayMana.getInstance().release()
        MediaPlayMana.getInstance().removeProgressCallback(this)
        x5WebView?.removeWebView()
        x5WebView = null
        if (voiceDialog != null) {
            if (voiceDialog!!.isShowing()) {
                voiceDialog!!.dismiss()
            }
            voiceDialog = null
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing()) {
                mLoadingDialog!!.cancel()
            }
            mLoadingDialog = null
        }
    }

    private fun hideCurrentLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancel()
        }
    }
    // Blanks the voice bar texts and shows the play icon, but only while the shared player reports
    // STOP.
    private fun setUIOriginStatus() {
        if (MediaPlayMana.getInstance().audioStatus == AudioStatus.STOP) {
            findViewById<TextView>(R.id.tv_voice_name).setText("")
            findViewById<TextView>(R.id.tv_progress).setText("")
            findViewById<TextView>(R.id.tv_duration).setText("")
            findViewById<ImageView>(R.id.iv_voice_status)?.setImageResource(R.drawable.icon_voice_play)
        }
    }
    // The error page is shown only before the first detail response. Later network errors are
    // ignored, so content that has already loaded stays on screen.
    override fun onNetErrorType(errorType: String?, errId: String?) {
        findViewById<ErrorPageView>(R.id.imgTextErrView)?.takeIf {
            firstLoadApi
        }?.apply {
            setErrorType(errorType, errId)
            showToolBar()
            showErrorPageView()
            hideCurrentLoading()
            MediaPlayMana.getInstance().release()
        }
    }
}
