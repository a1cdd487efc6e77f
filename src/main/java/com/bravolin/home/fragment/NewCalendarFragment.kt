/*
 * Shows a one-column calendar list where each calendar group header is followed by its venue rows,
 * and keeps it in step with a tab indicator. Rows come from a cached banner list handed in before
 * initData, or else from the presenter, whose getBannerListSuccess callback refills the list; both
 * paths go through dealData. After each fill the list jumps to anchorPosition, the shared
 * countdown subscription starts once, and visible venues are reported as exposures. User drags
 * move the selected tab through tabChange, tab clicks scroll the list through dealAnchor, and
 * onDestroy disposes the countdown subscription.
 */
package com.bravolin.home.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bravolin.base.utils.ThreadUtil
import com.bravolin.base.utils.ViewUtil
import com.bravolin.home.R
import com.bravolin.home.adapter.NewCalendarListAdapter
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.CalendarGoodListRes
import com.bravolin.home.model.CalendarGroupBean
import com.bravolin.home.mvp.p.HomeUpgradePresenter
import com.bravolin.home.mvp.v.HomeUpgradeView
import com.bravolin.home.viewholder.CalendarBaseViewHolder
import com.bravolin.home.manager.CountdownThreadManger
import com.bravolin.resources.entity.EventInfoBean
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.framework.widgets.recyclerview.RecycleViewDivider
import com.dalverix.library.framework.dialog.factory.DialogFactory
import com.dalverix.library.framework.dialog.interfaces.IDialogClick
import com.hjq.permissions.XXPermissions

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import android.app.Dialog


import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus

/**
 * Looks the list up through the fragment's view on every access, so it is null before the view
 * exists and after it is gone; every use below goes through a safe call.
 */
private val NewCalendarFragment.recyclerView get() = view?.findViewById<RecyclerView>(R.id.recyclerView)

/**
 * 描  述：会日历
 */
class NewCalendarFragment : BaseFragment<HomeUpgradePresenter>(), HomeUpgradeView {

    // Built in initData over dataList; dealData refills dataList and then calls
    // notifyDataSetChanged on it.
    private var adapter: NewCalendarListAdapter? = null

    // Flat mixed rows: a CalendarGroupBean header followed by that group's BranchVenueList items.
    // Indexes here are the adapter positions used by tabChange, dealWithIndex, exposure reporting
    // and the countdown ticks.
    private var dataList = ArrayList<Any?>()

    // Tab entries indexed like the group headers; only dealAnchor reads it, to take the calendarId
    // for the click event.
    var calendarBar: List<CalendarBarResponse.CalendarBarData.CalendarBar>? = null

    // Set from outside; tabChange and dealAnchor move its selection with onPageSelected.
    var magicIndicator: MagicIndicator? = null

    // Re-entry guard, so tabChange does not start again while a run is already in progress.
    var processing = false

    // Becomes true only when the user starts dragging. Programmatic jumps clear it, so onScrolled
    // does not feed those jumps back into the tab selection.
    var isRecyclerScroll = false

    // Group index to jump to after each data fill; a negative value skips the jump.
    var anchorPosition = 0

    // Chosen by requestData: true asks the presenter for preview data.
    var isCalendarPreview = false

    // Filled by getCacheBannerList; when it is non-empty at initData it is shown instead of making
    // a request.
    var cacheBannerList: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>? = null

    /**
     * 加入存储时间
     */
    private var storageTime = 0L

    // Sets up the list, adapter and reserve-click handling, then loads rows from the cache or from
    // the presenter.
    override fun initData() {

        // A 12 dp white divider is placed between the rows.
        recyclerView?.addItemDecoration(
            RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, DensityUtil.dipToPx(12f), resources.getColor(R.color.lib_widgets_color_white)
            )
        )
        // A staggered grid with a single span. tabChange and dealPlaceExposure cast to this type
        // and read only element 0 of the position arrays, which matches the span count of 1.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.layoutManager = layoutManager
        adapter = NewCalendarListAdapter(context, dataList)
        adapter?.iCalendarClick = (object : NewCalendarListAdapter.ICalendarClick {
            override fun notifyMeeting(
                position: Int?, calendarListItem: CalendarBannerListRes.BranchVenueList, calendarBaseViewHolder: CalendarBaseViewHolder
            ) {
                context?.let {
                    // With the permission, the reservation goes straight to the presenter. Without
                    // it, a two-button dialog offers to open the app's settings page, and no
                    // reservation is made.
                    if (XXPermissions.hasPermission(it, "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                        requestBranchVenueRserve(calendarListItem?.id.toString(), calendarListItem, calendarBaseViewHolder)
                    } else {
                        DialogFactory.getDoubleBtnDialog(this@NewCalendarFragment.context).buildTitle("温馨提示")
                            .buildContent("请前往设置，开启消息通知，第一时间获取预约提醒").buildNegativeText("取消").buildPositiveText("去开启")
                            .setNegativeButton(object : IDialogClick {
                                override fun onClick(dialog: Dialog) {
                                    dialog.cancel()
                                }

                            }).setPositiveButton(object : IDialogClick {
                                override fun onClick(dialog: Dialog) {
                                    dialog.cancel()
                                    XXPermissions.startApplicationDetails(this@NewCalendarFragment.context)
                                }

                            }).show()
                    }
                }
            }
        })
        recyclerView?.adapter = adapter
        // Emptied before loading, so running initData again does not add rows on top of the old
        // ones.
        dataList.clear()

        //如果缓存的数据不为空，则加载缓存的数据
        if (EmptyUtil.isNotEmpty(cacheBannerList)) {
            loadCacheData(cacheBannerList)
        } else {
            requestData()
        }

    }

    /**
     * 请求会日历数据
     */
    fun requestData() {
        //如果是预览时，请求预览的数据
        if (isCalendarPreview) {
            presenter.getCalendarBannerList(true)
        } else {
            presenter.getCalendarBannerList(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lib_home_fragment_new_calendar
    }

    override fun initPresenter(): HomeUpgradePresenter {
        return HomeUpgradePresenter(this)
    }

    override fun initView() {

    }

    /**
     * 预约请求
     */
    fun requestBranchVenueRserve(id: String, calendarListItem: CalendarBannerListRes.BranchVenueList?, calendarBaseViewHolder: CalendarBaseViewHolder?) {
        // The item and its holder are passed through, so calendarAppointmentSuccess can update
        // that same row.
        presenter?.branchVenueRserve(id, calendarListItem, calendarBaseViewHolder)
    }

    /**
     * 会日历预约成功
     */
    override fun calendarAppointmentSuccess(calendarListItem: CalendarBannerListRes.BranchVenueList?, calendarBaseViewHolder: CalendarBaseViewHolder?, toastMsg: String?) {
        // The item is marked reserved first. If showReserve is set, reserveCount goes up by one
        // (for example 5 becomes 6), and the holder's notify layout is redrawn from the item.
        calendarListItem?.isReserved = 1
        if (null != calendarListItem && calendarListItem.showReserve != null && calendarListItem.isReserved != null) {
            if (calendarListItem.reserveCount != null) {
                calendarListItem.reserveCount = calendarListItem.reserveCount!!.plus(1)
            }
            calendarBaseViewHolder?.calendarNotifyLayout?.setNotifyState(calendarListItem)
        }
        // A null message shows an empty toast rather than skipping it.
        showToast(toastMsg ?: "")
    }

    /**
     * 会日历预约失败
     */
    override fun calendarAppointmentFail(errorMsg: String?) {
        // Only a non-null message is shown.
        errorMsg?.let {
            showToast(errorMsg)
        }
    }

    /**
     * 加载缓存
     */
    private fun loadCacheData(cacheBannerList: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>?) {
        // The cache path: dealData tags every venue with cache = true.
        if (null != cacheBannerList) {
            dataList.clear()
            dealData(cacheBannerList, true)
        }
    }

    /**
     * 获取会日历数据成功
     */
    override fun getBannerListSuccess(data: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>?) {
        // Null data leaves the current rows untouched; non-null data replaces all of them, and
        // dealData tags the venues cache = false.
        if (null != data) {
            dataList.clear()
            dealData(data, false)
        }
    }

    // A failed request leaves the list as it was.
    override fun getBannerListFail() {

    }

    /**
     * 拿到缓存的数据
     */
    fun getCacheBannerList(data: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>?) {
        // Takes effect only if called before initData, which is where cacheBannerList is read.
        this.cacheBannerList = data;
    }

    //串数据
    private fun dealData(data: ArrayList<CalendarBannerListRes.CalendarBannerListResItem>, boolean: Boolean) {
        // Flattens the groups into dataList. For example, groups with two venues and one venue
        // give five rows: G, V, V, G, V. Null groups and null venues are skipped.
        data.forEach {
            if (it != null) {
                val bean = CalendarGroupBean()
                bean.calendarId = it.calendarId
                bean.title = it.title
                bean.weekAt = it.weekAt
                bean.startTimestamp = it.startTimestamp
                bean.endTimestamp = it.endTimestamp
                bean.type = it.type
                dataList.add(bean)
                it.branchVenueList.forEach {
                    if (it != null) {
                        // Each venue is flagged mock, and cache records which path loaded it.
                        it.mock = true
                        it.cache = boolean

                        // Builds one empty Goods for each entry in goodsList, so goodData has the
                        // same size; a null goodsList gives an empty goodData.
                        val list = arrayListOf<CalendarGoodListRes.Goods>()
                        it.goodsList?.forEach {
                            list.add(CalendarGoodListRes.Goods())
                        }
                        it.goodData = list
                        dataList.add(it)
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
        // Runs 50 ms later, after the refresh, and jumps to the anchored group. isRecyclerScroll
        // is cleared first, so the jump does not move the tab.
        recyclerView?.postDelayed(Runnable {
            try {
                if (anchorPosition >= 0) {
                    isRecyclerScroll = false
                    dealWithIndex(anchorPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 50)

        // Subscribes to the countdown only once, checking twice under a lock on the fragment. On
        // every emission it walks all rows and posts one UI-thread task per row; only rows whose
        // holder is attached and is a CalendarBaseViewHolder get their countdown updated.
        recyclerView?.post {
            if (subscribe == null) {
                try {
                    synchronized(this) {
                        if (subscribe == null) {
                            subscribe = CountdownThreadManger.getInstance().getObservable().subscribe(Consumer<Any> {
                                dataList.forEachIndexed { index, o ->
                                    activity?.runOnUiThread {
                                        val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                                        if (holder is CalendarBaseViewHolder) {
                                            holder.setCountdownTime(o)
                                        }
                                    }
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Reports the rows visible right after the refresh.
            dealPlaceExposure()

        }

        //RecyclerView的滑动监听
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) { //滚动事件监听
                super.onScrolled(recyclerView, dx, dy)
                // Scrolls that were not started by a drag do not change the tab.
                if (!isRecyclerScroll) {
                    return
                }
                tabChange()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { //状态变化监听
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling stops, a sticky SHOW_COMMON_RESOURCE event is posted and the
                    // rows now visible are reported.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //停止滑动时，发送事件并处理曝光
                        val event = EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE)
                        EventBus.getDefault().postSticky(event)
                        dealPlaceExposure()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        //拖动列表
                        isRecyclerScroll = true
                    }
                }
            }
        })
    }

    /**
     * 滑动引起的变换
     */
    private fun tabChange() {
        // Works out the group index to select from the scroll position. For example, with rows G0
        // V V G1 V G2 V and first visible row 4, the headers at or above it are G0 and G1, so the
        // index is 1. If G2 at row 5 is visible and its top lies in the upper half of the screen,
        // the index becomes 2.
        try {
            if (processing) {
                return
            }
            processing = true
            var firstVisibleItem = RecyclerView.NO_POSITION
            var lastVisibleItem = RecyclerView.NO_POSITION
            var realIndex = 0
            val firstVisibleItemBuf = IntArray(1)
            val lastVisibleItemBuf = IntArray(1)

            val layoutManager = recyclerView?.layoutManager as StaggeredGridLayoutManager

            val firstVisibleItemPositions: IntArray = layoutManager.findFirstVisibleItemPositions(firstVisibleItemBuf)
            val lastVisibleItemPositions: IntArray = layoutManager.findLastVisibleItemPositions(lastVisibleItemBuf)

            if (EmptyUtil.isEmpty(firstVisibleItemPositions)) {
                return
            }

            firstVisibleItem = firstVisibleItemPositions[0]

            if (EmptyUtil.isNotEmpty(lastVisibleItemPositions)) {
                lastVisibleItem = lastVisibleItemPositions[0]
            }
            // Counts the headers from row 0 through the first visible row; subtracting one gives a
            // 0-based group index.
            for (i in 0..firstVisibleItem) {
                if (dataList[i] is CalendarGroupBean) {
                    ++realIndex
                }
            }
            realIndex -= 1

            // Only the first header below the first visible row is checked, because the loop
            // breaks at it. That group counts as selected once its top has passed above
            // mid-screen.
            if (lastVisibleItem != RecyclerView.NO_POSITION && firstVisibleItem != lastVisibleItem) {
                if (firstVisibleItem < lastVisibleItem) {
                    for (i in firstVisibleItem + 1..lastVisibleItem) {
                        if (dataList[i] is CalendarGroupBean) {
                            val view = layoutManager.findViewByPosition(i)
                            val pos = IntArray(2)
                            view?.getLocationInWindow(pos)
                            // If the view is not found, pos stays at 0, so the check passes.
                            if (pos[1] < ScreenUtil.getScreenHeight() / 2) {
                                ++realIndex
                            }
                            break
                        }
                    }
                }
            }

            // The index is -1 when no header lies at or above the first visible row, and the tab
            // is then left unchanged.
            if (realIndex != -1) {
                magicIndicator?.onPageSelected(realIndex)
            }
            processing = false
        } catch (e: Exception) {
            e.printStackTrace()
            processing = false
        }
    }

    // Turns a group index into an adapter position by counting headers. With rows G0 V V G1 V,
    // index 1 gives position 3. An index past the last group scrolls nothing.
    private fun dealWithIndex(index: Int) {
        try {
            var realIndex = -1
            var realPosition = 0
            if (EmptyUtil.isNotEmpty(dataList)) {
                dataList.forEach {
                    if (it is CalendarGroupBean) {
                        realIndex++
                        if (realIndex == index) {
                            scrollView(realPosition)
                            return
                        }
                    }
                    ++realPosition
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scrollView(index: Int) {
        //如果是StaggeredGridLayoutManager
        val layoutManager: RecyclerView.LayoutManager? =
            recyclerView?.layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            // An offset of 0 brings the header's top to the top of the list; other layout managers
            // are ignored.
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * 点击引起的逻辑
     */
    fun dealAnchor(index: Int) {
        // Handles a tab click. isRecyclerScroll is cleared before the jump so the scroll callbacks
        // do not call tabChange. Exposure runs 200 ms later, so it reads the positions after the
        // jump.
        try {
            isRecyclerScroll = false
            magicIndicator?.onPageSelected(index)
            dealWithIndex(index)
            ThreadUtil.runOnUiThread({ dealPlaceExposure() }, 200L)

            //点击TAB的打点
            if (calendarBar != null && EmptyUtil.isNotEmpty(calendarBar) && calendarBar!!.size > index) {
                val calendarBarData: CalendarBarResponse.CalendarBarData.CalendarBar = calendarBar!![index]
                calendarBarData?.let {
                    val integer: Int = it.calendarId!!
                    val hashMap: java.util.HashMap<String?, String?> = java.util.HashMap<String?, String?>(1)
                    hashMap["ID"] = integer.toString()
                    HomeBPointAgent.onEvent(HomeEvent.ABM_255, HomePageEvent.ABM_Workbench, hashMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理可视见数据曝光
     */
    fun dealPlaceExposure() {
        // Sends one exposure event per venue row that ViewUtil counts as visible, and lets its
        // holder react through findViewByP. Calls less than 500 ms after the last accepted one are
        // dropped: a call at 1000 ms is accepted, and one at 1300 ms is ignored.
        try {
            if ((System.currentTimeMillis() - storageTime) < 500) {
                return
            }
            storageTime = System.currentTimeMillis()
            val firstVisibleItemBuf = IntArray(1)
            val lastVisibleItemBuf = IntArray(1)
            val layoutManager = recyclerView?.layoutManager as StaggeredGridLayoutManager

            val firstVisibleItemPositions: IntArray = layoutManager.findFirstVisibleItemPositions(firstVisibleItemBuf)
            val lastVisibleItemPositions: IntArray = layoutManager.findLastVisibleItemPositions(lastVisibleItemBuf)

            if (null == firstVisibleItemPositions || lastVisibleItemPositions == null) {
                return
            }
            val realPosition = firstVisibleItemPositions[0]
            val lastPosition = lastVisibleItemPositions[0]
            // Stops when the first visible position lies past the end of the rows.
            if (dataList.size <= realPosition) {
                return
            }
            // The case where only one row is visible.
            if (realPosition == lastPosition) {
                // 绑定曝光信息
                val o = dataList[realPosition]
                val view = layoutManager.findViewByPosition(realPosition)
                if (o is CalendarBannerListRes.BranchVenueList && view != null) {
                    if (ViewUtil.checkIsVisibleForUpDown(view)) {
                        val venueParams: MutableMap<String, String?> = java.util.HashMap()
                        venueParams["venue_id"] = o.id.toString()
                        HomeBPointAgent.onExpEvent(HomePageEvent.ABM_Workbench, HomeEvent.ABM_000011, venueParams)
                        findViewByP(realPosition)
                    }
                }
            } else if (realPosition < lastPosition) {
                // 绑定曝光信息
                for (i in realPosition..lastPosition) {
                    // Ends the loop early if the visible range reaches past the rows.
                    if (dataList.size <= i) {
                        break
                    }
                    val o = dataList[i]
                    val view = layoutManager.findViewByPosition(i)
                    if (o is CalendarBannerListRes.BranchVenueList && view != null) {
                        if (ViewUtil.checkIsVisibleForUpDown(view)) {
                            val venueParams: MutableMap<String, String?> = java.util.HashMap()
                            venueParams["venue_id"] = o.id.toString()
                            HomeBPointAgent.onExpEvent(HomePageEvent.ABM_Workbench, HomeEvent.ABM_000011, venueParams)
                            LogUtils.i("+++++++++++", "曝光埋点----会场id----" + o.id)
                            findViewByP(i)
                        }
                    }
                    if (i == lastPosition) {
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Calls dealViewHolder only when the holder at that position is attached and is a
    // CalendarBaseViewHolder.
    private fun findViewByP(index: Int) {
        try {
            val holder = recyclerView?.findViewHolderForAdapterPosition(index)
            if (holder is CalendarBaseViewHolder) {
                holder.dealViewHolder()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 倒计时线程
     */
    var subscribe: Disposable? = null


    // Gives a fresh instance; the cache, anchor and preview flags are set on it by the caller.
    companion object {
        @JvmStatic
        fun newInstance() = NewCalendarFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown ticks, so they no longer post updates once the fragment is
        // destroyed.
        subscribe?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

}
