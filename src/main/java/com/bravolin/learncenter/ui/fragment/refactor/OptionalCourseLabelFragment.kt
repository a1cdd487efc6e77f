/*
 * Shows a two-column course browser: a left list of second-level tag names taken from
 * AllCourseLabelManager.data for the first-level index passed in the arguments, and a right paged
 * list of courses for the selected tag, fetched through CourseListPresenter. initView wires the
 * refresh layout and adapters, and initData picks the starting tag. Every later tag change goes
 * through onItemClickListener, which resets paging and calls requestSubjectCourse; the presenter
 * answers in getCourseInfo, which fills specificCourseData and decides whether more pages exist.
 * Pulling down moves to the previous tag, and after the last page a long footer drag and release
 * moves to the next tag, coordinated by the thanThreshold and canChangeNextTab flags. Visible
 * course rows are reported as exposure events one second after scrolling stops, a first page
 * arrives, or the fragment becomes visible.
 */
package com.bravolin.learncenter.ui.fragment.refactor

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.base.utils.ViewUtil
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.interfaces.CourseMultiListener
import com.bravolin.learncenter.manager.refactor.AllCourseLabelManager
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.bravolin.learncenter.mvp.p.refactor.CourseListPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseListView
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnLeftAdapter
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnRightAdapter
import com.bravolin.learncenter.ui.view.CenterLayoutManager
import com.bravolin.learncenter.ui.view.EmptyView
import com.bravolin.learncenter.ui.view.refreshview.AbmCourseClassicsFooter
import com.bravolin.learncenter.ui.view.refreshview.AbmCourseRefreshHeader
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own CourseListView, so presenter results come back through getCourseInfo, and as its
 * own refresh and load-more listener.
 */
class OptionalCourseLabelFragment : BaseFragment<CourseListPresenter>(), CourseListView,
    OnRefreshLoadMoreListener {
    lateinit var rv_optional_course: RecyclerView
    var recycleView_course: RecyclerView? = null
    lateinit var emptyView: EmptyView
    lateinit var srl_refresh: SmartRefreshLayout
    private lateinit var footer: AbmCourseClassicsFooter
    /**
     * Second-level tag id from the "classificationId" argument, -1 when absent; initData compares
     * it with each child's tagId to choose the starting tag.
     */
    private var classId = -1 //二级
    /**
     * Index into AllCourseLabelManager.data from the "position" argument; -1 makes initData
     * disable refresh and load nothing.
     */
    private var topPosition = -1 // 一级
    /**
     * Names shown by the left adapter; its size is the bound for moving to the next tag (the last
     * index is size - 1).
     */
    private val leftData = ArrayList<String?>()
    private var leftAdapter: CourseColumnLeftAdapter? = null
    private var rightAdapter: CourseColumnRightAdapter? = null
    /**
     * Backing list shared with the right adapter: replaced on a first-page result and appended to
     * on a load-more result.
     */
    private val specificCourseData = ArrayList<CourseDataResp.CourseInfo>()
    private val pageSize = 20
    /**
     * Page asked for by the next load-more. It is advanced only when a full page arrives, so a
     * 20-item page 1 makes it 2, while a 15-item page leaves it and ends paging; tag clicks reset
     * it to 1.
     */
    private var currentPage = 1
    /**
     * Tag used by onLoadMore; requestSubjectCourse stores -1 here when given null.
     */
    private var currentTagId: Int? = null
    private var leftLayoutManager: LinearLayoutManager? = null
    private var rightLayoutManager: LinearLayoutManager? = null

    // 是否触发pre
    @Volatile
    private var thanThreshold = false

    // 是否触发包含下一个
    @Volatile
    private var canChangeNextTab = false

    /**
     * Label attached to click and exposure events: "first_second" when a child tag is selected, or
     * only the first-level name when it has no children.
     */
    var mLabel: String? = ""

    /**
     * 1 by default, set to 2 when the first-level tag has no children; handed to the right adapter
     * on each first-page result.
     */
    var viewType = 1

    /**
     * Views must be bound here before initData runs, because initData and the listeners use the
     * lateinit fields directly.
     */
    override fun initView() {
        srl_refresh = findView(R.id.srl_refresh)
        rv_optional_course = findView(R.id.rv_optional_course)
        recycleView_course = findView(R.id.recycleView_course)
        emptyView = findView(R.id.emptyView)

        //设置 Header 为 自定义
        val refreshHeader: RefreshHeader = AbmCourseRefreshHeader(context)
        // Kept as a field because setRefreshPreUi and setRefreshingUi rewrite its texts and
        // colours later.
        footer = AbmCourseClassicsFooter(context)
        // The white backgrounds are applied only while a context exists.
        context?.apply {
            footer.findViewById<RelativeLayout?>(R.id.rel_smart)
                ?.setBackgroundColor(resources.getColor(R.color.module_material_white))
            footer.setBackgroundColor(resources.getColor(R.color.module_material_white))
        }
        srl_refresh.apply {
            setRefreshHeader(refreshHeader)
            setRefreshFooter(footer)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnLoadMoreListener(this@OptionalCourseLabelFragment)
            setOnRefreshListener(this@OptionalCourseLabelFragment)
            // Keeps the footer shown under the content after no-more-data, which is where the
            // next-tag hint and drag gesture live.
            setEnableFooterFollowWhenNoMoreData(true)
            setOnMultiListener(object :
                CourseMultiListener() {
                override fun onFooterMoving(
                    footer: RefreshFooter?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {
                    super.onFooterMoving(
                        footer,
                        isDragging,
                        percent,
                        offset,
                        footerHeight,
                        maxDragHeight
                    )
                    // Only acts once the last page of the current tag has loaded and another tag
                    // follows. Dragging past 210 arms thanThreshold and shows the release text;
                    // coming back to exactly footerHeight disarms it; returning to 0 either
                    // restores the hint or, if armed, selects the next tag. Example: checked tag
                    // 2, drag to 230, release to 0, and tag 3 is selected.
                    if (canChangeNextTab) {
                        if (offset == 0) {
                            if (!thanThreshold) {
                                val text = getString(R.string.module_learncenter_change_next_tab)
                                setRefreshPreUi(text)
                            } else {
                                leftAdapter?.let {
                                    // A throwaway View is passed because the listener ignores its
                                    // view argument; both flags are cleared so later offset-0
                                    // callbacks do not switch again.
                                    onItemClickListener.onClick(
                                        View(this@OptionalCourseLabelFragment.context),
                                        it.checkedPosition + 1
                                    )
                                    canChangeNextTab = false
                                    thanThreshold = false
                                }
                            }
                        } else if (offset == footerHeight) {
                            val text = getString(R.string.module_learncenter_change_next_tab)
                            setRefreshPreUi(text)
                            // Settling back at the footer's own height means the user did not pull
                            // far enough, so a release from here does not switch tags.
                            thanThreshold = false
                        } else if (offset > 210) {
                            setRefreshingUi()
                            thanThreshold = true
                        }
                    }
                }
            })
        }
        //初始化
        initAdapter()
        initListener()
    }

    private fun initListener() {
        // Exposure is reported only when scrolling settles, not on every scroll frame.
        recycleView_course?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dealPlaceExposure()
                }
            }
        })
    }

    /**
     * Reads the selected first- and second-level positions from the arguments, fills the left
     * column from the cached label data and issues the first course request.
     */
    override fun initData() {
        arguments?.run {
            // 选中 二级
            classId = getInt("classificationId", -1)
            // 选中 一级
            topPosition = getInt("position", -1)
        }
        val courseLabelData = AllCourseLabelManager.data
        // Missing label data gives -1, so the size check below fails and nothing is loaded.
        val size = courseLabelData?.size ?: -1

        if (topPosition == -1) {
            // 不要自动刷新
            srl_refresh?.setEnableRefresh(false)
            return
        }
        // An out-of-range topPosition leaves both columns empty.
        if (size > topPosition) {
            run {
                val topTicket = courseLabelData?.get(topPosition)
                leftData.clear()
                // A first-level tag without children hides the left column and loads courses for
                // the first-level tag itself, with viewType 2 and a label made of its name alone.
                if (EmptyUtil.isEmpty(topTicket?.tagVOS)) {
                    // 不要自动刷新
                    srl_refresh?.setEnableRefresh(false)
                    rv_optional_course?.visibility = View.GONE
                    viewType = 2
                    val tagId = topTicket?.tagId
                    currentTagId = tagId
                    requestSubjectCourse(
                        page = 1,
                        tagId = tagId,
                        onLoadMore = false
                    )
                    mLabel = topTicket?.name
                    return
                }
                val secondTicket: MutableList<CourseLabelResp.TagVOS>? = topTicket?.tagVOS
                if (secondTicket == null) {
                    return
                }
                rv_optional_course?.visibility = View.VISIBLE
                var expectPosition = -1
                // leftData is filled before the adapter is notified in either branch below.
                for (data: CourseLabelResp.TagVOS in secondTicket) {
                    leftData.add(data.name)
                }
                secondTicket.run {
                    for (index in indices) {
                        // Index 0 is skipped on purpose, so a classId equal to the first child's
                        // id still ends in the -1 branch and loads child 0 directly.
                        if (index != 0 && classId == get(index).tagId) {
                            expectPosition = index
                            break
                        }
                    }
                    when (expectPosition) {
                        //二级不刷新
                        -1 -> {
                            leftAdapter?.notifyDataSetChanged()
                            currentTagId = get(0).tagId
                            requestSubjectCourse(
                                page = 1,
                                tagId = get(0).tagId,
                                onLoadMore = false
                            )
                            srl_refresh?.setEnableRefresh(false)
                            mLabel = "${topTicket?.name}_${get(0).name}"
                        }

                        else -> {
                            leftAdapter?.notifyDataSetChanged()
                            // A later child goes through the click listener, which enables
                            // pull-down, scrolls the left list, resets paging and sends the click
                            // event.
                            onItemClickListener.onClick(null, expectPosition)
                        }
                    }
                }
            }
            return
        }
    }

    /**
     * currentPage was already advanced by getCourseInfo after the previous full page, so this asks
     * for the next one.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestSubjectCourse(
            page = currentPage,
            tagId = currentTagId,
            onLoadMore = true
        )
    }

    private fun resetCurrentPage() {
        currentPage = 1
    }

    /**
     * Pull-down means "previous tag"; the click listener disables refresh while position 0 is
     * checked, so the checked position is normally above 0 here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 当position>0时，再刷新请求 position-1,否则，什么都不做
        val checkedPosition = leftAdapter?.checkedPosition ?: return
        if (checkedPosition > 0) {
            onItemClickListener.onClick(View(context), checkedPosition - 1)
            srl_refresh?.finishRefresh()
        }
    }

    /**
     * Central tag switch used by left-column taps, initData, pull-down and the footer drag. A
     * click on the already checked position is ignored, which also stops repeated footer callbacks
     * from reloading the same tag.
     */
    private val onItemClickListener: OnItemClickListener =
        OnItemClickListener { _, position ->
            if (leftAdapter?.checkedPosition == position) {
                // 去掉重复加载
                return@OnItemClickListener
            }
            // Highlights the row first, then scrolls it into view with the CenterLayoutManager set
            // in initAdapter.
            leftAdapter?.setPosition(position)
            leftLayoutManager?.smoothScrollToPosition(
                rv_optional_course,
                RecyclerView.State(),
                position
            )
            val firstMenu = AllCourseLabelManager.data
            // The elvis binds tighter than the comparison, so missing data counts as size 0 and
            // fails the check.
            if (firstMenu?.size ?: 0 > topPosition) {
                if (firstMenu != null) {
                    val topTicket: CourseLabelResp.TagVOS? = firstMenu[topPosition]
                    topTicket?.run {
                        val secondTicket: MutableList<CourseLabelResp.TagVOS>? = tagVOS
                        secondTicket?.run {
                            // Positions beyond the child list, such as checkedPosition + 1 from
                            // the footer drag, are ignored.
                            if (size > position) {
                                if (position == 0) {
                                    // Pull-down is enabled only when a previous tag exists for
                                    // onRefresh to go to.
                                    srl_refresh?.setEnableRefresh(false)
                                } else {
                                    // 开启刷新
                                    srl_refresh?.setEnableRefresh(true)
                                }
                                val cur =
                                    secondTicket[position]
                                currentTagId = cur.tagId
                                // 关闭正在进行的刷新或加载
                                srl_refresh?.closeHeaderOrFooter()
                                srl_refresh?.resetNoMoreData()
                                resetCurrentPage()
                                requestSubjectCourse(
                                    1,
                                    cur.tagId,
                                    onLoadMore = false
                                )

                                // 绑定埋点
                                mLabel = "${firstMenu[topPosition]?.name
                                    ?: ""}_${firstMenu[topPosition]?.tagVOS?.get(position)?.name
                                    ?: ""}"
                                val map: HashMap<String, String> = HashMap(1)
                                map["label"] = (mLabel)!!
                                LearnCenterBPointAgent.onEvent(
                                    LearnCenterClickEvent.ABM_000023,
                                    LearnCenterPageEvent.STUDY_BQKC,
                                    map
                                )
                            }
                        }
                    }
                }
                return@OnItemClickListener
            }
        }

    /**
     *  隐藏二级
     */
    fun hideLeftRecycleView() {
        rv_optional_course?.visibility = View.GONE
    }

    /**
     * 目前把每个tab都作为请求数据的root,即请求数据时，只需要末端的tag
     */
    fun requestSubjectCourse(page: Int, tagId: Int?, onLoadMore: Boolean) {
        currentTagId = tagId ?: -1
        val req = CourseDataRequest()
        req.channel = false
        val tags = ArrayList<Int>()
        tags.add(tagId ?: -1)
        req.tagIds = tags
        req.pageNum = page
        req.pageSize = pageSize
        presenter.getCourseData(req, onLoadMore)
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_optional_course
    }

    override fun initPresenter(): CourseListPresenter? {
        return CourseListPresenter(this)
    }

    /**
     * Applies a page of courses to the right list and settles paging: replaces the list on a first
     * page, appends on load-more, and with a short or empty page marks no more data and prepares
     * the next-tag footer.
     */
    override fun getCourseInfo(response: CourseDataResp.Data?, onLoadMore: Boolean) {
        if (response?.list.isNullOrEmpty()) {
            // An empty load-more result ends paging like a short page and keeps the current list.
            // An empty first page shows the empty view.
            if (onLoadMore) {
                // 有可能加载了最后一页了
                leftAdapter?.checkedPosition?.run {
                    // Example with five tags: checked 3 is below 4, so the next-tag hint shows and
                    // the drag is allowed; checked 4 is the last, so the literal end text shows
                    // and the drag stays off.
                    canChangeNextTab = if (this < leftData.size - 1) {
                        setRefreshPreUi(getString(R.string.module_learncenter_change_next_tab))
                        true
                    } else {
                        setRefreshPreUi("- 到底啦 -")
                        false
                    }
                }
                srl_refresh?.finishLoadMoreWithNoMoreData()
                // The empty view stays hidden because the courses already loaded remain in the
                // list.
                emptyView.showEmptyView(false)
            } else {
                srl_refresh?.finishRefresh()
                specificCourseData.clear()
                rightAdapter?.notifyDataSetChanged()
                // An empty first page clears the old tag's courses before the empty view shows.
                emptyView.showEmptyView(true)
            }
            return
        }
        emptyView.showEmptyView(false)
        response?.list?.run {
            if (onLoadMore) {
                specificCourseData.addAll(this)
                rightAdapter?.notifyDataSetChanged()
                srl_refresh?.finishLoadMore()
            } else {
                srl_refresh?.finishRefresh()
                specificCourseData.clear()
                specificCourseData.addAll(this)
                rightAdapter?.type = viewType
                rightAdapter?.notifyDataSetChanged()
                // A new tag's list starts at its top instead of keeping the previous scroll
                // offset.
                recycleView_course?.layoutManager?.scrollToPosition(0)
            }
            // Exposure is also reported when the first page lands, as no scroll may follow.
            if (currentPage == 1) {
                dealPlaceExposure()
            }
            // Fewer items than pageSize means the last page: with pageSize 20, 15 items end paging
            // and set up the next-tag footer, while 20 items disable the drag and advance
            // currentPage.
            if (size < pageSize) {
                val curNextT: Int? = leftAdapter?.checkedPosition
                curNextT?.run {
                    canChangeNextTab = if (this < leftData.size - 1) {
                        val text =
                            getString(R.string.module_learncenter_change_next_tab)
                        setRefreshPreUi(text)
                        true
                    } else {
                        val text = "- 到底啦 -"
                        setRefreshPreUi(text)
                        false
                    }
                }
                // 没下一页
                srl_refresh?.finishLoadMoreWithNoMoreData()
            } else {
                canChangeNextTab = false
                currentPage++
            }
        }
    }

    /**
     * Waits 1000 ms so the list has laid out, then reports each row that the layout manager lists
     * as visible and ViewUtil.checkIsVisibleForUpDown accepts. Type 1 rows send "0" with
     * packageId, every other row sends "1" with courseId, plus the adapter position as sort and
     * mLabel. Exceptions are printed and dropped.
     */
    private fun dealPlaceExposure() {
        recycleView_course?.postDelayed({
            try {
                val firstPos = rightLayoutManager?.findFirstVisibleItemPosition()
                val lastPos = rightLayoutManager?.findLastVisibleItemPosition()
                if (firstPos != null && lastPos != null) {
                    if (firstPos <= lastPos) {
                        for (posIndex in firstPos..lastPos) {
                            val childAt = rightLayoutManager?.findViewByPosition(posIndex)
                            if (childAt != null && ViewUtil.checkIsVisibleForUpDown(childAt)) {
                                // Guards against the list having shrunk between posting and
                                // running.
                                if (specificCourseData.size > posIndex) {
                                    val courseInfo = specificCourseData[posIndex]
                                    val type = courseInfo?.type
                                    val map = HashMap<String, String>()
                                    if (type == 1) {
                                         map["type"] ="0"
                                         map["study_id"] = (courseInfo?.packageId.toString())
                                    } else {
                                        map["type"] = "1"
                                        map["study_id"] = courseInfo?.courseId.toString()
                                    }

                                    map["sort"] = posIndex.toString()
                                    map["label"] = mLabel.toString()
                                    LearnCenterBPointAgent.onExpEvent(
                                        LearnCenterClickEvent.STUDY_KC,
                                        LearnCenterPageEvent.STUDY_BQKC,
                                        map
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
    }

    /**
     * Writes the same text into the footer's no-more-data text and both title views in the grey
     * colour, so the hint looks the same whichever view the footer is showing.
     */
    private fun setRefreshPreUi(text: String) {
        footer.setTextNothing(text)
        val tvClassicsTitleNothing: TextView? = footer.tv_classics_title_nothing
        val titleTextView: TextView? = footer.titleTextView
        context?.resources?.let {
            val textColor = it.getColor(R.color.lib_widgets_color_999999)
            tvClassicsTitleNothing?.setTextColor(textColor)
            titleTextView?.setTextColor(textColor)
        }

        tvClassicsTitleNothing?.text = text
        titleTextView?.text = text
    }

    /**
     * Same as setRefreshPreUi but with a fixed release prompt and the lighter colour, shown while
     * the drag is past the 210 mark.
     */
    private fun setRefreshingUi() {
        val text = "释放 至下一个分类"
        footer.setTextNothing(text)
        val tvClassicsTitleNothing = footer.tv_classics_title_nothing
        val titleTextView = footer.titleTextView



        context?.resources?.let {
            val textColor = it.getColor(R.color.lib_widgets_color_D2D2D2)
            tvClassicsTitleNothing?.setTextColor(textColor)
            titleTextView?.setTextColor(textColor)
        }

        val color = text
        tvClassicsTitleNothing?.text = color
        titleTextView?.text = color
    }

    /**
     * The left adapter is created only when a context exists; the right adapter shares
     * specificCourseData, so getCourseInfo only has to change that list and notify.
     */
    private fun initAdapter() {
        leftLayoutManager = CenterLayoutManager(context)
        rv_optional_course?.layoutManager = leftLayoutManager
        leftAdapter = context?.let { CourseColumnLeftAdapter(it, leftData) }
        rv_optional_course?.adapter = leftAdapter
        rightLayoutManager = LinearLayoutManager(context)
        recycleView_course?.run {
            layoutManager = rightLayoutManager
            rightAdapter =
                CourseColumnRightAdapter(
                    this@OptionalCourseLabelFragment.context,
                    specificCourseData,
                    this@OptionalCourseLabelFragment
                )
            adapter = rightAdapter
        }
        // The listener is attached last so it sees both adapters already in place.
        leftAdapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Reports exposure when the fragment becomes visible to the user, since rows may already be on
     * screen without any scroll.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            dealPlaceExposure()
        }
    }
}
