/*
 * Shows one video course: a collapsing app bar hosts the video player and action buttons, and a
 * web view below loads the course detail page. initView builds the web view, wires clicks, the app
 * bar offset listener and the two player callbacks; initData then asks the presenter for course
 * detail and like state. Results come back through getCourseDetail and getArticleLikeCount, which
 * fill the share, like and collect fields and start the player through initVideo. Position and
 * duration reported by the player are kept in fields and sent through updateStudyProgress on pause
 * or completion. Like and collect flip their local flag before the request, and the result
 * callbacks read that flipped flag to pick the dialog and icon.
 */
package com.bravolin.learncenter.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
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
import com.bravolin.cache.sp.SPFactory
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.jzvd.JZMediaExo
import com.bravolin.learncenter.jzvd.OptionalJzvdStd
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.mvp.p.CourseDetailPresenter
import com.bravolin.learncenter.mvp.v.CourseDetailView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseActivity
import com.bravolin.learncenter.ui.dialog.CollectedDialog
import com.bravolin.learncenter.ui.dialog.GiveLikeDialog
import com.bravolin.learncenter.utils.FormatUtil
import com.bravolin.learncenter.utils.GliderHelper
import com.bravolin.sharedialog.bean.CourseShareDialogBean
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.errpage.interfaces.RefreshClickListener
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.framework.utils.StatusBarUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.x5.X5WebView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlin.math.abs

/**
 * Receives presenter results through the CourseDetailView overrides and handles the toolbar button
 * clicks in onClick.
 */
class OptionalVideoActivity : LearnCenterBaseActivity<CourseDetailPresenter>(), CourseDetailView, View.OnClickListener {
	/**
	 * Set by getVideoSize when the video is taller than wide; clkFullScreen, backClick and
	 * onResume read it to hide or show the status bar and to restore portrait fullscreen.
	 */
	private var fullScreenIsPortrait: Boolean = false

	private var courseId = ""//课程Id
	private var fileUrl = ""//地址
	/**
	 * Flipped in initLike before the request is sent, so getOperation and lottieLike see the new
	 * state.
	 */
	private var isLike = false;//是否点赞
	private var mContentLikeCount = 0L//点赞数量
	/**
	 * Flipped in initCollect before the request; gettoCollect reads the flipped value, and
	 * getCourseDetail overwrites it from the server.
	 */
	private var isCollect = false//是否收藏

	private var shareUrl = ""
	private var shareTitle = ""
	private var shareIntro = ""
	private var shareImage = ""

	/**
	 * Last duration from onProgress; sent as totalPlayTime.
	 */
	private var mDuration = 0L//视频总时长
	/**
	 * Last position from onProgress, or the full duration after auto-complete; sent as
	 * videoProgress.
	 */
	private var mDurationProgress = 0L//当前视频没有播放完毕时当前播放的进度

	/**
	 * Created in initView; onDestroy and the refresh listener use it, so initView must run first.
	 */
	lateinit var x5WebView: X5WebView
	private val mHandler = Handler(Looper.getMainLooper())
	/**
	 * Stays true until the first course detail result; onNetErrorType shows the error page only
	 * while it is true.
	 */
	private var firstLoadApi = true
	/**
	 * Landscape hides the status bar and lets the window extend past screen limits; portrait
	 * undoes both. Other orientation values leave the flags unchanged.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		//onConfigurationChanged方法中resources已经改变，故获取到的是改变后的屏幕方向
		if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//隐藏状态栏代码
			val attrs = window.attributes
			attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
			window.attributes = attrs
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
		} else if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//显示状态栏的代码
			val attrs = window.attributes
			// ANDing with the inverted mask clears only the fullscreen bit and keeps every other
			// window flag.
			attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
			window.attributes = attrs
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
		}
	}

	override fun initView() {
		HomeDialogManager.showHomeDialog = true
		val tempId = intent.extras?.getString("courseId")
		// A missing extra leaves courseId empty, and that empty id still goes into the URL and
		// every request.
		courseId = tempId ?: ""

		x5WebView = X5WebView(this)
		val sp = SPFactory.createUserSP()
		val token = sp.token
		// Built from the host, courseId and user token; for courseId "42" the query reads
		// from=app&courseId=42&token=...&hideTitle=1.
		val url = HostTools.wapAbmHost() + "study/detail/?from=app&courseId=" + courseId + "&token=$token&hideTitle=1"
		x5WebView.loadUrl(url)
		findViewById<FrameLayout>(R.id.fl_optional)?.apply {
			addView(x5WebView)
		}
		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
		supportActionBar?.setDisplayShowTitleEnabled(false)

		findViewById<LinearLayout>(R.id.ll_playvideo).setOnClickListener(this)//播放视频
		findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)//分享
		findViewById<ImageView>(R.id.iv_course_back).setOnClickListener(this)//课程手机返回
		findViewById<ImageView>(R.id.img_courseLike).setOnClickListener(this)//点赞按钮
		findViewById<ImageView>(R.id.iv_collect_status).setOnClickListener(this)//收藏0收藏无1收藏
		findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)//关闭页面按钮
		// verticalOffset is zero when expanded and grows negative while collapsing, so its
		// absolute value is compared with the full scroll range. With a range of 600, an offset of
		// -600 counts as collapsed and -599 as expanded.
		findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
			val absVerO = abs(verticalOffset)
			// Without the non-zero check, a range of 0 would make an offset of 0 count as
			// collapsed and show the play button.
			if (absVerO >= appBarLayout.totalScrollRange && appBarLayout.totalScrollRange != 0) {
				findViewById<LinearLayout>(R.id.ll_playvideo)?.visibility = View.VISIBLE
				// While the player is playing or preparing, the play button stays hidden even when
				// the bar is collapsed.
				if (findViewById<OptionalJzvdStd>(R.id.jz_video).state == Jzvd.STATE_PLAYING || findViewById<OptionalJzvdStd>(R.id.jz_video).state == Jzvd.STATE_PREPARING_PLAYING) {
					findViewById<LinearLayout>(R.id.ll_playvideo)?.visibility = View.GONE
				}
				findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setContentScrimResource(R.color.lib_widgets_color_101011)
				findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setScrimAnimationDuration(200L)
				// 收起状态
			} else {
				findViewById<LinearLayout>(R.id.ll_playvideo)?.visibility = View.GONE
				findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setContentScrimResource(R.color.lib_widgets_color_lucency)
				findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setScrimAnimationDuration(200L)
				// 展开状态
			}
		})
		//设置为竖向全屏
		findViewById<OptionalJzvdStd>(R.id.jz_video)?.setJzVideoListener(object : OptionalJzvdStd.JzVideoListener {
			// Only portrait videos hide the status bar here; a landscape fullscreen rotates the
			// screen and onConfigurationChanged handles the flags.
			override fun clkFullScreen() {
				super.clkFullScreen()
				if (fullScreenIsPortrait) {
					//点击全屏 隐藏状态栏代码
					val attrs = window.attributes
					attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN //隐藏状态栏
					window.attributes = attrs
					window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
				}
			}

			// The flag is reset on each call, so a later wide video is not treated as portrait.
			// For 720x1280 the video counts as portrait and the shared fullscreen orientation is
			// set to portrait.
			override fun getVideoSize(width: Int, height: Int) {
				super.getVideoSize(width, height)
				fullScreenIsPortrait = false
				if (width < height) {//竖向视频
					fullScreenIsPortrait = true
					Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//竖屏
				}
			}

			// Leaves fullscreen only when the player is in fullscreen, then shows the status bar
			// again for portrait videos.
			override fun backClick() {
				val myJzvdStd = findViewById<OptionalJzvdStd>(R.id.jz_video)
				if (myJzvdStd != null) {
					if (myJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
						Jzvd.backPress()
					}
				}
				if (fullScreenIsPortrait) {
					//显示状态栏代码
					val attrs = window.attributes
					attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() //显示状态栏
					window.attributes = attrs
					window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
				}
			}

			override fun nextClick() {
			}

			// The four tracking callbacks swallow exceptions so a failed event never disturbs
			// playback; replay and continue-study share one event with different titles.
			override fun replayVideo() {
				try {
					val map = hashMapOf<String, String>()
					map["type"] = 1.toString()
					map["study_id"] = courseId
					map["class_type"] = "视频"
					map["title"] = "回看课程"
					LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000194, LearnCenterPageEvent.STUDY_KC, map)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			// Continue and pause share one event and differ only in the status value.
			override fun continuePlay() {
				try {
					val map = hashMapOf<String, String>()
					map["type"] = 1.toString()
					map["study_id"] = courseId
					map["class_type"] = "视频"
					map["status"] = "播放"
					LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000215, LearnCenterPageEvent.STUDY_KC, map)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			override fun continueStudy() {
				try {
					val map = hashMapOf<String, String>()
					map["type"] = 1.toString()
					map["study_id"] = courseId
					map["class_type"] = "视频"
					map["title"] = "继续学习"
					LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000194, LearnCenterPageEvent.STUDY_KC, map)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			override fun pausePlay() {
				try {
					val map = hashMapOf<String, String>()
					map["type"] = 1.toString()
					map["study_id"] = courseId
					map["class_type"] = "视频"
					map["status"] = "暂停"
					LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000215, LearnCenterPageEvent.STUDY_KC, map)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

		})
		//播放器回调方法
		findViewById<OptionalJzvdStd>(R.id.jz_video).setOnJZoclickLIstener(object : OptionalJzvdStd.onJZoclickLIstener {
			// Playing freezes the app bar; pause and completion unfreeze it and push progress to
			// the server.
			override fun onState(state: Int) {
				when (state) {
					Jzvd.STATE_PLAYING -> {
						//视频播放状态下禁止appbar滑动
						banAppBarScroll(false, findViewById(R.id.app_bar))
					}
					Jzvd.STATE_PAUSE,//视频暂停状态下允许appbar滑动
					Jzvd.STATE_AUTO_COMPLETE -> {
						//视频播放完成状态下允许appbar滑动
						//视频播放完成状态下进度条为视频总时长
						banAppBarScroll(true, findViewById(R.id.app_bar))
						// On completion the saved position is set to the full duration, so the
						// server receives the whole video as watched even if the last reported
						// position fell short.
						if (state == Jzvd.STATE_AUTO_COMPLETE) {
							mDurationProgress = mDuration
						}
						updateStudyProgress()
					}
				}
			}

			override fun onProgress(progress: Int, position: Long, duration: Long) {
				// Only stored here; the values reach the server when updateStudyProgress runs on
				// pause or completion.
				this@OptionalVideoActivity.mDurationProgress = position
				this@OptionalVideoActivity.mDuration = duration
				AbmLogger.e("进度 11111111：", " $progress position : $position duration: $duration")
			}
		})
		// Repeats both presenter requests and reloads the page; firstLoadApi is not reset, so it
		// stays false once a detail result has arrived.
		findViewById<ErrorPageView>(R.id.optionalVideoErrView)?.setOnRefreshClickListener(object : RefreshClickListener {
			override fun onRefreshClick() {
				presenter?.apply {
					getCourseDetail(courseId)
					getArticleLikeCount(courseId, "3")
				}
				x5WebView.reload()
			}
		})
	}

	/**
	 * Sends whatever onProgress last stored, or 0 for both when nothing has been reported yet.
	 * Does nothing when the presenter is null.
	 */
	private fun updateStudyProgress() {
		presenter?.apply {
			val params = hashMapOf<String, String>()
			params["courseId"] = courseId
			// "1" is the same fileType value getCourseDetail checks before it sets up the video.
			params["fileType"] = "1"
			params["totalPlayTime"] = mDuration.toString()
			params["isCompulsory"] = false.toString()
			params["videoProgress"] = mDurationProgress.toString()
			setStudyProgress(params)
		}
	}

	/**
	 * Both results come back asynchronously through getCourseDetail and getArticleLikeCount.
	 */
	override fun initData(savedInstanceState: Bundle?) {
		presenter?.apply {
			getCourseDetail(courseId)
			getArticleLikeCount(courseId, "3")
		}
	}

	/**
	 * Also sets a dark status bar and its color; getCourseDetailFail later switches it to light
	 * and white.
	 */
	override fun getLayoutId(savedInstanceState: Bundle?): Int {
		StatusBarUtil.setDarkMode(this)
		window.statusBarColor = resources.getColor(R.color.lib_widgets_color_101011)
		return R.layout.module_learncenter_activity_optional_video
	}

	override fun initPresenter(): CourseDetailPresenter {
		return CourseDetailPresenter(this)
	}

	/**
	 * Playback resumes before super.onResume runs, and the MediaPlayMana flag is cleared each time
	 * the screen returns.
	 */
	override fun onResume() {
		//到在前台继续播放
		Jzvd.goOnPlayOnResume()
		super.onResume()
		// onPause put the shared orientation back to landscape; a portrait video needs it again.
		if (fullScreenIsPortrait) {
			Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
		MediaPlayMana.getInstance().homePageShowDialog = false
	}

	override fun onBackPressed() {
		// A true result means the player consumed the press, so the activity stays open.
		if (Jzvd.backPress()) {
			return
		}
		super.onBackPressed()
	}

	override fun onPause() {
		super.onPause()
		// Jzvd.FULLSCREEN_ORIENTATION is shared static state, so it is returned to sensor
		// landscape whenever this screen leaves the foreground.
		Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE//恢复重力感应角度
		findViewById<OptionalJzvdStd>(R.id.jz_video).releaseLottie()
		//回到后台暂停播放
		Jzvd.goOnPlayOnPause()
	}

	override fun onDestroy() {
		super.onDestroy()
		//退出后台释放资源
		Jzvd.releaseAllVideos()
		x5WebView.destroy()
	}

	override fun onClick(v: View) {
		when (v.id) {
			// The app bar expands first, and playback starts 300 ms later so the two animations do
			// not clash.
			R.id.ll_playvideo -> {
				//1.展开appBar
				findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true)
				//2.延迟播放视频动画的和appbar展开的动画冲突
				mHandler.postDelayed(object : Runnable {
					override fun run() {
						// A finished video restarts through startVideo; in any other state the
						// media interface resumes from its current position.
						if (findViewById<OptionalJzvdStd>(R.id.jz_video)?.state == Jzvd.STATE_AUTO_COMPLETE) {
							findViewById<OptionalJzvdStd>(R.id.jz_video)?.startVideo()
						} else {
							findViewById<OptionalJzvdStd>(R.id.jz_video)?.mediaInterface?.start()
						}
					}

				}, 300L)
			}

			//收藏
			R.id.iv_collect_status -> {
				val map1 = hashMapOf<String, String>()
				map1["type"] = 1.toString()
				map1["study_id"] = courseId
				map1["id"] = ""
				// Records the state before the toggle, so "0" means this tap collects the course.
				map1["is_collect"] = if (!isCollect) "0" else "1"
				LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.COLLECT, LearnCenterPageEvent.STUDY_KC, map1)
				initCollect()
			}

			//分享
			R.id.iv_share -> {
				val map1 = hashMapOf<String, String>()
				map1["type"] = 1.toString()
				map1["study_id"] = courseId
				map1["id"] = ""
				LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.SHARE, LearnCenterPageEvent.STUDY_KC, map1)
				initShare()
			}

			//点赞
			R.id.img_courseLike -> {
				val map1 = hashMapOf<String, String>()
				map1["type"] = 1.toString()
				map1["study_id"] = courseId
				map1["id"] = ""
				// Records the state before the toggle, so "0" means this tap likes the course.
				map1["is_like"] = if (!isLike) "0" else "1"
				LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.LIKE, LearnCenterPageEvent.STUDY_KC, map1)
				initLike()
			}
			//返回
			R.id.iv_course_back -> {
				// Goes through onBackPressed so an open fullscreen player closes first; iv_back
				// below finishes at once.
				onBackPressed()
			}
			//返回
			R.id.iv_back -> {
				finish()
			}
		}
	}

	/**
	 * The flag flips before the request, so operation is "1" for a new like and "2" for an unlike.
	 * From isLike false the flag becomes true and sends "1".
	 */
	private fun initLike() {
		presenter?.apply {
			isLike = !isLike
			val params = hashMapOf<String, String>()
			params["contentId"] = courseId
			params["operation"] = if (isLike) "1" else "2"
			params["type"] = "3"
			getOperation(params)
		}
	}

	private fun initShare() {
		// shareUrl is filled only by a successful detail result, so earlier taps end with a toast.
		if (EmptyUtil.isEmpty(shareUrl)) {
			ToastUtils.show("分享链接为空")
			return
		}
		val bean = CourseShareDialogBean()
		bean.shareIntro = shareIntro
		bean.shareTitle = shareTitle
		bean.shareImage = shareImage
		bean.shareUrl = shareUrl
		val config = ShowDlgParamConfig.Builder("", false)
			.setShareContentUrl(shareUrl)
			.setCourseShareDialogBean(bean)
			.build()
		val shareDialog = ShareDialogFactory.getInstance()
			.createShareDialog(this, "course_share_dialog")
		shareDialog.showDialog(config)
	}

	/**
	 * Flips the flag first, then sends "1" to collect or "0" to uncollect. When the presenter is
	 * null nothing changes.
	 */
	private fun initCollect() {
		presenter?.apply {
			isCollect = !isCollect
			val params = hashMapOf<String, String>()
			params["courseId"] = courseId
			params["status"] = if (isCollect) "1" else "0"
			getToCollect(params)
		}
	}

	//appbar禁止滑动
	private fun banAppBarScroll(isScroll: Boolean, appBarLayout: AppBarLayout) {
		// Expects the first child to carry AppBarLayout.LayoutParams; the cast throws otherwise.
		// true restores scroll, exit-until-collapsed and snap; false sets no-scroll, freezing the
		// bar while a video plays. Assigning layoutParams back applies the new flags.
		val childAt = appBarLayout.getChildAt(0) // 获取appBarLayout的直接子View等同于CollapsingToolbarLayout
		val appBarParam = childAt.layoutParams as AppBarLayout.LayoutParams
		if (isScroll) {
			appBarParam.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
					or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
					or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP) // 设置折叠模式
			childAt.layoutParams = appBarParam
		} else {
			appBarParam.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL // 设置折叠模式
			childAt.layoutParams = appBarParam
		}
	}

	/**
	 * Clears firstLoadApi and the error page first. An empty response, empty data or onShelf equal
	 * to 2 shows the failure page instead. Otherwise it fills the share fields, share button,
	 * title, study count and collect icon, and only data with fileType 1 sets up the player.
	 */
	override fun getCourseDetail(response: CourseDetailBean?) {
		firstLoadApi = false
		findViewById<ErrorPageView>(R.id.optionalVideoErrView)?.hideErrorPageView()
		if (EmptyUtil.isNotEmpty(response) && EmptyUtil.isNotEmpty(response?.data)) {
			if (response?.data?.onShelf == 2) {
				getCourseDetailFail()
				return
			}
			findViewById<LinearLayout>(R.id.ll_pageNull).visibility = View.GONE
			shareUrl = response?.data?.shareUrl ?: ""
			shareTitle = response?.data?.shareTitle ?: ""
			shareIntro = response?.data?.shareIntro ?: ""
			shareImage = response?.data?.shareImg ?: ""
			if (response?.data?.isShare == 1) {
				findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
			} else {
				findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
			}
			findViewById<TextView>(R.id.tv_title).text = response?.data?.courseName
			findViewById<TextView>(R.id.tv_studyNum).text = response?.data?.let { FormatUtil.formatCountContainSuffix(it.learnedNum) }
			if (response?.data?.courseCollect == 1) {
				findViewById<ImageView>(R.id.iv_collect_status).setImageResource(R.drawable.icon_coursepackage_collect_selected)
				isCollect = true
			} else {
				findViewById<ImageView>(R.id.iv_collect_status).setImageResource(R.drawable.icon_coursepackage_collect)
				isCollect = false
			}
			val child = response?.data
			if (child != null && child.fileType == 1) {
				fileUrl = child.fileUrl.toString()
				findViewById<OptionalJzvdStd>(R.id.jz_video)?.setVideoSize(child.mediaSize)
				findViewById<OptionalJzvdStd>(R.id.jz_video)?.iv_cover?.let {
					GliderHelper.runThumbForRecourse(this, child.coverURL, it, R.drawable.icon_jz_loading_bg)
				}
				// A missing saved position starts playback from 0.
				val videoProgress = response?.data?.videoProgress ?: 0L
				initVideo(videoProgress)
			}
		} else {
			getCourseDetailFail()
		}
	}

	/**
	 * Both network branches pass the saved start position to changeUrl; only a network other than
	 * Wi-Fi or no network also shows the non-Wi-Fi notice. Exceptions after setUp are swallowed,
	 * leaving the player set up.
	 */
	private fun initVideo(videoProgress: Long) {
		val jzDataSource = JZDataSource(fileUrl)
		findViewById<OptionalJzvdStd>(R.id.jz_video).setUp(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
		try {
			val apnType = NetWorkUtil.getAPNType(this)
			if (apnType == NetWorkUtil.NetType.WIFI || apnType == NetWorkUtil.NetType.NONE_NET) {
				findViewById<OptionalJzvdStd>(R.id.jz_video).changeUrl(jzDataSource, videoProgress)
			} else {
				findViewById<OptionalJzvdStd>(R.id.jz_video).changeUrl(jzDataSource, videoProgress)
				findViewById<OptionalJzvdStd>(R.id.jz_video).setShowNotWifiInfo()
			}
			findViewById<OptionalJzvdStd>(R.id.jz_video).changeNextBottonUi(false)
			findViewById<OptionalJzvdStd>(R.id.jz_video).setSlideProgress(true)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * The status argument is not read; the dialog and icon follow the already flipped isCollect.
	 */
	override fun gettoCollect(status: Boolean) {
		if (!isCollect) {
			CollectedDialog(this).also {
				it.setOnlyText(true, "已取消收藏")
			}.show()
			findViewById<ImageView>(R.id.iv_collect_status).setImageResource(R.drawable.icon_coursepackage_collect)
		} else {
			CollectedDialog(this).also {
				it.setOnlyText(false, "已收藏课程，请在\n[个人中心-我的收藏]中查看")
			}.show()
			findViewById<ImageView>(R.id.iv_collect_status).setImageResource(R.drawable.icon_coursepackage_collect_selected)
		}
	}

	/**
	 * The status argument is not read; a like shows the dialog, an unlike a toast, and both play
	 * the animation.
	 */
	override fun getOperation(status: Boolean) {
		if (isLike) {
			GiveLikeDialog(this).show()
		} else {
			ToastUtils.show("已取消点赞")
		}

		lottieLike()
	}

	/**
	 * 点赞动画
	 * 1、isLike 当前点赞状态；false 取消点赞 true 点赞
	 * 2、点赞时播放动画的前半段（0~0.5），取消点赞时播放动画的后半段（0.5~1）
	 */
	private fun lottieLike() {

		// The static icon is hidden while the animation view plays, and the end listener swaps
		// them back.
		findViewById<ImageView>(R.id.img_courseLike).visibility = View.GONE
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).visibility = View.VISIBLE
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).setImageAssetsFolder("lottie/images")
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).setAnimation("lottie/like_anim_data_btn.json")
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).playAnimation()
		if (isLike) {
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).progress = 0f
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMinProgress(0f)
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMaxProgress(0.5f)
			mContentLikeCount++
		} else {
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).progress = 0.5f
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMinProgress(0.5f)
			findViewById<LottieAnimationView>(R.id.lottie_like_btn).setMaxProgress(1f)
			mContentLikeCount--
		}

		// Clearing old listeners first stops repeated taps from stacking end listeners that would
		// each run.
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).removeAllAnimatorListeners()
		findViewById<LottieAnimationView>(R.id.lottie_like_btn).addAnimatorListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				super.onAnimationEnd(animation)
				findViewById<ImageView>(R.id.img_courseLike).visibility = View.VISIBLE
				findViewById<LottieAnimationView>(R.id.lottie_like_btn).visibility = View.GONE
				if (!isLike) findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like) else findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like_selected)

			}
		})
	}

	/**
	 * A null response leaves the count, flag and icon unchanged; a missing count becomes 0 and a
	 * missing flag false.
	 */
	override fun getArticleLikeCount(response: ArticleLikeCountBean?) {
		if (EmptyUtil.isNotEmpty(response)) {
			mContentLikeCount = response?.data?.contentLikeCount ?: 0
			isLike = response?.data?.isLike ?: false
			if (response?.data?.isLike == true) {
				findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like_selected)
			} else {
				findViewById<ImageView>(R.id.img_courseLike).setImageResource(R.drawable.icon_coursepackage_like)
			}
		}
	}

	override fun getCourseDetailFail() {
		// Shows the empty-page layout and switches the status bar to light mode on white, undoing
		// the dark setup from getLayoutId.
		findViewById<LinearLayout>(R.id.ll_pageNull).visibility = View.VISIBLE
		StatusBarUtil.setLightMode(this)
		StatusBarUtil.setColor(this, Color.WHITE, 1)
	}

	override fun onNetErrorType(errorType: String?, errId: String?) {
		// Errors after the first detail result are ignored, so the loaded content stays visible.
		if (firstLoadApi) {
			findViewById<ErrorPageView>(R.id.optionalVideoErrView)?.apply {
				setErrorType(errorType, errId)
				showToolBar()
				showErrorPageView()
			}
		}
	}
}
