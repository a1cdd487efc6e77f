/*
 * Shows one course package: a video player in a collapsing app bar above a tab pager with a course
 * tab and, when the package has an exam, a test tab. initView wires the views and player
 * callbacks, and initData asks the presenter for the sections. The result arrives in getSection,
 * which builds the tabs or shows the empty layout; onNetErrorType shows the error page only until
 * the first result has arrived. Player state, the introduction popup and the app bar's scroll
 * flags are linked through banAppBarScroll: playing or an open popup stops the bar from
 * collapsing, and pausing or closing the popup lets it collapse again. Window fullscreen flags
 * follow orientation changes and, for portrait videos, the player's full-screen and back
 * callbacks, while the static Jzvd.FULLSCREEN_ORIENTATION is switched per video and reset in
 * onPause/onResume.
 */
package com.bravolin.learncenter.ui.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.bravolin.base.tools.AbmLogger
import com.bravolin.base.tools.HostTools
import com.bravolin.community.jzvd.JZMediaAliyun
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.event.LearnHomePageEvent
import com.bravolin.learncenter.jzvd.JZMediaExo
import com.bravolin.learncenter.jzvd.MyJzvdStd
import com.bravolin.learncenter.manager.HomeDialogManager
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.mvp.p.CoursePackageDetailActivityPresenter
import com.bravolin.learncenter.mvp.v.StudyProgressView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.CoursePagerAdapter
import com.bravolin.learncenter.ui.fragment.CombatFragment
import com.bravolin.learncenter.ui.fragment.CoursePackageDetailFragment
import com.bravolin.widgets.view.magicindicator.ScaleTransitionPagerTitleView
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.x5.X5WebView
import com.blankj.utilcode.util.RomUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus

/**
 * @description:  学习中心 课程详情
 */
class CoursePackageDetailActivity : LearnCenterBaseBuriedPointActivity<CoursePackageDetailActivityPresenter>(), View.OnClickListener, StudyProgressView {

    private var mMagic_indicator: MagicIndicator? = null
    /**
     * Starts with one title; initTabAndVp appends a second when the package has an exam, and
     * nextTestClick relies on a size of 2 meaning that tab exists.
     */
    private val tabName = arrayListOf("选课程")

    /**
     * Pager pages in tab order. They are added after the adapter is created, so initTabAndVp ends
     * with notifyDataSetChanged.
     */
    private val mListTabFragment = ArrayList<Fragment>()
    private var mCourseFragment: CoursePackageDetailFragment? = null
    private var mCombatFragment: CombatFragment? = null

    private var mVp_show: ViewPager? = null

    private var packageId = ""
    private var isCompulsory = false
    private var from = ""
    /**
     * Latest position and duration reported by the player through onProgress.
     */
    private var mDurationProgress: Long = 0
    private var mDuration: Long = 0
    lateinit var mToolbar_layout: CollapsingToolbarLayout
    private var mApp_bar: AppBarLayout? = null
    private var ll_playvideo: LinearLayout? = null
    private var mPopWnd: PopupWindow? = null
    /**
     * True when the current video is taller than it is wide. It decides whether the full-screen
     * and back callbacks set the window flags themselves, and which orientation onResume restores.
     */
    private var fullScreenIsPortrait = false

    var mJzvdStd: MyJzvdStd? = null
    private var mPagerAdapter: CoursePagerAdapter? = null
    private var x5WebView: X5WebView? = null

    /**
     * Main-looper handler for the 300 ms delays that let the app bar finish expanding before the
     * popup opens or playback resumes.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    lateinit var courseDetailErrView: ErrorPageView
    /**
     * Stays true until the first getSection result. While it is true, network errors replace the
     * screen with the error page; afterwards a failed retry leaves the loaded content in place.
     */
    private var firstLoadApi = true

    /**
     * Landscape turns on FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and closes the popup, whose
     * height was measured in the layout it opened in. Portrait clears both flags; any other
     * orientation value leaves them as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //全屏
            mPopWnd?.dismiss()
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN //强制全屏
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //非全屏
            val lp = window.attributes
            // AND with the inverse clears only the fullscreen bit. For example, flags 0x480
            // (fullscreen plus keep-screen-on) become 0x80.
            lp.flags =
                    lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = lp
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }


    override fun initView() {
        courseDetailErrView = findViewById(R.id.courseDetailErrView)
        HomeDialogManager.showHomeDialog = true
        // Missing extras leave packageId and from as empty strings.
        intent.extras?.apply {
            packageId = getString("packageId") ?: ""
            from = getString("from") ?: ""
        }
        val iv_back = findViewById<View>(R.id.iv_back)
        iv_back.setOnClickListener(this)
        mMagic_indicator = findViewById(R.id.magic_indicator)
        mVp_show = findViewById(R.id.vp_show)
        mJzvdStd = findViewById(R.id.jz_video)
        //如果是小米设备优先使用aliyun 否则 优先使用Exo
        mJzvdStd?.setUp(JZDataSource(""), 0, if (RomUtils.isXiaomi()) {
            JZMediaAliyun::class.java
        } else {
            JZMediaExo::class.java
        })
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val iv_course_back = findViewById<ImageView>(R.id.iv_course_back)
        ll_playvideo = findViewById(R.id.ll_playvideo)
        ll_playvideo?.setOnClickListener(this)
        iv_course_back.setOnClickListener(this)
        mToolbar_layout = findViewById(R.id.toolbar_layout)
        mApp_bar = findViewById(R.id.app_bar)
        // Treats the bar as collapsed when |offset| reaches totalScrollRange. For example, with a
        // range of 600, an offset of -600 counts as collapsed and -599 does not. A range of 0
        // never counts, which is the case while banAppBarScroll(false) has removed the scroll
        // flags.
        mApp_bar?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange && appBarLayout.totalScrollRange != 0) {
                // When collapsed, shows the resume bar and uses the dark scrim; while the video is
                // playing or preparing, the bar stays hidden.
                ll_playvideo?.visibility = View.VISIBLE
                if (mJzvdStd?.state == Jzvd.STATE_PLAYING || mJzvdStd?.state == Jzvd.STATE_PREPARING_PLAYING) {
                    ll_playvideo?.visibility = View.GONE
                    mToolbar_layout.setContentScrimResource(R.color.lib_widgets_color_101011)
                    mToolbar_layout.scrimAnimationDuration = 200
                    return@addOnOffsetChangedListener
                }
                mToolbar_layout.setContentScrimResource(R.color.lib_widgets_color_101011)
                mToolbar_layout.scrimAnimationDuration = 200
                return@addOnOffsetChangedListener
            }
            // When expanded or partly expanded, hides the resume bar and uses the transparent
            // scrim.
            ll_playvideo?.visibility = View.GONE
            mToolbar_layout.setContentScrimResource(R.color.lib_widgets_color_lucency)
            mToolbar_layout.scrimAnimationDuration = 200
        }
        mJzvdStd?.setOnJZoclickLIstener(object : MyJzvdStd.onJZoclickLIstener {
            // Switches to the test tab, but only when the second tab was created.
            override fun nextTestClick() {
                if (tabName.size == 2) {
                    mVp_show?.currentItem = 1
                }
            }

            override fun onState(state: Int) {
                // Playing locks the bar expanded so the video stays in view. Pause and completion
                // unlock it unless the popup is open; the popup locked the bar itself, and its
                // dismiss listener unlocks it.
                when (state) {
                    Jzvd.STATE_PLAYING -> {
                        mApp_bar?.let {
                            banAppBarScroll(false, it)
                        }
                    }
                    Jzvd.STATE_PAUSE, Jzvd.STATE_AUTO_COMPLETE -> {
                        if (null != mPopWnd && mPopWnd!!.isShowing) {
                            return
                        }
                        mApp_bar?.let {
                            banAppBarScroll(true, it)
                        }
                    }
                }
            }

            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mDurationProgress = position
                mDuration = duration.toLong()
                AbmLogger.e("进度 11111111：", " " + progress.toString() + " position : " + position + " duration: " + duration)
            }

            // A portrait video enters full screen without rotating, so onConfigurationChanged does
            // not run and the flags are cleared here.
            override fun backClick() {
                super.backClick()
                if (fullScreenIsPortrait) {
                    val lp = window.attributes
                    lp.flags =
                            lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    window.attributes = lp
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }

            // For example, 720x1280 marks the video as portrait with portrait full screen;
            // 1920x1080 and a square 1080x1080 both get sensor landscape.
            override fun getVideoSize(width: Int, height: Int) {
                super.getVideoSize(width, height)
                fullScreenIsPortrait = false
                if (width < height) {
                    fullScreenIsPortrait = true
                    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                } else {
                    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }

            // Portrait counterpart of the landscape branch in onConfigurationChanged, applied here
            // because no rotation happens.
            override fun clkFullScreen() {
                super.clkFullScreen()
                if (fullScreenIsPortrait) {
                    mPopWnd?.dismiss()
                    val lp = window.attributes
                    lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN //强制全屏
                    window.attributes = lp
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }

        })

        // Retry repeats the initial request for the same packageId.
        courseDetailErrView.setOnRefreshClickListener {
            presenter?.getSection(packageId)
        }

        //顶部为状态栏留出间距
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The cast requires the toolbar's parent to be a FrameLayout. The top margin is the status
        // bar height minus 40 px; for example, 72 gives 32.
        val layoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, ACGSystemBarUtils.getStatusBarHeight() - 40, 0, 0)
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, including when another screen covers this one, not only when it
        // finishes.
        EventBus.getDefault().post(LearnHomePageEvent())
    }


    override fun initData(savedInstanceState: Bundle?) {
        // The single initial request. The answer comes back through getSection or onNetErrorType.
        presenter?.getSection(packageId)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        // Besides returning the layout, styles the system bars and makes the status bar the same
        // dark color used for the collapsed scrim.
        ACGSystemBarUtils.setAppearanceLightSystemBars(window, true)
        window.statusBarColor = resources.getColor(R.color.lib_widgets_color_101011)
        return R.layout.module_learncenter_activity_course_detail
    }

    override fun initPresenter(): CoursePackageDetailActivityPresenter {
        return CoursePackageDetailActivityPresenter(this)
    }

    /**
     * 滑动控制
     *
     * @param flag 是否滑动
     */
    private fun banAppBarScroll(flag: Boolean, mAppBarLayout: AppBarLayout) {
        val mAppBarChildAt = mAppBarLayout.getChildAt(0)
        println("88888888888888888888  mAppBarChildAt: $mAppBarChildAt")
        val mAppBarParams = mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (flag) {
            //添加标志位然后赋值
            mAppBarParams.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
            mAppBarChildAt.layoutParams = mAppBarParams
        } else {
            //去除标志位
            mAppBarParams.scrollFlags = 0
            mAppBarChildAt.layoutParams = mAppBarParams
        }
    }


    /**
     * Called from getSection with isShowTest = examId > 0. The adapter is created over the
     * still-empty fragment list, and the fragments are added further down.
     */
    private fun initTabAndVp(isShowTest: Boolean, examId: Long) {
        val llTab = findViewById<View?>(R.id.ll_tab)
        if (isShowTest) {
            tabName.add("随堂测试")
            mJzvdStd?.setShowTest(true)
            llTab?.visibility = View.VISIBLE
        } else {
            llTab?.visibility = View.GONE
        }

        mPagerAdapter = CoursePagerAdapter(supportFragmentManager, mListTabFragment, tabName)
        // Keeps every tab alive; with two tabs, for example, the limit is 2.
        mVp_show?.offscreenPageLimit = tabName.size
        mVp_show?.adapter = mPagerAdapter
        mVp_show?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The click event carries type 0, the package id and the course fragment's
                // sectionId as a string, which is "null" when the fragment or its id is null.
                val map: MutableMap<String, String> = HashMap(3)
                map["type"] = "0"
                map["study_id"] = packageId
                map["id"] = (mCourseFragment?.sectionId).toString()

                // The player counts the tabs of CourseDetailActivity, whose test tab is 2; here it is 1.
                mJzvdStd?.setSelectTabPosition(position + 1)
                when (position) {
                    0 -> {
                        // On the course tab, the player's next-test button is shown only when the
                        // test is enabled and the next-section button is missing or not visible.
                        if (mJzvdStd?.getShowTest() == true) {
                            if (mJzvdStd?.next_set == null || mJzvdStd?.next_set?.visibility != View.VISIBLE) {
                                mJzvdStd?.next_test?.visibility = View.VISIBLE
                            }
                        }
                        LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC_XKC, LearnCenterPageEvent.STUDY_KC, map)
                    }
                    1 -> {
                        // On the test tab, the next-test button is hidden because it would lead to
                        // the tab already shown.
                        mJzvdStd?.next_test?.visibility = View.GONE

                        LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC_KS, LearnCenterPageEvent.STUDY_KC, map)
                    }

                    2 -> {
                        mJzvdStd?.next_test?.visibility = View.GONE

                        LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC_KS, LearnCenterPageEvent.STUDY_KC, map)
                    }
                    else -> {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the width instead of letting them scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabName.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabName.get(index)
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = resources.getColor(R.color.lib_widgets_color_666666)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.lib_widgets_color_BD8D52)
                // Tapping a title selects the matching pager page; ViewPagerHelper handles the
                // reverse direction.
                simplePagerTitleView.setOnClickListener { mVp_show?.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(resources.getColor(R.color.lib_widgets_color_BD8D52))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = resources.getDimension(R.dimen.lib_widgets_dp_16)
                indicator.lineHeight = resources.getDimension(R.dimen.lib_widgets_dp_2)
                return indicator
            }
        }
        mMagic_indicator?.setNavigator(commonNavigator)
        mVp_show?.let {
            ViewPagerHelper.bind(mMagic_indicator, it)
        }

        mCourseFragment = CoursePackageDetailFragment()
        // Both fragments receive this same Bundle object. Once examId is put into it, the course
        // fragment's arguments contain examId too.
        val bundle = Bundle()
        bundle.putString("packageId", packageId)
        mCourseFragment?.apply {
            arguments = bundle
            mListTabFragment.add(this)
        }

        if (isShowTest) {
            mCombatFragment = CombatFragment()
            // The exam id is passed as a decimal string; for example, 305 becomes "305".
            bundle.putString("examId", examId.toString() + "")
            mCombatFragment?.apply {
                arguments = bundle
                mListTabFragment.add(this)
            }
        }

        mCourseFragment?.setOnIntroduceClickListener(object : CoursePackageDetailFragment.IntroduceClickListener {
            override fun onIntroduceClick() {
                // Expands the bar first and opens the popup 300 ms later, so the toolbar layout
                // has reached its final place. The popup's anchor and height both come from that
                // place.
                mApp_bar?.setExpanded(true)
                mHandler.postDelayed({
                    initShowPopWindow()
                }, 300)

            }

        })
        mPagerAdapter?.notifyDataSetChanged()


    }


    /**
     * Returns early if a popup is already showing or the activity is finishing. Otherwise it locks
     * the app bar and shows the introduction page in a popup that fills the screen below the
     * toolbar layout.
     */
    private fun initShowPopWindow() {
        if (null != mPopWnd && mPopWnd!!.isShowing) {
            return
        }
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        //        禁止滚动
        mApp_bar?.let {
            banAppBarScroll(false, it)
        }
        val view =
                View.inflate(this, R.layout.module_learncenter_pop_introduce, null)
        val location = IntArray(2)
        mToolbar_layout.getLocationOnScreen(location)
        // Popup height is the screen height minus the bottom edge of the toolbar layout. For
        // example, 2340 - (0 + 700) = 1640 px.
        val screenHeightPixels = getScreenHeightPixels() - (location[1] + mToolbar_layout.height)
        mPopWnd = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeightPixels)

        val iv_arrow_bottom = view.findViewById<ImageView>(R.id.iv_arrow_bottom)
        val fl_webView = view.findViewById<FrameLayout>(R.id.fl_webView)
        iv_arrow_bottom?.setOnClickListener(this)
        // The URL gets packageId and hideTitle=1, and then the common parameters are appended.
        var url = HostTools.wapAbmHost() + "study/introduce/?from=app&packageId="
        url = url + packageId + "&hideTitle=1"
        // Destroys the previous web view before creating a new one, so at most one exists;
        // onDestroy destroys the last one.
        x5WebView?.destroy()
        x5WebView = X5WebView(this)
        url = X5CommonUtil.appendCommonParamsToUrl(url)
        x5WebView?.loadUrl(url)
        fl_webView.addView(x5WebView)
        mPopWnd?.animationStyle = R.style.module_learncenter_popwindow_anim_style
        mPopWnd?.isOutsideTouchable = true
        mPopWnd?.isFocusable = true
        mPopWnd?.showAsDropDown(mToolbar_layout)
        // Closing the popup unlocks the app bar only when the video is not playing, because
        // playback keeps the bar locked.
        mPopWnd?.setOnDismissListener {
            if (mJzvdStd?.state == Jzvd.STATE_PLAYING) {
                return@setOnDismissListener
            }
            mApp_bar?.let { it1 -> banAppBarScroll(true, it1) }
        }


    }


    /**
     * 获取屏幕像素高
     */
    private fun getScreenHeightPixels(): Int {
        return this.getResources().getDisplayMetrics().heightPixels
    }

    override fun onResume() {
        // Resumes the player before the base class's onResume runs.
        Jzvd.goOnPlayOnResume()
        super.onResume()
        // onPause put the shared orientation back to landscape; a portrait video needs it again.
        if (fullScreenIsPortrait) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        MediaPlayMana.getInstance().homePageShowDialog = false

    }

    /**
     * The player handles back first, for example to leave full screen. An exception from it is
     * printed and handling continues. Next, an open popup is closed; only when none is showing
     * does the activity go back.
     */
    override fun onBackPressed() {
        try {
            if (Jzvd.backPress()) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (null == mPopWnd || !mPopWnd!!.isShowing) {
            super.onBackPressed()
        } else {
            mPopWnd?.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Resets the shared full-screen orientation to landscape while this screen is paused.
        // onResume sets portrait again for portrait videos.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        mJzvdStd?.releaseLottie()
        MyJzvdStd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the popup's web view and releases every player before the activity is gone.
        x5WebView?.destroy()
        x5WebView = null
        Jzvd.releaseAllVideos()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back, R.id.iv_course_back -> {
                // Both back buttons go through onBackPressed, so full-screen exit and popup
                // dismissal take priority.
                onBackPressed()
                return
            }
            R.id.ll_playvideo -> {
                // Expands the bar and acts 300 ms later: a finished video restarts from the
                // beginning, and any other state resumes through the media engine.
                mApp_bar?.setExpanded(true)
                mHandler.postDelayed({
                    if (mJzvdStd?.state == Jzvd.STATE_AUTO_COMPLETE) {
                        mJzvdStd?.startVideo()
                    } else {
                        mJzvdStd?.mediaInterface?.start()
                    }
                }, 300)

            }
            R.id.iv_arrow_bottom -> {
                mPopWnd?.dismiss()
            }
        }
    }

    /**
     * Marks the first load done and hides the error page before looking at the response. An empty
     * response shows the empty layout.
     */
    override fun getSection(response: SectionBean?) {
        val llCourse = findViewById<LinearLayout>(R.id.ll_course)
        val llCourseNull = findViewById<LinearLayout>(R.id.ll_courseNull)
        firstLoadApi = false
        courseDetailErrView.hideErrorPageView()
        if (EmptyUtil.isNotEmpty(response)) {
            //课程包未解锁时提示 “该课程包未解锁” 并返回
            if (response?.data?.visible == false) {
                ToastUtils.show("该课程包未解锁")
                onBackPressed()
                return
            }

            // A missing examId becomes 0, which creates no test tab.
            val examId = response?.data?.examId ?: 0L
            initTabAndVp(examId > 0, examId)
            // Only onShelf == 1 shows the course list; any other value, including null, shows the
            // empty layout.
            if (response?.data?.onShelf == 1) {
                llCourse.visibility = View.VISIBLE
                llCourseNull.visibility = View.GONE
            } else {
                llCourse.visibility = View.GONE
                llCourseNull.visibility = View.VISIBLE
            }
            // False only when the response says false explicitly; null counts as true.
            isCompulsory = !(response?.data?.isCompulsory == false)

        } else {
            llCourse.visibility = View.GONE
            llCourseNull.visibility = View.VISIBLE
        }
    }

    override fun onNetErrorType(errorType: String?, errId: String?) {
        // Errors after the first successful result are not shown, so the loaded page stays on
        // screen.
        if (firstLoadApi) {
            courseDetailErrView.setErrorType(errorType, errId)
            courseDetailErrView.showToolBar()
            courseDetailErrView.showErrorPageView()
        }
    }

    /**
     * Built once on first use, so study_id is the packageId at that moment. The business map goes
     * into the base class's attribute bean.
     */
    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage.page_type = ("native")
            mPage.page_id = ("study_kc")
            mPage.page_name = ("学习中心_课程")
            val map: MutableMap<String, String> = HashMap(2)
            map["type"] = "0"
            map["study_id"] = packageId
            mPvAttributeBean.business= (map)
        }

        return mPage
    }

    /**
     * With an empty from, returns whatever the base class already holds, which may be null.
     * Otherwise the bean is built once.
     */
    override fun getOldPageBean(): OldPageBean? {
        if (TextUtils.isEmpty(from)) {
            return mOldPageBean
        }
        if (mOldPageBean == null) {
            mOldPageBean = OldPageBean()
            mOldPageBean.old_page_type = ("native")
            // Only these three from values set an id and name; any other value leaves the bean
            // with only its type set.
            when (from) {
                "study" -> {
                    mOldPageBean.old_page_id = ("study")
                    mOldPageBean.old_page_name = ("学习中心")
                }
                "study_bx" -> {
                    mOldPageBean.old_page_id = ("study_bx")
                    mOldPageBean.old_page_name = ("学习中心_必修课程包")
                }
                "study_fbx" -> {
                    mOldPageBean.old_page_id = ("study_fbx")
                    mOldPageBean.old_page_name = ("学习中心_选修课")
                }


            }
        }


        return mOldPageBean
    }
}
