/*
 * Shows a horizontal strip of channel labels above a paged course list, plus a drop-down popup
 * that lays the same labels out in a wrapping grid. A caller passes the labels through
 * setChildColumn, and picking a label in the strip or the popup resets paging and asks the
 * presenter for page 1 of that channel. The presenter answers through getCourseInfo, which fills
 * courseInfoList in place and decides from the page size whether more pages exist, advancing
 * pageNum only then. One second after a label change or after scrolling stops, every visible
 * course row is reported as an exposure event.
 */
package com.bravolin.learncenter.ui.fragment.refactor

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.utils.ViewUtil
import com.bravolin.learncenter.R
import com.bravolin.learncenter.buriedpoint.LearnCenterBPointAgent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterClickEvent
import com.bravolin.learncenter.buriedpoint.event.LearnCenterPageEvent
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.mvp.p.refactor.CourseListPresenter
import com.bravolin.learncenter.mvp.v.refactor.CourseListView
import com.bravolin.learncenter.ui.adapter.refactor.ColumnAdapter
import com.bravolin.learncenter.ui.adapter.refactor.CourseColumnRightAdapter
import com.bravolin.learncenter.ui.adapter.refactor.SingleRollColumnAdapter
import com.bravolin.learncenter.ui.view.CenterLayoutManager
import com.bravolin.learncenter.ui.view.EmptyView
import com.bravolin.material.ui.dialog.FixedPopupWindow
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.CommonUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProductKnowFragment : BaseFragment<CourseListPresenter>(), View.OnClickListener,
    CourseListView, OnRefreshLoadMoreListener {
    /**
     * A new popup is built on each showDialog; hideDialog dismisses it, and its dismiss listener
     * calls hideDialog again so the icon and flag reset however it closes.
     */
    private var mPopWnd: PopupWindow? = null
    private var flex: CenterLayoutManager? = null
    private var singleRollColumnAdapter: SingleRollColumnAdapter? = null
    private var columnAdapter: ColumnAdapter? = null
    /**
     * True while the popup is open; onClick uses it to choose between showDialog and hideDialog.
     */
    private var expand = false
    private var courseColumnRightAdapter: CourseColumnRightAdapter? = null
    /**
     * The same list instance is handed to CourseColumnRightAdapter, so it is mutated in place and
     * followed by notifyDataSetChanged; dealPlaceExposure also reads rows from it by adapter
     * index.
     */
    private var courseInfoList = ArrayList<CourseDataResp.CourseInfo>()
    private var courseLayoutManager: LinearLayoutManager? = null
    /**
     * Next page to request: reset to 1 on each label change, refresh or setChildColumn, and
     * incremented in getCourseInfo only after a full page arrives.
     */
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Last channel requested, reused by onRefresh and onLoadMore so they stay on the selected
     * label.
     */
    private var currentChannelId: Int? = 0
    /**
     * Forwards to the CourseListView default; the qualified super picks the interface
     * implementation.
     */
    override fun getCourseList(resp: CourseListResp?, isLoadMore: Boolean) {
        super<CourseListView>.getCourseList(resp, isLoadMore)
    }

    override fun onNetErrorType(errorType: String?, errorMsg: String?) {
        super<CourseListView>.onNetErrorType(errorType, errorMsg)
    }
    lateinit var smartRefresh:SmartRefreshLayout
    lateinit var rel_label: RelativeLayout
    lateinit var childEmptyView: EmptyView
    lateinit var recycleView_subject: RecyclerView
    lateinit var recycleView_top: RecyclerView
    lateinit var relTop: RelativeLayout
    /**
     * The views must be bound before the init calls, which attach layout managers and adapters to
     * them.
     */
    override fun initView() {
        smartRefresh = findView(R.id.smartRefresh)
        rel_label = findView(R.id.rel_label)
        recycleView_subject = findView(R.id.recycleView_subject)
        recycleView_top = findView(R.id.recycleView_top)
        relTop = findView(R.id.relTop)
        childEmptyView = findView(R.id.childEmptyView)
        rel_label.setOnClickListener(this)
        if (smartRefresh != null) {
            smartRefresh.setEnableRefresh(true)
            // Load more stays off until getCourseInfo sees a full first page.
            smartRefresh.setEnableLoadMore(false)
            smartRefresh.setOnLoadMoreListener(this)
            smartRefresh.setOnRefreshListener(this)
        }
        initColumnAdapter()
        initCourseAdapter()
        initListener()
    }

    private fun initListener() {
        if(recycleView_subject != null){
            recycleView_subject.addOnScrollListener(object :RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Exposure is reported only once scrolling stops.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        dealPlaceExposure()
                    }
                }
            })
        }
    }

    /**
     * Both label adapters share originalLabelList, so refilling that list in setChildColumn
     * updates the strip and popup together.
     */
    private fun initColumnAdapter() {
        flex = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recycleView_top.layoutManager = flex
        singleRollColumnAdapter = SingleRollColumnAdapter(context, originalLabelList)
        recycleView_top.adapter = singleRollColumnAdapter
        columnAdapter = ColumnAdapter(context, originalLabelList)
        // Handles a strip selection: closes the popup, mirrors the selection into the popup
        // adapter, resets paging and loads page 1 of the chosen channel.
        singleRollColumnAdapter?.setOnItemClickListener { position -> //顶部点击
            if (originalLabelList.size > position) {
                hideDialog()
                columnAdapter?.setCurrentP(position)
                flex?.smoothScrollToPosition(recycleView_top, RecyclerView.State(), position)
                smartRefresh?.closeHeaderOrFooter()
                smartRefresh?.resetNoMoreData()
                pageNum = 1
                requestCourseData(originalLabelList[position].channelId, false)
                // dealPlaceExposure reports after a one-second delay, so mLabel set on the next
                // lines is already the new label when the events are sent.
                dealPlaceExposure()
                // Label is the outer name and channel name joined by an underscore, e.g. "A" and
                // "B" give "A_B".
                val label = mLeftName + "_" + originalLabelList[position].name
                mLabel = label
                val map = HashMap<String, String>(1)
                map["label"] = label
                LearnCenterBPointAgent.onEvent(
                    LearnCenterClickEvent.ABM_000023,
                    LearnCenterPageEvent.STUDY_CPZH,
                    map
                )
            }
        }
        // 弹窗点击
        columnAdapter?.setOnItemClickListener { position ->
            singleRollColumnAdapter?.responseClick(position)
        }
    }

    /**
     * The course adapter gets courseInfoList itself, and courseLayoutManager is kept for the
     * visibility lookups in dealPlaceExposure.
     */
    private fun initCourseAdapter() {
        courseColumnRightAdapter = CourseColumnRightAdapter(context, courseInfoList, this)
        courseLayoutManager = LinearLayoutManager(context)
        recycleView_subject.layoutManager = courseLayoutManager
        recycleView_subject.adapter = courseColumnRightAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_product_know
    }

    override fun initPresenter(): CourseListPresenter {
        return CourseListPresenter(this)
    }

    private var originalLabelList = ArrayList<CourseColumnBean.ChannelVOS>()
    private var mLeftName: String? = ""
    /**
     * With a null or empty list, the strip is hidden and the empty view shown, while the previous
     * labels and rows stay in memory. Otherwise the labels are replaced and the first one is
     * loaded from page 1.
     */
    fun setChildColumn(
        channelId :Int?,
        channelVOS: List<CourseColumnBean.ChannelVOS>?,
        leftName: String?,
    ) {
        mLeftName = leftName
        if (channelVOS.isNullOrEmpty()) {
            relTop.visibility = View.GONE
            childEmptyView.showEmptyView(true)
        } else {
            relTop.visibility = View.VISIBLE
            originalLabelList.clear()
            originalLabelList.addAll(channelVOS)
            smartRefresh?.resetNoMoreData()
            pageNum = 1
            singleRollColumnAdapter?.notifyDataSetChanged()
            // Runs after notifyDataSetChanged so the layout pass it waits for measures the new
            // labels.
            controlView()
            requestCourseData(channelVOS[0].channelId, false)
            mLabel = leftName + "_" + channelVOS[0].name
            dealPlaceExposure()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rel_label -> {
                if (!expand) {
                    showDialog()
                } else {
                    hideDialog()
                }
            }
        }
    }

    /**
     * Safe to repeat: it hides the tip, restores the collapsed icon and clears expand, and it also
     * runs from the popup's dismiss listener.
     */
    private fun hideDialog() {
        val findViewById = findView<View>(R.id.tv_selectTip)
        if (findViewById != null) {
            findViewById.visibility = View.GONE
        }
        val imageView2 = findView<ImageView>(R.id.img_expand)
        imageView2.setImageResource(R.drawable.icon_study_filtrate)
        expand = false
        if (mPopWnd != null) {
            mPopWnd?.dismiss()
        }
    }

    /**
     * Returns early if the popup is already showing and does nothing if the page is finishing.
     * Otherwise it builds a popup as wide as relTop, shows the labels in a wrapping flexbox grid
     * and drops it below relTop. Exceptions are printed and swallowed.
     */
    private fun showDialog() {
        try {
            if (mPopWnd != null) {
                if (mPopWnd?.isShowing!!) {
                    return
                }
            }
            if (!CommonUtil.pageIsFinished(context)) {
                val findViewById =
                    findView<View>(R.id.tv_selectTip)
                if (findViewById != null) {
                    findViewById.visibility = View.VISIBLE
                }
                val imageView2 =
                    findView<ImageView>(R.id.img_expand)
                imageView2.setImageResource(R.drawable.icon_study_filtrate_top)
                expand = true
                val inflate = View.inflate(
                    context,
                    R.layout.module_learncenter_fragment_product_know_popup,
                    null
                )
                val location = IntArray(2)
                relTop.getLocationOnScreen(location)
                mPopWnd = FixedPopupWindow(inflate, relTop.width, ViewGroup.LayoutParams.MATCH_PARENT)
                val popupRecycle = inflate.findViewById<RecyclerView>(R.id.recycleView_popup)
                val containLayout = inflate.findViewById<LinearLayout>(R.id.ll_contain)
                // Tapping the popup's container closes it, so the area around the labels acts as a
                // close target.
                containLayout.setOnClickListener {
                    hideDialog()
                }
                val manager = FlexboxLayoutManager(context)
                manager.setFlexDirection(FlexDirection.ROW)
                manager.setFlexWrap(FlexWrap.WRAP)
                manager.alignItems = AlignItems.STRETCH
                popupRecycle.layoutManager = manager
                popupRecycle.adapter = columnAdapter
                mPopWnd?.isOutsideTouchable = false
                mPopWnd?.isFocusable = true
                //弹窗
                mPopWnd?.showAsDropDown(relTop)
                //收起更多的赛道
                mPopWnd?.setOnDismissListener {
                    hideDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the three-argument overload, except that a childChannelId found among the labels
     * preselects that label. In that case the strip adapter's click listener is fired directly,
     * which does the paging reset and request, and the method returns before the default
     * first-label load.
     */
    fun setChildColumn(
        channelId : Int?,
        channelVOS: List<CourseColumnBean.ChannelVOS>?,
        childChannelId: Int?,
        leftName: String?,
    ) {
        mLeftName = leftName
        if (channelVOS.isNullOrEmpty()) {
            relTop.visibility = View.GONE
            childEmptyView.showEmptyView(true)
        } else {
            relTop.visibility = View.VISIBLE
            originalLabelList.clear()
            originalLabelList.addAll(channelVOS)
            // Null or -1 means no preselection; an id with no matching label also falls through to
            // the first label.
            if (childChannelId != null && childChannelId != -1) {
                for ((index, channel) in originalLabelList.withIndex()) {
                    if (channel.channelId == childChannelId) {
                        singleRollColumnAdapter?.setCurrentP(index)
                        singleRollColumnAdapter?.notifyDataSetChanged()
                        controlView()
                        singleRollColumnAdapter?.onItemClickListener?.onLabelClick(index)
                        return
                    }
                }
            }
            smartRefresh?.resetNoMoreData()
            pageNum = 1
            singleRollColumnAdapter?.notifyDataSetChanged()
            controlView()
            requestCourseData(channelVOS[0].channelId, false)
            mLabel = leftName + "_" + channelVOS[0].name
            dealPlaceExposure()
        }
    }

    /**
     * A null channel is sent as -1; the current pageNum is used as is, and the answer comes back
     * through getCourseInfo.
     */
    private fun requestCourseData(channelId: Int?, onLoadMore: Boolean) {
        currentChannelId = channelId
        val request = CourseDataRequest(
            channel = true,
            channelId = channelId ?: -1,
            pageNum = pageNum,
            pageSize = pageSize
        )
        presenter?.getCourseData(request, onLoadMore)
    }

    /**
     * An empty page on load more keeps the rows, ends paging and hides the empty view. An empty
     * first page shows the empty view, clears existing rows and turns load more off.
     */
    override fun getCourseInfo(response: CourseDataResp.Data?, onLoadMore: Boolean) {
        if (response?.list.isNullOrEmpty()) {
            if (onLoadMore) {
                smartRefresh?.finishLoadMoreWithNoMoreData()
                childEmptyView.showEmptyView(false)
            } else {
                smartRefresh?.finishRefresh()
                courseInfoList.clear()
                courseColumnRightAdapter?.notifyDataSetChanged()
                smartRefresh?.setEnableLoadMore(false)
                childEmptyView.showEmptyView(true)
            }
        }else{
            childEmptyView.showEmptyView(false)
            // A non-empty page hides the empty view, then appends for load more or replaces the
            // rows and scrolls to the top for a fresh load.
            response?.list?.let { list ->
                if (onLoadMore) {
                    courseInfoList?.addAll(list)
                    courseColumnRightAdapter?.notifyDataSetChanged()
                    smartRefresh?.finishLoadMore()
                }else{
                    smartRefresh?.finishRefresh()
                    courseInfoList?.clear()
                    courseInfoList?.addAll(list)
                    courseColumnRightAdapter?.notifyDataSetChanged()
                    recycleView_subject?.layoutManager?.scrollToPosition(0)
                }
                // A short page ends paging. For example, with pageSize 20, a page of 13 rows
                // disables load more, while 20 rows enables it and moves pageNum from 1 to 2. If
                // the last page holds exactly 20 rows, the next load returns empty and the empty
                // branch ends paging.
                if (list.size < pageSize) {
                    smartRefresh?.finishLoadMoreWithNoMoreData()
                    smartRefresh?.setEnableLoadMore(false)
                } else {
                    smartRefresh?.setEnableLoadMore(true)
                    ++pageNum
                }
            }
        }
    }

    /**
     * 埋点
     */
    private fun dealPlaceExposure() {
        // After one second, the visible range of the course list is walked. Each row whose view
        // passes ViewUtil.checkIsVisibleForUpDown and that still exists in courseInfoList is sent
        // with its index as sort. Type 1 rows are reported as "0" with packageId, and all other
        // rows as "1" with courseId.
        if(recycleView_subject != null){
            recycleView_subject.postDelayed(Runnable {
                try{
                    var firstVisibleItemPosition: Int? = null
                    var lastVisibleItemPosition: Int? = null
                    if(courseLayoutManager != null){
                        firstVisibleItemPosition = courseLayoutManager?.findFirstVisibleItemPosition()
                        lastVisibleItemPosition = courseLayoutManager?.findLastVisibleItemPosition()
                    }
                    // An empty list gives -1 for both positions; the loop then looks up position
                    // -1, findViewByPosition returns null, and nothing is sent.
                    if(firstVisibleItemPosition!= null && lastVisibleItemPosition != null &&
                        firstVisibleItemPosition>lastVisibleItemPosition){
                        return@Runnable
                    }
                    firstVisibleItemPosition?.let {first ->
                        lastVisibleItemPosition?.let { last ->
                            for(index in first .. last){
                                val view = courseLayoutManager?.findViewByPosition(index)
                                if(view != null && ViewUtil.checkIsVisibleForUpDown(view)){
                                    if(courseInfoList.size > index){
                                        val courseInfo = courseInfoList[index]
                                        val type = courseInfo.type
                                        val hashMap = HashMap<String,String>()
                                        if(type == 1) {
                                            hashMap["type"] = "0"
                                            hashMap["study_id"] = "${courseInfo.packageId}"
                                        }else{
                                            hashMap["type"] = "1"
                                            hashMap["study_id"] = "${courseInfo.courseId}"
                                        }
                                        hashMap["sort"] = index.toString()
                                        hashMap["label"] = mLabel.toString()
                                        LearnCenterBPointAgent.onExpEvent(LearnCenterClickEvent.STUDY_KC,LearnCenterPageEvent.STUDY_CPZH, hashMap)
                                    }
                                }
                            }

                        }
                    }

                }catch (e:Exception){
                    e.printStackTrace()
                }
            },1000)
        }
    }

    /**
     * Analytics label of the selected channel, in the form outerName_channelName, read when
     * exposure events are built.
     */
    var mLabel: String? = ""
    /**
     * Pull-to-refresh reloads page 1 of the current channel, and getCourseInfo replaces the rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        requestCourseData(currentChannelId,false)
    }

    /**
     * Requests the pageNum already advanced by the previous full page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestCourseData(currentChannelId,true)
    }

    /**
     * Decides whether the expand button and shadow are shown by measuring the label strip after
     * its next layout. The listener removes itself so it runs once per call. The widths plus end
     * margins of the attached label views are summed and compared with the strip width. For
     * example, in a 1000px strip, three labels of 300px with 20px margins total 960, which hides
     * both, while a fourth label makes 1280 and shows them.
     */
    private fun controlView() {
        val img_shadow = findView<View>(R.id.img_shadow)
        var totalWidth = 0
        if (singleRollColumnAdapter != null && recycleView_top != null) {
            recycleView_top?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    recycleView_top?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val parentWidth = recycleView_top?.width ?: 0
                    val count = singleRollColumnAdapter?.itemCount ?: 0
                    if (count > 0) {
                        for (i in 0 until count) {
                            val view = recycleView_top?.getChildAt(i)
                            if(view != null){
                                val width = view.width
                                val layoutParams = view.layoutParams
                                val endMargin =
                                    if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.marginEnd else 0
                                totalWidth += width + endMargin
                            }else{
                                if (i <= count - 1) {
                                    rel_label.visibility = View.VISIBLE
                                    img_shadow.visibility = View.VISIBLE
                                    return
                                }
                            }
                        }
                    }
                    if (totalWidth > parentWidth) {
                        rel_label.visibility = View.VISIBLE
                        img_shadow.visibility = View.VISIBLE
                    } else {
                        rel_label.visibility = View.INVISIBLE
                        img_shadow.visibility = View.INVISIBLE
                    }
                }
            })
        }
    }

    override fun initData() {

    }


}
