/*
 * Binds a calendar venue entry as a banner plus a vertical goods list, and fetches real goods when
 * the entry still carries mock data. bindDataWithView records the bound position, decides the
 * list's visibility and the banner's height, installs an adapter over goodData, then calls
 * requestData. The response refills goodData in place and rebuilds the adapter only if the holder
 * still shows the same position, since holders are reused. dealViewHolder later reports an
 * exposure event for the first good, and notifyList refreshes the current adapter.
 */
package com.bravolin.home.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.home.R
import com.bravolin.home.adapter.CalendarLIRTItemAdapter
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
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CalendarLIRTViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {
    /**
     * Last bound entry, read by dealViewHolder's delayed exposure check, so it must be set before
     * that check runs.
     */
    var mCalendarListItem: CalendarBannerListRes.BranchVenueList? =
        null
    var recycleView_type2_one: RecyclerView? = null
    var calendarLIRTItemAdapter: CalendarLIRTItemAdapter? = null
    /**
     * Subscription of the in-flight goods request, stored in onSubscribe and disposed at the start
     * of each requestData call.
     */
    private var goodsDisposable: Disposable? = null

    /**
     * Gives the list a vertical LinearLayoutManager, which it must have before it can lay out any
     * bound goods.
     */
    fun createView(context: Context?) {
        recycleView_type2_one?.layoutManager = (LinearLayoutManager(context))

    }

    init {
        recycleView_type2_one = itemView.findViewById(R.id.recycleView_type2_one)
    }

    override fun bindDataWithView(
        calendarListItem: CalendarBannerListRes.BranchVenueList,
        position: Int,
        context: Context?
    ) {
        // currentIndex is set first so a late response for an earlier position can tell that the
        // holder has been rebound.
        currentIndex = position
        mCalendarListItem = calendarListItem
        super.bindDataWithView(calendarListItem, position, context)
        if (context == null) {
            return
        }
        try {

            // Visibility is decided from goodsList, while the adapter below is fed goodData.
            if (EmptyUtil.isEmpty(calendarListItem.goodsList)) {

                recycleView_type2_one?.visibility = View.GONE
                return
            }

            recycleView_type2_one?.visibility = View.VISIBLE

            // Example: a type 3 entry starting in 5 days gives a difference of about 432,000,000
            // ms, between the 4-day bound of 345,600,000 and the 6-day bound of 518,400,000, so
            // the list is hidden. These Int products stay under Int.MAX_VALUE. A null start time
            // counts as 0, which makes the difference negative.
            var currenTime = System.currentTimeMillis()
            var starTime = calendarListItem.startTimestamp ?: 0L
            var different = starTime - currenTime
            // Activity type 3 starting in 4 to 6 days: hide the goods list and show only the banner
            if (calendarListItem?.activityType == 3 && different >= 1000 * 60 * 60 * 24 * 4 && different <= 1000 * 60 * 60 * 24 * 6) {
                recycleView_type2_one?.visibility = View.GONE
                // When the list is hidden, the banner is held at 148 dp through both its layout
                // params and maxHeight.
                var params = img_banner?.layoutParams
                if (params != null) {
                    params.height = DensityUtil.dipToPx(148f)
                    img_banner.layoutParams = params
                }
                img_banner.maxHeight = DensityUtil.dipToPx(148f)

            } else {

                recycleView_type2_one?.visibility = View.VISIBLE
            }


            // Each bind gets a fresh adapter, which shows the entry's current goodData until
            // requestData's response arrives.
            calendarLIRTItemAdapter = CalendarLIRTItemAdapter(context!!)
            calendarLIRTItemAdapter?.goodsList = calendarListItem?.goodData
            calendarLIRTItemAdapter?.bannerData = calendarListItem
            recycleView_type2_one?.adapter = calendarLIRTItemAdapter

            requestData(calendarListItem,position,context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun requestData(
        calendarListItem: CalendarBannerListRes.BranchVenueList,
        position: Int,
        context: Context
    ){
        // A request from an earlier bind of this holder is no longer needed.
        goodsDisposable?.dispose()
        goodsDisposable = null
        // Cached entries are never fetched, and other entries are fetched only while they are
        // still flagged mock. A successful fetch clears that flag, so an entry is requested on
        // each bind until it gets real goods.
        if(calendarListItem.cache){
            return
        }
        if(!calendarListItem.mock){
            return
        }
        val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)
        val list = ArrayList<Int>()
        // The request sends a one-element id list, and a null id is sent as 0.
        list.add(calendarListItem.id ?: 0)
        apiService.getCalendarGoodList(list)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CalendarGoodListRes> {
                override fun onSubscribe(d: Disposable) {
                    goodsDisposable = d
                }

                override fun onNext(it: CalendarGoodListRes) {

                    it.data?.let {
                        if (EmptyUtil.isNotEmpty(it)) {

                            // Only the first result is used. goodData is cleared and refilled in
                            // place, so the entry keeps the new goods for later binds.
                            var temp = it.get(0)
                            var goodsList =  temp?.goodsList
                            if(goodsList != null){
                                calendarListItem.goodData?.clear()
                                calendarListItem.goodData?.addAll(goodsList)
                                calendarListItem.mock = false
                            }
                            // The adapter is rebuilt only if this holder is still bound to the
                            // requested position; otherwise the updated entry waits for its next
                            // bind. This post runs even when the first result has no goodsList.
                            handler.post {
                                if(currentIndex != null && currentIndex == position){
                                    calendarLIRTItemAdapter = CalendarLIRTItemAdapter(context!!)
                                    calendarLIRTItemAdapter?.goodsList = calendarListItem?.goodData
                                    calendarLIRTItemAdapter?.bannerData = calendarListItem
                                    recycleView_type2_one?.adapter = calendarLIRTItemAdapter
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, so the entry stays mock and is requested again on its next
                // bind.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }
    override fun notifyList() {
        calendarLIRTItemAdapter?.notifyDataSetChanged()
    }

        override fun dealViewHolder() {
            try {
                recycleView_type2_one?.postDelayed(Runnable {
                    // Runs 200 ms after the call. It fires only when the entry's mock flag is
                    // false and its list is not hidden, so the 4–6 day banner-only case reports
                    // nothing.
                    if(mCalendarListItem != null && !mCalendarListItem!!.mock && (recycleView_type2_one?.visibility != View.GONE)){
                        var goodList = mCalendarListItem?.goodsList
                        if( EmptyUtil.isNotEmpty(goodList)){
                            var markGoods = goodList?.get(0)
                            if (markGoods != null) {
                                var goodId = markGoods.goodsId
                                val currentTime = System.currentTimeMillis() + TimeStampManager.getInstance().timeDiff // 当前时间（含服务器时间差）的毫秒数
                                val specifiedTime = mCalendarListItem?.startTimestamp ?: 0L
                                val eventDataMap = java.util.HashMap<String, String>()
                                // status is "1" once the server-adjusted time is past the start
                                // time and "0" otherwise; a null start counts as 0 and so reads as
                                // started.
                                if (currentTime > specifiedTime) {
                                    eventDataMap["status"] = "1"
                                } else {
                                    eventDataMap["status"] = "0"
                                }
                                eventDataMap["spu_id"] = "${goodId}"
                                HomeBPointAgent.onExpEvent(
                                    HomePageEvent.ABM_Workbench,
                                    HomeEvent.ABM_000012,
                                    eventDataMap
                                )
                                LogUtils.i("+++++++++++", "曝光埋点（左图右文）----商品id----" + goodId)
                            }
                        }
                    }
                }, 200)



            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

}
