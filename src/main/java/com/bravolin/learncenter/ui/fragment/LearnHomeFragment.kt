/*
 * Runs the learning-center home tab, which shows pull-to-refresh, a rotating search hot-word bar,
 * skeleton placeholders and a child CMS container. initView wires the views, registers with
 * EventBus and registers this as a CMS watcher. initData then adds the container, requests CMS
 * data and asks the presenter for hot words. Results come back through refreshCMSData,
 * getStudyHotWord and ContainerRenderSuccessEvent, which end the refresh, fill the marquee and
 * remove the skeletons. Register, request, refresh and unregister all use the page code
 * "abm_study" and the currentTime string, so these must stay in step.
 */
package com.bravolin.learncenter.ui.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.utils.ThreadUtil
import com.bravolin.base.weight.refresh.AbmMaterialRefreshHeader
import com.bravolin.buriedpoint.ui.base.fragment.BaseBuriedPointPvFragment
import com.bravolin.cache.sp.HomeLinkDataCache
import com.bravolin.cms.LibCmsManager
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.learncenter.mvp.p.LearnHomeNewPresenter
import com.bravolin.learncenter.mvp.v.LearnHomeNewView
import com.bravolin.material.model.search.SearchHotWordRes
import com.bravolin.resources.entity.EventInfoBean
import com.bravolin.resources.widget.view.banner.BannerViewPager
import com.bravolin.router.RouterHelper
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.cms.event.ContainerRefreshEvent
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent
import com.dalverix.library.cms.manager.CMSPageDataManager
import com.dalverix.library.cms.manager.ICMSDataChange
import com.dalverix.library.cms.model.CMSContainerInfo
import com.dalverix.library.cms.ui.container.AccessContainerFragment
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.dalverix.library.widget.ObservableNestScrollView
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearnHomeFragment() : BaseBuriedPointPvFragment<LearnHomeNewPresenter>(), OnRefreshListener, View.OnClickListener,
    LearnHomeNewView, ICMSDataChange {
    /**
     * Child CMS container built in requestCmsData and placed into fl_cmsContainer; each call
     * replaces the previous one.
     */
    var newInstance: AccessContainerFragment? = null

    /**
     * Holds the transaction of the latest requestCmsData call, which commits it immediately.
     */
    var beginTransaction: FragmentTransaction? = null

    /**
     * When true, requestCmsData uses the newInstance overload that also passes LibCmsManager's
     * nicheApplyId.
     */
    var cmsPreview = false

    /**
     * Assigned at the start of initView; finishRefresh reads it, so no refresh callback may run
     * before initView.
     */
    lateinit var srl_home: SmartRefreshLayout

    private var marqueeView: SimpleMarqueeView<String>? = null

    /**
     * Accumulated scroll, in pixels, needed before visible flips.
     */
    private val THRESHOLD = 100

    /**
     * Signed scroll accumulated since the last flip; it is reset to 0 whenever visible changes.
     */
    private var distance = 0

    /**
     * 滑动方向状态，累计滑动距离超过阈值时取反
     */
    private var visible = true


    /**
     * True while the tab is shown and false while hidden, as set by onHiddenChanged.
     */
    private var tabStudy = true

    private var mSkeleton1: SkeletonLayout? = null

    private var mSkeleton2: SkeletonLayout? = null

    /**
     * Container for the inflated skeleton overlay; hideSkeleton empties it and hides it.
     */
    var scrollView : NestedScrollView? = null

    private var mHotManager : LinearLayoutManager? = null

    private  var mSkeletonKingKong : Skeleton? = null

    private  var mSkeletonBanner : Skeleton? = null

    /**
     * Buried-point link data is read from the HomeLinkDataCache singleton on every call, not
     * cached here.
     */
    override fun getSpanId(): String {
        return HomeLinkDataCache.getInstance().spanId
    }

    override fun getPrePageId(): String {
        return HomeLinkDataCache.getInstance().prePageId
    }

    /**
     * Fixed when the fragment is constructed, so every CMS call of this instance uses the same key
     * string.
     */
    private val currentTime = System.currentTimeMillis()

    /**
     * The empty view is toggled only when both the info and its component list are non-null. A
     * null info or list leaves it as it was, and the pull-to-refresh is finished in every case.
     */
    override fun refreshCMSData(cmsContainerInfo: CMSContainerInfo?) {
        findView<View>(R.id.ll_empty_container)?.apply {
            cmsContainerInfo?.cmsComponentList?.let {
                visibility = if (it.isEmpty())
                    View.VISIBLE
                else View.GONE
            }
        }
        finishRefresh()
    }

    fun runPreview() {

    }

    /**
     * srl_home is bound first because later callbacks can reach finishRefresh; the EventBus
     * registration made here is undone in onDestroy.
     */
    override fun initView() {
        srl_home = findView<SmartRefreshLayout>(R.id.srl_home)
        initSearch()
        EventBus.getDefault().register(this)
        srl_home.setOnRefreshListener(this)
        //不开启上拉加载
        srl_home.setEnableLoadMore(false)
        srl_home.setEnableOverScrollDrag(false)
        srl_home.setEnableOverScrollBounce(false)
        srl_home.setRefreshHeader(AbmMaterialRefreshHeader(context))
        findView<View>(R.id.rl_search)?.setOnClickListener(this)
        // 根布局顶部留出系统栏高度
        ViewCompat.setOnApplyWindowInsetsListener(findView(R.id.home_root_layout)!!) { fragmentRootView: View, insets: WindowInsetsCompat ->
            val insets1 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params =
                fragmentRootView.layoutParams as FrameLayout.LayoutParams
            if (insets1.top > 0) {
                params.topMargin = insets1.top
            }
            insets
        }
        mHotManager = LinearLayoutManager(context)
        findView<ObservableNestScrollView>(R.id.scroll_home)?.apply {

            setOnScrollListener(object : ObservableNestScrollView.OnScrollListener {
                override fun onScroll(
                    v: ObservableNestScrollView,
                    isTouchScroll: Boolean,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // 滑动距离超过了阈值, 取反
                    if (distance > THRESHOLD && visible) {
                        visible = false
                        // 重置滑动距离
                        distance = 0
                    } else if (distance < -THRESHOLD && !visible) {
                        visible = true
                        distance = 0
                    }
                    // 如果之前为非隐藏状态，distance就随着下滑而增长；之前为隐藏状态，distance就随着上拉而增长
                    if (visible && scrollY - oldScrollY > 0
                        || !visible && scrollY - oldScrollY < 0
                    ) {
                        distance += scrollY - oldScrollY
                    }
                    try {
                        // The offset equals the content height minus the viewport height only at
                        // the very bottom. The try block swallows errors such as a missing first
                        // child.
                        if (scrollY == v.getChildAt(0).measuredHeight - v.getMeasuredHeight()) {
                            EventBus.getDefault()
                                .postSticky(EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onScrollStateChanged(view: ObservableNestScrollView?, scrollState: Int) {
                    // 0: 滑动停止
                    if (scrollState == ObservableNestScrollView.SCROLL_STATE_IDLE) {
                        EventBus.getDefault()
                            .postSticky(EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE))
                        EventBus.getDefault()
                            .postSticky(EventInfoBean(EventInfoBean.BaseType.SHOW_BUSINESS_RESOURCE))
                    }
                }
            })
        }
        initSkeleton()
        // Same page code, container code and key as requestCmsData and onDestroy's
        // unRegisterWatcher.
        CMSPageDataManager.getInstance()
            .registerWatcher("abm_study", "abm_study_top", currentTime.toString(), this)
    }

    /**
     * A tap on a hot word opens the search route with the word URL-encoded as hotText, using an
     * empty string for null, then logs the ABM_120 click. Routing or encoding errors are printed
     * and swallowed.
     */
    private fun initSearch() {
        marqueeView = findView(R.id.marqueeView)
        marqueeView?.let {
            it.setOnItemClickListener(object : OnItemClickListener<TextView, String?> {
                override fun onItemClickListener( textView: TextView, data: String?,
                    position: Int) {
                    try {
                        RouterHelper.getInstance().findRouterServer(
                            IMultipleIntentProvider::class.java
                        ).executeIntent(
                            context,
                            "wap-abm://main-search/index/?fullScreen=1&searchType=study&hotText=" + URLEncoder.encode(
                                data ?: "",
                                "utf-8"
                            )
                        )
                        LearnCenterBPointAgent.onEvent(
                            LearnCenterClickEvent.ABM_120,
                            LearnCenterPageEvent.ABM_STUDY
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }
    }

    /**
     * 初始化骨架图
     */
    private fun initSkeleton() {
        // Inflates the skeleton layout into scrollView with scrollView's own layout params and
        // shows it. It also puts placeholder skeletons over the king-kong grid, the banner and the
        // two linear sections.
        val layoutInflater = LayoutInflater.from(
            context
        )
        val inflate = layoutInflater.inflate(R.layout.module_learncenter_fragment_learn_home_skeleton, null)
        inflate?.setBackgroundResource(R.color.lib_widgets_color_white)
        val findView = findView<RecyclerView>(R.id.recycler_kingkong)
        scrollView = findView(R.id.scrollView)
        val layoutParams = scrollView?.layoutParams
        inflate?.layoutParams = layoutParams
        scrollView?.addView(inflate)
        scrollView?.visibility = View.VISIBLE
        // Four columns with 8 placeholder items give two skeleton rows of four.
        findView?.layoutManager = GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false)
        mSkeletonKingKong = findView?.applySkeleton(
            R.layout.lib_skeleton_kingkongview_item_four, 8
        )
        mSkeletonKingKong?.showSkeleton()
        val bvpTodayFeatured = findView<BannerViewPager>(R.id.vp_banner)
        mSkeletonBanner = bvpTodayFeatured?.applySkeleton(
            R.layout.lib_resources_item_vpbanner
        )
        mSkeletonBanner?.showSkeleton()
        val findViewById = findView<LinearLayout>(R.id.ll_skeleton1)
        mSkeleton1 = findViewById?.createSkeleton() as SkeletonLayout
        mSkeleton1?.showSkeleton()
        val findViewById2 = findView<LinearLayout>(R.id.ll_skeleton2)
        mSkeleton2 = findViewById2?.createSkeleton() as SkeletonLayout
        mSkeleton2?.showSkeleton()
    }

    /**
     * Does nothing if scrollView was never found. Otherwise, after a 500 ms delay on the UI
     * thread, it restores every skeleton's original view, then clears and hides the overlay.
     */
    private fun hideSkeleton() {
        scrollView?.let {
            ThreadUtil.runOnUiThread({
                mSkeletonKingKong?.showOriginal()
                mSkeletonBanner?.showOriginal()
                mSkeleton1?.showOriginal()
                mSkeleton2?.showOriginal()
                it.removeAllViews()
                it.visibility = View.GONE
            }, 500)
        }
    }

    override fun initData() {
        requestCmsData()
        requestHotWord()
    }

    /**
     * Hot words are requested with searchType study. The call is skipped while presenter is null,
     * and results arrive at getStudyHotWord.
     */
    private fun requestHotWord(){
        val params = HashMap<String, String>()
        params["searchType"] = "study"
        presenter?.getStudyHotWord(params)
    }

    /**
     * A new container is created and committed on every call.
     */
    private fun requestCmsData() {
        beginTransaction = childFragmentManager.beginTransaction()
        newInstance = if (cmsPreview) {
            AccessContainerFragment.newInstance(
                "abm_study",
                "abm_study_top",
                currentTime.toString(),
                LibCmsManager.getInstance().nicheApplyId
            )
        } else {
            AccessContainerFragment.newInstance(
                "abm_study",
                "abm_study_top",
                currentTime.toString()
            )
        }
        newInstance?.let {
            beginTransaction?.replace(R.id.fl_cmsContainer, it)?.commit()
            // commit() runs asynchronously, so the container's recyclerView is touched only after
            // 100 ms. Turning off its nested scrolling leaves scrolling to the outer scroll view.
            ThreadUtil.runOnUiThread({
                it.recyclerView?.setNestedScrollingEnabled(false)
            }, 100)
        }
        CMSPageDataManager.getInstance().requestCMSData("abm_study", currentTime.toString())
    }

    /**
     * Refreshes the already registered page through the same key instead of creating a new
     * container, unlike requestCmsData.
     */
    private fun refreshCmsData() {
        CMSPageDataManager.getInstance()
            .refreshCMSDataByPageCode("abm_study", currentTime.toString(), false)
    }

    override fun getLayoutId(): Int = R.layout.module_learncenter_fragment_learn_home

    override fun isMainPage(): Boolean = true

    override fun initPresenter(): LearnHomeNewPresenter = LearnHomeNewPresenter(this)

    /**
     * A pull refresh reloads both CMS data and hot words. The spinner is stopped later by
     * finishRefresh through refreshCMSData or refreshResourceData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshCmsData()
        requestHotWord()
    }


    override fun refreshResourceData() {
        finishRefresh()
    }

    /**
     * Acts only while a refresh is running. The stop is posted through ThreadUtil.runOnUiThread,
     * so callers need not be on the main thread.
     */
    private fun finishRefresh() {
        if (srl_home.isRefreshing) {
            ThreadUtil.runOnUiThread({
                srl_home?.finishRefresh()
            })
        }
    }

    /**
     * Created on first request and reused afterwards, so page_id and page_name are set only once.
     */
    override fun getPageBean(): PageBean {
        if (mPageBean == null) {
            mPageBean = PageBean()
            mPageBean.page_id = "ABM_Study"
            mPageBean.page_name = "ABM学习中心"
        }
        return mPageBean
    }

    /**
     * Showing the tab requests light system-bar appearance and sets tabStudy. The marquee stops
     * while hidden and restarts on show only if it is not already flipping.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("瞬开-学习", "hidden = $hidden")
        if (!hidden) {
            ACGSystemBarUtils.setAppearanceLightSystemBars(activity?.getWindow(), true)
            tabStudy = true
        }else {
            tabStudy = false
        }
        marqueeView?.apply {
            if (hidden){//隐藏的情况，停止轮转搜索热词
                stopFlipping()
            }else if(!isFlipping){//未隐藏的情况，开始轮转搜索热词
                startFlipping()
            }
        }
    }

    /**
     * Any container render success hides the skeletons; the event is not checked against this
     * page's key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun renderSuccessEvent(message: ContainerRenderSuccessEvent){
        hideSkeleton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cmsRefreshEvent(message:ContainerRefreshEvent){
        Log.i("aaaa","renderSuccessEvent")
    }

    /**
     * Unregisters with the same key used at registration so the CMS manager drops this watcher.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        CMSPageDataManager.getInstance()
            .unRegisterWatcher("abm_study", "abm_study_top", currentTime.toString(), this)
    }

    /**
     * A null or empty list only stops the marquee. Otherwise the keywords of non-null entries are
     * collected in order, set into a fresh SimpleMF factory, and flipping starts.
     */
    override fun getStudyHotWord(data: SearchHotWordRes.DataBean?) {
        if(EmptyUtil.isEmpty(data?.hotList)){
            marqueeView?.stopFlipping()
        }else {
            marqueeView?.apply {
                val datas  = ArrayList<String>()
                val marqueeFactory =  SimpleMF<String>(context)
                data?.hotList?.forEach {
                    it?.let { bean ->
                        datas.add(bean.keyword)
                    }
                }

                marqueeFactory.setData(datas)
                setMarqueeFactory(marqueeFactory)
                startFlipping()

            }
        }
    }

    override fun dismissCmsView() {

    }

    override fun getIcon(response: HotAreaInfoBean?) {}
    override fun getProject(response: HotAreaInfoBean?) {}
    override fun getSlideshow(response: HotAreaInfoBean?) {}
    override fun onClick(v: View?) {}
}
