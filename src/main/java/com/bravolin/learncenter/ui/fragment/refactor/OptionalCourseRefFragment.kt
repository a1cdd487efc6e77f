/*
 * Shows a course browser for one top-level category: a left list of second-level channel names, an
 * optional horizontal strip of third-level channels, and a paged right list of courses loaded
 * through CourseListPresenter. The category tree is read from AllCourseManagerRef.data at index
 * topPosition. Every selection ends in requestSubjectCourse, and its reply arrives in
 * getCourseInfo, which fills specificCourseData and sets the footer's paging state. Pulling down
 * moves to the previous left item. Once a channel has no more pages, dragging the footer past a
 * threshold and releasing moves to the next left item. Channel clicks and visible course rows are
 * reported through LearnCenterBPointAgent, and a popup grid shows the same third-level list
 * through ColumnAdapter.
 */
package com.bravolin.learncenter.ui.fragment.refactor

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.base.utils.ViewUtil
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.interfaces.ApiServiceListener
import com.bravolin.learncenter.interfaces.CourseMultiListener
import com.bravolin.learncenter.manager.refactor.AllCourseManagerRef
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.mvp.p.refactor.CourseListPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseListView
import com.bravolin.learncenter.ui.adapter.refactor.ColumnAdapter
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnLeftAdapter
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnRightAdapter
import com.bravolin.learncenter.ui.adapter.refactor.SingleRollColumnAdapter
import com.bravolin.learncenter.ui.view.CenterLayoutManager
import com.bravolin.learncenter.ui.view.EmptyView
import com.bravolin.learncenter.ui.view.refreshview.AbmCourseClassicsFooter
import com.bravolin.learncenter.ui.view.refreshview.AbmCourseRefreshHeader
import com.bravolin.learncenter.ui.view.refreshview.SmartRefreshLayout2
import com.bravolin.material.ui.dialog.FixedPopupWindow
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList
import java.util.HashMap

class OptionalCourseRefFragment : BaseFragment<CourseListPresenter>(), CourseListView,
    OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Channel id from the arguments, used by initData to preselect a left item; stays -1 when the
     * argument is absent.
     */
    private var classId = -1
    /**
     * Index of this fragment's category in AllCourseManagerRef.data; -1 makes initData return
     * before anything loads.
     */
    private var topPosition = -1
    /**
     * Second-level channel names; the same list instance is handed to CourseColumnLeftAdapter, so
     * it is cleared and refilled in place and then notified, never reassigned.
     */
    private val leftData = ArrayList<String?>()
    private var leftAdapter: CourseColumnLeftAdapter? = null
    private var rightAdapter: CourseColumnRightAdapter? = null
    /**
     * Backing list of the right adapter: a first-page reply replaces its content and a load-more
     * reply appends to it.
     */
    private val specificCourseData = ArrayList<CourseDataResp.CourseInfo>()
    /**
     * Channel whose courses are shown; load-more and the error page's retry both request it.
     */
    private var currentClassificationId: Int? = null
    private val pageSize = 20
    /**
     * Next page number to request; reset to 1 on every channel change and advanced in
     * getCourseInfo only after a full page arrives.
     */
    private var currentPage = 1
    lateinit var srl_refresh: SmartRefreshLayout2
    lateinit var rv_optional_course: RecyclerView
    lateinit var recycleView_top: RecyclerView
    var recycleView_course: RecyclerView? = null
    private var singleRollColumnAdapter: SingleRollColumnAdapter? = null

    //具有收起功能的
    private var columnAdapter: ColumnAdapter? = null
    /**
     * Third-level channels of the selected left item, shared by singleRollColumnAdapter and
     * columnAdapter, so one refill updates both the strip and the popup grid.
     */
    var threeLevelColumn = ArrayList<CourseColumnBean.ChannelVOS>()
    private var leftLayoutManager: LinearLayoutManager? = null
    private var rightLayoutManager: LinearLayoutManager? = null
    private var flex: CenterLayoutManager? = null
    /**
     * True until a non-null reply arrives for the current channel; while true, onNetErrorType
     * shows the full error page, so a failure during load-more leaves the loaded list in place.
     */
    private var firstLoadApi = true
    lateinit var courseErrView: ErrorPageView
    lateinit var emptyView: EmptyView
    lateinit var rel_label_allCourse: RelativeLayout
    lateinit var rel_column: RelativeLayout
    lateinit var img_expand_allCourse: ImageView
    lateinit var tv_selectTips: TextView
    private var expand = false//收起展开状态
    private var mPopWnd: PopupWindow? = null
    private var mApiServiceListener: ApiServiceListener? = null
    //是否可以切换下一分类
    @Volatile
    private var canChangeNextTab = false
    private lateinit var footer: AbmCourseClassicsFooter
    //是否是超过210px的滑动
    @Volatile
    private var thanThreshold = false
    /**
     * Errors after the first successful reply are ignored here; the error page's retry button
     * re-requests page 1 of currentClassificationId.
     */
    override fun onNetErrorType(errorType: String?, errId: String?) {
        courseErrView.run {
            if (firstLoadApi) {
                setErrorType(errorType, errId)
                showErrorPageView()
            }
        }
    }

    /**
     * Binds views before the adapters and listeners are built, because initAdapter,
     * initColumnAdapter and initListener all use these lateinit fields.
     */
    override fun initView() {
        srl_refresh = findView(R.id.srl_refresh)
        rv_optional_course = findView(R.id.rv_optional_course)
        rel_label_allCourse = findView(R.id.rel_label_allCourse)
        recycleView_course = findView(R.id.recycleView_course)
        recycleView_top = findView(R.id.recycleView_top)
        courseErrView = findView(R.id.courseErrView)
        emptyView = findView(R.id.emptyView)
        rel_column = findView(R.id.rel_column)
        img_expand_allCourse = findView(R.id.img_expand_allCourse)
        tv_selectTips = findView(R.id.tv_selectTips)
        rel_label_allCourse.setOnClickListener(this)
        //初始化刷新布局
        val header = AbmCourseRefreshHeader(context)
        footer = AbmCourseClassicsFooter(context)
        // Only runs when the fragment is attached; it colours both the footer and its rel_smart
        // child white.
        context?.let { ctx ->
            footer.findViewById<RelativeLayout>(R.id.rel_smart)?.let {
                it.setBackgroundColor(ctx.resources.getColor(R.color.module_material_white))
            }
            footer.setBackgroundColor(ctx.resources.getColor(R.color.module_material_white))
        }
        srl_refresh.run {
            setRefreshHeader(header)
            setRefreshFooter(footer)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnLoadMoreListener(this@OptionalCourseRefFragment)
            setOnRefreshListener(this@OptionalCourseRefFragment)
            // Keeps the footer visible after finishLoadMoreWithNoMoreData, which the next-tab drag
            // relies on.
            setEnableFooterFollowWhenNoMoreData(true)
            // Drives the drag-to-next-category gesture. Example: with canChangeNextTab true,
            // dragging the footer beyond 210 shows the release text and sets thanThreshold;
            // releasing lets the offset fall back to 0, and the next left item is selected.
            // Releasing before 210 only resets the text when the offset returns to 0.
            setOnMultiListener(object : CourseMultiListener() {
                override fun onFooterMoving(
                    footer: RefreshFooter,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {
                    super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
                    LogUtils.i("onFooterMoving", isDragging.toString() + "===" + offset + "====" + footerHeight)
                    // While the current channel still has pages or is the last left item, footer
                    // movement is only logged.
                    if (canChangeNextTab) {
                        if (offset == 0) {
                            if (!thanThreshold) {
                                setRefreshPreUi(getString(R.string.module_learncenter_change_next_tab))
                            } else {
                                // Simulates a left-item click on the next position; the listener
                                // never reads the View it is given.
                                leftAdapter?.let { adapter ->
                                    onItemClickListener.onClick(
                                        View(
                                            this@OptionalCourseRefFragment.context
                                        ),
                                        adapter.checkedPosition + 1
                                    )
                                    // Both flags are cleared so the same bounce cannot switch
                                    // twice; the new channel's reply decides canChangeNextTab
                                    // again.
                                    canChangeNextTab = false
                                    thanThreshold = false
                                }
                            }
                        } else if (offset == footerHeight) {
                            // Dragging back to the footer's own height cancels a threshold that
                            // was passed earlier.
                            setRefreshPreUi(getString(R.string.module_learncenter_change_next_tab))
                            thanThreshold = false
                        } else if (offset > 210) {
                            //设置刷新中样式
                            setRefreshingUi()
                            thanThreshold = true
                        }
                    }
                }
            })
        }
        // Adapters must exist before initListener and initData, which notify them and read their
        // selection.
        initAdapter()
        initColumnAdapter()
        initListener()
    }

    private fun initListener() {
        // Passing onLoadMore false makes getCourseInfo replace the list rather than append to it.
        courseErrView.setOnRefreshClickListener {
            requestSubjectCourse(1, currentClassificationId, false)
        }
        recycleView_course?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported only after scrolling stops, not for every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    dealPlaceExposure()
                }
            }
        })
    }

    /**
     * Keeps the left and right layout managers in fields: the click listener scrolls the left one,
     * and dealPlaceExposure asks the right one for visible positions.
     */
    private fun initAdapter() {
        leftLayoutManager = CenterLayoutManager(context)
        rv_optional_course.layoutManager = leftLayoutManager
        leftAdapter = context?.let { CourseColumnLeftAdapter(it, leftData) }
        rv_optional_course.adapter = leftAdapter
        rightLayoutManager = LinearLayoutManager(context)
        recycleView_course?.layoutManager = rightLayoutManager
        // The adapter gets the same specificCourseData instance, so later list changes only need a
        // notify call.
        rightAdapter = CourseColumnRightAdapter(context, specificCourseData, this)
        recycleView_course?.adapter = rightAdapter
        // The left list shares onItemClickListener with initData, onRefresh and the footer
        // gesture, so every second-level change goes through one path.
        leftAdapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Sets up the horizontal strip and the popup grid over one shared threeLevelColumn list.
     */
    private fun initColumnAdapter() {
        flex = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycleView_top.layoutManager = flex
        singleRollColumnAdapter = SingleRollColumnAdapter(context, threeLevelColumn)
        recycleView_top.adapter = singleRollColumnAdapter
        columnAdapter = ColumnAdapter(context, threeLevelColumn)
        singleRollColumnAdapter?.run {
            setOnItemClickListener { itemPosition ->
                if (threeLevelColumn.size > itemPosition) {
                    // Closes the popup, mirrors the selection into the popup grid, then clears the
                    // footer's no-more state and restarts at page 1 so load-more works again for
                    // the new channel.
                    hideDialog()
                    columnAdapter?.setCurrentP(itemPosition)
                    flex?.smoothScrollToPosition(recycleView_top, RecyclerView.State(), itemPosition)
                    srl_refresh.closeHeaderOrFooter()
                    srl_refresh.resetNoMoreData()
                    currentPage = 1
                    currentClassificationId = threeLevelColumn[itemPosition].channelId
                    firstLoadApi = true
                    requestSubjectCourse(currentPage, currentClassificationId, false)
                    // The label is built after setCurrentP, so it includes the newly chosen
                    // third-level name.
                    getLabel().let { label ->
                        val paramsMap:HashMap<String,String> = HashMap()
                        paramsMap["label"] = label
                        paramsMap["sort"] = itemPosition.toString()
                        LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000023, LearnCenterPageEvent.STUDY_QBKC, paramsMap)
                    }
                }
            }
        }
        // Popup clicks are forwarded to the strip adapter's responseClick rather than requesting
        // data here.
        columnAdapter?.setOnItemClickListener { itemPosition ->
            singleRollColumnAdapter?.responseClick(itemPosition)
        }
    }

    /**
     * Reads the arguments, fills leftData from the category's channels, then either selects a
     * matching left item or loads the first channel directly.
     */
    override fun initData() {
        firstLoadApi = true
        classId = arguments?.getInt("classificationId", -1) ?: -1
        topPosition = arguments?.getInt("position", -1) ?: -1
        val allData = AllCourseManagerRef.data
        // A missing category or a -1 or out-of-range position leaves the screen unfilled.
        if (allData == null || allData.size <= topPosition
            || topPosition == -1
        ) {
            return
        }
        val data = allData[topPosition]
        // A category without channels hides the left list and shows the empty view instead.
        if (data == null || EmptyUtil.isEmpty(data.channelVOS)) {
            rv_optional_course.visibility = View.GONE
            emptyView.showEmptyView(true)
            return
        }
        rv_optional_course.visibility = View.VISIBLE
        leftData.clear()
        data.channelVOS?.also { channelVOS ->
            channelVOS.forEach {
                leftData.add(it.name)
            }
            // Searches from index 1, because a match at index 0 or no match both fall back to
            // loading index 0. Example: channel ids [5, 8, 9] with classId 9 gives
            // categoryPosition 2, which is passed to onItemClickListener.
            var count = 0
            var categoryPosition = 0
            for (vos in channelVOS) {
                if (count != 0 && classId == vos.channelId) {
                    categoryPosition = count
                    break
                }
                count++
            }
            if (categoryPosition != 0) {
                leftAdapter?.notifyDataSetChanged()
                onItemClickListener.onClick(null, categoryPosition)
            } else {
                leftAdapter?.notifyDataSetChanged()
                // Does for index 0 what the click listener does for other positions, without going
                // through the listener.
                val models = channelVOS[0].channelVOS
                if (EmptyUtil.isNotEmpty(models)) {
                    rel_column.visibility = View.VISIBLE
                    threeLevelColumn.clear()
                    models?.also {
                        threeLevelColumn.addAll(it)
                        singleRollColumnAdapter?.setCurrentP(0)
                        columnAdapter?.setCurrentP(0)
                        singleRollColumnAdapter?.notifyDataSetChanged()
                        controlView()
                    }
                    currentClassificationId = models?.get(0)?.channelId
                    requestSubjectCourse(1, currentClassificationId, false)
                    // Pull-to-refresh selects the previous left item, and index 0 has none, so
                    // refresh is disabled here.
                    srl_refresh.setEnableRefresh(false)
                } else {
                    rel_column.visibility = View.GONE
                    currentClassificationId = channelVOS[0].channelId
                    requestSubjectCourse(1, channelVOS[0].channelId, false)
                    srl_refresh.setEnableRefresh(false)
                }
            }
        }
    }


    /**
     * 设置折叠按钮相关
     */
    private fun controlView() {
        // After the next layout pass, sums the strip children's widths plus end margins and
        // compares the total with the strip width, showing the expand button and shadow only when
        // the items overflow.
        val imgRefShadow = findView<View>(R.id.img_ref_shadow)
        if (singleRollColumnAdapter != null && recycleView_top != null) {
            recycleView_top.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener makes each controlView call measure only once.
                    recycleView_top.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recycleView_top.run {
                        val recycleViewWidth = width //可显示view的总宽度
                        val itemCount: Int = singleRollColumnAdapter?.itemCount ?: 0
                        var itemViewWidth = 0
                        if (itemCount > 0) {
                            for (i in 0 until itemCount) {
                                // Only attached children have a width; a missing child at any
                                // index means not all items fit, so the button is shown without
                                // finishing the sum. Example: three children of 100px with 8px end
                                // margins total 324px, which overflows a 300px strip.
                                recycleView_top.getChildAt(i)?.also {
                                    itemViewWidth += it.width + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
                                } ?: run {
                                    if (i <= itemCount - 1) {
                                        rel_label_allCourse.visibility = View.VISIBLE
                                        imgRefShadow.visibility = View.VISIBLE
                                        return
                                    }
                                }
                            }
                        }
                        if (itemViewWidth > recycleViewWidth) {
                            rel_label_allCourse.visibility = View.VISIBLE
                            imgRefShadow.visibility = View.VISIBLE
                        } else {
                            // INVISIBLE rather than GONE keeps the button's space in the layout.
                            rel_label_allCourse.visibility = View.INVISIBLE
                            imgRefShadow.visibility = View.INVISIBLE
                        }
                    }

                }
            })
        }
    }

    override fun getLayoutId() = R.layout.module_learncenter_fragment_optional_course
    override fun initPresenter() = CourseListPresenter(this)


    /**
     * currentPage was already advanced by getCourseInfo after the last full page, so this asks for
     * the following page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestSubjectCourse(currentPage, currentClassificationId, true)
    }

    private fun resetCurrentPage() {
        currentPage = 1
    }


    /**
     * Pull-down moves to the previous left item, and the listener loads its data; the refresh
     * indicator is closed at once instead of waiting for that reply.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if ((leftAdapter?.checkedPosition ?: 0) > 0) {
            onItemClickListener.onClick(
                View(context),
                leftAdapter!!.checkedPosition - 1
            )
        }
        srl_refresh.finishRefresh()
    }
    /**
     * Central handler for second-level selection: highlights and scrolls to the item, then shows
     * its third-level strip or loads its courses.
     */
    private val onItemClickListener = OnItemClickListener { view: View?, position: Int ->
            //点击当前已选中项时不处理
            if (leftAdapter?.checkedPosition == position) {
                return@OnItemClickListener
            }
            // The highlight and scroll happen before the category data is checked, so a position
            // beyond the channel list still moves the highlight.
            leftAdapter?.setPosition(position)
            leftLayoutManager?.smoothScrollToPosition(
                rv_optional_course,
                RecyclerView.State(),
                position
            )
        val allData = AllCourseManagerRef.data
        // When the category or position is missing, only the highlight changes and nothing is
        // requested.
        if ((allData?.size ?: 0) > topPosition) allData?.get(topPosition)?.channelVOS
                ?.let { channelVOS ->
                if (channelVOS.size <= position) {
                    return@OnItemClickListener
                }
                // Refresh is enabled only where a previous left item exists for onRefresh to
                // select.
                if (0 == position) {
                    srl_refresh.setEnableRefresh(false)
                } else {
                    srl_refresh.setEnableRefresh(true)
                }
                val models = channelVOS[position].channelVOS
                // The label here only has the first and second level, because the third-level list
                // is not yet refilled.
                val paramsMap:HashMap<String,String> = HashMap()
                paramsMap["label"] = (getFirstLevelName() + "_" + getSecondLevelName())
                paramsMap["sort"] = position.toString()
                LearnCenterBPointAgent.onEvent(LearnCenterClickEvent.ABM_000023, LearnCenterPageEvent.STUDY_QBKC, paramsMap)
                // Without third-level channels the strip is hidden and the second-level channel
                // itself is requested.
                if (models == null || !EmptyUtil.isNotEmpty(models)) {
                    rel_column.visibility = View.GONE
                    currentClassificationId = channelVOS[position].channelId
                    // Closes the footer, clears its no-more state, restarts at page 1 and re-arms
                    // firstLoadApi, so the new channel pages and reports errors as if freshly
                    // opened.
                    srl_refresh.closeHeaderOrFooter()
                    srl_refresh.resetNoMoreData()
                    resetCurrentPage()
                    firstLoadApi = true
                    requestSubjectCourse(currentPage, channelVOS[position].channelId, false)

                } else {
                    // With third-level channels, the strip is refilled with its first entry
                    // selected, controlView re-measures it, and the first entry's courses are
                    // requested.
                    rel_column.visibility = View.VISIBLE
                    threeLevelColumn.clear()
                    threeLevelColumn.addAll(models)
                    singleRollColumnAdapter?.setCurrentP(0)
                    columnAdapter?.setCurrentP(0)
                    singleRollColumnAdapter?.notifyDataSetChanged()
                    controlView()

                    //根据现在的三级分类获取第一个分类课程数据
                    currentClassificationId = models[0].channelId
                    srl_refresh.closeHeaderOrFooter()
                    srl_refresh.resetNoMoreData()
                    resetCurrentPage()
                    firstLoadApi = true
                    requestSubjectCourse(currentPage, currentClassificationId, false)
                }
            }
    }

    /**
     * Builds the paged request; a null channel id is sent as -1. The currentPage parameter hides
     * the field, and onLoadMore is passed through so getCourseInfo knows whether to append or
     * replace.
     */
    private fun requestSubjectCourse(currentPage: Int, channelId: Int?, onLoadMore: Boolean) {
        presenter.getCourseData(CourseDataRequest().also {
            it.channel = true
            it.channelId = channelId ?: -1
            it.pageNum = currentPage
            it.pageSize = pageSize
        }, onLoadMore)

    }

    /**
     * 课程数据返回
     */
    override fun getCourseInfo(data: CourseDataResp.Data?, onLoadMore: Boolean) {
        // The listener is told on every reply, including a null one, before the data is handled.
        mApiServiceListener?.onApiService(0)
        // A null reply only stops the spinners; firstLoadApi stays true, so a later error still
        // shows the full error page.
        if (data == null) {
            srl_refresh.finishLoadMore()
            srl_refresh.finishRefresh()
            return
        }
        firstLoadApi = false
        courseErrView.hideErrorPageView()
        val list = data.list
        if (list.isNullOrEmpty()) {
            if (onLoadMore) {
                // An empty load-more result ends paging like a short page below.
                leftAdapter?.checkedPosition?.also {
                    canChangeNextTab = it < leftData.size - 1
                    setRefreshPreUi(if (canChangeNextTab) getString(R.string.module_learncenter_change_next_tab) else "- 到底啦 -")
                }
                srl_refresh.finishLoadMoreWithNoMoreData()
                emptyView.showEmptyView(false)
            } else {
                // An empty first page clears the old courses and shows the empty view.
                srl_refresh.finishRefresh()
                specificCourseData.clear()
                rightAdapter?.notifyDataSetChanged()
                emptyView.showEmptyView(true)
            }
        } else {
            emptyView.showEmptyView(false)
            if (onLoadMore) {
                // Load-more appends, while a first page replaces the data and scrolls back to the
                // top.
                specificCourseData.addAll(list)
                rightAdapter?.notifyDataSetChanged()
                srl_refresh.finishLoadMore()
            } else {
                srl_refresh.finishRefresh()
                specificCourseData.clear()
                specificCourseData.addAll(list)
                rightAdapter?.notifyDataSetChanged()
                recycleView_course?.layoutManager?.scrollToPosition(0)
            }
            // currentPage is only advanced further down, so this is true exactly when the reply is
            // for page 1.
            if (currentPage == 1) {
                dealPlaceExposure()
            }
            // A full page means more may follow. Example: with pageSize 20, a reply of 20 items
            // moves currentPage from 1 to 2; a reply of 7 ends paging, and the footer shows the
            // next-category text unless the last left item is selected.
            if (list.size >= pageSize) {
                canChangeNextTab = false
                currentPage++
            } else {
                leftAdapter?.checkedPosition?.also {
                    var hasNext = true
                    if (it < leftData.size - 1) {
                        setRefreshPreUi(getString(R.string.module_learncenter_change_next_tab))
                    } else {
                        hasNext = false
                        setRefreshPreUi("- 到底啦 -")
                    }
                    canChangeNextTab = hasNext
                }
                // Called for every short page, so the footer stays visible with the text chosen
                // above.
                srl_refresh.finishLoadMoreWithNoMoreData()
            }
        }
    }


    /**
     * After a 1-second delay for layout to settle, reports one exposure event for each course row
     * that is attached and passes ViewUtil.checkIsVisibleForUpDown. Stops at the first position
     * beyond specificCourseData. Errors are only printed.
     */
    fun dealPlaceExposure() {
        recycleView_course?.postDelayed({
            try {
                val firstItemPosition = rightLayoutManager?.findFirstVisibleItemPosition()
                val lastItemPosition = rightLayoutManager?.findLastVisibleItemPosition()
                if (null != firstItemPosition && null != lastItemPosition && firstItemPosition <= lastItemPosition) {
                    for (i in firstItemPosition..lastItemPosition) {
                        val visibleView = rightLayoutManager?.findViewByPosition(i)
                        if (visibleView != null) {
                            if (!ViewUtil.checkIsVisibleForUpDown(visibleView)) {
                                continue
                            }
                            if (specificCourseData.size <= i) {
                                break
                            }
                            val data = specificCourseData[i]
                            //专项
                            var type = data.type
                            val paramsMap:HashMap<String,String> = HashMap()
                            // Courses with type 1 are reported as type 0 with their packageId;
                            // every other type, including null, is reported as type 1 with the
                            // courseId.
                            if (null != type && type == 1) {
                               type = 0
                                paramsMap["study_id"] = data.packageId.toString()

                            }else{
                               type = 1
                                //课程
                                paramsMap["study_id"] = data.courseId.toString()

                            }
                            paramsMap["type"] = type.toString()
                            paramsMap["sort"] = i.toString()
                            paramsMap["label"] = getLabel()
                            LearnCenterBPointAgent.onExpEvent(LearnCenterClickEvent.STUDY_KC, LearnCenterPageEvent.STUDY_QBKC, paramsMap)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
    }


    /**
     * Joins the non-empty level names with "_", for example first A, second B, third C gives
     * "A_B_C"; with an empty first name and second B the label starts "_B".
     */
    fun getLabel(): String {
        var label = StringBuilder()
        try {
            if (EmptyUtil.isNotEmpty(getFirstLevelName())) {
                label.append(getFirstLevelName())
            }
            if (EmptyUtil.isNotEmpty(getSecondLevelName())) {
                label.append("_").append(getSecondLevelName())
            }
            if (EmptyUtil.isNotEmpty(getThreeLevelName())) {
                label.append("_").append(getThreeLevelName())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return label.toString()
    }

    //一级分类类目
    private fun getFirstLevelName(): String {
        // Returns "" when topPosition is beyond the category data; a -1 position throws inside the
        // try and also yields "".
        try {
            val allData = AllCourseManagerRef.data
            if ((allData?.size ?: 0) > topPosition) {
                return allData?.get(topPosition)?.name ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return ""
    }

    //二级分类类目类目
    private fun getSecondLevelName(): String {
        // Reads the name from the left adapter's own list at its checked position, returning ""
        // when either is unavailable or out of range.
        try {
            var checkedPosition = leftAdapter?.checkedPosition
            if (checkedPosition != null && EmptyUtil.isNotEmpty(leftAdapter?.leftData)) {
                if ((leftAdapter?.leftData?.size ?: 0) > checkedPosition) {
                    return leftAdapter?.leftData?.get(checkedPosition) ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return ""
    }

    //三级分类类目类目
    private fun getThreeLevelName(): String {
        // Uses the strip adapter's selected index and list, so the name follows whatever was last
        // passed to setCurrentP.
        try {
            var checkedPosition = singleRollColumnAdapter?.currentP
            var data = singleRollColumnAdapter?.list
            if (checkedPosition != null && EmptyUtil.isNotEmpty(data)) {
                if ((data?.size ?: 0) > checkedPosition) {
                    return data?.get(checkedPosition)?.name ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return ""
    }

    //footer 设置刷新预操作的文案
    private fun setRefreshPreUi(str: String) {
        // Writes the same text to both footer text views in the grey colour that marks the
        // not-yet-triggered state.
        footer.setTextNothing(str)
        val noMore: TextView? = footer.tv_classics_title_nothing
        val metaData: TextView? = footer.titleTextView
        context?.resources?.let {
            val colorPre = it.getColor(R.color.lib_widgets_color_999999)
            noMore?.setTextColor(colorPre)
            metaData?.setTextColor(colorPre)
        }
        noMore?.text = str
        metaData?.text = str
    }

    //设置刷新中样式
    private fun setRefreshingUi() {
        // Same two text views as setRefreshPreUi, in a lighter colour, shown while the drag is
        // past the 210 offset.
        val str = "释放 至下一个分类"
        footer.setTextNothing(str)
        val noMore: TextView? = footer.tv_classics_title_nothing
        val metaData: TextView? = footer.titleTextView
        context?.resources?.let {
            val colorPre = it.getColor(R.color.lib_widgets_color_D2D2D2)
            noMore?.setTextColor(colorPre)
            metaData?.setTextColor(colorPre)
        }
        noMore?.text = str
        metaData?.text = str
    }


    /**
     * Reports exposure again whenever the fragment becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            dealPlaceExposure()
        }
    }

    /**
     * The all-courses button toggles the popup based on expand.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rel_label_allCourse -> {
                if (!expand) {
                    showDialog()
                } else {
                    hideDialog()
                }
            }
        }
    }

    /**
     * Also used as the popup's dismiss listener, so any way of dismissing resets the icon, the
     * tips and expand.
     */
    private fun hideDialog() {
        img_expand_allCourse.setImageResource(R.drawable.icon_study_filtrate)
        tv_selectTips.visibility = View.GONE
        expand = false
        mPopWnd?.dismiss()
    }

    /**
     * Returns early while a popup is showing. Otherwise it builds a popup as wide as rel_column,
     * dropped below it, with a wrapping flexbox grid over columnAdapter; tapping ll_contain closes
     * it.
     */
    private fun showDialog() {
        try {
            if (mPopWnd != null && mPopWnd!!.isShowing) {
                return
            }
            if (!CommonUtil.pageIsFinished(context)) {
                img_expand_allCourse.setImageResource(R.drawable.icon_study_filtrate_top)
                tv_selectTips.visibility = View.VISIBLE
                expand = true
                val view: View =
                    View.inflate(
                        context,
                        R.layout.module_learncenter_fragment_product_know_popup,
                        null
                    )
                val arr = IntArray(2)
                rel_column.getLocationOnScreen(arr)
                mPopWnd = FixedPopupWindow(
                    view,
                    rel_column.width,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                val recycleView_popup = view.findViewById<View>(R.id.recycleView_popup) as RecyclerView
                val ll_contain = view.findViewById<View>(R.id.ll_contain) as LinearLayout
                ll_contain.setOnClickListener { hideDialog() }
                val flex = FlexboxLayoutManager(context)
                flex.flexDirection = FlexDirection.ROW
                flex.flexWrap = FlexWrap.WRAP
                flex.alignItems = AlignItems.STRETCH
                recycleView_popup.layoutManager = flex
                recycleView_popup.adapter = columnAdapter
                mPopWnd?.isOutsideTouchable = false
                mPopWnd?.isFocusable = true
                mPopWnd?.showAsDropDown(rel_column)
                mPopWnd?.setOnDismissListener {

                    hideDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The host sets this listener; getCourseInfo calls it with 0 on every reply.
     */
    fun setApiServiceListener(apiServiceListener: ApiServiceListener) {
        mApiServiceListener = apiServiceListener
    }
}
