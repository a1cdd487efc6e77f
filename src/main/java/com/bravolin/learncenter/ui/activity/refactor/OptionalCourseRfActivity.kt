/*
 * Shows the course-column screen: skeleton placeholders appear while the presenter loads the
 * column list, then each column becomes a tab and a pager page backed by an
 * OptionalCourseRefFragment. initView binds the views and starts the skeletons, and initData reads
 * the intent extras and requests the columns. The success callback fills mColumnData and
 * mTitleList, builds the tabs in initTabAndVp and moves to the anchor tab. Skeletons are hidden
 * when the anchor fragment reports its load, on failure or on a network error. The error page
 * appears only while firstLoadApi is still true, so a network error after a successful load does
 * not cover the content.
 */
package com.bravolin.learncenter.ui.activity.refactor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.interfaces.ApiServiceListener
import com.bravolin.learncenter.manager.refactor.AllCourseManagerRef
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.mvp.p.refactor.CourseColumnPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseColumnView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.CoursePagerAdapter
import com.bravolin.learncenter.ui.fragment.refactor.OptionalCourseRefFragment
import com.bravolin.learncenter.ui.view.EmptyView
import com.bravolin.router.RouterHelper
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.AppToolBar
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 描述:课程栏目界面
 */
class OptionalCourseRfActivity : LearnCenterBaseBuriedPointActivity<CourseColumnPresenter?>(),
    CourseColumnView {
    lateinit var toolbar: AppToolBar
    lateinit var magic_indicator: MagicIndicator
    lateinit var recycleView_skeleton: RecyclerView
    private var applySkeleton: Skeleton? = null
    private var applySkeleton1: Skeleton? = null
    lateinit var errorPage: ErrorPageView
    lateinit var vp_show: ViewPager
    private var mPagerAdapter: CoursePagerAdapter? = null
    lateinit var emptyView: EmptyView
    /**
     * Tab titles, appended in the same order as mColumnData; the pager adapter and the navigator
     * both hold this same list.
     */
    private val mTitleList: MutableList<String> = ArrayList()
    /**
     * Filled by initTabAndVp after the adapter already holds this list, so the adapter has to be
     * notified of the change.
     */
    private val mListTabFragment: MutableList<Fragment> = ArrayList()
    private val mColumnData: MutableList<CourseColumnBean.Data> = ArrayList()
    /**
     * Holds -1 when the extra is absent or not numeric; any other value overrides the anchor tab's
     * category.
     */
    private var classificationId = -1
    /**
     * Cleared by the first successful response, which stops later network errors from showing the
     * error page.
     */
    private var firstLoadApi = true //是否首次加载
    /**
     * Compared with each column's channelId as a string to choose the tab that opens first.
     */
    private var extraId: String? = null

    /**
     * Builds the page bean on first use and reuses the cached mPage on later calls.
     */
    override fun getPageBean(): com.dalverix.library.bigdata.buriedpoint.bean.PageBean {
        if (mPage == null) {
            mPage = PageBean()
            mPage!!.page_id = LearnCenterPageEvent.STUDY_QBKC.id
            mPage!!.page_name = LearnCenterPageEvent.STUDY_QBKC.name
        }
        return mPage!!
    }

    override fun initView() {
        toolbar = findViewById(R.id.toolbar)
        magic_indicator = findViewById(R.id.magic_indicator)
        recycleView_skeleton = findViewById(R.id.recycleView_skeleton)
        errorPage = findViewById(R.id.errorPage)
        vp_show = findViewById(R.id.vp_show)
        emptyView = findViewById(R.id.emptyView)
        toolbar.setTitle("全部课程")
        val activity: Context = this
        // The menu action opens search through the router's intent provider, then logs a click
        // event for this page.
        toolbar.setOnMenuClickListener {
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(
                activity,
                "wap-abm://main-search/index/?fullScreen=1&searchType=study"
            )
            LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_120, LearnCenterPageEvent.STUDY_QBKC)
        }
        if (errorPage != null) {
            // Retry sends the same request with the same arguments as initData.
            errorPage.setOnRefreshClickListener {
                if (presenter != null) {
                    presenter!!.getListByParentIdAppCode("learning-center", 10)
                }
            }
        }
        initSkeleton()
        ACGSystemBarUtils.setContentViewArea(findViewById(R.id.toolbar), false, true)
    }

    /**
     * Two skeletons are used: the recycler shows 8 placeholder rows of the course skeleton layout,
     * and the toolbar container is masked. Both stay until hideSkeleton.
     */
    private fun initSkeleton() {
        if (recycleView_skeleton != null) {
            recycleView_skeleton.visibility = View.VISIBLE
        }
        if (recycleView_skeleton != null) {
            recycleView_skeleton.layoutManager = LinearLayoutManager(this)
        }
        applySkeleton =
            recycleView_skeleton?.let {
                it.applySkeleton(R.layout.module_learncenter_course_skeleton, 8) }
        applySkeleton?.showSkeleton()
        applySkeleton1 =
            findViewById<LinearLayout?>(R.id.ll_toolbar)?.let { it.createSkeleton() }
        applySkeleton1?.showSkeleton()
    }

    /**
     * A missing or non-numeric "classificationId" throws on the non-null assertion or in parseInt,
     * and the catch turns it into -1. For example, "12" gives 12 and "abc" gives -1.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (extras != null) {
            extraId = extras.getString("id")
            classificationId = try {
                Integer.parseInt(extras.getString("classificationId")!!)
            } catch (e: Exception) {
                -1
            }
        }
        if (presenter != null) {
            presenter!!.getListByParentIdAppCode("learning-center", 10)
        }
    }

    private fun initTabAndVp(anchorPoint: Int) {
        vp_show.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs the selected tab's name (empty if null) and its index. The size check skips
            // positions that have no column entry.
            override fun onPageSelected(position: Int) {
                if (EmptyUtil.isNotEmpty(mColumnData) && mColumnData.size > position) {
                    val classify = mColumnData[position].name
                    val hashMap = HashMap<String?, String?>()
                    hashMap["label"] = if (classify == null) "" else classify
                    hashMap["sort"] = position.toString()
                    LearnCenterBPointAgent.onEvent(
                        LearnCenterClickEvent.ABM_000023,
                        LearnCenterPageEvent.STUDY_QBKC,
                        hashMap
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mPagerAdapter =
            CoursePagerAdapter(supportFragmentManager, mListTabFragment,
                mTitleList as MutableList<String>?
            )
        // Keeps two pages on each side of the current page alive.
        vp_show.offscreenPageLimit = 2
        vp_show.adapter = mPagerAdapter
        val commonNavigator =
            ABMCommonNavigator(this, mTitleList as MutableList<String>?, vp_show)
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, vp_show)
        // Builds one fragment per title, passing its position and a category id. The anchor tab
        // gets the intent's classificationId when one was given, and every other tab gets its
        // column's channelId, or -1 if that is null. Example: with classificationId 7 and
        // anchorPoint 2, tab 2 receives 7 and tab 0 receives its own channelId.
        for ((index, _) in mTitleList.withIndex()) {
            val fragment = OptionalCourseRefFragment()
            val bundle = Bundle()
            if (classificationId != -1 && index == anchorPoint) {
                bundle.putInt("classificationId", classificationId)
            } else {
                bundle.putInt("classificationId",
                    mColumnData[index].channelId?:-1)
            }
            bundle.putInt("position", index)
            fragment.arguments = bundle
            mListTabFragment.add(fragment)
        }
        // The adapter was built before the fragments were added, so it must be told the list
        // changed.
        mPagerAdapter?.notifyDataSetChanged()
        // Only the anchor fragment's listener hides the skeleton, because that page is the first
        // one shown.
        if (EmptyUtil.isNotEmpty(mListTabFragment)
            && EmptyUtil.isNotEmpty(mListTabFragment[anchorPoint])
        ) {
            val fragment = mListTabFragment[anchorPoint]
            (fragment as OptionalCourseRefFragment)?.setApiServiceListener(object : ApiServiceListener {
                override fun onApiService(apiServiceCount: Int) {
                    //分类信息 + 对应的分类列表数据 加载完成
                    hideSkeleton()
                }
            })
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_optional_course
    }

    override fun initPresenter(): CourseColumnPresenter? {
        return CourseColumnPresenter(this)
    }

    /**
     * Runs when the column list arrives: it hides the error page, shows the empty view for a null
     * or empty response, and otherwise builds the tabs.
     */
    override fun getCourseColumnSuccess(response: CourseColumnBean?) {
        firstLoadApi = false
        if (errorPage != null) {
            errorPage.hideErrorPageView()
        }
        val data = response?.data
        if (response == null || EmptyUtil.isEmpty(data)) {
            emptyView.showEmptyView(true)
            return
        }
        if (data != null) {
            emptyView.showEmptyView(false)
            mColumnData.clear()
            mColumnData.addAll(data!!)
            // Gives AllCourseManagerRef this same list instance, so later clears or adds here are
            // visible there too.
            AllCourseManagerRef.data = mColumnData
            var anchorPoint = 0
            // When several columns match extraId, the last one wins; with no match the anchor
            // stays 0.
            for ((i, bean) in data.withIndex()) {
                if (extraId != null && bean.channelId.toString() == extraId) {
                    anchorPoint = i
                }
                // A null name becomes an empty title, so every column still gets a tab and the
                // indices stay aligned with mColumnData.
                val classify = bean.name ?: ""
                if (classify != null) {
                    mTitleList.add(classify)
                }
            }
            initTabAndVp(anchorPoint)
            // Index 0 is already the pager's default page, so only a positive anchor that fits
            // inside the title list changes the current item.
            if (anchorPoint > 0 && anchorPoint <= mTitleList.size - 1) {
                vp_show.currentItem = anchorPoint
            }
        }
    }

    /**
     * A failed request only removes the placeholders and shows no error page.
     */
    override fun getCourseColumnFail() {
        hideSkeleton()
    }

    /**
     * showOriginal restores the views that were masked. The recycler and the fl_skeleton container
     * are then hidden.
     */
    private fun hideSkeleton() {
        if (applySkeleton != null) {
            applySkeleton!!.showOriginal()
        }
        if (applySkeleton1 != null) {
            applySkeleton1!!.showOriginal()
        }
        if (recycleView_skeleton != null) {
            recycleView_skeleton.visibility = View.GONE
        }
        val fl_skeleton = findViewById<View>(R.id.fl_skeleton)
        if (fl_skeleton != null) fl_skeleton.visibility = View.GONE
    }

    /**
     * Hides the skeletons first, then shows the typed error page only if no successful load has
     * happened yet.
     */
    override fun onNetErrorType(errorType: String?, errId: String?) {
        hideSkeleton()
        if (errorPage != null && firstLoadApi) {
            errorPage.setErrorType(errorType, errId)
            errorPage.showErrorPageView()
        }
    }
}
