/*
 * Shows the user's collected course packages and single courses in a paged pull-to-refresh list,
 * asking UserCollectPresenter for 20 items per page. onResume and pull-to-refresh reset pageNum to
 * 1 and call loadData, while load-more increments pageNum first. The presenter answers through
 * getUserCollect, which replaces the list on page 1, appends on later pages and switches to the
 * empty layout ll_collect when page 1 has nothing. showNetErrorView steps pageNum back instead. A
 * skeleton placeholder covers the list from initView until the first answer or error arrives.
 */
package com.bravolin.learncenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.UserCollectBean
import com.bravolin.learncenter.mvp.p.UserCollectPresenter
import com.bravolin.learncenter.mvp.v.UserCollectView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.MineCollectAdapter
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.utils.EmptyUtil
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MineCollectActivity : LearnCenterBaseBuriedPointActivity<UserCollectPresenter?>(), UserCollectView,
    OnRefreshLoadMoreListener {
    lateinit var srl_mine_collect: SmartRefreshLayout
    lateinit var errorPageView: ErrorPageView
    lateinit var rv_collect: RecyclerView
    lateinit var ll_collect: LinearLayout
    private var mineCollectAdapter: MineCollectAdapter? = null
    private var mSkeletonRlv: Skeleton? = null
    /**
     * One-based page index sent as pageNum; it is reset to 1 by onResume and onRefresh,
     * incremented by onLoadMore and decremented by showNetErrorView after a failed later page.
     */
    private var pageNum = 1
    override fun initView() {
        srl_mine_collect = findViewById(R.id.srl_mine_collect)
        errorPageView = findViewById(R.id.errorPageView)
        rv_collect = findViewById(R.id.rv_collect)
        ll_collect = findViewById(R.id.ll_collect)
        srl_mine_collect.setEnableRefresh(true)
        srl_mine_collect.setEnableLoadMore(true)
        srl_mine_collect.setEnableAutoLoadMore(true)
        srl_mine_collect.setOnRefreshLoadMoreListener(this)
        // Retry reuses the current pageNum, so after an error it asks for the same page again.
        errorPageView.setOnRefreshClickListener { loadData() }
        val mLayoutManager = LinearLayoutManager(this)
        rv_collect.setLayoutManager(mLayoutManager)
        mineCollectAdapter = MineCollectAdapter(this)
        rv_collect.setAdapter(mineCollectAdapter)
        // collectType 1 opens the package detail with packageId; anything else opens a course
        // detail, picked by fileType (1 for the video screen, otherwise the image-text and audio
        // screen). The tracking map gets type "0" for a package and "1" for a course.
        mineCollectAdapter?.setOnItemClickListener { _, position ->
            //1:套餐，0:单课
            val data = mineCollectAdapter?.data?.get(position)
            val map: MutableMap<String, String> = HashMap(2)
            if (data != null && data.collectType == 1) {
                val packageId = data.packageId
                val intent = Intent(this@MineCollectActivity, CoursePackageDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("packageId", "$packageId")
                intent.putExtras(bundle)
                startActivity(intent)
                map["type"] = "0"
                map["study_id"] = packageId.toString()
            } else {

                //课程类型 1：视频 2.音频 3.图文
                val intent = if (data != null && data.fileType == 1) {
                    Intent(this@MineCollectActivity, OptionalVideoCourseDetailActivity::class.java)
                } else {
                    Intent(this@MineCollectActivity, OptionalImageTexAndAudioCourseDetailActivity::class.java)
                }
                val bundle = Bundle()
                bundle.putString("courseId", data?.courseId.toString() + "")
                intent.putExtras(bundle)
                startActivity(intent)
                map["type"] = "1"
                map["study_id"] = data?.courseId.toString()
            }
            LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_FAVORITE, map)
        }
        initSkeleton()
    }

    /**
     * 初始化骨架屏
     */
    private fun initSkeleton() {
        // Load-more stays off while placeholder rows are shown, so no second-page request can
        // start before page 1 has arrived; hideSkeleton turns it back on.
        srl_mine_collect.setEnableLoadMore(false)
        // Draws 8 placeholder rows using the real item layout.
        mSkeletonRlv = rv_collect.applySkeleton(R.layout.module_learncenter_item_mine_collect, 8)
        mSkeletonRlv?.showSkeleton()
    }

    /**
     * 隐藏骨架屏
     */
    private fun hideSkeleton() {
        srl_mine_collect.setEnableLoadMore(true)
        mSkeletonRlv?.showOriginal()
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the first one, reloads page 1, so the adapter's list is replaced
        // rather than appended to.
        pageNum = 1
        loadData()
    }

    /**
     * Stays true until the user first refreshes or loads more; only while it is true does a
     * network error replace the screen with the full error page.
     */
    private var firstLoadApi = true
    private fun loadData() {
        // With no presenter the call does nothing, and no request is sent.
        when (val presenter = presenter) {
            null -> {}
            else -> {
                val map = HashMap<String, String>()
                map["pageNum"] = pageNum.toString()
                map["pageSize"] = 20.toString()
                presenter.getSearchCourse(map)
            }
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_mine_collect
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter(): UserCollectPresenter {
        return UserCollectPresenter(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        firstLoadApi = false
        ++pageNum
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        firstLoadApi = false
        pageNum = 1
        loadData()
    }

    /**
     * Runs for both refresh and load-more answers and uses pageNum to tell them apart, so pageNum
     * must still hold the requested page when the answer arrives.
     */
    override fun getUserCollect(response: UserCollectBean?) {
        hideSkeleton()
        errorPageView.hideErrorPageView()
        // A null or empty response is handled the same way as a response whose data list is empty.
        if (EmptyUtil.isNotEmpty(response)) {
            var list = listOf<UserCollectBean.DataBean>()
            if (EmptyUtil.isEmpty(response?.data)) {
                if (pageNum == 1) {
                    srl_mine_collect.visibility = View.GONE
                    ll_collect.visibility = View.VISIBLE
                } else {
                    // An empty later page means the previous page was the last one, so load-more
                    // is closed.
                    srl_mine_collect.finishLoadMoreWithNoMoreData()
                }
            } else {
                if (response != null) {
                    list = response.data!!
                }
                srl_mine_collect.visibility = View.VISIBLE
                ll_collect.visibility = View.GONE
                if (pageNum == 1) {
                    if (mineCollectAdapter != null) {
                        mineCollectAdapter?.data = (list)
                    }
                } else {
                    if (mineCollectAdapter != null) {
                        mineCollectAdapter?.addData(list)
                    }
                }
                val size = list.size
                // A short page marks the end of the data; for example, 13 items closes load-more,
                // while exactly 20 keeps it open, and the next request may then return an empty
                // page, which is handled above.
                if (list != null && list.size < 20) {
                    srl_mine_collect.finishLoadMoreWithNoMoreData()
                }
            }
        } else {
            if (pageNum == 1) {
                srl_mine_collect.visibility = View.GONE
                ll_collect.visibility = View.VISIBLE
            } else {
                srl_mine_collect.finishLoadMoreWithNoMoreData()
            }
        }
        // Both finish calls run each time because the code does not record which gesture started
        // the request.
        srl_mine_collect.finishRefresh()
        srl_mine_collect.finishLoadMore()
    }

    override fun showNetErrorView(errTraceId: String?, errorType: String?) {
        hideSkeleton()
        // Rolls back the increment made by onLoadMore; for example, if page 3 fails, pageNum goes
        // back to 2 and the next load-more asks for page 3 again.
        if (pageNum > 1) --pageNum
        srl_mine_collect.finishLoadMore()
        srl_mine_collect.finishRefresh()
        if (firstLoadApi) {
            errorPageView.setErrorType(errorType, errTraceId)
            errorPageView.showErrorPageView()
        }
    }

    override fun getPageBean(): PageBean {
        // Built once on first use and then kept in mPage.
        if (mPage == null) {
            mPage = PageBean()
            mPage.setPage_type("native")
            mPage.setPage_id("study_favorite")
            mPage.setPage_name("学习中心_我的收藏")
        }
        return mPage
    }
}
