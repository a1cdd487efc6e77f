/*
 * Shows one course package: a video player sits in a collapsing app bar above a tab strip and
 * ViewPager, which holds a course tab and, when the package has an exam, a test tab. initView
 * reads packageId and from out of the intent and wires the player, app bar and error page
 * listeners. initData asks the presenter for sections, and the answer comes back through
 * getSection, which builds the tabs and fragments, or through onNetErrorType. Player state changes
 * lock or unlock app bar scrolling. The introduction popup with its web view keeps the bar locked
 * while it is shown. Fullscreen window flags follow orientation changes, and a separate path
 * handles portrait videos, chosen from the video size.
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
import com.bravolin.cache.sp.SPFactory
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
import com.bravolin.learncenter.mvp.p.StudyProgressPresenter
import com.bravolin.learncenter.mvp.v.StudyProgressView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.CoursePagerAdapter
import com.bravolin.learncenter.ui.fragment.CombatFragment
import com.bravolin.learncenter.ui.fragment.CourseFragment
import com.bravolin.widgets.view.magicindicator.ScaleTransitionPagerTitleView
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.errpage.interfaces.RefreshClickListener
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.StatusBarUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.x5.X5WebView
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
 * Acts as the click listener for the back buttons, the collapsed play bar and the popup arrow, and
 * as the StudyProgressView that the presenter calls back.
 */
class CourseDetailActivity : LearnCenterBaseBuriedPointActivity<StudyProgressPresenter>(),
    View.OnClickListener, StudyProgressView {
    private var mApp_bar: AppBarLayout? = null
    private var mToolbar_layout: CollapsingToolbarLayout? = null
    private var ll_playvideo: LinearLayout? = null
    private var mVp_show: ViewPager? = null
    var mJzvdStd: MyJzvdStd? = null
    private var mMagic_indicator: MagicIndicator? = null
    /**
     * Starts with the course tab only, and initTabAndVp may append the test tab, so the size is 1
     * or 2. nextTestClick depends on a size of 2 meaning a test tab exists at index 1.
     */
    private val tabName: ArrayList<String> = arrayListOf("选课程")
    /**
     * Kept parallel to tabName. It is filled after the adapter is created, so initTabAndVp must
     * call notifyDataSetChanged at the end.
     */
    private val mListTabFragment = ArrayList<Fragment>()
    private var mPagerAdapter: CoursePagerAdapter? = null
    /**
     * Latest position and duration reported by the player's onProgress callback, in the units the
     * player uses.
     */
    private var mDurationProgress: Long = 0
    private var mDuration: Long = 0
    /**
     * Empty when the extra is missing. It is used in the section request, the analytics maps, the
     * fragment arguments and the introduction URL.
     */
    private var packageId = ""
    /**
     * Chooses which old page bean getOldPageBean builds. An empty value means none is built.
     */
    private var from = ""
    private var mCourseFragment: CourseFragment? = null
    private var mCombatFragment: CombatFragment? = null

    //全屏视频是否为竖屏
    private var fullScreenIsPortrait = false
    /**
     * Created fresh each time the popup opens. It is destroyed and set to null on dismiss, and
     * again in onDestroy if it still exists.
     */
    private var x5WebView: X5WebView? = null
    /**
     * Whether this popup is showing gates onState unlocking, back handling and reopening in
     * initShowPopWindow.
     */
    private var mPopWnd: PopupWindow? = null
    /**
     * Posts the 300 ms delayed work that runs after the app bar has been told to expand.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    //是否是必修课
    private var isCompulsory = false

    /**
     * Landscape is treated as the player entering fullscreen: the popup is dismissed so it cannot
     * cover the video, then FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS are set. Portrait clears
     * both flags. Any other orientation value leaves the window unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //切换窗口
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            if (mPopWnd != null) mPopWnd?.dismiss()
            // 设置全屏
            window.attributes =
                window.attributes.apply { flags = (flags or WindowManager.LayoutParams.FLAG_FULLSCREEN) }

            // 窗口不受屏幕边界限制
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            // 取消全屏
            window.attributes =
                window.attributes.apply { flags = (flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()) }
            // 清除该标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Built once and then cached, so study_id keeps whatever packageId held on the first call.
     * That call should come after initView has read the intent. The type entry is always "0".
     */
    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_type("native")
            mPage.setPage_id("study_kc")
            mPage.setPage_name("学习中心_课程")
            val hashMap = HashMap<String, String>(2)
            hashMap["type"] = 0.toString()
            hashMap["study_id"] = packageId
            mPvAttributeBean.setBusiness(hashMap)
        }
        return mPage
    }

    /**
     * With no source page this returns mOldPageBean as it stands, which may be null. Otherwise it
     * builds the bean once, and later calls return the same object.
     */
    override fun getOldPageBean(): OldPageBean? {
        if (TextUtils.isEmpty(from)) {
            // 没有来源页 直接返回
            return mOldPageBean
        } else {
            if (mOldPageBean == null) {
                mOldPageBean = OldPageBean()

                //老埋点业务参数 固定NATIVE
                mOldPageBean.setOld_page_type("native")
                // Only these three source values set an id and a name. Any other non-empty value
                // leaves a bean with just the page type.
                when (from) {
                    "study_fbx" -> {
                        //选修课埋点
                        mOldPageBean.setOld_page_id("study_fbx")
                        mOldPageBean.setOld_page_name("学习中心_选修课")
                    }
                    "study" -> {
                        //正常学习中心埋点
                        mOldPageBean.setOld_page_id("study")
                        mOldPageBean.setOld_page_name("学习中心")
                    }
                    "study_bx" -> {
                        //必修课埋点
                        mOldPageBean.setOld_page_id("study_bx")
                        mOldPageBean.setOld_page_name("学习中心_必修课程包")
                    }

                }
            }
            return mOldPageBean
        }
    }

    /**
     * Sends a single request whose result arrives in getSection or onNetErrorType. packageId comes
     * from initView, and an empty id is sent if the intent lacked it.
     */
    override fun initData(savedInstanceState: Bundle?) {

        presenter?.getSection(packageId)
    }


    /**
     * Besides returning the layout, it sets the status bar to dark mode and its colour before the
     * content is inflated.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        StatusBarUtil.setDarkMode(this)
        window.statusBarColor = resources.getColor(R.color.lib_widgets_color_101011)
        return R.layout.module_learncenter_activity_course_detail
    }

    override fun initView() {
        // Set each time this screen's views are set up. onResume separately clears the
        // homePageShowDialog flag on MediaPlayMana.
        HomeDialogManager.showHomeDialog = true

        val extras = intent.extras
        //packageId不为null，确保不出现崩溃
        packageId = extras?.getString("packageId") ?: ""

        //上报旧埋点来源 默认空
        from = extras?.getString("from") ?: ""

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        mMagic_indicator = findViewById(R.id.magic_indicator)
        mVp_show = findViewById(R.id.vp_show)
        mJzvdStd = findViewById<MyJzvdStd>(R.id.jz_video)
        // Gives the player an empty source and the JZMediaExo engine up front, so its state and
        // mediaInterface exist before any section is chosen.
        mJzvdStd?.setUp(JZDataSource(""), 0, JZMediaExo::class.java)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        val mCourseBack = findViewById<ImageView>(R.id.iv_course_back)
        ll_playvideo = findViewById<LinearLayout>(R.id.ll_playvideo)
        if (null != ll_playvideo) {
            ll_playvideo?.setOnClickListener(this)
        }
        mCourseBack.setOnClickListener(this)
        mToolbar_layout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        mApp_bar = findViewById(R.id.app_bar)
        // verticalOffset is 0 when the bar is expanded and minus totalScrollRange when it is fully
        // collapsed. For example, with a range of 600 an offset of -600 gives 600 >= 600, which
        // counts as collapsed. The range check stops a bar that cannot scroll (0 >= 0) from
        // counting as collapsed.
        mApp_bar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val offset = Math.abs(verticalOffset)
                if (offset >= appBarLayout.totalScrollRange && appBarLayout.totalScrollRange != 0) {
                    ll_playvideo?.visibility = View.VISIBLE
                    // The collapsed play bar stays hidden while the player is preparing to play or playing.
                    if (mJzvdStd?.state == Jzvd.STATE_PLAYING ||
                        mJzvdStd?.state == Jzvd.STATE_PREPARING_PLAYING
                    ) {
                        ll_playvideo?.visibility = View.GONE
                    }
                    // A collapsed bar gets a solid scrim and an expanded bar gets the other scrim
                    // colour, both with a 200 ms animation.
                    mToolbar_layout?.setContentScrimResource(R.color.lib_widgets_color_101011)
                    mToolbar_layout?.scrimAnimationDuration = 200
                } else {
                    ll_playvideo?.visibility = View.GONE
                    mToolbar_layout?.setContentScrimResource(R.color.lib_widgets_color_lucency)
                    mToolbar_layout?.scrimAnimationDuration = 200
                }
            }
        })
        mJzvdStd?.setOnJZoclickLIstener(object : MyJzvdStd.onJZoclickLIstener {
            override fun nextTestClick() {
                // Switches to the test tab only when one was added. A package without an exam has
                // a single tab.
                if (tabName.size == 2) {
                    mVp_show?.currentItem = 1
                }
            }

            // Only portrait fullscreen needs the flags cleared here. A landscape exit goes through
            // the portrait branch of onConfigurationChanged.
            override fun backClick() {
                super.backClick()
                // 竖屏视频退出全屏时恢复窗口
                if (fullScreenIsPortrait) {
                    window.attributes = window.attributes.apply { flags = (flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()) }

                    // 清除该标志
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }

            // Landscape fullscreen gets its flags from onConfigurationChanged. Only the portrait
            // case is handled here, and the popup is dismissed first just as in the landscape
            // path.
            override fun clkFullScreen() {
                super.clkFullScreen()
                // 竖屏视频进入全屏时设置窗口全屏
                if (fullScreenIsPortrait) {
                    if (mPopWnd != null) mPopWnd?.dismiss()
                    // 设置全屏
                    window.attributes =
                        window.attributes.apply { flags = (flags or WindowManager.LayoutParams.FLAG_FULLSCREEN) }
                    // 窗口不受屏幕边界限制
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }

            // Recomputed for each video because the flag is reset first. For example, 720x1280
            // gives portrait, while 1280x720 or a square 1000x1000 gives sensor landscape.
            // Jzvd.FULLSCREEN_ORIENTATION is a static shared by every player, so onPause and
            // onResume keep it in step.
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

            // Only stores and logs the values. Nothing else in this class reacts to progress.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mDurationProgress = position
                mDuration = duration
                AbmLogger.e(
                    "进度 11111111：",
                    " $progress position : $position duration: $duration"
                )
            }

            // banAppBarScroll(false, ...) means locked. While the popup is showing, a pause or
            // completion keeps the lock, and the popup's dismiss listener unlocks later. States
            // other than these three leave the scroll flags as they are.
            override fun onState(state: Int) {
                // Playing locks the app bar. Pause and auto-complete unlock it.
                if (state == Jzvd.STATE_PLAYING) {
                    mApp_bar?.let { banAppBarScroll(false, it) }
                } else if (state == Jzvd.STATE_PAUSE || state == Jzvd.STATE_AUTO_COMPLETE) {
                    if (mPopWnd != null && mPopWnd?.isShowing == true) return
                    mApp_bar?.let { banAppBarScroll(true, it) }
                }
            }

        })

        //网络错误页面
        val errorPageView = findViewById<ErrorPageView>(R.id.courseDetailErrView)
        // A retry sends the same request again, so its answer again lands in getSection or
        // onNetErrorType.
        errorPageView?.setOnRefreshClickListener(object : RefreshClickListener {
            override fun onRefreshClick() {
                presenter?.getSection(packageId)
            }
        })


    }

    override fun initPresenter(): StudyProgressPresenter? {
        return StudyProgressPresenter(this)
    }


    /**
     * 设置appBar是否可滑动
     *
     * @param isScroll 是否可滑动
     */
    private fun banAppBarScroll(isScroll: Boolean, appBar: AppBarLayout) {
        val mAppBarChildAt = appBar.getChildAt(0)
        println("88888888888888888888  mAppBarChildAt: $mAppBarChildAt")
        val mAppBarParam = mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            mAppBarParam.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
            mAppBarChildAt.layoutParams = mAppBarParam
        } else {
            mAppBarParam.scrollFlags = 0
            mAppBarChildAt.layoutParams = mAppBarParam
        }
    }

    /**
     * 初始化tab和底部vp
     *
     * @param isShowTest 是否需要测试tab
     */
    private fun initTabAndVp(isShowTest: Boolean, testId: Long) {
        if (isShowTest) {
            //增加随堂测试tab
            tabName.add("随堂测试")
            mJzvdStd?.setShowTest(true)
            findViewById<LinearLayout>(R.id.ll_tab)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_tab)?.visibility = View.GONE
        }
        mPagerAdapter = CoursePagerAdapter(supportFragmentManager, mListTabFragment, tabName)
        mVp_show?.offscreenPageLimit = tabName.size
        mVp_show?.adapter = mPagerAdapter
        mVp_show?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each selection reports an analytics event with type "0", packageId and the course
            // fragment's sectionId. If that fragment is missing, Kotlin turns the null into the
            // text "null".
            override fun onPageSelected(position: Int) {
                val newEventMap: MutableMap<String, String> =
                        HashMap(3)
                newEventMap["type"] = 0.toString()
                newEventMap["study_id"] = packageId
                newEventMap["id"] = mCourseFragment?.sectionId.toString()
                // The player is told the selected tab before the per-tab button handling below.
                mJzvdStd?.setSelectTabPosition(position)
                when (position) {
                    0 -> {
                        if (mJzvdStd?.getShowTest() == true) {
                            // The test button appears only when the package has a test and the
                            // next-episode button is not showing. A null next_set compares as not
                            // visible here too.
                            if (mJzvdStd?.next_set?.visibility != View.VISIBLE) {
                                mJzvdStd?.next_test?.visibility = View.VISIBLE
                            }
                        }

                        LearnCenterBPointAgent.onEvent(
                                LearnCenterClickEvent.STUDY_KC_JS,
                                LearnCenterPageEvent.STUDY_KC, newEventMap
                        )
                    }
                    1 -> {
                        if (mJzvdStd?.getShowTest() == true) {
                            //下一集按钮未显示时显示测试按钮
                            if (mJzvdStd?.next_set == null || mJzvdStd?.next_set?.visibility != View.VISIBLE) {
                                mJzvdStd?.next_test?.visibility = View.VISIBLE
                            }
                        }
                        LearnCenterBPointAgent.onEvent(
                                LearnCenterClickEvent.STUDY_KC_XKC,
                                LearnCenterPageEvent.STUDY_KC, newEventMap
                        )
                    }
                    2 -> {
                        mJzvdStd?.next_test?.visibility = View.GONE
                        LearnCenterBPointAgent.onEvent(
                                LearnCenterClickEvent.STUDY_KC_KS,
                                LearnCenterPageEvent.STUDY_KC, newEventMap
                        )
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        // Adjust mode spreads the titles across the strip width. Tapping a title switches the
        // pager, and ViewPagerHelper.bind keeps the indicator in step with pager scrolling.
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabName.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val scaleTitleView = ScaleTransitionPagerTitleView(context)
                scaleTitleView.text = tabName[index]
                scaleTitleView.textSize = 16f
                scaleTitleView.normalColor = resources.getColor(R.color.lib_widgets_color_666666)
                scaleTitleView.selectedColor = resources.getColor(R.color.lib_widgets_color_BD8D52)
                scaleTitleView.setOnClickListener { mVp_show?.currentItem = index }

                return scaleTitleView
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
        mMagic_indicator?.navigator = commonNavigator
        mVp_show?.let { ViewPagerHelper.bind(mMagic_indicator, it) }

        // The course fragment always gets packageId. The test fragment is created only when an
        // exam exists, and examId travels as a string.
        mCourseFragment = CourseFragment()
        val bundle = Bundle()
        bundle.putString("packageId", packageId)
        mCourseFragment?.arguments = bundle
        mListTabFragment.add(mCourseFragment!!)
        if (isShowTest) {
            mCombatFragment = CombatFragment()
            bundle.putString("examId", testId.toString())
            mCombatFragment?.arguments = bundle
            mListTabFragment.add(mCombatFragment!!)
        }
        //课程详情介绍点击
        mCourseFragment?.setOnIntroduceClickListener(object :
                CourseFragment.IntroduceClickListener {
            // The bar is expanded first, and the popup opens 300 ms later. This gives the
            // expansion time to settle before the toolbar layout's screen position is measured for
            // the popup height.
            override fun onIntroduceClick() {
                //点击介绍 展开顶部 展开webview 屏蔽底部
                mApp_bar?.setExpanded(true)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        initShowPopWindow()
                    }
                }, 300)
            }

        })

        // Needed because the fragments were added to mListTabFragment after the adapter was
        // attached.
        mPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * 展开webview 课程概述
     */
    fun initShowPopWindow() {
        //如果已经展开了 就不需要处理
        if (mPopWnd != null && mPopWnd?.isShowing == true) return
        //页面被干掉了也不需要展开了
        if (CommonUtil.pageIsFinished(this)) return
        //展开后禁止appBar滑动 防止冲突
        mApp_bar?.let { banAppBarScroll(false, it) }
        // Each call inflates a new view and builds a new web view. Re-entry is blocked only by the
        // showing check above.
        var mView = View.inflate(this, R.layout.module_learncenter_pop_introduce, null)
        // The popup fills the space below the toolbar layout: screen height minus the layout's top
        // y and its height. For example, a screen of 2000 px with the layout at y 0 and 700 px
        // tall gives a 1300 px popup, shown as a drop-down under that layout.
        val anchorWindowBottom = getScreenHeightPixels() - (findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            location[1]
        } + findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).height)
        mPopWnd = PopupWindow(
                mView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                anchorWindowBottom
        )
        val mIvArrowBottom = mView.findViewById<ImageView>(R.id.iv_arrow_bottom)
        val mFrameLayout = mView.findViewById<FrameLayout>(R.id.fl_webView)
        mIvArrowBottom?.setOnClickListener(this@CourseDetailActivity)
        val userSp = SPFactory.createUserSP()
        val userToken = userSp.getToken()
        val wapHost = HostTools.wapAbmHost()
        // packageId, the user's token and hideTitle=1 are appended as query parameters on the WAP
        // host's introduction page.
        val mWebUrl = "${wapHost}study/introduce/?from=app&packageId=";
        x5WebView = X5WebView(this)
        x5WebView?.loadUrl("$mWebUrl$packageId&token=$userToken&hideTitle=1")
        mFrameLayout.addView(x5WebView)
        mPopWnd?.animationStyle = R.style.module_learncenter_popwindow_anim_style
        // With outside touches and focus enabled, the popup can close without the arrow button,
        // and the dismiss listener still runs its cleanup.
        mPopWnd?.isOutsideTouchable = true
        mPopWnd?.isFocusable = true
        mPopWnd?.showAsDropDown(findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout))
        // Dismissal removes and destroys the web view, then unlocks the app bar unless the video
        // is playing. Playback keeps the lock, matching onState.
        mPopWnd?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                x5WebView?.let { (it.parent as? ViewGroup)?.removeView(it); it.destroy() }
                x5WebView = null
                //解除appbar禁止
                if (mJzvdStd?.state != Jzvd.STATE_PLAYING)
                    mApp_bar?.let { banAppBarScroll(true, it) }
            }
        })
    }

    private fun getScreenHeightPixels(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * Jzvd resumes playback before the superclass's onResume runs.
     */
    override fun onResume() {
        Jzvd.goOnPlayOnResume()
        super.onResume()
        // onPause put the shared orientation back to landscape; a portrait video needs it again.
        if (fullScreenIsPortrait) {
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        MediaPlayMana.getInstance().homePageShowDialog = false
    }

    /**
     * The player gets first chance at the back press, for example to leave fullscreen. An open
     * popup is closed next, and only then does the activity go back. An exception from the player
     * is printed and treated as not handled.
     */
    override fun onBackPressed() {
        try {
            if (Jzvd.backPress()) {
                //播放器已处理返回键
                return
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (mPopWnd != null && mPopWnd?.isShowing == true) {
            mPopWnd?.dismiss()
            return
        }
        super.onBackPressed()

    }

    /**
     * The static fullscreen orientation goes back to sensor landscape while this screen is paused.
     * Player animations are released and playback is paused through MyJzvdStd.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        mJzvdStd?.let {
            mJzvdStd?.releaseLottie()
        }
        MyJzvdStd.goOnPlayOnPause()
    }

    /**
     * Posted on every stop, including when another screen covers this one, not only when it
     * finishes.
     */
    override fun onStop() {
        super.onStop()

        //通知学习首页刷新
        EventBus.getDefault().post(LearnHomePageEvent())
    }

    /**
     * All Jzvd players are released. A web view still held by an open popup is detached and
     * destroyed here as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
        x5WebView?.let { (it.parent as? ViewGroup)?.removeView(it); it.destroy() }
        x5WebView = null
    }

    /**
     * Both back buttons go through onBackPressed, so player and popup handling come first. The
     * arrow's dismiss call triggers the popup's cleanup listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_playvideo -> {
                // The play bar only shows when the bar is collapsed, so the bar expands first and
                // playback starts 300 ms later, once the player is back in view.
                mApp_bar?.setExpanded(true)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // STATE_AUTO_COMPLETE restarts through startVideo. Any other state resumes the
                        // existing media interface.
                        if (mJzvdStd?.state == Jzvd.STATE_AUTO_COMPLETE) {
                            mJzvdStd?.startVideo()
                        } else {
                            mJzvdStd?.mediaInterface?.start()
                        }
                    }
                }, 300)
            }
            R.id.iv_course_back, R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_arrow_bottom -> {
                //收起 WebView
                if (mPopWnd != null) mPopWnd?.dismiss()
            }
        }
    }

    /**
     * Stays true until the first section response arrives. onNetErrorType shows the error page
     * only while it is true, so a failure after a successful load leaves the loaded content on
     * screen.
     */
    private var firstLoadApi = true
    /**
     * Any response hides the error page. A bean that EmptyUtil reports as empty shows the
     * empty-course layout. visible == false shows a toast and leaves through the normal back path.
     */
    override fun getSection(sectionBean: SectionBean?) {
        firstLoadApi = false
        val errorPageView = findViewById<ErrorPageView>(R.id.courseDetailErrView)
        errorPageView?.hideErrorPageView()
        if (EmptyUtil.isNotEmpty(sectionBean)) {
            if (sectionBean?.data?.visible == false) {
                //课程包未解锁
                ToastUtils.show("该课程包未解锁")
                onBackPressed()
                return
            }
            //获取测试id
            val testId = sectionBean?.data?.examId ?: 0L

            initTabAndVp(testId > 0, testId)
            // Only an onShelf value of exactly 1 shows the course layout. Any other value,
            // including null, shows the empty-course layout instead.
            if (sectionBean?.data?.onShelf == 1) {
                //已上架显示课程
                findViewById<LinearLayout>(R.id.ll_course)?.visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.ll_courseNull)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_course)?.visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_courseNull)?.visibility = View.VISIBLE
            }

            isCompulsory = sectionBean?.data?.isCompulsory ?: true


        } else {
            findViewById<LinearLayout>(R.id.ll_course)?.visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_courseNull)?.visibility = View.VISIBLE
        }
    }

    /**
     * 显示网络错误页
     *
     * @param errorType 错误类型
     * @param errId 错误id
     */
    override fun onNetErrorType(errorType: String?, errId: String?) {
        val errorPageView = findViewById<ErrorPageView>(R.id.courseDetailErrView)
        if (errorPageView != null && firstLoadApi) {
            errorPageView.setErrorType(errorType, errId)
            errorPageView.showToolBar()
            errorPageView.showErrorPageView()
        }
    }


}
