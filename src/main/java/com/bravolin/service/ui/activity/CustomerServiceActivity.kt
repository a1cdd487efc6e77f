/*
 * Runs the customer service screen. On start it reads an optional anchorId extra, asks the
 * presenter for a red-dot flag and the help-type list, and embeds a CMS container fragment in
 * fl_cms. When the help-type list arrives, initTabAndVp builds one CustomerServiceFragment per
 * type, a pager adapter and a MagicIndicator tab strip bound to the pager, then moves to the tab
 * whose id matches anchorId. Pull-to-refresh repeats both presenter requests and refreshes the CMS
 * data under the same timestamp key used at creation. CMS render results arrive over EventBus,
 * which is registered in initView and unregistered in onDestroy.
 */
package com.bravolin.service.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravolin.base.utils.ThreadUtil
import com.bravolin.cache.sp.SPFactory
import com.bravolin.router.RouterHelper
import com.bravolin.service.R
import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.bravolin.service.buriedpoint.ServiceBPointAgent
import com.bravolin.service.buriedpoint.event.ServiceClickEvent
import com.bravolin.service.buriedpoint.event.ServicePageEvent
import com.bravolin.service.mvp.p.CustomerServicePresenter
import com.bravolin.service.mvp.v.CustomerServiceView
import com.bravolin.service.ui.adapter.CustomerServicePageAdapter
import com.bravolin.service.ui.fragment.CustomerServiceFragment
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent
import com.dalverix.library.cms.manager.CMSPageDataManager
import com.dalverix.library.cms.ui.container.AccessContainerFragment
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.router.CRouterHelper
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlin.math.abs
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerServiceActivity : BaseBuriedPointActivity<CustomerServicePresenter>(), OnRefreshListener, View.OnClickListener, CustomerServiceView {

    /**
     * Tab titles and tab fragments are cleared and refilled together on every help-type response.
     * The adapter is given these same list objects, so fragments added after it is set show up
     * once notifyDataSetChanged runs.
     */
    private val mTitleList: MutableList<String> = ArrayList()
    private val mListTabFragment: MutableList<Fragment> = ArrayList()
    lateinit var serviceSrl: SmartRefreshLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbarLayout: CollapsingToolbarLayout
    lateinit var errorPageView: ErrorPageView
    lateinit var magicIndicator: MagicIndicator
    lateinit var vp_show: ViewPager
    lateinit var rl_title: RelativeLayout
    private var customerServiceFragment: CustomerServiceFragment? = null
    var beginTransaction: FragmentTransaction? = null
    var newInstance: AccessContainerFragment? = null
    private lateinit var mPagerAdapter: CustomerServicePageAdapter
    /**
     * Stays true until the first pull-to-refresh. showNetErrorView shows the full error page only
     * while it is true, so a failed refresh just stops the spinner and keeps the current content.
     */
    private var firstLoadApi = true
    /**
     * Holds "-1" when no extra is passed. It is compared with the string form of each help type id
     * to choose the starting tab.
     */
    private var anchorId = "-1"
    /**
     * Captured once when the activity is constructed. Its string form is the key passed to the
     * container fragment, requestCMSData and refreshCMSDataByPageCode, so a refresh targets the
     * same CMS request as the first load.
     */
    private val currentTime = System.currentTimeMillis()
    /**
     * Shows from initView until either a help-type response or a network error hides it.
     */
    private var mSkeletonTab: Skeleton? = null

    /**
     * Builds the PageBean on the first call, tagged with the ABM_SERVICE id and name, and returns
     * that same instance on later calls.
     */
    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_id(ServicePageEvent.ABM_SERVICE.id)
            mPage.setPage_name(ServicePageEvent.ABM_SERVICE.name)
        }
        return mPage
    }

    override fun initView() {
        rl_title = findViewById(R.id.rl_title)
        errorPageView = findViewById(R.id.errorPageView)
        serviceSrl = findViewById(R.id.serviceSrl)
        appBarLayout = findViewById(R.id.appBarLayout)
        toolbarLayout = findViewById(R.id.toolbarLayout)
        magicIndicator = findViewById(R.id.magicIndicator)
        vp_show = findViewById(R.id.vp_show)
        // Pairs with the unregister in onDestroy, and lets renderSuccessEvent receive
        // ContainerRenderSuccessEvent on the main thread.
        EventBus.getDefault().register(this)

        //测量状态栏高度
        val statusBarHeight = ACGSystemBarUtils.getStatusBarHeight()
        // isNeedHandleStatusBar returns false, so the title bar is pushed below the status bar
        // here by setting its top margin to the measured height.
        rl_title.layoutParams?.let {
            val marginParams = rl_title.layoutParams as RelativeLayout.LayoutParams
            marginParams.topMargin = statusBarHeight
            rl_title.layoutParams = marginParams
        }
        // The error page gets the same status bar inset. Its retry button reissues both presenter
        // requests but does not reload the CMS part.
        errorPageView.setPadding(0, statusBarHeight, 0, 0)
        errorPageView.showToolBar()
        errorPageView.setOnRefreshClickListener {
            presenter?.getShowPoint()
            presenter?.getHelpTypeList()
        }

        // The greeting is set only when a current user is stored. Otherwise tv_name keeps whatever
        // text the layout gives it.
        val bean = SPFactory.createUserSP().getCurrentUser()
        if (bean != null) {
            val nick = bean.getNickName()
            val tv = findViewById<TextView>(R.id.tv_name)
            tv?.text = "Hello. $nick"
        }

        // Fully collapsed means abs(offset) ≥ totalScrollRange. For example, an offset of -300
        // with a range of 300 turns the scrim white and tints iv_bg white, while any smaller
        // offset restores the transparent scrim and a fully transparent filter.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                if (abs(verticalOffset) >= layout?.totalScrollRange!!) {
                    toolbarLayout.setContentScrimResource(R.color.lib_widgets_color_white)
                    val iv = findViewById<ImageView>(R.id.iv_bg)
                    iv?.setColorFilter(Color.WHITE)
                    toolbarLayout.scrimAnimationDuration = 300
                } else {
                    toolbarLayout.setContentScrimResource(R.color.lib_widgets_color_lucency)
                    val iv = findViewById<ImageView>(R.id.iv_bg)
                    iv?.setColorFilter(Color.parseColor("#00000000"))
                    toolbarLayout.scrimAnimationDuration = 300
                }
            }
        })

        // Only pull-to-refresh is left active. Load-more, auto load-more, overscroll drag and
        // bounce are all switched off.
        serviceSrl.setOnRefreshListener(this)
        serviceSrl.setEnableAutoLoadMore(false)
        serviceSrl.setEnableLoadMore(false)
        serviceSrl.setEnableOverScrollDrag(false)
        serviceSrl.setEnableOverScrollBounce(false)
        serviceSrl.setEnableFooterFollowWhenNoMoreData(false)

        // Every tappable area below is routed to onClick, which dispatches on the view id.
        findViewById<View>(R.id.cl_customer_service)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_service_progress)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_search)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_CeoMail)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_ComplianceReporting)?.setOnClickListener(this)
        findViewById<View>(R.id.iv_FunctionFeedback)?.setOnClickListener(this)

        initSkeleton()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        // Sets the light system-bar appearance on the window as a side effect, before the layout
        // id is returned.
        ACGSystemBarUtils.setAppearanceLightSystemBars(window, true)
        return R.layout.lib_service_activity_customer_service
    }

    override fun initPresenter(): CustomerServicePresenter {
        return CustomerServicePresenter(this)
    }

    /**
     * tabLayout+viewpager骨架
     */
    private fun initSkeleton() {
        // Places a placeholder over magicIndicator while the real tabs do not yet exist.
        mSkeletonTab = magicIndicator.applySkeleton(5)
        mSkeletonTab?.showSkeleton()
    }
    private fun hideSkeleton(){
        // Only restores the original view. Calling it more than once, from both the success and
        // error paths, just repeats that restore.
        mSkeletonTab?.showOriginal()
    }

    /**
     * 请求cms
     */
    private fun requestCmsData() {
        // Replaces whatever is in fl_cms with a fresh container keyed by page code and timestamp.
        // Because commit is asynchronous, the RecyclerView is looked up 100 ms later, and if it
        // still does not exist the nested-scrolling change is skipped.
        beginTransaction = supportFragmentManager.beginTransaction()
        newInstance = AccessContainerFragment.newInstance("abm_service", "abm_service_top", "$currentTime")
        newInstance?.let {
            beginTransaction?.replace(R.id.fl_cms, it)?.commit()
            ThreadUtil.runOnUiThread(
                {
                    val recyclerView: RecyclerView? = it.recyclerView
                    recyclerView?.setNestedScrollingEnabled(false)
                },
                100
            )
        }
        // Fetching the data is a separate call from attaching the fragment, and it uses the same
        // page code and timestamp.
        CMSPageDataManager.getInstance().requestCMSData("abm_service", "$currentTime")
    }

    private fun refreshCmsData() {
        CMSPageDataManager.getInstance().refreshCMSDataByPageCode("abm_service", "$currentTime", false)
    }

    /**
     * 初始化TabLayout和vp
     */
    private fun initTabAndVp(list: List<HelpTypeListResponse.DataBean>?) {
        // The skeleton is hidden even for a null list. In that case the previous tabs and
        // fragments stay as they were.
        hideSkeleton()
        if (list != null) {
            mTitleList.clear()
            mListTabFragment.clear()

            // A null name becomes an empty title rather than being skipped, so title index i still
            // matches list[i] when the fragments are created below.
            list.forEach {
                var name = ""
                if (it.name != null) {
                    name = it.name!!
                }
                mTitleList.add(name)
            }

            // A new adapter is created on every response, over a fragment list that is still empty
            // at this point. The fragments are added in the loop further down, and then
            // notifyDataSetChanged is called.
            mPagerAdapter = CustomerServicePageAdapter(this.supportFragmentManager, mListTabFragment, mTitleList)
            vp_show.adapter = mPagerAdapter

            val commonNavigator = CommonNavigator(this)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.setText(mTitleList[index])
                    simplePagerTitleView.setTextSize(15F)
                    // The first tab uses the smaller dp_12 leading padding, and every tab uses
                    // dp_14 on both remaining sides.
                    if (index == 0) {
                        simplePagerTitleView.setPadding(
                            resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_12), 0,
                            resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_14), 0
                        )
                    } else {
                        simplePagerTitleView.setPadding(
                            resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_14), 0,
                            resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_14), 0
                        )
                    }
                    simplePagerTitleView.normalColor = resources.getColor(R.color.lib_widgets_color_666666)
                    simplePagerTitleView.selectedColor = resources.getColor(R.color.lib_widgets_color_BD8C55)
                    // Tapping a title selects its page, and ViewPagerHelper.bind keeps the
                    // indicator in step when the user swipes.
                    simplePagerTitleView.setOnClickListener { vp_show.currentItem = index }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(resources.getColor(R.color.lib_widgets_color_BD8C55))
                    indicator.setYOffset(resources.getDimension(R.dimen.lib_widgets_dp_7))
                    // MODE_EXACTLY with the dp_16 line width gives every tab the same fixed
                    // underline width, whatever its title length.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.setLineWidth(resources.getDimension(R.dimen.lib_widgets_dp_16))
                    indicator.setLineHeight(resources.getDimension(R.dimen.lib_widgets_dp_2))
                    return indicator
                }
            }
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, vp_show)

            // Creates one fragment per title, in the same order, with the question type set to the
            // id as a string; for example, id 7 becomes "7". The customerServiceFragment field
            // ends up pointing only at the last one.
            for (i in 0 until mTitleList.size) {
                customerServiceFragment = CustomerServiceFragment()
                customerServiceFragment?.setQuestionType("" + list[i].id)
                mListTabFragment.add(customerServiceFragment!!)
            }
            mPagerAdapter.notifyDataSetChanged()

            // The 50 ms delay runs after notifyDataSetChanged so the pager already holds the new
            // pages when currentItem is set. If no id matches, the pager keeps its page, and if
            // several ids match, the last one wins.
            ThreadUtil.runOnUiThread({
                try {
                    list.forEachIndexed { index, list ->
                        if (list.id.toString() == anchorId) {
                            vp_show.currentItem = index
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 50)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing intent or extra falls back to "-1", which matches no tab unless a help type
        // has that id.
        anchorId = intent?.getStringExtra("anchorId") ?: "-1"
        presenter?.getShowPoint()
        presenter?.getHelpTypeList()
        // The CMS container and its data are requested only here. Refreshes go through
        // refreshCmsData and do not replace the fragment.
        requestCmsData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This is cleared before the requests go out, so failures from this refresh and all later
        // ones no longer swap the content for the error page.
        firstLoadApi = false
        presenter?.getShowPoint()
        presenter?.getHelpTypeList()
        refreshCmsData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_customer_service -> {
                // Opens the customer service route with a scheme and entrance extras, then logs
                // click event ABM_SERVICE_1 for this page.
                CRouterHelper.getInstance().build("/ACGIM/openCustomerService")
                    .setScheme("abm")
                    .withString("type", "客户服务页")
                    .withString("entrance", "customerService")
                    .navigation()
                ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_1, ServicePageEvent.ABM_SERVICE)
            }
            R.id.ll_service_progress -> {
                // If no IMultipleIntentProvider is registered, the tap does nothing. Unlike the
                // other entries, this branch logs no click event.
                val provider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                provider?.executeIntent(this, "wap-abm://v3/suggestion/service-progresslist?fullScreen=1")
            }
            R.id.ll_search -> {
                startActivity(Intent(this, CustomerSearchActivity::class.java))
                ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_5, ServicePageEvent.ABM_SERVICE)
            }
            R.id.iv_back -> {
                // The back icon goes through the same path as the system back action.
                onBackPressed()
            }
            R.id.iv_CeoMail -> {
                val intent = Intent(this, CeoMailBoxActivity::class.java)
                intent.putExtra("from", "customerService")
                startActivity(intent)
                ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_2, ServicePageEvent.ABM_SERVICE)
            }
            R.id.iv_ComplianceReporting -> {
                val provider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                provider?.executeIntent(this, "wap-abm://v3/suggestion/suggestionindex?fullScreen=1")
                ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_3, ServicePageEvent.ABM_SERVICE)
            }
            R.id.iv_FunctionFeedback -> {
                startActivity(Intent(this, FunctionFeedbackActivity::class.java))
                ServiceBPointAgent.onEvent(ServiceClickEvent.ABM_SERVICE_4, ServicePageEvent.ABM_SERVICE)
            }
        }
    }

    /**
     * Called when the help-type request succeeds. It ends the refresh and hides the error page
     * even when the response is empty, but rebuilds the tabs only for a non-empty response.
     */
    override fun getHelpTypeList(response: HelpTypeListResponse?) {
        serviceSrl.finishRefresh()
        errorPageView.hideErrorPageView()
        if (EmptyUtil.isNotEmpty(response)) {
            initTabAndVp(response?.data)
        }
    }

    /**
     * Any failure stops the skeleton and the refresh spinner. Whether the error page appears
     * depends only on firstLoadApi.
     */
    override fun showNetErrorView(errorType: String?, errId: String?) {
        hideSkeleton()
        serviceSrl.finishRefresh()
        if (firstLoadApi) {
            errorPageView.setErrorType(errorType, errId)
            errorPageView.showErrorPageView()
        }
    }

    /**
     * A null response leaves the red dot as it was. Otherwise the boolean data decides between
     * VISIBLE and GONE.
     */
    override fun getShowPoint(response: ShowPointResponse?) {
        if (response != null) {
            if (response.data) {
                findViewById<View>(R.id.redDot)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.redDot)?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread through EventBus. A business success shows view_cmsPlaceHolder, and
     * any other result hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun renderSuccessEvent(message: ContainerRenderSuccessEvent) {
        //如果数据加载成功
        if (message.isBusinessSuccess) {
            findViewById<View>(R.id.view_cmsPlaceHolder).visibility = View.VISIBLE
        } else {
            //CMS错误占位图
            findViewById<View>(R.id.view_cmsPlaceHolder).visibility = View.GONE
        }
    }

    /**
     * Returning false tells the base class not to handle the status bar, which is why initView
     * applies the top margin and padding itself.
     */
    override fun isNeedHandleStatusBar(): Boolean {
        return false
    }

    /**
     * This screen ignores hot-word results and the two solution callbacks below; they are left
     * empty.
     */
    override fun getHotSearchWord(response: SearchHotWordResponse?) {
    }

    override fun getSolutionSearch(response: SolutionSearchResponse?) {
    }

    override fun getSolutionTitleList(response: SolutionTitleListResponse?) {
    }
}
