/*
 * Binds a calendar entry whose goods appear as a horizontal list, and reports which of those goods
 * are on screen. bindDataWithView saves the entry and decides whether the list shows. It then
 * points an adapter at the entry's goodData and, through requestData, fetches the real goods while
 * the entry is still marked mock. The network result rewrites goodData in place and refreshes the
 * list only if the holder still shows the same position. When scrolling settles, dealViewHolder
 * waits 200 ms and then logs an exposure event for each visible good, using the entry saved by the
 * most recent bind.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.base.utils.ViewUtil
import com.bravolin.home.R
import com.bravolin.home.adapter.CalendarOnePlusTItemAdapter
import com.bravolin.home.api.ApiService
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.manager.TimeStampManager
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarGoodListRes
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.LogUtils
import com.dalverix.library.network.ApiClient
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Extends CalendarBaseViewHolder, whose bindDataWithView, currentIndex and img_banner it uses.
 */
class CalendarOnePlusViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {

    var recycleView_type3_one: RecyclerView? = itemView.findViewById(R.id.recycleView_type3_one)
    /**
     * Replaced with a new instance whenever its type does not match the entry's mock state, so
     * code must read this field each time rather than keep its own reference.
     */
    private var calendarOnePlusTItemAdapter: CalendarOnePlusTItemAdapter? = null

    /**
     * Last bound entry; the delayed exposure task reads it when it runs, so it reflects the most
     * recent bind.
     */
    private var mCalendarListItem: CalendarBannerListRes.BranchVenueList? = null
    /**
     * Subscription of the current goods request, kept so the next requestData can cancel it.
     */
    private var goodsDisposable: Disposable? = null

    /**
     * Installs the horizontal LinearLayoutManager that dealViewHolder later casts to, plus an
     * initial adapter; the listener reports exposures each time scrolling comes to rest.
     */
    fun createView(context: Context?) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recycleView_type3_one?.layoutManager = linearLayoutManager
        calendarOnePlusTItemAdapter = CalendarOnePlusTItemAdapter(context)
        recycleView_type3_one?.adapter = calendarOnePlusTItemAdapter

        recycleView_type3_one?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dealViewHolder()
                }
            }
        })
    }

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList, position: Int, context: Context?
    ) {
        // Recorded before any request starts, so the request's callback can tell whether this
        // holder has since been bound to another position.
        currentIndex = position
        mCalendarListItem = calendarListItem
        super.bindDataWithView(calendarListItem, position, context)
        // An entry with no goodsList hides the list and skips both the adapter update and the
        // request.
        if (EmptyUtil.isEmpty(calendarListItem.goodsList)) {
            recycleView_type3_one!!.setVisibility(View.GONE)
            return
        }
        recycleView_type3_one!!.setVisibility(View.VISIBLE)

        val timeStamp = System.currentTimeMillis()
        // Milliseconds from now until the entry's start; a null start counts as 0, which gives a
        // negative value outside the range below.
        var hourDiff = (calendarListItem.startTimestamp ?: 0L) - timeStamp

        if (calendarListItem.activityType != null && calendarListItem.activityType == 3) {
            // For activity type 3, the list hides while the start lies 4 to 6 days ahead,
            // inclusive. For example, a start 5 days away (432000000 ms) hides the list and fixes
            // the banner at 148 dp, while a start 3 days away keeps the list visible.
            if (hourDiff in 345600000..518400000) {
                recycleView_type3_one!!.visibility = View.GONE
                val param: ViewGroup.LayoutParams? = img_banner.layoutParams
                if (param != null) {
                    param.height = DensityUtil.dipToPx(148.0F)
                    img_banner.layoutParams = param
                }
                img_banner.maxHeight = DensityUtil.dipToPx(148.0F)
            } else {
                recycleView_type3_one!!.visibility = View.VISIBLE
            }
        } else {
            recycleView_type3_one!!.visibility = View.VISIBLE
        }

        // Without a context or goodData, nothing is rebound and no request is sent, so the adapter
        // keeps its previous data.
        if (context != null && EmptyUtil.isNotEmpty(calendarListItem.goodData)) {
            if (calendarListItem.mock) {
                // Mock data reuses the adapter only when its type is 1; anything else, including a
                // null adapter or a null type, gets a fresh adapter attached to the list.
                if (calendarOnePlusTItemAdapter == null || calendarOnePlusTItemAdapter!!.type == null || calendarOnePlusTItemAdapter!!.type != 1) {
                    calendarOnePlusTItemAdapter = CalendarOnePlusTItemAdapter(context)
                    calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                    calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                    recycleView_type3_one?.adapter = calendarOnePlusTItemAdapter
                } else {
                    calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                    calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                    calendarOnePlusTItemAdapter!!.notifyDataSetChanged()
                }
            } else {
                // Real data follows the same rule with type 2.
                if (calendarOnePlusTItemAdapter == null || calendarOnePlusTItemAdapter!!.type == null || calendarOnePlusTItemAdapter!!.type != 2) {
                    calendarOnePlusTItemAdapter = CalendarOnePlusTItemAdapter(context)
                    calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                    calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                    recycleView_type3_one?.adapter = calendarOnePlusTItemAdapter
                } else {
                    calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                    calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                    calendarOnePlusTItemAdapter!!.notifyDataSetChanged()
                }
            }
            // Runs after the adapter is set, so the list shows the mock goods until the fetched
            // ones arrive.
            requestData(calendarListItem, position, context)
        }
    }


    private fun requestData(
        calendarListItem: CalendarBannerListRes.BranchVenueList, position: Int, context: Context
    ) {
        // A request from an earlier bind of this holder is no longer needed.
        goodsDisposable?.dispose()
        goodsDisposable = null
        // Only an entry that is mock and not cache is fetched; any other entry returns once the
        // old request has been cancelled.
        if (calendarListItem.cache) {
            return
        }
        if (!calendarListItem.mock) {
            return
        }

        val observer = ApiClient.getInstance().create(ApiService::class.java)
        val calendarGoodListReq: ArrayList<Int> = arrayListOf()
        // The request carries a single id, which is 0 when the entry has none.
        calendarGoodListReq.add(0,calendarListItem.id ?: 0)
        observer.getCalendarGoodList(calendarGoodListReq).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CalendarGoodListRes> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that a later bind can dispose of it before the response arrives.
                    goodsDisposable = d
                }

                override fun onNext(it: CalendarGoodListRes) {

                    val data = it.data
                    if (data != null && EmptyUtil.isNotEmpty(data)) {
                        // Only the first result item is used.
                        val item: CalendarGoodListRes.CalendarGoodListResItem? = data.get(0)
                        val goodsList = item?.goodsList

                        if (goodsList != null) {
                            // goodData is edited in place, so an adapter holding that same list
                            // sees the new goods. mock is cleared only when goodsList is present,
                            // which stops later binds from fetching again and lets dealViewHolder
                            // report this entry.
                            calendarListItem.goodData?.clear()
                            calendarListItem.goodData?.addAll(goodsList)
                            calendarListItem.mock = false
                        }

                        // If the holder was rebound to another position in the meantime, the
                        // entry's data is still updated but this holder's list is left alone.
                        if (currentIndex != null && currentIndex == position) {
                            // After the fetch the goods are real, so the type 2 adapter is the one
                            // expected.
                            if (calendarOnePlusTItemAdapter == null || calendarOnePlusTItemAdapter!!.type == null || calendarOnePlusTItemAdapter!!.type != 2) {
                                calendarOnePlusTItemAdapter = CalendarOnePlusTItemAdapter(context)
                                calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                                calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                                recycleView_type3_one?.adapter = calendarOnePlusTItemAdapter
                            } else {
                                calendarOnePlusTItemAdapter!!.goodsData = calendarListItem.goodData
                                calendarOnePlusTItemAdapter!!.calendarListItem = calendarListItem
                                calendarOnePlusTItemAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Refreshes the current adapter, if there is one.
     */
    override fun notifyList() {
        if (calendarOnePlusTItemAdapter != null) {
            calendarOnePlusTItemAdapter!!.notifyDataSetChanged()
        }
    }

    override fun dealViewHolder() {
        try {
            // The 200 ms delay lets the list settle before visibility is measured. The try only
            // covers posting the task, which runs later outside it.
            recycleView_type3_one?.postDelayed(object : Runnable {
                override fun run() {
                    if (mCalendarListItem == null) return
                    // Mock goods and a hidden list are not reported.
                    if (mCalendarListItem?.mock == true || recycleView_type3_one?.visibility == View.GONE) return

                    val layoutManager =
                        recycleView_type3_one?.layoutManager as LinearLayoutManager
                    var firstPosition: Int = layoutManager.findFirstVisibleItemPosition()
                    val lastPosition: Int = layoutManager.findLastVisibleItemPosition()
                    val goodDataArray = mCalendarListItem?.goodData

                    // At least one item must be visible, so none (positions of -1) reports
                    // nothing.
                    if (firstPosition >= 0 && firstPosition <= lastPosition && EmptyUtil.isNotEmpty(goodDataArray)) {
                        if (goodDataArray == null) return

                        // Both visible positions must be valid indexes into goodDataArray;
                        // otherwise the task reports nothing.
                        if (goodDataArray.size > firstPosition && goodDataArray.size > lastPosition && firstPosition <= lastPosition) {

                        } else {
                            return
                        }

                        for (i in firstPosition..lastPosition) {

                            val branchVenueGood: CalendarGoodListRes.Goods? = goodDataArray.get(i)
                            val view: View? = layoutManager.findViewByPosition(i)
                            if (branchVenueGood != null && view != null) {
                                // A view counts only when ViewUtil judges it visible horizontally.
                                val isVisible1 = ViewUtil.checkIsVisibleForLeftRight(view)

                                // 商品曝光埋点
                                if (isVisible1) {
                                    // A null goodsId is sent as an empty spu_id.
                                    val goodsId = branchVenueGood.goodsId ?: ""
                                    val currentTimeStamp =
                                        System.currentTimeMillis() + TimeStampManager.getInstance().timeDiff
                                    // status becomes 1 once the adjusted time is past
                                    // startTimestamp and stays 0 otherwise. With a start of 1000
                                    // and an adjusted time of 1500 it is 1, and a null start
                                    // counts as 0, so any positive time gives 1.
                                    var status = 0
                                    if (currentTimeStamp > (mCalendarListItem?.startTimestamp
                                            ?: 0L)
                                    ) {
                                        status = 1
                                    }
                                    val paramMaps = hashMapOf<String, String>()
                                    paramMaps["status"] = status.toString()
                                    paramMaps["spu_id"] = goodsId.toString()
                                    Log.d("BIG_DATA_ATTRIBUTE_EXP",
                                        "解析参数：" + Gson().toJson(
                                            paramMaps
                                        ))
                                    HomeBPointAgent.onExpEvent(
                                        HomePageEvent.ABM_Workbench,
                                        HomeEvent.ABM_000012,
                                        paramMaps
                                    )
                                    LogUtils.i(
                                        "+++++++++++", "曝光埋点（一行多）----商品id----${goodsId}"
                                    )
                                }
                            }
                        }
                    }
                }
            }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
