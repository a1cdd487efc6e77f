/*
 * Shows a paged list of required course packages for the level given in the intent. Tapping an
 * item either opens its detail page or, when the list is locked, shows that package's unlock
 * message, and every tap is reported as a click event. onResume, onRefresh and onLoadMore set
 * pageNum and call loadData, which asks PackageListPresenter for one 20-item page. The presenter
 * replies through getPackageList, which replaces or appends adapter data, switches between the
 * list and the empty view, and decides whether load-more stays on. onStop posts a
 * LearnHomePageEvent on the EventBus.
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
import com.bravolin.learncenter.event.LearnHomePageEvent
import com.bravolin.learncenter.model.PackageListBean
import com.bravolin.learncenter.mvp.p.PackageListPresenter
import com.bravolin.learncenter.mvp.v.PackageListView
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseBuriedPointActivity
import com.bravolin.learncenter.ui.adapter.RequiredCourseAdapter
import com.bravolin.learncenter.ui.dialog.CourseLockDialog
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.AppToolBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

class RequiredCourseActivity : LearnCenterBaseBuriedPointActivity<PackageListPresenter>(), OnLoadMoreListener, PackageListView, OnRefreshListener {

    lateinit var rv_required_course: RecyclerView
    lateinit var srl_required_course: SmartRefreshLayout
    lateinit var ll_no_course:LinearLayout
    /**
     * This is a 1-based page index. It is reset to 1 by onResume and onRefresh and raised by
     * onLoadMore, and getPackageList reads its current value to choose between replacing and
     * appending.
     */
    private var pageNum = 1
    private var courseAdapter: RequiredCourseAdapter? = null
    /**
     * Holds the "level" extra, or "" when it is missing. It is sent as a request parameter and as
     * the page's "type" attribute.
     */
    private var level = ""
    override fun initView() {
        srl_required_course = findViewById(R.id.srl_required_course)
        rv_required_course = findViewById(R.id.rv_required_course)
        ll_no_course = findViewById(R.id.ll_no_course)
        val bundle = intent.extras
        val title = bundle?.getString("title")
        level = (bundle?.getString("level")) ?: ""
        findViewById<AppToolBar>(R.id.toolbar).setTitle(title)
        srl_required_course.setEnableRefresh(true)
        srl_required_course.setEnableLoadMore(true)
        srl_required_course.setOnLoadMoreListener(this)
        srl_required_course.setOnRefreshListener(this)
        rv_required_course.layoutManager = LinearLayoutManager(this)
        courseAdapter = RequiredCourseAdapter(this)
        rv_required_course.adapter = courseAdapter
        courseAdapter?.onItemClickListener = object : RequiredCourseAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val packageList = courseAdapter?.data
                if (packageList != null) {
                    val packageId = packageList[position]?.packageId
                    // isLock applies to the whole adapter, not to one item. While it is set, every
                    // tap shows that item's unlockToast (or an empty text) instead of opening the
                    // detail page.
                    if (courseAdapter?.isLock == true) {
                        CourseLockDialog(this@RequiredCourseActivity).apply {
                            setContent(packageList[position]?.unlockToast ?: "")
                            show()
                        }
                    } else {
                        val intent = Intent(this@RequiredCourseActivity, CoursePackageDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("packageId", "$packageId")
                        // The "from" value matches this page's page_id.
                        bundle.putString("from", "study_bx")
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    // The click event is sent for both locked and unlocked taps, with type "0" and
                    // the tapped packageId.
                    val map: MutableMap<String, String> = HashMap(2)
                    map["type"] = "0"
                    map["study_id"] = "${packageList[position]?.packageId}"
                    LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_BX, map)
                }

            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Page 1 is reloaded each time the page becomes visible, for example after returning from a
     * detail page. initData does nothing, so this is the first load.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        loadData()
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, including when a detail page is opened on top of this one.
        EventBus.getDefault().post(LearnHomePageEvent())
    }

    private fun loadData() {
        // Without a presenter no request is made, and the refresh layout is never finished.
        if (presenter != null) {
            val map: MutableMap<String, String> = HashMap()
            map["level"] = "$level"
            map["pageNum"] = "$pageNum"
            // This page size of 20 must match the 20 used in getPackageList to detect the last
            // page.
            map["pageSize"] = "${20}"
            presenter.getPackageList(map)
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_required_course
    }

    override fun initPresenter(): PackageListPresenter {
        return PackageListPresenter(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request is made, so the response handler sees the
        // new page.
        pageNum++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadData()
    }

    override fun getPackageList(response: PackageListBean?) {
        // Refresh is finished for every response, including empty ones.
        srl_required_course.finishRefresh()
        // A null response or missing data shows the empty view whatever the page number.
        if (EmptyUtil.isEmpty(response?.data)) {
            srl_required_course.visibility = View.GONE
            ll_no_course.visibility = View.VISIBLE
            return
        }
        if (EmptyUtil.isNotEmpty(response?.data)) {
            // Status 4 turns the lock on; any other status turns it off.
            courseAdapter?.isLock = response?.data?.packageShellStatus == 4
            // An empty package list on page 1 hides the whole list and shows the empty view; on a
            // later page it ends load-more and keeps the loaded list.
            if (EmptyUtil.isEmpty(response?.data?.packageList)) {
                if (pageNum > 1) {
                    srl_required_course.setEnableLoadMore(false)
                    srl_required_course.finishLoadMoreWithNoMoreData()
                    return
                }
                srl_required_course.visibility = View.GONE
                ll_no_course.visibility = View.VISIBLE
                return
            }
            val packageList: List<PackageListBean.DataBean.PackageListEntity>? = response?.data?.packageList
            srl_required_course.visibility = View.VISIBLE
            ll_no_course.visibility = View.GONE
            // Page 1 (first load, resume or refresh) replaces the list, and later pages append to
            // it.
            if (pageNum == 1) {
                courseAdapter?.setData(packageList)
            } else {
                courseAdapter?.addData(packageList)
            }
            srl_required_course.finishLoadMore()
            if (EmptyUtil.isEmpty(packageList)) {
                srl_required_course.setEnableLoadMore(false)
                srl_required_course.finishLoadMoreWithNoMoreData()
                return
            }
            //每页20条的长度
            if (packageList != null && packageList.size >= 20) {
                srl_required_course.setEnableLoadMore(true)
            } else {
                srl_required_course.setEnableLoadMore(false)
                srl_required_course.finishLoadMoreWithNoMoreData()
            }
        }


    }

    /**
     * The page bean is created once. The business map is filled at the same moment with level
     * under "type", using whatever level holds at that first call.
     */
    override fun getPageBean(): PageBean {
        if (mPage == null) {
            mPage = PageBean().apply {
                page_type = "native"
                page_id = "study_bx"
                page_name = "学习中心_必修课程包"
            }
            val map: MutableMap<String, String> = HashMap(1)
            map["type"] = "${level}"
            mPvAttributeBean.business = map
        }
        return mPage
    }

    override fun getOldPageBean(): OldPageBean {
        // The old-page bean is also created once and reused, and its fields do not depend on
        // level.
        if (mOldPageBean == null) {
            mOldPageBean = OldPageBean().apply {
                old_page_type = "native"
                old_page_id = "study"
                old_page_name = "学习中心"
            }
        }
        return mOldPageBean
    }

}
