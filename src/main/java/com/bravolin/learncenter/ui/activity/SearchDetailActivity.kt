/*
 * Shows paged search results for a keyword passed in the launching intent, fetched through the
 * presenter and displayed in a refreshable list. initView wires up the views, click handling and a
 * skeleton placeholder, and initData sends the first request for page one. Pull-to-refresh resets
 * pageNum to 1 and load-more increments it, and the presenter answers through getSearchCourse,
 * getSearchCourseFail or onNetErrorType, each of which hides the skeleton and ends the refresh and
 * load-more animations. Item clicks open a package or course detail screen and log a click event,
 * while dealPlaceExposure logs exposure events for the rows on screen once the list settles.
 */
package com.bravolin.learncenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.utils.ViewUtil
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.LearnSearchEntity
import com.bravolin.learncenter.model.SearchCourseBean
import com.bravolin.learncenter.mvp.p.SearchCoursePresenter
import com.bravolin.learncenter.mvp.v.SearchCourseView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.SearchDetailAdapter
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.HashMap

class SearchDetailActivity : LearnCenterBaseBuriedPointActivity<SearchCoursePresenter>(), View.OnClickListener, OnLoadMoreListener, SearchCourseView, OnRefreshListener {
    lateinit var tv_search: TextView
    lateinit var srl_search_detail: SmartRefreshLayout
    lateinit var rv_search_detail: RecyclerView
    /**
     * Both the item click handler and dealPlaceExposure index into this adapter's data list by
     * adapter position.
     */
    private var searchDetailAdapter: SearchDetailAdapter? = null
    lateinit var errorPageView: ErrorPageView
    //当前页数
    private var pageNum = 1
    //传给后端 搜索关键字
    private var keyword: String? = ""
    /**
     * Kept as a field so dealPlaceExposure can query the visible range and the views at each
     * position.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Placeholder overlay shown over the list until the first response of any kind arrives.
     */
    private var applySkeleton: Skeleton? = null
    /**
     * Stays true until the first successful response, and onNetErrorType shows the full-page error
     * only while it is still true.
     */
    private var firstLoadApi = true
    override fun initView() {
        tv_search = findViewById(R.id.tv_search)
        srl_search_detail = findViewById(R.id.srl_search_detail)
        rv_search_detail = findViewById(R.id.rv_search_detail)
        errorPageView = findViewById(R.id.errorPageView)
        // If the extra is absent, keyword is null; the request then carries a null keyword, and
        // extendBuilder substitutes an empty string.
        keyword = intent.getStringExtra("keyword")
        tv_search.text = keyword
        findViewById<View>(R.id.iv_back).setOnClickListener (this)
        tv_search.setOnClickListener(this)
        srl_search_detail.setEnableRefresh(true)
        srl_search_detail.setEnableLoadMore(true)
        srl_search_detail.setOnLoadMoreListener(this)
        srl_search_detail.setOnRefreshListener(this)
        linearLayoutManager = LinearLayoutManager(this)
        rv_search_detail.layoutManager = linearLayoutManager
        searchDetailAdapter = SearchDetailAdapter(this)
        rv_search_detail.adapter = searchDetailAdapter
        // The size check skips positions beyond the current data. Type 1 opens the package detail
        // screen; any other type opens a course screen, where fileType 1 selects the video detail
        // screen and any other value selects the image, text and audio screen.
        searchDetailAdapter?.setOnItemClickListener(SearchDetailAdapter.OnItemSearchClickListener { view, position ->
            searchDetailAdapter?.run {
                this.data?.apply {
                    if (null != this && size > position) {
                        val buriedPointMap = HashMap<String, String>(2)
                        val dataBean = this[position]
                        if (dataBean.type == 1) {
                            //课程包
                            val packageId = dataBean?.packageId
                            val goPackageDetailInt =
                                Intent(this@SearchDetailActivity, CoursePackageDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("packageId", packageId.toString())
                            goPackageDetailInt.putExtras(bundle)
                            this@SearchDetailActivity.startActivity(goPackageDetailInt)
                            // The logged type is "0" for packages and "1" for courses, the same
                            // values the exposure events use, and sort carries the adapter
                            // position.
                            buriedPointMap["type"] = "0"
                            buriedPointMap["study_id"] = packageId.toString()
                        } else {
                            //可选课程
                            //课程详情
                            var goCourseDetailInt: Intent?
                            if (dataBean.fileType == 1) {
                                //视频文件
                                goCourseDetailInt = Intent(this@SearchDetailActivity, OptionalVideoCourseDetailActivity::class.java)
                            } else {
                                //文件
                                goCourseDetailInt = Intent(this@SearchDetailActivity, OptionalImageTexAndAudioCourseDetailActivity::class.java)
                            }
                            val bundle = Bundle()
                            bundle.putString("courseId", dataBean.courseId.toString())
                            goCourseDetailInt.putExtras(bundle)
                            this@SearchDetailActivity.startActivity(goCourseDetailInt)
                            buriedPointMap["type"] = "1"
                            buriedPointMap["study_id"] = dataBean.courseId.toString()
                        }
                        buriedPointMap["sort"] = position.toString()
                        LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_SSJG, buriedPointMap)
                    }
                }

            }
        })
        // The skeleton is applied after the adapter is set, and it disables refresh and load-more
        // until hideSkeleton runs.
        initSkeleton()
        initListener()
    }
    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Retrying from the error page restarts at page one as a non-append load.
        errorPageView?.setOnRefreshClickListener {
            pageNum = 1
            loadData(false)
        }
        loadData(false)
    }

    /**
     * The loadMore flag goes to the presenter and comes back in getSearchCourse, where it
     * separates an empty first page from an empty later page. No request is made while the
     * presenter is null.
     */
    private fun loadData(loadMore: Boolean) {
        if (null != presenter) {
            val searchParams = LearnSearchEntity()
            searchParams.pageNum = pageNum.toString()
            // Page size 20 matches the threshold in getSearchCourse that decides whether more
            // pages exist.
            searchParams.pageSize = 20
            searchParams.keyWord = keyword
            presenter.getSearchCourse(searchParams, loadMore)
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_search_detail
    }

    override fun initPresenter(): SearchCoursePresenter {
        return SearchCoursePresenter(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request, and getSearchCourseFail steps it back if
        // that request fails.
        pageNum++
        loadData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadData(false)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.iv_back || id == R.id.tv_search) {
            // The back arrow and the search text both close this screen, returning to the previous
            // one.
            onBackPressed()
        }
    }

    /**
     * Replacing or appending depends on pageNum, not on loadMore: page 1 replaces the adapter data
     * and triggers exposure logging, and later pages are appended.
     */
    override fun getSearchCourse(result: SearchCourseBean?, loadMore: Boolean) {
        hideSkeleton()
        firstLoadApi = false
        errorPageView?.hideErrorPageView()
        //消失下拉刷新和上拉加载
        srl_search_detail?.finishRefresh()
        srl_search_detail?.finishLoadMore()
        // When EmptyUtil reports the result as empty, only the cleanup steps above run.
        if (EmptyUtil.isNotEmpty(result)) {
            if (EmptyUtil.isEmpty(result?.data)) {
                // Empty data on load-more shows the no-more-data footer. Empty data on a
                // first-page load hides the list and shows the no-course layout instead.
                if (loadMore) {
                    srl_search_detail.setEnableLoadMore(true)
                    srl_search_detail.finishLoadMoreWithNoMoreData()
                } else {
                    //加载第一页 服务器返回 没有数据 做空数据布局
                    findViewById<View>(R.id.ll_no_course).visibility = View.VISIBLE
                    srl_search_detail.visibility = View.GONE
                }
                return
            }
            val list = result?.data
            // Non-empty data restores the list, in case an earlier empty first page had hidden it.
            findViewById<View>(R.id.ll_no_course).visibility = View.GONE
            srl_search_detail.visibility = View.VISIBLE
            //当前页为第一页
            if (pageNum == 1) {
                searchDetailAdapter?.setData(result?.data)
                dealPlaceExposure()
            } else {
                searchDetailAdapter?.addData(result?.data)
            }
            if (null != srl_search_detail && null != list) {
                // A page with fewer than 20 items is treated as the last one. For example, 20
                // items leave load-more open, while 7 items show the no-more-data footer.
                if (list.size < 20) {
                    //没有更多数据了 服务器返回的 数据不足一页
                    srl_search_detail.setEnableLoadMore(true)
                    srl_search_detail.finishLoadMoreWithNoMoreData()
                } else {
                    srl_search_detail.setEnableLoadMore(true)
                }
            }
        }
    }

    override fun getSearchCourseFail() {
        hideSkeleton()
        // Every failure, a network one too, arrives here once, so the page is rolled back only here.
        if (pageNum > 1) {
            pageNum--
        }
        srl_search_detail?.finishRefresh()
        srl_search_detail?.finishLoadMore()
    }

    /**
     * 网络错误处理
     */
    override fun onNetErrorType(
        errorType: String?,
        errId: String?
    ) {
        // Network errors end the animations like the other outcomes. The error page appears only
        // before any successful response, so a refresh that fails later keeps the existing list on
        // screen.
        hideSkeleton()
        srl_search_detail?.run {
            finishLoadMore()
            finishRefresh()
        }
        errorPageView?.run {
            if (firstLoadApi) {
                //只在首次加载成功前显示网络错误布局
                setErrorType(errorType, errId)
                showErrorPageView()
            }
        }

    }

    /**
     * Builds this screen's page descriptor on the first call and returns the same inherited mPage
     * on later calls.
     */
    override fun getPageBean(): PageBean {
        if (null == mPage) {
            mPage = PageBean()
            mPage.page_type = "native"
            mPage.page_id = "study_ssjg"
            mPage.page_name = "学习中心_搜索结果页"
        }
        return mPage
    }

    /**
     * Describes the preceding search page for page events, built once into the inherited
     * mOldPageBean.
     */
    override fun getOldPageBean(): OldPageBean {
        if (null == mOldPageBean) {
            mOldPageBean = OldPageBean()
            mOldPageBean.old_page_type = "native"
            mOldPageBean.old_page_id = "study_ss"
            mOldPageBean.old_page_name = "学习中心_搜索页"
        }
        return mOldPageBean
    }

    /**
     * Adds the search keyword as business content to the page-view attributes, but only when the
     * inherited attribute bean already exists.
     */
    override fun extendBuilder() {
        super.extendBuilder()
        if (null != mPvAttributeBean) {
            val business = HashMap<String, String>(1)
            business["content"] = keyword ?: ""
            mPvAttributeBean.business = business
        }
    }

    /**
     * All three response callbacks call this; it shows the real list again and re-enables both
     * gestures that initSkeleton turned off.
     */
    private fun hideSkeleton() {
        applySkeleton?.showOriginal()
        srl_search_detail.setEnableRefresh(true)
        srl_search_detail.setEnableLoadMore(true)
    }

    private fun initSkeleton() {
        // Covers the list with 8 placeholder rows that shimmer on a 1000 ms cycle.
        applySkeleton = rv_search_detail?.applySkeleton(R.layout.module_learncenter_course_skeleton, 8)
        applySkeleton?.showShimmer = true
        applySkeleton?.shimmerDurationInMillis = 1000L
        applySkeleton?.showSkeleton()
        srl_search_detail.setEnableRefresh(false)
        srl_search_detail.setEnableLoadMore(false)
    }

    private fun initListener() {
        // Exposure is logged again each time scrolling comes to rest, not on every scroll frame.
        rv_search_detail?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    dealPlaceExposure()
                }
            }
        })

    }
    /**
     * After a 1000 ms delay, walks the adapter positions from the first to the last visible one.
     * For each row that ViewUtil.checkIsVisibleForUpDown accepts, it sends an exposure event with
     * the same type, study_id and sort fields as the click event. Exceptions are caught and
     * printed, so a failure while logging does not end the app.
     */
    fun dealPlaceExposure() {
        rv_search_detail?.postDelayed({
            try {
                val firstPosition = linearLayoutManager?.findFirstVisibleItemPosition()
                val lastPosition = linearLayoutManager?.findLastVisibleItemPosition()
                val dataList = searchDetailAdapter?.data
                if (!EmptyUtil.isEmpty(dataList) && null != firstPosition && null != lastPosition && firstPosition <= lastPosition) {
                    for (i in firstPosition..lastPosition) {
                        val view = linearLayoutManager?.findViewByPosition(i)
                        // The size check keeps i inside the data list when visible positions reach
                        // past it.
                        if (null != view && ViewUtil.checkIsVisibleForUpDown(view) && EmptyUtil.isNotEmpty(dataList) && dataList?.size!! > i) {
                            val dataBean = dataList?.get(i)
                            val type = dataBean?.type
                            val buriedPointMap = HashMap<String, String>()
                            //课程包
                            if (null != type && type == 1) {
                                buriedPointMap["type"] = "0"
                                buriedPointMap["study_id"] = dataBean?.packageId.toString()
                            } else {
                                //课程
                                buriedPointMap["type"] = "1"
                                buriedPointMap["study_id"] = dataBean?.courseId.toString()
                            }
                            buriedPointMap["sort"] = i.toString()
                            LearnCenterBPointAgent.onExpEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_SSJG, buriedPointMap)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
    }
}
