/*
 * Shows a two-pane course picker. The left list holds the classifications of the entry at the
 * passed position in AllCourseManager.data, and the right list holds courses fetched page by page
 * through CourseListPresenter. initView binds the views and adapters, and initData then fills the
 * left list and selects a classification. Choosing a classification resets paging and requests
 * page 1. The presenter answers through getCourseList, which replaces or appends courses, toggles
 * the empty view and decides whether load-more stays on. currentPage and currentClassificationId
 * are the state shared by the click handler, the refresh and load-more callbacks and the response
 * handler.
 */
package com.bravolin.learncenter.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.manager.AllCourseManager
import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.bravolin.learncenter.model.CourseListRequest
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.mvp.p.refactor.CourseListPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseListView
import com.bravolin.learncenter.ui.adapter.OptionalCourseLeftAdapter
import com.bravolin.learncenter.ui.adapter.OptionalCourseRightAdapter
import com.bravolin.learncenter.ui.view.EmptyView
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OptionalCourseFragment : BaseFragment<CourseListPresenter>(),
        CourseListView,
        OnRefreshLoadMoreListener{

    lateinit var srl_refresh: SmartRefreshLayout
    lateinit var rv_optional_course: RecyclerView
    lateinit var recycleView_course: RecyclerView
    lateinit var emptyView: EmptyView
    private var leftAdapter: OptionalCourseLeftAdapter? = null
    private var rightAdapter: OptionalCourseRightAdapter? = null
    private var leftLayoutManager: LinearLayoutManager? = null
    private var rightLayoutManager: LinearLayoutManager? = null
    /**
     * -1 means the argument was absent; initData fills the left list only when both this and
     * topPosition are supplied.
     */
    private var classId = -1//接收传入学科id
    private var topPosition = -1//接收传入学段
    private val leftData = ArrayList<AllCourseCategoryResp.Data>()
    private val specificCourseData = ArrayList<CourseListResp.AllCourseListRespBaseRespEntity>()
    /**
     * Used both as the requested page size and as the threshold in getCourseList that decides
     * whether another page may exist.
     */
    private val pageSize = 20// 每页加载数量
    // 当前页数
    private var currentPage = 1
    /**
     * Classification whose courses the right list shows; while null, refresh and load-more send no
     * request.
     */
    private var currentClassificationId: Int? = null


    override fun initView() {
        srl_refresh = findView<SmartRefreshLayout>(R.id.srl_refresh)
        rv_optional_course = findView<RecyclerView>(R.id.rv_optional_course)
        recycleView_course = findView<RecyclerView>(R.id.recycleView_course)
        emptyView = findView<EmptyView>(R.id.emptyView)
        srl_refresh?.apply {
            setEnableRefresh(true)
            // Load-more stays off until getCourseList receives a full page.
            setEnableLoadMore(false)
            setOnLoadMoreListener(this@OptionalCourseFragment)
            setOnRefreshListener(this@OptionalCourseFragment)
        }
        leftLayoutManager = LinearLayoutManager(context)
        rv_optional_course.layoutManager = leftLayoutManager
        // Stays null when there is no context, so every later use goes through a safe call.
        leftAdapter = context?.let { OptionalCourseLeftAdapter(it, leftData) }
        rv_optional_course.adapter = leftAdapter
        rightLayoutManager = LinearLayoutManager(context)
        recycleView_course.layoutManager = rightLayoutManager
        rightAdapter = OptionalCourseRightAdapter(context, specificCourseData)
        recycleView_course.adapter = rightAdapter
        leftAdapter?.setOnItemClickListener(onItemClickListener)
    }

    override fun initData() {
        classId = arguments?.getInt("classificationId", -1) ?: -1
        topPosition = arguments?.getInt("position", -1) ?: -1
        val subjectFrameSize = AllCourseManager.data?.size ?: 0
        // Guards the index; for example, with three entries and topPosition 3 nothing is loaded.
        if (classId != -1 && topPosition != -1 && subjectFrameSize > topPosition) {
            val subjectFrame = AllCourseManager.data?.get(topPosition)
            leftData.clear()
            subjectFrame?.classification?.let {
                leftData.addAll(it)
                it.forEachIndexed { index, data ->
                    if (data?.classificationId != null && classId == data.classificationId) {
                        leftAdapter?.notifyDataSetChanged()
                        currentClassificationId = classId
                        // Reuses the click handler so the matching item is checked, scrolled to,
                        // requested and logged; the return skips the first-item fallback below.
                        onItemClickListener.onClick(null, index)
                        return
                    }
                }
                leftAdapter?.notifyDataSetChanged()
                // Falls back to the first classification; an empty list gives a null id, and
                // requestSubjectCourse then sends nothing.
                currentClassificationId = it.firstOrNull()?.classificationId
                requestSubjectCourse(1, it.firstOrNull()?.classificationId, false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_optional_course_old
    }

    override fun initPresenter(): CourseListPresenter? {
        return CourseListPresenter(this)
    }

    /**
     * The clicked view is ignored. The checked position and scroll are applied even when position
     * is past the classification list; only the request and the event need a valid index.
     */
    private val onItemClickListener = OnItemClickListener { _, position ->
        leftAdapter?.checkedPosition = position
        moveToCenter(position)
        AllCourseManager.data?.let {
            val allCount = it.size
            if (allCount > topPosition) {
                val frameData = it[topPosition]
                frameData?.classification?.let { frame ->
                    if (frame.size > position)
                        frame[position]?.apply {
                            currentClassificationId = classificationId
                            if (srl_refresh != null) {
                                // Ends any running refresh or load-more animation before the new
                                // request replaces the list.
                                srl_refresh?.closeHeaderOrFooter()
                            }
                            resetCurrentPage()
                            // Always asks for page 1 with loadMore false, so the response replaces
                            // rather than appends.
                            requestSubjectCourse(1, classificationId, false)
                            val param = HashMap<String, String>(1)
                            param["id"] = currentClassificationId.toString()
                            LearnCenterBPointAgent.onEvent(
                                    LearnCenterClickEvent.STUDY_FBX_TAG,
                                    LearnCenterPageEvent.STUDY_FBX,
                                    param)
                        }
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // currentPage was already advanced by getCourseList after the last full page, so this asks
        // for the next one.
        requestSubjectCourse(currentPage, currentClassificationId, true)
    }

    private fun resetCurrentPage() {
        currentPage = 1
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        requestSubjectCourse(currentPage, currentClassificationId, false)
    }

    private fun requestSubjectCourse(pageNum: Int, classificationId: Int?, loadMore: Boolean) {
        classificationId?.let { id ->
            presenter.getAllCourseList(CourseListRequest().apply {
                    this.classificationId = id
                    this.pageNum = pageNum.toString()
                    this.pageSize = this@OptionalCourseFragment.pageSize
                }, loadMore)
        }
    }

    // 滚动到目标位置置中
    private fun moveToCenter(position: Int) {
        // 获取可视的第一个view
        val topPosition = leftLayoutManager?.findFirstVisibleItemPosition() ?: 0
        // getChildAt indexes attached children, not adapter positions; for position 7 with first
        // visible 4 it reads child 3. An off-screen item yields null and no scroll.
        val targetView = rv_optional_course.getChildAt(position - topPosition)
        if (targetView != null) {
            // Scrolling by the item's top minus a third of the list height leaves the item a third
            // of the way down; for top 600 and height 900 it scrolls 300, leaving the top at 300.
            val y = targetView.top - rv_optional_course.height / 3
            rv_optional_course.smoothScrollBy(0, y)
        }
    }

    override fun getCourseList(data: CourseListResp?, loadMore: Boolean) {
        // An empty page shows the empty view only for a first-page or refresh response. An empty
        // load-more just stops the footer.
        if (data?.data.isNullOrEmpty()) {
            if (loadMore) {
                srl_refresh?.finishLoadMore()
                emptyView.showEmptyView(false)
            } else {
                srl_refresh?.finishRefresh()
                emptyView.showEmptyView(true)
            }
            return
        }
        emptyView.showEmptyView(false)
        data?.data?.let {
            if (loadMore) {
                // Load-more appends to the existing courses, while the other branch clears them
                // first.
                specificCourseData.addAll(it)
                rightAdapter?.notifyDataSetChanged()
                srl_refresh.finishLoadMore()
            } else {
                srl_refresh?.finishRefresh()
                specificCourseData.clear()
                specificCourseData.addAll(it)
                rightAdapter?.notifyDataSetChanged()
            }
            // A short page means the last page: 20 items turn load-more on and move currentPage
            // from 1 to 2, while 13 items turn it off and keep the page.
            if (it.size < pageSize){
                srl_refresh.setEnableLoadMore(false)
            }else{
                srl_refresh.setEnableLoadMore(true)
                currentPage++
            }
        }
    }
}
