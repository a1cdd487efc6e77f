/*
 * Renders a RecyclerView list of calendar goods for one banner venue. For each row it picks which
 * price, profit, grab-count and arrival blocks are visible, based on the venue's activity type and
 * on whether its start time is still in the future. When the venue is flagged as mock, every row
 * inflates a placeholder layout and binding stops before filling it. Binding also wires three
 * click paths: the row opens the goods jump link, the material block opens a pre-start link and
 * logs an event, and the max-profit block zips three requests into share data and opens a share
 * dialog. The loading dialog and QR presenter are shared by all rows of one adapter.
 */
package com.bravolin.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.bean.GoodShareInfoResponse
import com.bravolin.base.bean.GoodShareMergeData
import com.bravolin.base.bean.PasswordStyleResponse
import com.bravolin.base.bean.UserInfoBean
import com.bravolin.base.bean.resp.ShareQrCodeResp
import com.bravolin.base.mvp.p.ShareQrCodePresenter
import com.bravolin.base.utils.FormatUtil
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.R
import com.bravolin.home.api.ApiService
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarGoodListRes
import com.bravolin.home.utils.GliderHelper
import com.bravolin.home.viewholder.CalendarLIRTItemViewHolder
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.network.ApiClient
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * The context may be null; binding skips filling a row's image, texts and visibility when it is
 * null.
 */
class CalendarLIRTItemAdapter(var context: Context?) : RecyclerView.Adapter<CalendarLIRTItemViewHolder>() {

    /**
     * A null or empty list gives zero items, and binding then returns without touching the holder.
     */
    var goodsList: List<CalendarGoodListRes.Goods>? = null //商品list
    /**
     * Holds the view type of the most recently created holder, 1 for placeholder and 2 for a goods
     * row; it starts at -1 before any holder is created.
     */
    var type: Int? = -1
    /**
     * These are venue-wide settings. The mock flag picks the layout for every row, activityType
     * picks the visible blocks, startTimestamp decides pre-display versus normal display, and id
     * goes into the material click event.
     */
    var bannerData: CalendarBannerListRes.BranchVenueList? = null
    /**
     * Created once per adapter from the given context and reused by every row's share click. It is
     * shown before the share requests and cancelled when they finish, fail, or the user code
     * cannot be used.
     */
    var loadingDialog: BaseLoadDialog? =
        LoadingDialogFactory.getInstance()?.createLoadingDialog(context, "loading_dialog_page_load")//分享加载框

    /**
     * 需要发起二维码请求
     */
    var qrCodePresenter: ShareQrCodePresenter? = ShareQrCodePresenter()

    /**
     * The result depends only on bannerData, not on position, so all rows share one type: 1 when
     * the venue is mock, otherwise 2, including when bannerData is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (bannerData != null && bannerData!!.mock) 1 else 2
    }

    /**
     * Type 1 gets the placeholder layout; any other type gets the goods row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarLIRTItemViewHolder {
        val view: View
        if (viewType == 1) {
            type = 1
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lib_home_calendar_type2_placeholder, parent, false)
        } else {
            type = 2
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lib_home_calendar_type2_second, parent, false)
        }
        return CalendarLIRTItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CalendarLIRTItemViewHolder, position: Int) {
        // The position check stops indexing goodsList at a position past its end.
        if (EmptyUtil.isEmpty(goodsList) || position >= itemCount) {
            return
        }
        // Mock rows keep the placeholder layout unfilled and get no click listeners.
        if (bannerData != null && bannerData!!.mock) {
            return
        }
        // Missing bannerData defaults to activity type 1 and start time 0, so with no banner every
        // row takes the normal-display, preheat branch.
        val activityType = bannerData?.activityType ?: 1
        val startTimestamp: Long = bannerData?.startTimestamp ?: 0L
        val currentTimestamp = System.currentTimeMillis()
        val goods = goodsList!![position]
        if (goods != null && context != null) {
            // Holders are recycled, so every optional block is first set GONE and each branch
            // below turns on only its own blocks. Without this, a row could keep blocks left over
            // from a previous activity type.
            hideAllView(holder)
            if(holder.imageView!=null){
                GliderHelper.runThumb(context!!, goods.imageUrl,holder.imageView!!)
            }
            holder.textView?.text = goods.title?:""
            // Pre-display applies while the venue has not started yet, for example when
            // startTimestamp is one hour ahead of now. In that phase max profit is never shown, so
            // the share block stays GONE.
            if (startTimestamp > currentTimestamp) { //提前展示
                when (activityType) {
                    // Matches every type other than 2 and 3, so 1, 0 and any unknown value are all
                    // shown as preheat.
                    !in 2..3 -> { //预热活动
                        holder.rel_price?.visibility = View.VISIBLE
                        holder.ll_material?.visibility = View.VISIBLE
                        val layoutParams = holder.itemView.layoutParams
                        layoutParams.height = DensityUtil.dipToPx(124f)
                        holder.itemView.layoutParams = layoutParams
                    }
                    // Before the venue starts, type 2 shows the grab count and arrival count
                    // instead of the price.
                    2 -> { //铺货不付款活动
                        holder.tv_grabNum?.visibility = View.VISIBLE
                        holder.ll_arrival?.visibility = View.VISIBLE
                        val layoutParams2 = holder.itemView.layoutParams
                        layoutParams2.height = DensityUtil.dipToPx(124f)
                        holder.itemView.layoutParams = layoutParams2
                    }
                    3 -> { //铺货有条件延长期
                        holder.rel_price?.visibility = View.VISIBLE
                        holder.ll_material?.visibility = View.VISIBLE //显示小铺图和购买必看
                        val layoutParams3 = holder.itemView.layoutParams
                        layoutParams3.height = DensityUtil.dipToPx(124f)
                        holder.itemView.layoutParams = layoutParams3
                    }
                }
            } else {//正常展示 三种活动
                // Once started, every type shows price and max profit. Only type 2 also shows the
                // grab count, which is why its row is 131 dp tall against 124 dp for the others.
                when (activityType) {
                    !in 2..3 -> { //预热活动
                        holder.rel_price?.visibility = View.VISIBLE
                        holder.ll_maxProfitWrapper?.visibility = View.VISIBLE
                        val layoutParams = holder.itemView.layoutParams
                        layoutParams.height = DensityUtil.dipToPx(124f)
                        holder.itemView.layoutParams = layoutParams
                    }
                    2 -> { //铺货不付款活动
                        holder.rel_price?.visibility = View.VISIBLE
                        holder.ll_maxProfitWrapper?.visibility = View.VISIBLE
                        holder.tv_grabNum?.visibility = View.VISIBLE
                        val layoutParams2 = holder.itemView.layoutParams
                        layoutParams2.height = DensityUtil.dipToPx(131f)
                        holder.itemView.layoutParams = layoutParams2
                    }
                    3 -> { //铺货有条件延长期
                        holder.rel_price?.visibility = View.VISIBLE
                        holder.ll_maxProfitWrapper?.visibility = View.VISIBLE
                        val layoutParams3 = holder.itemView.layoutParams
                        layoutParams3.height = DensityUtil.dipToPx(124f)
                        holder.itemView.layoutParams = layoutParams3
                    }
                }
            }
            // Texts are filled even for blocks that are GONE. For example, an amountPrice of 12.5
            // formats as ¥12.50.
            val decimalFormat = DecimalFormat("0.00")
            holder.tvPrice?.text = "\u00A5" + decimalFormat.format(goods.amountPrice)
            holder.tv_maxProfit?.text = "\u00A5" + decimalFormat.format(goods.maxProfit)
            // Null buyer or arrival counts are shown as 0 before FormatUtil formats them.
            holder.tv_grabNum?.text = FormatUtil.formatCount((goods.buyerNum?:0).toLong()) + "人想抢"
            holder.arrivalNum?.text = FormatUtil.formatCount((goods.arrivalNum?:0).toLong()) + "件"
            if (goodsList != null) {
                // Uses the holder's adapter position rather than the bind position. The divider is
                // hidden only on the last row, e.g. position 4 of a 5-item list.
                if (holder.bindingAdapterPosition == goodsList!!.size - 1) {
                    holder.view_line?.visibility = View.INVISIBLE
                } else {
                    holder.view_line?.visibility = View.VISIBLE
                }
            }
        }
        // Listeners are set on every bind so that a recycled holder always acts on the goods
        // currently bound to it.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val jumpLink = goods.jumpLink
                val title = goods.title
                // An empty jump link makes the click do nothing; otherwise the goods title is
                // passed along as the "title" entry.
                if (!TextUtils.isEmpty(jumpLink)) {
                    val bundle = HashMap<String,String>()
                    bundle["title"] = title?:""
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                        .executeIntent(context, jumpLink, bundle)
                }
            }
        })
        holder.ll_material?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The link is opened only when present, but the event below is logged on every
                // click. venue_id becomes the text "null" when bannerData is null.
                if (EmptyUtil.isNotEmpty(goods.beforeJumpLink)) {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                        .executeIntent(context, goods.beforeJumpLink?:"")
                }
                val spu_id = goods.goodsId//商品id
                val hashMap = HashMap<String, String>(2)
                hashMap["spu_id"] = "$spu_id"
                hashMap["venue_id"] = "${bannerData?.id}"
                HomeBPointAgent.onEvent(
                    HomeEvent.abm_000013,
                    HomePageEvent.ABM_Workbench,
                    hashMap
                )

            }
        })

        // throttleFirst passes the first click and drops further clicks for the next two seconds,
        // so a burst of taps starts only one set of share requests.
        holder.ll_maxProfitWrapper?.let {
            RxView.clicks(it)
                //2秒内的重复点击
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        // The dialog is shown only if not already showing, so overlapping clicks
                        // do not stack dialogs.
                        if (loadingDialog != null && !loadingDialog!!.isShowing()) {
                            loadingDialog?.show()
                        }
                        val spu_id = goods.goodsId//商品id
                        val hashMap = HashMap<String, String>(1)
                        hashMap["spu_id"] = "$spu_id"
                        HomeBPointAgent.onEvent(HomeEvent.ABM_287,HomePageEvent.ABM_Workbench, hashMap)

                        // The share-info and password-style requests are each moved to the io
                        // scheduler so they can run alongside each other once zipped.
                        val service = ApiClient.getInstance().create(
                            ApiService::class.java
                        )

                        //请求获取分享信息
                        val shareInfoFlowable =
                            service.getShareInfo("${goods.goodsId}").subscribeOn(Schedulers.io())
                        //请求商品核心文案
                        val PasswordStyleFlowable =
                            service.getPasswordStyle("${goods.goodsId}", "1")
                                .subscribeOn(Schedulers.io())
                        //调用share获取小程序二维码url
                        var c = ""
                        // The stored user's idCode becomes the c parameter for both the QR request
                        // and the mini program path.
                        val cuser: UserInfoBean? = SPFactory.createUserSP().getUser(
                            UserInfoBean::class.java
                        )
                        if (cuser != null) {
                            c = cuser.idCode.toString()
                        }
                        val cLong = c.toLongOrNull()
                        // With no stored user, or with an idCode that is not a number, no request
                        // is made. The loading dialog is closed here because none of the callbacks
                        // below will run to close it.
                        if (cLong == null) {
                            if (loadingDialog != null && loadingDialog!!.isShowing()) {
                                loadingDialog?.cancel()
                            }
                            return
                        }
                        val shareQrCodeFlowable: Flowable<ShareQrCodeResp?>? =
                            qrCodePresenter?.getMiniProQrUrl(
                                false,
                                "${goods.goodsId}",
                                cLong,
                                "",
                                4
                            )

                        // zip waits for one response from each of the three sources and passes
                        // them to apply in the order listed. If any source errors, onError runs
                        // instead and no share dialog opens.
                        Flowable.zip<GoodShareInfoResponse, PasswordStyleResponse, ShareQrCodeResp, GoodShareMergeData?>(
                            shareInfoFlowable, PasswordStyleFlowable, shareQrCodeFlowable,
                            object : Function3<GoodShareInfoResponse, PasswordStyleResponse, ShareQrCodeResp, GoodShareMergeData?> {
                                //3个接口的入参分别对应三个接口的返回！
                                @Throws(Exception::class)
                                override fun apply(
                                    goodShareInfoResponse: GoodShareInfoResponse,
                                    passwordStyleResponse: PasswordStyleResponse,
                                    shareQrCodeResp: ShareQrCodeResp
                                ): GoodShareMergeData {
                                    val mergeData = GoodShareMergeData()
                                    // Each mergeData field stays unset when its response data is
                                    // null, and a GoodShareMergeData is still returned, so the
                                    // dialog opens with whatever parts arrived.
                                    if (goodShareInfoResponse != null && passwordStyleResponse != null && shareQrCodeResp != null) {
                                        if (goodShareInfoResponse.data != null) {
                                            mergeData.backgroundUrl =
                                                goodShareInfoResponse.data?.backgroundUrl
                                            mergeData.imageUrl = goodShareInfoResponse.data?.imageUrl
                                            mergeData.name = goodShareInfoResponse.data?.name
                                            mergeData.sharePrice =
                                                goodShareInfoResponse.data?.sharePrice
                                            mergeData.sharePriceTitle =
                                                goodShareInfoResponse.data?.sharePriceTitle
                                            // Built from the goods id and the user code; e.g.
                                            // goodsId 88 and c 1234 give
                                            // packageGoods/pages/goods/detail?id=88&c=1234&t=0&s=3.
                                            mergeData.miniPath =
                                                "packageGoods/pages/goods/detail?id=${goods.goodsId}&c=$c&t=0&s=3"
                                        }
                                        if (passwordStyleResponse.data != null) {
                                            mergeData.desc = passwordStyleResponse.data?.desc
                                        }
                                        if (shareQrCodeResp.data != null) {
                                            mergeData.data = shareQrCodeResp.data?.qrCodeUrl
                                            mergeData.shareUniqueId =
                                                shareQrCodeResp.data?.shareUniqueId
                                        }
                                    }
                                    return mergeData
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Subscriber<GoodShareMergeData?> {
                                // Only one merged item is requested; zip emits no more items than
                                // its shortest source provides.
                                override fun onSubscribe(s: Subscription?) {
                                    s?.request(1)
                                }

                                // The loading dialog is cancelled before the page check, so it is
                                // closed even when the page has finished.
                                override fun onNext(goodShareMergeData: GoodShareMergeData?) {
                                    //dismiss
                                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                                        loadingDialog?.cancel()
                                    }
                                    if (CommonUtil.pageIsFinished(context)) {
                                        return
                                    }
                                    if (context != null) {
                                        // maxProfit is copied from the text on screen, so it
                                        // includes the currency sign, e.g. ¥3.20.
                                        if (goodShareMergeData != null) {
                                            //把价格补进去
                                            goodShareMergeData.maxProfit = holder.tv_maxProfit?.text.toString()
                                        }
                                        // The builder takes goods.apm, and the share id, content
                                        // path and title come from the merged data.
                                        val showDlgParamConfig =
                                            ShowDlgParamConfig.Builder(goods.apm, false)
                                                .setGoodShareMergeData(goodShareMergeData)
                                                .setShareUniqueId(goodShareMergeData?.shareUniqueId)
                                                .setShareContentUrl(goodShareMergeData?.miniPath)
                                                .setShareContentTitle(goodShareMergeData?.name)
                                                .build()
                                        // The share dialog is created by the "goods_share_dialog"
                                        // key and shown with the built config.
                                        ShareDialogFactory.getInstance()
                                            .createShareDialog(
                                                context,
                                                "goods_share_dialog"
                                            )
                                            .showDialog(showDlgParamConfig)
                                    }
                                }

                                // An error from any of the three requests only closes the loading
                                // dialog; nothing is shown to the user.
                                override fun onError(t: Throwable?) {
                                    //dismiss
                                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                                        loadingDialog?.cancel()
                                    }
                                }

                                override fun onComplete() {
                                }
                            })

                    }
                })
        }

    }


    /**
     * Counts goods only; mock mode does not change the count.
     */
    override fun getItemCount(): Int {
        return if (goodsList == null) 0 else goodsList!!.size
    }

    /**
     * Resets the five optional blocks to GONE; the image, title and divider are not touched here.
     */
    private fun hideAllView(holder: CalendarLIRTItemViewHolder) {
        holder.tv_grabNum?.visibility = View.GONE
        holder.rel_price?.visibility = View.GONE
        holder.ll_maxProfitWrapper?.visibility = View.GONE
        holder.ll_material?.visibility = View.GONE
        holder.ll_arrival?.visibility = View.GONE
    }


}
