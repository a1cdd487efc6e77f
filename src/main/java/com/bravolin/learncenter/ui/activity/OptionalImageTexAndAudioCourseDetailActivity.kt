/*
 * Shows one course's detail page: an X5WebView loads the course's web page while the presenter
 * fetches course detail and like state, and the loading dialog closes once the page has finished
 * loading and the detail has arrived, in either order. For audio courses (fileType 3 with a
 * non-empty file URL) it shows an inline voice bar and a floating VoiceDialog, and both drive the
 * shared MediaPlayMana player, which reports progress back through IProgressCallBack. Collect and
 * like flip a local flag, send the request, and redraw their icons in the presenter callbacks from
 * that flag. Study progress goes to the presenter on pause, on playback completion, and when a
 * fileType 2 page finishes loading. onResume registers this screen for progress updates, onPause
 * pauses the player and uploads progress, and onDestroy releases the player, web view and dialogs.
 */
package com.bravolin.learncenter.ui.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bravolin.base.tools.HostTools
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.interfaces.IProgressCallBack
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.mvp.p.OptionalCourseDetailPresenter
import com.bravolin.learncenter.mvp.v.CourseDetailView
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.ui.dialog.VoiceDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager
import com.dalverix.library.x5webview.x5.X5PageListener
import com.dalverix.library.x5webview.x5.X5WebView

import java.util.HashMap

/**
 * 选配课程图文+音频详情页
 */
class OptionalImageTexAndAudioCourseDetailActivity : BaseBuriedPointLinkActivity<OptionalCourseDetailPresenter?>(), View.OnClickListener, CourseDetailView, IProgressCallBack {
    /**
     * These views are bound in initView, and touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iv_voice_status: ImageView
    lateinit var tv_progress: TextView
    lateinit var voice_progress: ProgressBar
    lateinit var course_title: TextView
    lateinit var iv_share: ImageView
    lateinit var img_courseCollect: ImageView
    lateinit var img_courseLike: ImageView
    lateinit var rl_voice: RelativeLayout
    lateinit var imgTextErrView: ErrorPageView

    /**
     * Both flags are flipped before their request is sent, and the callbacks gettoCollect and
     * getOperation draw icons from the flag, not from the server reply.
     */
    private var isCollect = false
    private var isLike = false

    /**
     * Created in initView and set to null in onDestroy, so every use goes through a safe call.
     */
    private var x5WebView: X5WebView?    = null
    /**
     * The two readiness flags let the loading dialog close only when both are set: onPageFinish
     * sets the first and getCourseDetail sets the second, and whichever runs last hides the
     * dialog.
     */
    private var loadUrlComplete          = false
    private var requestComplete          = false
    private var voiceDialog: VoiceDialog? = null
    /**
     * Holds the screen y of rl_voice's top edge (location[1] from getLocationOnScreen), measured
     * once after the first layout; it stays 0 until then, and the scroll listener does nothing
     * with 0.
     */
    private var rlVoiceBottom            = 0
    private var courseId                 = ""
    private var source                   = ""
    private var courseName: String?      = null
    private var courseUrl: String?       = null
    /**
     * Set once the user closes the VoiceDialog; from then on, scrolling past the bar no longer
     * brings the dialog back.
     */
    private var notShow                  = false
    /**
     * Edge flag so the dialog is shown or dismissed once per crossing of the threshold, not on
     * every scroll event.
     */
    private var isShowVoice              = true
    private var mLoadingDialog: BaseLoadDialog? = null
    private var shareUrl                 = ""
    private var shareTitle               = ""
    private var shareIntro               = ""
    private var shareImage               = ""
    private var mContentLikeCount        = 0L
    /**
     * Decides whether onResume restarts a paused player: play actions set it true and every pause
     * action sets it false.
     */
    private var autoPlay                 = true
    /**
     * Stays true until the first detail response, so onNetErrorType shows the full error page only
     * for a failure before any data has arrived.
     */
    private var firstLoadApi             = true
    var dataBean: CourseDetailBean.DataBean? = null

    override fun initView() {
        iv_share = findViewById(R.id.iv_share)
        iv_voice_status = findViewById(R.id.iv_voice_status)
        img_courseCollect = findViewById(R.id.img_courseCollect)
        img_courseLike = findViewById(R.id.img_courseLike)
        rl_voice = findViewById(R.id.rl_voice)
        course_title = findViewById(R.id.course_title)
        imgTextErrView = findViewById(R.id.imgTextErrView)
        tv_progress = findViewById(R.id.tv_progress)
        voice_progress = findViewById(R.id.voice_progress)


        MediaPlayMana.getInstance().homePageShowDialog = false
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        iv_share.setOnClickListener(this)
        iv_voice_status.setOnClickListener(this)
        img_courseCollect.setOnClickListener(this)
        img_courseLike.setOnClickListener(this)

        //加载对应动画加载框
        mLoadingDialog = LoadingDialogFactory.getInstance()?.createLoadingDialog(this, "loading_dialog_page_load")
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog?.show()
        }
        x5WebView = X5WebView(this)
        val b_bundle = intent.extras
        courseId = b_bundle?.getString("courseId") ?: ""
        source = b_bundle?.getString("source") ?: ""
        // Example: courseId "42" gives "<host>study/detail/?from=app&courseId=42&hideTitle=1",
        // then common parameters are appended; a missing extra leaves courseId as "".
        val url = HostTools.wapAbmHost() + "study/detail/?from=app&courseId=" + courseId + "&hideTitle=1"
        x5WebView?.loadUrl(X5CommonUtil.appendCommonParamsToUrl(url)) //设置webview加载的内容
        val layout: FrameLayout = findViewById(R.id.fl_webView)
        layout.addView(x5WebView)

        //表示不是从音频底部框进入到详情页面
        if (intent.getStringExtra("from") != "dialog") {
            MediaPlayMana.getInstance().audioStatus = MediaPlayMana.AudioStatus.STOP
            MediaPlayMana.getInstance().release()
            setUIOriginStatus()
        }
        //获取高度
        rl_voice.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rl_voice.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                rl_voice.getLocationOnScreen(location)
                rlVoiceBottom = location[1]
            }
        })
        findViewById<NestedScrollView>(R.id.nsl_image_text).setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > rlVoiceBottom + 10 && rlVoiceBottom != 0) {
                if (isShowVoice) {
                    isShowVoice = false
                    if (!notShow) {
                        voiceDialog?.show()
                    }
                    course_title.visibility = View.VISIBLE
                    course_title.setText(courseName ?: "")
                }
            } else {
                // Returning above the threshold dismisses the dialog only if it is showing and
                // hides the title, leaving notShow unchanged.
                if (!isShowVoice) {
                    isShowVoice = true
                    if (voiceDialog != null && voiceDialog!!.isShowing) {
                        voiceDialog?.dismiss()
                    }
                    course_title.visibility = View.INVISIBLE
                }
            }
        }

        x5WebView?.setmOnPageListener(object : X5PageListener {
            override fun onProgressChanged(newProgress: Int) {}
            override fun onReceivedTitle(title: String?) {}
            override fun onPageStart(url: String?) {}
            override fun onRenderProcessGone(): Boolean {
                return false
            }

            override fun onPageFinish(url: String?, canGoBack: Boolean, canGoForward: Boolean) {
                loadUrlComplete = true
                // loadUrlComplete was set on the line above, so this in effect waits for
                // requestComplete; if the detail has not arrived yet, getCourseDetail hides the
                // loading instead.
                if (loadUrlComplete && requestComplete) {
                    hideCurrentLoading()
                    findViewById<View>(R.id.placeholder_white).visibility = View.GONE
                }
                // For fileType 2 a text progress of "1" is reported on every page finish,
                // including after the reload on the error page's retry.
                if (dataBean?.fileType == 2) {
                    val map = HashMap<String, String>()
                    map["courseId"] = courseId
                    map["textProgress"] = "1"
                    map["isCompulsory"] = "false"
                    map["fileType"] = "2"
                    presenter?.setStudyProgress(map)
                } else if (dataBean?.fileType == 3 && MediaPlayMana.getInstance().getPlayTime() != 0L
                        && TextUtils.equals("bottomDialog", source) && requestComplete && loadUrlComplete) {
                    //表示当前页面需要自动播放  意味着此课程已学习但未完成  影视资料类
                    if(!TextUtils.isEmpty(dataBean?.fileUrl)){
                        MediaPlayMana.getInstance().initAudio(dataBean?.fileUrl, true) {
                            iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
                            voiceDialog?.setVoiceStatus(true)
                            autoPlay = true
                        }
                    }
                }
            }
        })

        // Retry runs both presenter requests again and reloads the page; the readiness flags are
        // not reset here.
        imgTextErrView?.setOnRefreshClickListener {
            presenter?.apply {
                getCourseDetail(courseId)
                getArticleLikeCount(courseId, "3")
            }
            x5WebView?.reload()
        }
    }

    /**
     * Built lazily and only once, and only from the audio branch of getCourseDetail, so for other
     * courses voiceDialog stays null and its safe calls do nothing.
     */
    private fun initBottomDialog() {
        if (voiceDialog == null) {
            voiceDialog = VoiceDialog(this)
            voiceDialog?.marginBottom = 50f
            voiceDialog?.create()
            voiceDialog?.eventCallBack = (object : VoiceDialog.EventCallBack {
                // The user closing the dialog pauses playback, blocks later automatic showing and
                // stops onResume from restarting audio.
                override fun dismiss() {
                    notShow = true
                    MediaPlayMana.getInstance().pausePlay()
                    autoPlay = false
                    iv_voice_status.setImageResource(R.drawable.icon_voice_play)
                }

                // Status 1 shows the play icon, clears autoPlay and uploads progress; status 2
                // shows the pause icon and sets autoPlay; any other value is ignored.
                override fun changeAudioStatus(status: Int) {
                    when (status) {
                        1 -> {
                            iv_voice_status.setImageResource(R.drawable.icon_voice_play)
                            autoPlay = false
                            uploadMediaProgress()
                        }
                        2 -> {
                            iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
                            autoPlay = true
                        }
                    }
                }
            })
        }
    }

    /**
     * Uses the courseId read from the intent extras in initView; the replies arrive in
     * getCourseDetail and getArticleLikeCount.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (presenter != null) {
            presenter?.getCourseDetail(courseId)
            presenter?.getArticleLikeCount(courseId, "3")
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_optional_image_text
    }


    override fun initPresenter(): OptionalCourseDetailPresenter {
        return OptionalCourseDetailPresenter(this)
    }

    /**
     * Share, collect and like each log an analytics event first and then act; is_collect and
     * is_like record the state before the toggle, e.g. "0" when tapping to collect.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->
                onBackPressed()
            R.id.iv_share -> {
                val map = HashMap<String, String>(3)
                map["type"] = "1"
                map["study_id"] = courseId
                map["id"] = ""
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.SHARE, LearnCenterPageEvent.STUDY_KC, map)
                initShare()
            }

            R.id.img_courseCollect -> {
                val map = HashMap<String, String>(4)
                map["type"] = "1"
                map["study_id"] = courseId
                map["id"] = ""
                map["is_collect"] = if (!isCollect) "0" else "1"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.COLLECT, LearnCenterPageEvent.STUDY_KC, map)
                initCollect()
            }

            R.id.img_courseLike -> {
                val map = HashMap<String, String>(4)
                map["type"] = "1"
                map["study_id"] = courseId
                map["id"] = ""
                map["is_like"] = if (!isLike) "0" else "1"
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.LIKE, LearnCenterPageEvent.STUDY_KC, map)
                initLike()
            }
            // Only PAUSE, STOP and PLAYING are handled. Starting is sent to the thread pool while
            // the icons change at once, so autoPlay is set from that worker thread.
            R.id.iv_voice_status -> {
                if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PAUSE) {
                    iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
                    voiceDialog?.setVoiceStatus(true)
                    ThreadPoolManager.getInstance().execute {
                        MediaPlayMana.getInstance().startPlay()
                        autoPlay = true
                    }
                } else if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.STOP) {
                    // From STOP, playback starts only if the player reports its seek as complete;
                    // otherwise the tap does nothing, and a start failure is swallowed.
                    if (MediaPlayMana.getInstance().isSeekComplete()) {
                        iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
                        voiceDialog?.setVoiceStatus(true)
                        ThreadPoolManager.getInstance().execute {
                            try {
                                MediaPlayMana.getInstance().startPlay()
                                autoPlay = true
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING) {
                    voiceDialog?.setVoiceStatus(false)
                    iv_voice_status.setImageResource(R.drawable.icon_voice_play)
                    MediaPlayMana.getInstance().pausePlay()
                    autoPlay = false
                    uploadMediaProgress()
                }
            }
        }
    }



    /**
     * 上报语音的播放进度
     */
    private fun uploadMediaProgress() {
        // Nothing is sent when courseId is empty or the total or played time is 0, e.g. before the
        // first play.
        if (!TextUtils.isEmpty(courseId) && MediaPlayMana.getInstance().getTotalTime() != 0L && MediaPlayMana.getInstance().getPlayTime() != 0L) {
            val map: MutableMap<String, String> = HashMap()
            map["courseId"] = courseId
            map["isCompulsory"] = "false"
            map["totalPlayTime"] = MediaPlayMana.getInstance().getTotalTime().toString()
            map["videoProgress"] = MediaPlayMana.getInstance().getPlayTime().toString()
            map["fileType"] = "3"
            presenter?.setStudyProgress(map)
        }
    }

    /**
     * With no presenter neither the flag nor the request changes. Operation "1" asks to like and
     * "2" to unlike, and the icon changes only in getOperation.
     */
    private fun initLike() {
        if (presenter != null) {
            isLike = !isLike
            val map = HashMap<String, String>()
            map["contentId"] = courseId
            map["operation"] = if (isLike) "1" else "2"
            map["type"] = "3"
            presenter?.getOperation(map)
        }
    }

    /**
     * 分享
     */
    private fun initShare() {
        // shareUrl is filled only from the detail response, so tapping share before it arrives, or
        // when it had no share URL, shows a toast instead.
        if (EmptyUtil.isEmpty(shareUrl)) {
            ToastUtils.show("分享链接为空")
            return
        }
        val bean = CourseShareDialogBean()
        bean.setShareIntro(shareIntro)
        bean.setShareTitle(shareTitle)
        bean.setShareImage(shareImage)
        bean.setShareUrl(shareUrl)
        val inParamConfig = InParamConfig.Builder("", false)
                .setShareContentUrl(shareUrl)
                .setCourseShareDialogBean(bean)
                .build()
        ShareDialogFactory.getInstance().createShareDialog(this, "course_share_dialog")
                .showDialog(inParamConfig)
    }

    /**
     * Status "1" asks to collect and "0" to remove; the result and icon come back in gettoCollect.
     */
    private fun initCollect() {
        if (presenter != null) {
            isCollect = !isCollect
            val map: MutableMap<String, String> = HashMap()
            map["courseId"] = courseId
            map["status"] = if (isCollect) "1" else "0"
            presenter?.getToCollect(map)
        }
    }

    override fun gettoCollect(status: Boolean) {
        // The status argument is not read; the message and icon follow the isCollect value already
        // flipped in initCollect.
        if (!isCollect) {
            //取消收藏toast
            val dialog = CollectedDialog(this)
            dialog.setOnlyText(true, "已取消收藏")
            dialog.show()
            img_courseCollect.setImageResource(R.drawable.icon_coursepackage_collect)
        } else {
            //收藏成功toast
            val dialog = CollectedDialog(this)
            dialog.setOnlyText(false, "已收藏课程，请在\n[个人中心-我的收藏]中查看")
            dialog.show()
            img_courseCollect.setImageResource(R.drawable.icon_coursepackage_collect_selected)
        }
    }

    override fun getOperation(status: Boolean) {
        // Like gettoCollect, this ignores the status argument and redraws from isLike; a toast
        // appears only when unliking.
        updateLikeStatus(isLike)
        if (!isLike) {
            ToastUtils.show("已取消点赞")
        }
    }

    override fun getArticleLikeCount(response: ArticleLikeCountBean?) {
        if (EmptyUtil.isNotEmpty(response)) {
            // A missing count becomes 0 and a missing isLike becomes false, and the icon is
            // redrawn from the server's value.
            mContentLikeCount = response?.data?.contentLikeCount ?: 0L
            isLike = response?.data?.isLike ?: false
            updateLikeStatus(isLike)
        }
    }

    private fun updateLikeStatus(like: Boolean) {
        if (like) {
            img_courseLike.setImageResource(R.drawable.icon_coursepackage_like_selected)
        } else {
            img_courseLike.setImageResource(R.drawable.icon_coursepackage_like)
        }
    }

    override fun getCourseDetail(response: CourseDetailBean?) {
        // Cleared on any response so later network errors no longer replace the page with the
        // error view.
        firstLoadApi = false
        imgTextErrView?.hideErrorPageView()
        if (EmptyUtil.isNotEmpty(response) && EmptyUtil.isNotEmpty(response?.data)) {
            dataBean = response?.data
            // onShelf 2 is handled as a failure before requestComplete is set, so the loading
            // dialog is closed by getCourseDetailFail instead.
            if (response?.data?.onShelf == 2) {
                getCourseDetailFail()
                return
            }
            requestComplete = true
            if (loadUrlComplete) {
                hideCurrentLoading()
                // The white placeholder is hidden 500 ms after the loading dialog here, whereas
                // onPageFinish hides it at once.
                Handler().postDelayed({ findViewById<View>(R.id.placeholder_white).visibility = View.GONE }, 500)
            }
            shareUrl = response?.data?.shareUrl?:""
            shareTitle = response?.data?.shareTitle?:""
            shareIntro = response?.data?.shareIntro?:""
            shareImage = response?.data?.shareImg?:""
            val share: Int? = response?.data?.isShare
            // isShare 1 shows the share button and 0 hides it; null or any other value leaves its
            // current visibility.
            if(share == 1){
                iv_share.visibility = View.VISIBLE
            }else if(share == 0){
                iv_share.visibility = View.GONE
            }
            courseName = response?.data?.courseName
            MediaPlayMana.getInstance().setCourseName(courseName)
            courseUrl = response?.data?.fileUrl
            val mediaTotalLength: Long = response?.data?.mediaTotalLength?:0L
            MediaPlayMana.getInstance().setTotalTime(mediaTotalLength)
            runOnUiThread { findViewById<TextView>(R.id.tv_duration).text = FormatUtil.stampToDateMill(mediaTotalLength, "mm:ss") }
            val data: CourseDetailBean.DataBean? = response?.data
            // The voice bar and the floating dialog exist only for fileType 3 with a non-empty
            // file URL; every other course hides the bar.
            if (!TextUtils.isEmpty(courseUrl) && data != null && data.fileType == 3) {
                HomeDialogManager.showHomeDialog = true
                rl_voice.visibility = View.VISIBLE
                initBottomDialog()
                val videoProgress: Long = response?.data?.videoProgress ?: 0L
                val mediaTotalLength1: Long = response?.data?.mediaTotalLength ?: 0L
                // A saved position equal to the full length is not applied, e.g. 120000 of 120000,
                // so a finished course does not resume at its end.
                if (videoProgress != mediaTotalLength1) {
                    MediaPlayMana.getInstance().setPlayTime(videoProgress)
                }
                // Auto-play happens only when entering from "bottomDialog" with saved progress and
                // the page already finished; otherwise the audio is only prepared, with no
                // callback.
                if (videoProgress != 0L && TextUtils.equals("bottomDialog", source) && requestComplete && loadUrlComplete) {
                    //表示当前页面需要自动播放  意味着此课程已学习但未完成  影视资料类
                    MediaPlayMana.getInstance().initAudio(response?.data?.fileUrl, true) {
                        iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
                        voiceDialog?.setVoiceStatus(true)
                        autoPlay = true
                    }
                } else {
                    MediaPlayMana.getInstance().initAudio(response?.data?.fileUrl, false, null)
                }
                // Restores the bar from saved progress, e.g. 30000 of 120000 ms gives
                // (30000/120000*100).toInt() = 25 and a label "00:30/".
                if (videoProgress != 0L && mediaTotalLength1 != 0L) {
                    val f = videoProgress.toFloat()
                    val mp = mediaTotalLength1.toFloat()
                    runOnUiThread {
                        voice_progress.progress = (f / mp * 100).toInt()
                        tv_progress.text = FormatUtil.stampToDateMill(videoProgress, "mm:ss") + "/"
                    }
                }
            } else {
                rl_voice.visibility = View.GONE
            }
            // The player gets "" when the response has no courseId, so it never holds a null id.
            if(response?.data?.courseId == null){
                MediaPlayMana.getInstance().setCourseId("")
            }else{
                MediaPlayMana.getInstance().setCourseId(response?.data?.courseId.toString())
            }
            findViewById<TextView>(R.id.tv_title).text = response?.data?.courseName
            findViewById<TextView>(R.id.tv_voice_name).text = response?.data?.courseName
            findViewById<TextView>(R.id.tv_learn_num).text = response?.data?.learnedNum?.let {
                FormatUtil.formatCountContainSuffix(
                    it
                )
            }
            // Only a courseCollect of 1 counts as collected; this seeds isCollect for the next
            // toggle in initCollect.
            if (response?.data?.courseCollect == 1) {
                img_courseCollect.setImageResource(R.drawable.icon_coursepackage_collect_selected)
                isCollect = true
            } else {
                img_courseCollect.setImageResource(R.drawable.icon_coursepackage_collect)
                isCollect = false
            }
        } else {
            getCourseDetailFail()
        }
    }

    override fun getCurrentProgress(currentTime: Long, totalTime: Int) {
        // Either value being 0 skips the update, which also avoids dividing by zero; e.g. 45000 of
        // 90000 gives 50.
        if (currentTime != 0L && totalTime != 0) {
            voice_progress.progress = (currentTime.toFloat() / totalTime * 100).toInt()
            tv_progress.text = FormatUtil.stampToDateMill(currentTime, "mm:ss") + "/"
        }
    }

    override fun complete() {
        // Passing the total as the current time fills the bar to 100%, and the full length is
        // reported as the played progress.
        iv_voice_status.setImageResource(R.drawable.icon_voice_play)
        if (MediaPlayMana.getInstance().getTotalTime() != 0L) {
            getCurrentProgress(MediaPlayMana.getInstance().getTotalTime(), MediaPlayMana.getInstance().getTotalTime().toInt())
        }
        if (!TextUtils.isEmpty(courseId) && MediaPlayMana.getInstance().getTotalTime() != 0L) {
            val map = HashMap<String, String>()
            map["courseId"] = courseId
            map["isCompulsory"] = "false"
            map["totalPlayTime"] = MediaPlayMana.getInstance().getTotalTime().toString()
            map["videoProgress"] = MediaPlayMana.getInstance().getTotalTime().toString()
            map["fileType"] = "3"
            presenter?.setStudyProgress(map)
        }
    }

    override fun getCourseDetailFail() {
        // Closes loading, shows the empty-course view, hides share and releases the shared player;
        // it is used both for a missing response and for onShelf 2.
        hideCurrentLoading()
        findViewById<View>(R.id.ll_courseNull).visibility = View.VISIBLE
        iv_share.visibility = View.GONE
        MediaPlayMana.getInstance().release()
    }

    override fun onPause() {
        // Pausing in onPause keeps audio from playing while the screen is hidden, and the position
        // is uploaded then.
        super.onPause()
        MediaPlayMana.getInstance().pausePlay()
        uploadMediaProgress()
    }

    override fun onResume() {
        super.onResume()
        // A pause made by the user has already cleared autoPlay, so only a pause made by onPause
        // is resumed; the icon is then set from the real player status.
        if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PAUSE && autoPlay) {
            MediaPlayMana.getInstance().startPlay()
        }
        if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING) {
            iv_voice_status.setImageResource(R.drawable.icon_voice_pause)
        } else {
            iv_voice_status.setImageResource(R.drawable.icon_voice_play)
        }
        // Registers this screen again for player progress on every resume; onDestroy removes it.
        MediaPlayMana.getInstance().addProgressCallback(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is reset and released before this screen unregisters, then the web
        // view and both dialogs are torn down and their references set to null.
        MediaPlayMana.getInstance().resetDataSource()
        MediaPlayMana.getInstance().release()
        MediaPlayMana.getInstance().removeProgressCallback(this)
        if (x5WebView != null) {
            x5WebView?.removeWebView()
        }
        x5WebView = null
        voiceDialog?.let {
            if(it.isShowing)
                it.dismiss()
            voiceDialog = null
        }
        mLoadingDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
            mLoadingDialog = null
        }
    }

    private fun hideCurrentLoading() {
        // Only cancels and keeps the reference, so repeated calls from both readiness paths and
        // the failure paths have no further effect.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.cancel()
        }
    }

    private fun setUIOriginStatus() {
        // Clears the bar texts and icon only when the player is stopped; initView calls it right
        // after setting STOP.
        if (MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.STOP) {
            findViewById<TextView>(R.id.tv_voice_name).text = ""
            tv_progress.text = ""
            findViewById<TextView>(R.id.tv_duration).text = ""
            iv_voice_status.setImageResource(R.drawable.icon_voice_play)
        }
    }

    override fun onNetErrorType(errorType: String?, errId: String?) {
        // After the first detail response, network errors leave the current page as it is.
        if (firstLoadApi) {
            imgTextErrView.setErrorType(errorType, errId)
            imgTextErrView.showToolBar()
            imgTextErrView.showErrorPageView()
            hideCurrentLoading()
            MediaPlayMana.getInstance().release()
        }
    }

    override fun showLoading(text: CharSequence?, bgColor: Int, textColor: Int) {
    }
}
