/*
 * Drives a home page built from a CMS container, a calendar bar with tabs and a child calendar
 * fragment, a collapsing header with user, message and search entries, a sticker ad image, and
 * several queued dialogs. initView prepares the views, app bar and optional skeleton placeholders.
 * initData then either binds cached responses or calls requestApi, whose presenter requests come
 * back through the view callbacks below that update the views. requestCount counts completed
 * callbacks so that pull-to-refresh finishes after four, and isDrk and isFoldDrk, set from page
 * settings, pick the status bar mode when the header expands or collapses. EventBus is registered
 * in onCreate and unregistered in onDestroy, and the presenters must exist (initPresenter) before
 * any request is made.
 */
package com.bravolin.home.fragment

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.LibBaseManager
import com.bravolin.base.bean.BaseInfoBean
import com.bravolin.base.bean.StatusBarEvent
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.base.utils.ThreadUtil
import com.bravolin.buriedpoint.ui.base.fragment.BaseBuriedPointPvFragment
import com.bravolin.cache.sp.HomeLinkDataCache
import com.bravolin.cache.sp.SPFactory
import com.bravolin.cache.sp.module.home.HomeSp
import com.bravolin.cache.sp.other.AcgOtherSpTools
import com.bravolin.cms.LibCmsManager
import com.bravolin.cms.bean.ResDirectJsonContentBean
import com.bravolin.cms.bean.resp.PageSettingResp
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.bravolin.cms.buriedpoint.CmsBPointAgent
import com.bravolin.cms.buriedpoint.event.CmsClickEvent
import com.bravolin.cms.interfaces.CmsAbmBusiness
import com.bravolin.cms.mvp.p.CmsResDirectPresenter
import com.bravolin.cms.mvp.p.CmsResPageSettingPresenter
import com.bravolin.cms.mvp.v.CmsResDirectView
import com.bravolin.cms.mvp.v.CmsResPageSettingView
import com.bravolin.home.R
import com.bravolin.home.adapter.TabDailyNavigatorAdapter
import com.bravolin.home.adapter.TabPromotionNavigatorAdapter
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.manager.HomeApiCacheManager
import com.bravolin.home.manager.TimeStampManager
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.ObtainedMadelResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.ShowMedalBean
import com.bravolin.home.model.TotalUnReadResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.home.mvp.p.HomeUpgradePresenter
import com.bravolin.home.mvp.v.HomeUpgradeView
import com.bravolin.home.utils.AdvertShowFlagUtils
import com.bravolin.home.utils.ImageUtils
import com.bravolin.home.view.ImportanceNoticeFrameLayout
import com.bravolin.home.view.dialog.AdvertiseCmsDialog
import com.bravolin.home.view.dialog.GuideDialog
import com.bravolin.home.view.dialog.MedalDialog
import com.bravolin.home.view.dialog.OneKeyUpgradeDialog
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.bravolin.service.bean.CeoAlertResponse
import com.bravolin.service.ui.view.dialog.CeoReplyDialog
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.cms.Cms
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent
import com.dalverix.library.cms.manager.CMSPageDataManager
import com.dalverix.library.cms.ui.container.AccessContainerFragment
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.GsonUtil
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.framework.utils.StatusBarUtil
import com.dalverix.library.hostconfig.HostConfigManager
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.dalverix.library.widget.reddot.RedDotView
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter view interfaces, click handling, pull-to-refresh and global layout
 * listening itself, so `this` is what is passed to every presenter, view and observer below.
 */
class HomeCmsFragment : BaseBuriedPointPvFragment<IPresenter>(), HomeUpgradeView, CmsResDirectView,
    CmsResPageSettingView, View.OnClickListener, OnRefreshListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * When true, createCmsFgt builds the container with LibCmsManager's nicheApplyId, and
     * showAdDialog uses the preview path, which skips the once-only advert flag.
     */
    var cmsPreview = false

    /**
     * 是否日历活动预览
     */
    var isCalendarPreview = false
    /**
     * Counts finished calendar, user-info, page-setting and unread callbacks (success or calendar
     * failure). closeRefresh ends the refresh once it reaches 4, and onRefresh sets it back to 0.
     */
    private val requestCount = AtomicInteger(0)
    private var mCmsPresenter: CmsResDirectPresenter? = null
    private var mPageSettingPresenter: CmsResPageSettingPresenter? = null
    /**
     * Dark status bar mode to use while the header is expanded. It is set from
     * index_message_icon_color in bindPageSettingInfo.
     */
    private var isDrk = true
    /**
     * Dark status bar mode to use while the header is collapsed. It is set from
     * index_fix_tools_color and forced to true when page settings are null.
     */
    private var isFoldDrk = true
    /**
     * Main-thread handler used by onGlobalLayout to remove the layout listener later. onDestroy
     * clears all its pending callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Level from the last user-detail response, defaulting to 0. It decides whether the upgrade
     * dialog shows (hidden above 4), the level in the upgrade URL, and whether the guide hides its
     * second animation (level 1).
     */
    private var brandProviderLevel: Int = 0
    /**
     * Null until the first offset callback. The two flags are always set as a pair so that each
     * collapse or expand branch runs once per transition, not on every scroll pixel.
     */
    private var alreadyRunCollapse: Boolean? = null
    private var alreadyRunExpand: Boolean? = null
    internal var mHomePresenter: HomeUpgradePresenter? = null
    /**
     * Last value passed to onHiddenChanged. showGuide only queues the guide when this is not true.
     */
    private var hidden: Boolean? = false
    var fragment: AccessContainerFragment? = null
    /**
     * Calendar fragment created once in onCreate and reconfigured by every calendar-bar response.
     * It is added to the container only the first time.
     */
    var newInstance: NewCalendarFragment? = null
    /**
     * Transaction opened in onCreate and used only for the first add of the calendar fragment.
     */
    private var beginTransaction: FragmentTransaction? = null
    internal var layoutParams: CoordinatorLayout.LayoutParams? = null
    internal var mAlphaAnimator: ObjectAnimator? = null
    private var medalDialog: MedalDialog? = null

    //-------直连广告相关参数---------
    private var mJsonContentBean: ResDirectJsonContentBean? = null
    /**
     * Sort, launch and resource ids of the last direct-ad response, sent with the ad exposure
     * event.
     */
    private var mSortId: String? = ""
    private var mLaunchId: String? = ""
    private var mResourceId: String? = ""

    /**
     * Set once the guide dialog has been built, so each fragment instance queues it at most once.
     */
    private var guideStatus = false


    /**
     * Copy of the latest calendar bar list. The collapse handler reads its size to pick the scrim
     * color.
     */
    private var mCalendarBar = ArrayList<CalendarBarResponse.CalendarBarData.CalendarBar>()
    private var calendarBgColor: String? = null
    private var commonNavigator: CommonNavigator? = null

    /**
     * 骨架屏相关
     */
    private var isShowSkeleton = false
    /**
     * Skeleton handles made by initSkeleton. They stay null when skeletons are off, so the
     * null-safe calls in hideSkeleton do nothing.
     */
    private var mSkeletonHeader: Skeleton? = null
    private var mSkeletonRecycler: Skeleton? = null
    private var mSkeletonBanner: Skeleton? = null
    private var mSkeletonMarketingHeader: Skeleton? = null
    private var mSkeletonOther: Skeleton? = null

    /**
     * 加载勋章弹窗
     */
    private var loadAlertData = false

    /**
     * Span and previous page ids come from the HomeLinkDataCache singleton rather than from this
     * fragment.
     */
    override fun getSpanId(): String? {
        return HomeLinkDataCache.getInstance().spanId
    }

    override fun getPrePageId(): String? {
        return HomeLinkDataCache.getInstance().prePageId
    }

    /**
     * Builds the PageBean lazily once and reuses it on later calls.
     */
    override fun getPageBean(): PageBean {
        if (mPageBean == null) {
            mPageBean = PageBean()
            mPageBean!!.page_id = "abm_workbench"
            mPageBean!!.page_name = "首页"
        }
        return mPageBean!!
    }

    override fun getPageRouter(): String {
        // When no skeleton is shown, the content-ready and content-render flags are copied from
        // mPageLoaded before the route is returned. Calling this getter therefore has that side
        // effect.
        if (!isShowSkeleton) {
            mContentReady = mPageLoaded
            mContentRender = mPageLoaded
        }
        return "abm://home/index"
    }

    override fun getLayoutId(): Int {
        return R.layout.lib_home_cms
    }

    //-------------------------Fragment生命周期-----------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to come before any sticky or render event is expected. onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // The transaction is opened here, but it is only committed when the first calendar
        // response adds the calendar fragment.
        beginTransaction = childFragmentManager.beginTransaction()
        newInstance = NewCalendarFragment.newInstance()
    }

    override fun onResume() {
        super.onResume()
        // Cms可视化
        CMSPageDataManager.getInstance().onHiddenChanged("abm_workbench", false)
        // Unread count, in-mail notice and medal alert are fetched on every resume. getAlertData
        // skips the alert if one was already requested since the last pause.
        mHomePresenter?.getTotalUnRead()
        mHomePresenter?.queryHomeInMail()
        getAlertData()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets the next onResume request the medal alert again.
        loadAlertData = false
        // Cms可视化
        CMSPageDataManager.getInstance().onHiddenChanged("abm_workbench", true)
    }

    override fun isMainPage(): Boolean {
        return true
    }

    override fun isNeedUploadPageLog(): Boolean {
        return true
    }

    /**
     * 首页显示/隐藏切换
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stored so that showGuide can avoid queuing the guide while the page is hidden.
        this.hidden = hidden
        if (!hidden) {
            // 其他tab页切换回来刷新数据
            showGuide(100L)
            // Coming back to this tab shows the guide after 100 ms if it is still pending, and
            // refreshes the user header.
            mHomePresenter?.getUserDetailInfo()
        }
    }

    private fun getAlertData() {
        // Guard that allows only one alert request between a pause and the next resume, even
        // though both onResume and requestApi call this.
        if (!loadAlertData) {
            loadAlertData = true
            mHomePresenter?.getAlert()
        }
    }

    override fun initView() {
        // The status bar height is used as top padding for the header and the refresh header, and
        // as the toolbar height, so content starts below the status bar.
        val statusHeight = StatusBarUtil.getStatusBarHeight(context)
        requireView().findViewById<ConstraintLayout>(R.id.homeHeader)
            ?.setPadding(DensityUtil.dipToPx(12f), statusHeight, DensityUtil.dipToPx(12f), 0)
        requireView().findViewById<RelativeLayout>(R.id.rl_medal)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.headerLevelIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.headerLevelIv2)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.headerAvatarIv)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.headerNickTv)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.headerMsgIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mainSearch)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.resPasterIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mainSearchCloseIv)?.setOnClickListener(this)


        // The toolbar is only as tall as the status bar, so the collapsed app bar keeps just that
        // strip pinned.
        val layoutParams1 = CollapsingToolbarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            StatusBarUtil.getStatusBarHeight(context)
        )
        requireView().findViewById<Toolbar>(R.id.toolbar)?.layoutParams = layoutParams1
        // Only pull-to-refresh is used. Load-more, over-scroll drag and bounce are all turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.homeSrl)?.run {
            setOnRefreshListener(this@HomeCmsFragment)
            setEnableAutoLoadMore(false)
            setEnableLoadMore(false)
            setEnableOverScrollDrag(false)
            setEnableOverScrollBounce(false)
            setEnableFooterFollowWhenNoMoreData(false)
            refreshHeader?.view?.setPadding(0, statusHeight, 0, 0)
        }

        initAppBar()
        // The cache manager decides the mode. With skeletons, the container is committed now and
        // initData requests fresh data. Without them, initData binds cached responses.
        isShowSkeleton = HomeApiCacheManager.getInstance().isShowSkeleton()
        if (isShowSkeleton) {
            // 初始化骨架屏
            initSkeleton()
        }
        createCmsFgt()
    }

    private fun createCmsFgt() {

        // Both variants use the same page code, component code and CMS timestamp. Preview also
        // passes nicheApplyId.
        fragment = if (cmsPreview) {
            AccessContainerFragment.newInstance(
                "abm_workbench", "abm_workbench_top", LibBaseManager.getsCmsHomeTimestamp(),
                LibCmsManager.getInstance().nicheApplyId
            )
        } else {
            AccessContainerFragment.newInstance(
                "abm_workbench", "abm_workbench_top", LibBaseManager.getsCmsHomeTimestamp()
            )
        }

        // The container fragment is only committed here in skeleton mode. Otherwise it is only
        // created and stored in `fragment`.
        if (isShowSkeleton) {
            childFragmentManager?.beginTransaction()?.run {
                fragment?.run {
                    replace(R.id.cmsContainer, this)
                    commit()
                }
            }
        }
    }

    /**
     * Inflates a calendar placeholder into the scrollView frame and overlays skeletons on the
     * header, the icon grid, the banner, the marketing header and the remaining area. hideSkeleton
     * reverses all of this.
     */
    private fun initSkeleton() {
        //加载日历骨架屏
        val calendarSkeleton: View? =
            LayoutInflater.from(context).inflate(R.layout.lib_home_calendar_skeleton, null)
        val linear: LinearLayout? = calendarSkeleton?.findViewById(R.id.ll_base)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        linear?.setPadding(0, statusBarHeight, 0, 0)
        calendarSkeleton?.setBackgroundResource(R.color.lib_widgets_color_white)
        // The placeholder takes the frame's own layout params, then the frame is made visible so
        // it covers the real calendar until hidden.
        calendarSkeleton?.layoutParams = requireView().findViewById<FrameLayout>(R.id.scrollView)?.layoutParams
        requireView().findViewById<FrameLayout>(R.id.scrollView)?.addView(calendarSkeleton)
        requireView().findViewById<FrameLayout>(R.id.scrollView)?.visibility = View.VISIBLE
        mSkeletonHeader = requireView().findViewById<ConstraintLayout>(R.id.skeleton_header)?.run {
            createSkeleton()
        }
        mSkeletonHeader?.showSkeleton()

        //加载金刚区骨架屏
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_kingkong)
        // A five-column grid with 10 placeholder items gives two rows of skeleton icons.
        recyclerView?.layoutManager = GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        mSkeletonRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_kingkong)?.run {
            applySkeleton(
                R.layout.lib_skeleton_kingkongview_item_five,
                10
            )
        }
        mSkeletonRecycler?.showSkeleton()

        //加载banner骨架屏
        mSkeletonBanner = requireView().findViewById<TextView>(R.id.tv_banner)?.run {
            createSkeleton()
        }
        mSkeletonBanner?.showSkeleton()

        //加载营销活动专区
        mSkeletonMarketingHeader =
            requireView().findViewById<LinearLayout>(R.id.ll_marketing_header)?.run {
                createSkeleton()
            }
        mSkeletonMarketingHeader?.showSkeleton()

        //加载其他区
        mSkeletonOther = requireView().findViewById<LinearLayout>(R.id.ll_other)?.run {
            createSkeleton()
        }
        mSkeletonOther?.showSkeleton()
    }

    /**
     * Called when the calendar bar arrives without cache and again when the CMS container reports
     * a render. Repeated calls restore the originals and empty the frame again.
     */
    private fun hideSkeleton() {
        //隐藏骨架屏
        mSkeletonOther?.showOriginal()
        mSkeletonMarketingHeader?.showOriginal()
        mSkeletonRecycler?.showOriginal()
        mSkeletonHeader?.showOriginal()
        mSkeletonBanner?.showOriginal()
        requireView().findViewById<FrameLayout>(R.id.scrollView)?.removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.scrollView)?.visibility = View.GONE
    }

    private fun initAppBar() {
        // Posted so that the app bar has been laid out and its CoordinatorLayout params and
        // behavior exist. The drag callback then always allows dragging the app bar itself.
        requireView().findViewById<AppBarLayout>(R.id.homeAppBar)?.post {
            //允许拖动AppBarLayout
            layoutParams = view?.findViewById<AppBarLayout>(R.id.homeAppBar)?.layoutParams as? CoordinatorLayout.LayoutParams
            (layoutParams?.behavior as? AppBarLayout.Behavior)?.setDragCallback(object :
                AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
        requireView().findViewById<AppBarLayout>(R.id.homeAppBar)
            ?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // Collapsed when the offset reaches the full scroll range. For example, with
                    // totalScrollRange 300, an offset of -300 takes the collapse branch and -120
                    // takes the expand branch.
                    if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                        //CollapsingToolbarLayout吸顶
                        if (alreadyRunCollapse == null || !alreadyRunCollapse!!) {
                            // With exactly one calendar bar the scrim is a fixed color. Otherwise
                            // it uses the first bar's background, or white when that is null, and
                            // an unparseable color falls back to white in the catch.
                            try {
                                requireView().findViewById<ImageView>(R.id.img_place).visibility =
                                    View.VISIBLE
                                if (EmptyUtil.isNotEmpty(mCalendarBar) && mCalendarBar.size == 1) {
                                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                        ?.setContentScrimColor(Color.parseColor("#F5CF98"))
                                } else {
                                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                        ?.setContentScrimColor(Color.parseColor(calendarBgColor ?: "#ffffff"))
                                }
                            } catch (e: Exception) {
                                requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                    ?.setContentScrimColor(Color.parseColor("#ffffff"))
                            }
                            requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                ?.scrimAnimationDuration = 300
                            // The collapsed look uses isFoldDrk for both the status bar mode and
                            // the sticky StatusBarEvent.
                            activity?.let {
                                StatusBarUtil.setStatusBarDarkMode(it, isFoldDrk)
                                EventBus.getDefault()
                                    .postSticky(StatusBarEvent(0, isFoldDrk))
                            }
                            alreadyRunCollapse = true
                            alreadyRunExpand = false
                        }
                    } else {
                        //CollapsingToolbarLayout由吸顶状态变为展开状态
                        if (alreadyRunExpand == null || !alreadyRunExpand!!) {
                            // The expanded look hides the placeholder image, switches to isDrk and
                            // clears the scrim to the transparent color resource.
                            requireView().findViewById<ImageView>(R.id.img_place).visibility =
                                View.GONE
                            if (activity != null) {
                                StatusBarUtil.setStatusBarDarkMode(activity, isDrk)
                                EventBus.getDefault().postSticky(StatusBarEvent(0, isDrk))
                            }
                            requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                ?.setContentScrimResource(R.color.lib_widgets_color_lucency)
                            requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                                ?.scrimAnimationDuration = 300
                            alreadyRunExpand = true
                            alreadyRunCollapse = false
                        }
                    }
                }
            })
    }

    override fun initPresenter(): IPresenter? {
        // The three presenters are kept in fields and null is returned, so the base class holds no
        // presenter. requestApi and onRefresh rely on these fields.
        mHomePresenter = HomeUpgradePresenter(this)
        mCmsPresenter = CmsResDirectPresenter(this)
        mPageSettingPresenter = CmsResPageSettingPresenter(this)
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mHandler != null) {
            // The header layout listener added in getPageSetting is removed here, together with
            // any pending removal runnables on the handler.
            val height = view?.findViewById<ConstraintLayout>(R.id.cl_header)
            if (height != null) {
                //移除界面监听
                val viewTreeObserver = height.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            mHandler.removeCallbacksAndMessages(null)
        }
        (mHomePresenter != null).let {
            // The home presenter is destroyed and cleared, so later null-safe calls on it do
            // nothing.
            mHomePresenter?.onDestroy()
            mHomePresenter = null
        }
    }

    /**
     * 请求接口
     */
    internal fun requestApi() {
        // Fires every request for the page. Medal, CEO alert, medal alert, calendar, user,
        // page-setting, unread, direct ad, page style and CMS data requests each complete through
        // their own callback. Last, the advert dialog is loaded.
        mHomePresenter?.getObtainedMadel()
        mHomePresenter?.getCeoAlert()
        getAlertData()
        //日历数据
        dealCalendarData()
        mHomePresenter?.getUserDetailInfo()
        mHomePresenter?.getPageSetting("1")
        mHomePresenter?.getTotalUnRead()
        // 直连广告
        mCmsPresenter?.getResourceDirectApi("abm_workbench_paster")
        mPageSettingPresenter?.getPageSettingApi()
        // Cms可视化
        CMSPageDataManager.getInstance().requestCMSData("abm_workbench", LibBaseManager.getsCmsHomeTimestamp())
        showAdDialog(cmsPreview)
    }

    override fun initData() {
        // Cached responses are bound only when skeletons are off and a cache event exists. In
        // skeleton mode every request goes to the network.
        if (!isShowSkeleton) {
            if (HomeApiCacheManager.getInstance().getResponseEvent() != null) {
                //请求接口有缓存数据
                loadCacheData(HomeApiCacheManager.getInstance().getResponseEvent())
            }
        } else {
            requestApi()
        }

    }

    private fun showAdDialog(isPreview: Boolean) {
        // Outside preview, the shared advertisingShowFlag is set before loading, so later calls
        // skip the load while it stays true. Preview always loads.
        context?.let {
            val advertiseCmsDialog = AdvertiseCmsDialog(it)
            advertiseCmsDialog.setCancel(false)
            if (!isPreview) {
                if (!AdvertShowFlagUtils.advertisingShowFlag) {
                    AdvertShowFlagUtils.advertisingShowFlag = true
                    // The load result is delivered later; the callback queues the dialog.
                    advertiseCmsDialog.loadResDirectInfo(AdDialogCallback1(advertiseCmsDialog, this, isPreview))
                }
            } else {
                advertiseCmsDialog.loadResDirectInfo(AdDialogCallback2(advertiseCmsDialog, this, isPreview))
            }
        }
    }

    ///cms直连接口广告
    override fun getResDirectInfo(
        resourceId: String?,
        resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?
    ) {
        // Every callback first checks CommonUtil.pageIsFinished and returns, so no view is touched
        // once the page has finished.
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        LogUtils.d(
            "直连数据",
            resource?.toString()
        )
        this.mResourceId = resourceId
        // Only the first pit position content is used. getOrNull(0) gives null for an empty list,
        // which leaves the launch id and the parsed bean null.
        this.mSortId = resource?.pitPositionId?.toString()
        this.mLaunchId = resource?.pitPositionContents?.getOrNull(0)?.nichelineId?.toString()

        // The content string of that first entry is parsed as JSON into the bean whose picture and
        // jumpConfig the sticker uses.
        this.mJsonContentBean = GsonUtil.gsonToBean<ResDirectJsonContentBean>(
            resource?.pitPositionContents?.getOrNull(0)?.content,
            ResDirectJsonContentBean::class.java
        )
        // The sticker is shown only when the bean and its picture are both non-empty. Otherwise it
        // is hidden, so a later empty response removes an earlier ad.
        if (EmptyUtil.isNotEmpty(this.mJsonContentBean) && EmptyUtil.isNotEmpty(this.mJsonContentBean?.picture)) {
            val resLl = requireView().findViewById<ImageView>(R.id.resPasterIv)
            resLl.visibility = View.VISIBLE
            val options: BaseRequestOptions<*> = RequestOptions()
                .error(R.drawable.lib_resources_img_default)
                .placeholder(R.drawable.lib_resources_img_default)
            // Loads the picture at 68dp expected width as WebP quality 95, with the default image
            // as both placeholder and error image.
            AccessWebImage.with(context)
                .load(
                    mJsonContentBean?.picture
                )
                .expectWidth(DensityUtil.dipToPx(68f))
                .imageSuffix(
                    ImageSuffix.suffixTypeWebp(95)
                )
                .apply(options as RequestOptions)
                .into(requireView().findViewById<ImageView>(R.id.resPasterIv))
            // An exposure event carrying the ids captured above is sent each time a picture is
            // bound.
            CmsBPointAgent.directBPoint(
                CmsClickEvent.CMS_000001,
                false,
                true,
                mSortId,
                mLaunchId,
                mResourceId,
                this.mJsonContentBean
            )
        } else {
            val resLl = requireView().findViewById<ImageView>(R.id.resPasterIv)
            resLl.visibility = View.GONE
        }
    }

    //页面设置获取回调
    private fun bindPageSettingInfo(response: PageSettingResp?) {
        // A null response resets everything to the defaults: white backgrounds, no images, dark
        // text and dark icons, and a dark status bar event. isDrk is left unchanged.
        if (null == response) {
            requireView().findViewById<FrameLayout>(R.id.fl_refreshBg)
                ?.setBackgroundColor(Color.WHITE)
            requireView().findViewById<ImageView>(R.id.img_refreshBg)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.homeBgIv).setImageDrawable(null)
            requireView().findViewById<ImageView>(R.id.homeBgIv)?.setBackgroundColor(Color.WHITE)
            isFoldDrk = true
            requireView().findViewById<TextView>(R.id.headerNickTv)
                ?.setTextColor(Color.parseColor("#333333"))
            EventBus.getDefault().postSticky(StatusBarEvent(0, true))
            requireView().findViewById<ImageView>(R.id.headerMsgIv)
                .setImageResource(R.drawable.lib_home_msg_icon_dark)
            requireView().findViewById<ImageView>(R.id.mainSearch)
                .setImageResource(R.drawable.lib_home_main_search_dark)
        } else {
            //刷新背景
            if (EmptyUtil.isNotEmpty(response.index_refresh_bg_color)) {
                // Each color below is trimmed and parsed inside a try. An unparseable value keeps
                // the previous color instead of failing the whole bind.
                try {
                    //背景色不为空
                    requireView().findViewById<FrameLayout>(R.id.fl_refreshBg)
                        ?.setBackgroundColor(Color.parseColor(response.index_refresh_bg_color!!.trim()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_refreshBg)
                    ?.setBackgroundColor(Color.WHITE)
            }
            if (EmptyUtil.isNotEmpty(
                    response.index_refresh_bg_image
                )
            ) {
                //背景图不为空
                requireView().findViewById<ImageView>(R.id.img_refreshBg)?.visibility = View.VISIBLE
                // The refresh background image is loaded at screen width as WebP quality 90 and
                // shown only when present.
                AccessWebImage.with(activity)
                    .load(
                        response.index_refresh_bg_image
                    )
                    .expectWidth(ScreenUtil.getScreenWidth())
                    .imageSuffix(
                        ImageSuffix.suffixTypeWebp(90)
                    )
                    .into(
                        requireView().findViewById<ImageView>(R.id.img_refreshBg)
                    )

            } else {
                requireView().findViewById<ImageView>(R.id.img_refreshBg)?.visibility = View.GONE
            }
            //顶部背景图
            if (EmptyUtil.isNotEmpty(
                    response.index_top_bg_image
                )
            ) {
                // A custom target is used instead of the view, so the drawable can be scaled by a
                // matrix before being set on homeBgIv.
                AccessWebImage.with(activity)
                    .load(
                        response.index_top_bg_image
                    )
                    .expectWidth(ScreenUtil.getScreenWidth())
                    .imageSuffix(
                        ImageSuffix.suffixTypeWebp(90)
                    )
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(drawable: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            try {
                                val width = resource.intrinsicWidth
                                // Scale fits the image's intrinsic width to the screen width. For
                                // example, a 750px-wide image on a 1080px screen gives 1080/750 =
                                // 1.44 on both axes.
                                val scale = 1F * ScreenUtil.getScreenWidth() / width * 1F
                                val matrix = Matrix()
                                matrix.setScale(scale, scale)
                                matrix.postTranslate(0F, 0F)
                                requireView().findViewById<ImageView>(R.id.homeBgIv)
                                    .imageMatrix = matrix
                                requireView().findViewById<ImageView>(R.id.homeBgIv)
                                    .setImageDrawable(resource)
                            } catch (e: Exception) {
                                // If anything above throws, the drawable is still set, just
                                // without the matrix.
                                view?.findViewById<ImageView>(R.id.homeBgIv)
                                    ?.setImageDrawable(resource)
                            }
                        }
                    })

            } else {
                requireView().findViewById<ImageView>(R.id.homeBgIv).setImageDrawable(null)
            }

            if (EmptyUtil.isNotEmpty(
                    response.index_atmosphere_bottom_bg_color
                )
            ) {
                try {
                    //背景色不为空
                    requireView().findViewById<ImageView>(R.id.homeBgIv)
                        ?.setBackgroundColor(Color.parseColor(response.index_atmosphere_bottom_bg_color?.trim()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                requireView().findViewById<ImageView>(R.id.homeBgIv)
                    ?.setBackgroundColor(Color.WHITE)
            }
            // "dark" and "light" set the collapsed status bar mode. Any other non-empty value
            // leaves isFoldDrk as it was, and an empty value resets it to true.
            if (EmptyUtil.isNotEmpty(response.index_fix_tools_color)) {
                when (response.index_fix_tools_color) {
                    "dark" -> {
                        //黑色
                        isFoldDrk = true
                    }
                    "light" -> {
                        //白色
                        isFoldDrk = false
                    }
                }
            } else {
                //默认
                isFoldDrk = true
            }

            if (EmptyUtil.isNotEmpty(response.index_user_nickname_color)) {
                try {
                    //昵称颜色不为空
                    requireView().findViewById<TextView>(R.id.headerNickTv)
                        ?.setTextColor(
                            Color.parseColor(
                                response.index_user_nickname_color?.trim()
                            )
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                requireView().findViewById<TextView>(R.id.headerNickTv)
                    ?.setTextColor(Color.parseColor("#333333"))
            }

            // "dark" and "light" set isDrk, post a matching status bar event and swap the message
            // and search icons. Other non-empty values change nothing. An empty value posts the
            // dark defaults without touching isDrk.
            if (EmptyUtil.isNotEmpty(response.index_message_icon_color)) {
                when (response.index_message_icon_color) {
                    "dark" -> {
                        //黑色
                        isDrk = true
                        EventBus.getDefault().postSticky(StatusBarEvent(0, true))
                        requireView().findViewById<ImageView>(R.id.headerMsgIv)
                            .setImageResource(R.drawable.lib_home_msg_icon_dark)
                        requireView().findViewById<ImageView>(R.id.mainSearch)
                            .setImageResource(R.drawable.lib_home_main_search_dark)
                        // The search guide bubble appears only with dark icons and only until
                        // AcgOtherSpTools records that it was shown. Light icons always hide it.
                        if (!AcgOtherSpTools.hasAlreadyShowHomeSearchGuide()) {
                            requireView().findViewById<FrameLayout>(R.id.mainSearchGuideFl)
                                ?.visibility = View.VISIBLE
                        }
                    }
                    "light" -> {
                        //白色
                        isDrk = false
                        EventBus.getDefault().postSticky(StatusBarEvent(0, false))
                        requireView().findViewById<ImageView>(R.id.headerMsgIv)
                            .setImageResource(R.drawable.lib_home_msg_icon_light)
                        requireView().findViewById<ImageView>(R.id.mainSearch)
                            .setImageResource(R.drawable.lib_home_main_search_light)
                        requireView().findViewById<FrameLayout>(R.id.mainSearchGuideFl)
                            ?.visibility = View.GONE
                    }
                }
            } else {
                EventBus.getDefault().postSticky(StatusBarEvent(0, true))
                requireView().findViewById<ImageView>(R.id.headerMsgIv)
                    .setImageResource(R.drawable.lib_home_msg_icon_dark)
                requireView().findViewById<ImageView>(R.id.mainSearch)
                    .setImageResource(R.drawable.lib_home_main_search_dark)
            }

        }
    }


    /**
     * Callback from the CMS page setting presenter. After the finished-page check it just hands
     * off to bindPageSettingInfo.
     */
    override fun getPageSettingInfo(resp: PageSettingResp?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        bindPageSettingInfo(resp)
    }

    //接口回调
    override fun getObtainedMadel(response: ObtainedMadelResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        // A null response leaves the medal badge as it was. Data with isShow false hides it, and
        // otherwise the total is shown.
        if (response != null) {
            if (response.data != null && response.data.isShow) {
                requireView().findViewById<RelativeLayout>(R.id.rl_medal)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_medal_num).text =
                    "${response.data?.total}枚"
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_medal)?.visibility = View.GONE
            }
        }
    }

    override fun getAlert(response: MedalAlertResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        if (response != null) {
            if (response.data != null && response.data.isNeedAlert) {
                // Missing rate and type default to 0, and missing texts default to empty strings.
                val mAchievementRate = response.data?.achievementRate ?: 0
                val mMedalType = response.data?.type ?: 0
                val mTopTitle = response.data?.topTitle ?: ""
                val mContent = response.data?.title ?: ""
                val mJumpLink = response.data?.jumpLink ?: ""
                var mListData: List<MedalAlertResponse.DataBean.ObtainedMadelListVOBean.ListBean>? = null
                // Type 0 means no dialog is built at all.
                if (mMedalType == 0) {
                    return
                }
                context?.let { mContext ->
                    medalDialog = MedalDialog(mContext)
                    mListData = response.data?.obtainedMadelListVO?.list
                    val mList: MutableList<ShowMedalBean> = ArrayList()
                    mList.clear()
                    mListData?.forEach {
                        val mShowMedalBean = ShowMedalBean()
                        mShowMedalBean.image = it.image
                        mShowMedalBean.jumpUrl = it.jumpUrl
                        mShowMedalBean.title = it.title
                        mList.add(mShowMedalBean)
                    }
                    medalDialog?.setData(
                        mMedalType,
                        mAchievementRate,
                        mTopTitle,
                        mContent,
                        mJumpLink,
                        mList
                    )
                    if (medalDialog == null || !medalDialog!!.isShowing) {
                        // The dialog is handed to DialogManager with 89 and an 1800 ms delay
                        // rather than shown directly. The CEO, upgrade and guide dialogs below
                        // pass other values and delays.
                        DialogManager.showDelay(
                            89,
                            1800L,
                            medalDialog,
                            activity,
                            null
                        )
                        //勋章弹窗展示
                        medalDialog?.setOnShowListener {
                            // The show listener is attached after queuing, which works as long as
                            // the delayed show has not happened yet.
                            LogUtils.d(TAG, "medal dialog show, type=$mMedalType, rate=$mAchievementRate")
                        }
                    }
                }
            }
        }
    }


    /**
     * CEO回复提示内容弹框
     */
    override fun getCeoAlert(response: CeoAlertResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        if (response != null) {
            context?.let {
                // The CEO reply dialog is queued only when needAlert is true, with 91 and a 1500
                // ms delay.
                if (response.data?.needAlert == true) {
                    val dialog = CeoReplyDialog(it)
                    dialog.setData(response)
                    DialogManager.showDelay(
                        91,
                        1500L,
                        dialog,
                        activity,
                        null
                    )
                }
            }
        }
    }

    /**
     * The notice layout gets the response data whenever the response is non-null.
     */
    override fun queryHomeInMail(response: HomeInMailResp?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        if (response != null) {
            requireView().findViewById<ImportanceNoticeFrameLayout>(R.id.home_notice_bottom_layout)
                ?.bindData(response.data)
        }
    }

    override fun getUserDetailInfo(response: UserDetailInfoResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        // The count rises before the null check, so a null user response still counts towards
        // closing the refresh.
        requestCount.getAndAdd(1)
        closeRefresh()
        if (response != null) {
            // A user response also re-shows the search guide bubble until it has been dismissed.
            if (!AcgOtherSpTools.hasAlreadyShowHomeSearchGuide()) {
                requireView().findViewById<FrameLayout>(R.id.mainSearchGuideFl)?.visibility =
                    View.VISIBLE
            }
            //头像
            ImageUtils.loadHeadImage(
                context,
                response.data?.headImage,
                requireView().findViewById<ImageView>(R.id.headerAvatarIv), true
            )
            //昵称
            requireView().findViewById<TextView>(R.id.headerNickTv)?.text = response.data?.nickname
            //等级
            brandProviderLevel = response.data?.abmLevel ?: 0
            // A missing isNewVersion counts as false. The second level icon is hidden first and
            // only level 5 can show it again.
            val isNewVersion = response.data?.isNewVersion ?: false
            requireView().findViewById<ImageView>(R.id.headerLevelIv2)?.visibility = View.GONE
            // Levels 1 to 5 each pick an icon, with levels 1 and 4 having a new-version variant.
            // Any other level leaves the previous icon in place.
            when (response.data?.abmLevel) {
                1 -> {
                    if (isNewVersion) {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv)
                            .setImageResource(R.drawable.lib_home_user_icon_level1_new)
                    } else {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv)
                            .setImageResource(R.drawable.lib_home_user_icon_level1)
                    }
                }
                2 -> requireView().findViewById<ImageView>(R.id.headerLevelIv)
                    .setImageResource(R.drawable.lib_home_user_icon_level2)
                3 -> requireView().findViewById<ImageView>(R.id.headerLevelIv)
                    .setImageResource(R.drawable.lib_home_user_icon_level3)
                4 -> {
                    if (isNewVersion) {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv)
                            .setImageResource(R.drawable.lib_home_user_icon_level4_new)
                    } else {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv)
                            .setImageResource(R.drawable.lib_home_user_icon_level4)
                    }
                }
                5 -> {
                    requireView().findViewById<ImageView>(R.id.headerLevelIv)
                        .setImageResource(R.drawable.lib_home_user_icon_level5)
                    // At level 5 the extra icon appears only when isNewVersion is false.
                    if (isNewVersion) {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv2)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.headerLevelIv2)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }


    override fun getPageSetting(response: PageSettingResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        // Counts towards closing the refresh even when the response or its data is null.
        requestCount.getAndAdd(1)
        closeRefresh()
        if (response != null) {
            val mData = response.data
            mData?.run {
                // Registers this fragment as the header's global layout listener each time data
                // arrives. onGlobalLayout later schedules its removal.
                val header = requireView().findViewById<ConstraintLayout>(R.id.cl_header)
                if (header != null) {
                    val viewTreeObserver = header.viewTreeObserver
                    viewTreeObserver?.addOnGlobalLayoutListener(this@HomeCmsFragment)
                }
                forEach {
                    // Only the index_upgrade_alert_image key is acted on. Every other key is
                    // ignored.
                    when (it.key ?: "") {
                        "index_upgrade_alert_image" -> {
                            if (EmptyUtil.isNotEmpty(it.value)) {
                                //如果不为空
                                SPFactory.createUserSP().getUser(UserInfoBean::class.java)?.run {
                                    // This `return` sits inside inline lambdas, so it leaves
                                    // getPageSetting entirely. For example, level 5 or
                                    // isShowOneKey true means no upgrade dialog and no further
                                    // entries are read.
                                    if (isShowOneKey || brandProviderLevel > 4) {
                                        return
                                    }
                                    val oneKeyUpgradeDialog =
                                        OneKeyUpgradeDialog(activity, it.value)
                                    oneKeyUpgradeDialog.setListener(object :
                                        OneKeyUpgradeDialog.OneKeyDialogListener {
                                        override fun onClickConfirm(view: View) {
                                            // 确认按钮的事件
                                            SPFactory.createUserSP().getUser(UserInfoBean::class.java)?.run {
                                                //H5域名
                                                val detailUrl: String? =
                                                    HostConfigManager.getInstance()
                                                        .getH5HostByScheme("wap-abm")
                                                // The level captured here is brandProviderLevel as
                                                // it is when the button is tapped, not when the
                                                // dialog was built.
                                                val currentLevel: Int = brandProviderLevel//原等级
                                                val token: String? = this.token
                                                // Opens the H5 upgrade page for the "wap-abm" host
                                                // with the current level, the stored user token,
                                                // fromType=home and fullScreen=1 as query values.
                                                RouterHelper.getInstance()
                                                    .findRouterServer(IMultipleIntentProvider::class.java)
                                                    .executeIntent(
                                                        context,
                                                        "${detailUrl}one-click-upgrade?currentLevel=${currentLevel}&token=${token}&fromType=home&fullScreen=1"
                                                    )
                                            }
                                        }

                                        override fun onClickCancel(view: View) {
                                            // 不管
                                        }

                                    })
                                    // Queued with 92, an 1100 ms delay and an empty dismiss
                                    // listener. Cancel does nothing.
                                    DialogManager.showDelay(
                                        92,
                                        1100L,
                                        oneKeyUpgradeDialog,
                                        activity,
                                        DialogInterface.OnDismissListener { }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    override fun getTotalUnRead(response: TotalUnReadResponse?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        requestCount.getAndAdd(1)
        closeRefresh()
        // The red dot shows only for a count above 0. A null or zero count hides it, and an empty
        // response leaves it unchanged.
        if (EmptyUtil.isNotEmpty(response)) {
            //数量
            if ((response?.data ?: 0) > 0) {
                //有未读
                requireView().findViewById<RedDotView>(R.id.headerMsgRedIv)?.visibility = View.VISIBLE
            } else {
                //没有未读
                requireView().findViewById<RedDotView>(R.id.headerMsgRedIv)?.visibility = View.GONE
            }
        }
    }

    //日历
    override fun getCalendarBarResponse(response: CalendarBarResponse) {
        // The network callback path passes no cached banner list.
        getCalendarBarResponse(response, null)
    }

    //日历
    private fun getCalendarBarResponse(response: CalendarBarResponse, cacheData: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>?) {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        requestCount.getAndAdd(1)
        closeRefresh()
        // Skeletons are hidden here only for fresh data. With cached banners they stay until the
        // CMS render event.
        if (EmptyUtil.isEmpty(cacheData) && isShowSkeleton) {
            // 隐藏骨架屏
            hideSkeleton()
        }
        val data = response.data
        val currentTimestamp = data?.currentTimestamp
        // Only a positive server timestamp updates the time difference kept by TimeStampManager.
        if (currentTimestamp != null && currentTimestamp > 0) {
            //时间戳有值,则更新时间戳差值
            TimeStampManager.getInstance().changeTimeDiff(currentTimestamp)
        }
        val typeId: Int? = data?.type
        val calendarBarList = data?.calendarBar
        // Cleared before the null check, so a response without a bar list empties the local copy.
        mCalendarBar.clear()
        calendarBarList?.let {
            try {
                mCalendarBar.addAll(it)
                if (it.isNotEmpty()) {
                    // The first bar's background colors the indicator. Null or an unparseable
                    // color gives white.
                    calendarBgColor = it[0]?.background
                    if (calendarBgColor != null) {
                        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                            ?.setBackgroundColor(Color.parseColor(calendarBgColor))
                    } else {
                        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                            ?.setBackgroundColor(Color.WHITE)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                    ?.setBackgroundColor(Color.WHITE)
            }

            newInstance?.run {
                // The child fragment is reset on each response: new indicator and bars, preview
                // flag, both booleans false, cached banners dropped unless a cache was passed, and
                // anchor back to 0.
                magicIndicator = (this@HomeCmsFragment.requireView().findViewById(R.id.magicIndicator))
                calendarBar = (calendarBarList)
                isCalendarPreview = (this@HomeCmsFragment.isCalendarPreview)
                processing = (false)
                isRecyclerScroll = (false)
                if (cacheData == null) {
                    cacheBannerList = null
                }
                anchorPosition = 0
                // Only type 2 looks for a current bar. For example, bars [a, b(current), c] set
                // anchorPosition to 1, and with no current bar it stays 0.
                if (typeId != null && typeId == 2 && EmptyUtil.isNotEmpty(calendarBarList)) {
                    for ((pos, bar) in calendarBarList.withIndex()) {
                        if (bar?.current == true) {
                            //定位到当前位置
                            anchorPosition = pos
                            break
                        }
                    }
                }
                // The first response adds the fragment with the tag "calendar" through the
                // transaction from onCreate. Later responses find the tag and call requestData on
                // it instead.
                if (this@HomeCmsFragment.childFragmentManager.findFragmentByTag("calendar") == null) {
                    beginTransaction?.add(R.id.fl_calendar, this, "calendar")?.commit()
                } else {
                    requestData()
                }
                //初始化tab
                this@HomeCmsFragment.initMagicIndicator(
                    calendarBarList,
                    typeId,
                    calendarBarList.size,
                    this
                )
                //如果缓存日历数据存在，则需加载缓存日历
                if (null != cacheData) {
                    // Cached banners are handed to the child 120 ms later on the UI thread, after
                    // the fragment has been added or refreshed above.
                    ThreadUtil.runOnUiThread(
                        Runnable {
                            this@HomeCmsFragment.newInstance?.getCacheBannerList(cacheData)
                        }, 120L
                    )
                }

            }

        }
    }

    override fun getCalendarBarResponseFail() {
        if (CommonUtil.pageIsFinished(this)) {
            return
        }
        // A failure counts too, but ends the refresh at once instead of waiting for four
        // callbacks. A toast is shown only when the network is down.
        requestCount.getAndAdd(1)
        closeRefreshErr()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            ToastUtils.show("网络不可用")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //个人中心
            R.id.headerAvatarIv, R.id.headerNickTv,
            R.id.headerLevelIv, R.id.headerLevelIv2
            -> {
                // All four header views open the personal center through a sticky event. Only the
                // avatar sends ABM_265, and the others send ABM_272.
                if (v?.id == R.id.headerAvatarIv) {
                    HomeBPointAgent.onEvent(HomeEvent.ABM_265, HomePageEvent.ABM_Workbench)
                } else {
                    HomeBPointAgent.onEvent(HomeEvent.ABM_272, HomePageEvent.ABM_Workbench)
                }
                EventBus.getDefault().postSticky(BaseInfoBean(BaseInfoBean.BaseType.SHOW_PERSONAL_CENTER))
            }
            R.id.rl_medal -> {
                context?.run {
                    // Opens the medal list page with the current context and records the medal
                    // click.
                    RouterHelper.getInstance()
                        .findRouterServer(IMultipleIntentProvider::class.java)
                        .executeIntent(
                            context, "wap-abm://medal-lists/?fullScreen=1&flag=native"
                        )
                    HomeBPointAgent.onEvent(HomeEvent.ABM_HOME_XUNZHANG_1, HomePageEvent.ABM_Workbench)
                }
            }
            R.id.headerMsgIv ->//消息
            {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                    .executeIntent(context, "weex://message/myNotificationIndex.weex.js?from=workIndex")
                HomeBPointAgent.onEvent(HomeEvent.ABM_43, HomePageEvent.ABM_Workbench)
            }
            R.id.mainSearch -> {
                // Tapping search dismisses a visible guide bubble for good before opening the
                // search page.
                requireView().findViewById<FrameLayout>(R.id.mainSearchGuideFl)?.run {
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                        AcgOtherSpTools.saveHomeSearchGuide()
                    }
                }
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                    .executeIntent(
                        context,
                        "wap-abm://main-search/index/?fullScreen=1&searchType=index"
                    )
                HomeBPointAgent.onEvent(HomeEvent.ABM_120, HomePageEvent.ABM_Workbench)
            }
            R.id.mainSearchCloseIv -> {
                requireView().findViewById<FrameLayout>(R.id.mainSearchGuideFl)?.visibility =
                    View.GONE
                // Closing the bubble saves the same flag, so it is not shown again.
                AcgOtherSpTools.saveHomeSearchGuide()
            }
            R.id.resPasterIv -> {
                // Passes the parsed bean's jumpConfig to goJumpLink. If Cms.business is not a
                // CmsAbmBusiness, nothing happens.
                mJsonContentBean?.run {
                    jumpConfig
                }.let {
                    val cmsAbmBusiness = Cms.business as? CmsAbmBusiness
                    cmsAbmBusiness?.goJumpLink(activity, it)
                }
            }
        }
    }

    /**
     * 请求日历数据
     */
    fun dealCalendarData() {
        // Preview mode asks the presenter for getPrePubCalendarBar, and normal mode asks for
        // getCalendarBar. Both answers arrive in getCalendarBarResponse.
        if (isCalendarPreview) {
            //走预发环境
            mHomePresenter?.getCalendarBar("getPrePubCalendarBar")
        } else {
            mHomePresenter?.getCalendarBar("getCalendarBar")
        }
    }

    private fun initMagicIndicator(
        calendarDataList: List<CalendarBarResponse.CalendarBarData.CalendarBar>,
        typeId: Int?,
        size: Int,
        newInstance: NewCalendarFragment
    ) {
        // A new navigator is built for every response. Type 1 and type 2 each set their own layout
        // and adapter, and any other type leaves the indicator without a new navigator.
        commonNavigator = CommonNavigator(context)
        when (typeId) {
            1 -> {
                try {
                    // Type 1 shows the white spacer and gives the indicator a 66dp height with
                    // 12dp side margins and a 6dp bottom margin, using adjust mode with the daily
                    // adapter.
                    requireView().findViewById<View>(R.id.view_whitePlace).visibility = View.VISIBLE
                    val layoutParams = requireView().findViewById<MagicIndicator>(
                        R.id.magicIndicator
                    )
                        ?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.height = DensityUtil.dipToPx(66f)
                    layoutParams.bottomMargin = DensityUtil.dipToPx(6f)
                    layoutParams.leftMargin = DensityUtil.dipToPx(12f)
                    layoutParams.rightMargin = DensityUtil.dipToPx(12f)
                    requireView().findViewById<MagicIndicator>(
                        R.id.magicIndicator
                    )?.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                commonNavigator?.setAdjustMode(true)
                commonNavigator?.adapter =
                    TabDailyNavigatorAdapter(calendarDataList, context, newInstance, requireView().findViewById(R.id.magicIndicator))
                requireView().findViewById<MagicIndicator>(
                    R.id.magicIndicator
                )?.navigator = commonNavigator

            }
            2 -> {
                try {
                    // Type 2 hides the spacer, uses full width, a 50dp height and a 12dp bottom
                    // margin. A params type mismatch is caught and the layout is left as it was.
                    requireView().findViewById<View>(R.id.view_whitePlace).visibility = View.GONE
                    val layoutParams = requireView().findViewById<MagicIndicator>(
                        R.id.magicIndicator
                    )
                        ?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                    layoutParams.bottomMargin = DensityUtil.dipToPx(12f)
                    layoutParams.height = DensityUtil.dipToPx(50f)
                    requireView().findViewById<MagicIndicator>(
                        R.id.magicIndicator
                    )?.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Tabs stretch to fill the width only for up to 3 items. For example, 3 bars fit
                // the width and 4 bars scroll.
                commonNavigator?.setAdjustMode(size <= 3)
                // One bar also gets a fixed fill color over the background set earlier from
                // calendarBgColor.
                if (size == 1) {
                    //只有一个tab时，填充满
                    requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                        ?.setBackgroundColor(Color.parseColor("#FCDCB0"))
                }
                commonNavigator?.adapter =
                    TabPromotionNavigatorAdapter(calendarDataList, context, newInstance, requireView().findViewById(R.id.magicIndicator))
                requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                    ?.navigator = commonNavigator
                // Selects the first bar marked current on the indicator, matching the anchor given
                // to the child fragment.
                for ((pos, bar) in calendarDataList.withIndex()) {
                    if (bar?.current == true) {
                        //定位到当前位置
                        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                            .onPageSelected(pos)
                        break
                    }
                }
                commonNavigator?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refreshes the same data as requestApi except the CEO alert, the medal alert and the
        // advert dialog, and uses the CMS refresh call instead of the first request.
        mHomePresenter?.getObtainedMadel()
        dealCalendarData()
        mHomePresenter?.getUserDetailInfo()
        mHomePresenter?.getPageSetting("1")
        mHomePresenter?.getTotalUnRead()
        // 直连广告
        mCmsPresenter?.getResourceDirectApi("abm_workbench_paster")
        mPageSettingPresenter?.getPageSettingApi()
        // Reset so that four new callbacks are needed before the spinner closes.
        requestCount.set(0)
        // Cms可视化
        CMSPageDataManager.getInstance().refreshCMSDataByPageCode(
            "abm_workbench",
            LibBaseManager.getsCmsHomeTimestamp(),
            false
        )
    }

    private fun closeRefreshErr() {
        requireView().findViewById<SmartRefreshLayout>(R.id.homeSrl)?.finishRefresh()
    }

    private fun closeRefresh() {
        // For example, after calendar, user info and page setting the count is 3 and the spinner
        // stays. The unread callback makes it 4, which finishes the refresh and tries the guide
        // after 2000 ms. Every later callback repeats this until the next reset.
        if (requestCount.get() >= 4) {
            requireView().findViewById<SmartRefreshLayout>(R.id.homeSrl)?.finishRefresh()
            showGuide(2000L)
        }
    }

    /**
     * 新手引导
     */
    private fun showGuide(delay: Long) {
        context?.let {
            val homeSp: HomeSp? = SPFactory.createHomeSP()
            // The guide is built only if HomeSp says it should show and none was built before.
            // guideStatus is set even if the page is hidden, so a hidden page loses that chance.
            if (homeSp?.isShowHomeGuide() == true) {
                if (!guideStatus) {
                    guideStatus = true
                    val dialog = GuideDialog(it)
                    dialog.setHeight(
                        resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_62),
                        resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_50)
                    )
                    // Level-1 users get the guide with the second animation hidden.
                    if (brandProviderLevel == 1) {
                        dialog.isHidePlayLottieTwo(true)
                    }
                    if (hidden != true) {
                        DialogManager.showDelay(
                            88,
                            delay,
                            dialog,
                            activity,
                            null
                        )
                    }
                }
            }
        }
    }

    //View树结束加载时回调
    override fun onGlobalLayout() {
        //需要计算出CL控件高度
        view?.findViewById<ConstraintLayout>(R.id.cl_header)?.run {
            // Keeps homeBgIv exactly as tall as the header and only reassigns params when the
            // height differs.
            val clHeaderHeight = height
            val params = requireView().findViewById<ImageView>(R.id.homeBgIv)?.layoutParams
            if (params == null || params.height != clHeaderHeight) {
                params?.height = clHeaderHeight
                requireView().findViewById<ImageView>(R.id.homeBgIv)?.layoutParams = params
            }
            // Each layout pass schedules the listener's removal 5000 ms later, so the height keeps
            // being tracked for that window. onDestroy drops any pending run.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (CommonUtil.pageIsFinished(this@HomeCmsFragment)) {
                        return
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.cl_header)?.run {
                        viewTreeObserver?.removeOnGlobalLayoutListener(this@HomeCmsFragment)
                    }

                }
            }, 5000L)
        }
    }

    /**
     * 加载首页缓存数据
     */
    private fun loadCacheData(event: HomeApiCacheManager.HomeCacheResponseEvent?) {
        // Replays cached responses through the normal callbacks. User info comes first so that
        // brandProviderLevel is set before getPageSetting checks it.
        LogUtils.d("fffffffffff", "收到绑定数据通知")
        event?.run {
            userInfoResponse?.run {
                getUserDetailInfo(this)
            }
            pageSettingResponse?.run {
                getPageSetting(this)
            }
            pageSettingRespNew?.run {
                getPageSettingInfo(this)
            }
            // Cached banners go to the child first, and the same list then goes with the calendar
            // bar so that skeletons are not hidden and banners are reloaded after 120 ms.
            calendarBannerListResponse?.run {
                newInstance?.getCacheBannerList(this)
            }
            calendarBarResponse?.run {
                getCalendarBarResponse(this, calendarBannerListResponse)
            }
            // The cache manager's skeleton info is cleared once the cached event has been
            // consumed.
            HomeApiCacheManager.getInstance().clearSkeletonInfo()
        }
    }


    /**
     * Runs on the main thread when the CMS container posts a render event and hides any remaining
     * skeleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun renderSuccessEvent(message: ContainerRenderSuccessEvent) {
        //CMS渲染成功后隐藏骨架屏
        hideSkeleton()
    }

    /**
     * 重点信息模块已读事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMailStatus(data: HomeInMailResp.DataBean?) {
        // Builds the four read-status fields of the tapped in-mail item and sends them through the
        // home presenter. A null event is ignored.
        data?.let {
            val map: HashMap<String, String> = HashMap<String, String>(4)
            map["channelId"] = it.channelId
            map["inMailId"] = it.inMailId
            map["readType"] = it.readType
            map["userType"] = it.userType
            mHomePresenter?.updateMailStatus(map)
        }
    }

    companion object {
        /**
         * Log tag used by the medal dialog show listener.
         */
        private const val TAG = "HomeCmsFragment"
    }

}
