/*
 * Binds one calendar venue's goods into a RecyclerView as cards. Each card uses a placeholder or a
 * full layout, depending on the venue's mock flag, and its width depends on how many goods there
 * are. Which label rows a card shows depends on the venue's activity type and on whether its start
 * time has passed. A card click opens the goods link and sends a tracking event, and a click on
 * the material row opens the pre-start link. A click on the profit row fetches share info,
 * password text and a QR code in parallel, zips them into one object, and opens a share dialog on
 * the main thread, with a shared loading dialog shown in between.
 */
package com.bravolin.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.bravolin.home.viewholder.CalendarOnePlusItemViewHolder
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.network.ApiClient
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class CalendarOnePlusTItemAdapter(context: Context?) :
    RecyclerView.Adapter<CalendarOnePlusItemViewHolder?>() {
    /**
     * Used for image loading, routing and dialogs. When it is null, binding skips all card
     * content, but the click listeners are still attached.
     */
    var context: Context?
    var goodsData: List<CalendarGoodListRes.Goods>? = null
    /**
     * Supplies the mock flag, activity type, start timestamp and id that every card reads. Set it
     * before the list is laid out, because both inflation and binding depend on it.
     */
    var calendarListItem: CalendarBannerListRes.BranchVenueList? = null
    /**
     * Records which layout was inflated last: -1 before any inflation, 1 for the placeholder and 2
     * for the full card.
     */
    var type: Int?
    private var loadingDialog: BaseLoadDialog?
    var qrCodePresenter: ShareQrCodePresenter? =
        null

    /**
     * The loading dialog and the QR presenter are created once per adapter, so all cards share
     * them. The single loading dialog covers whichever share request is in flight.
     */
    init {
        this.context = context
        type = -1
        loadingDialog =
            LoadingDialogFactory.getInstance()?.createLoadingDialog(this.context, "loading_dialog_page_load")
        qrCodePresenter = ShareQrCodePresenter()
    }

    /**
     * viewType is ignored. The layout depends only on calendarListItem.mock at the moment a holder
     * is created, so the venue should be set before the first layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): CalendarOnePlusItemViewHolder {
        val view: View? = if (calendarListItem != null && calendarListItem!!.mock) {
            type = 1
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.lib_home_calendar_type3_placeholder, viewGroup, false)
        } else {
            type = 2
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.lib_home_calendar_type3_second, viewGroup, false)
        }
        // inflate with a parent and attachToRoot false returns the inflated root, so the non-null
        // assertion holds.
        return CalendarOnePlusItemViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero cards, so nothing is bound until goodsData is set.
        return if (goodsData != null) goodsData!!.size else 0
    }

    override fun onBindViewHolder(viewHolder: CalendarOnePlusItemViewHolder, position: Int) {
        // Returns before touching any view when there are no goods, so recycled holders keep
        // whatever they showed last.
        if (EmptyUtil.isEmpty(goodsData)) {
            return
        }
        if (position >= itemCount) {
            return
        }
        // Width rules apply only when the card root is a ConstraintLayout. Two cards split the
        // screen width minus 48dp: on a 1080px screen at density 3, (1080 - 144) / 2 = 468px each.
        // Three or more cards get a fixed 136.5dp width. A single card keeps the width from its
        // XML.
        if (viewHolder.itemView is ConstraintLayout) {
            val childView = viewHolder.itemView as ConstraintLayout
            val layoutParams = childView.layoutParams
            if (itemCount == 2) {
                //两个时平分屏幕宽度（减去48dp边距）
                var width = ((ScreenUtil.getScreenWidth() - DensityUtil.dipToPx(48f)) / 2f).toInt()
                layoutParams.width = width
                childView.maxWidth = width
                if (viewHolder.ll_contentWrap != null) {
                    viewHolder.ll_contentWrap!!.setPadding(
                        DensityUtil.dipToPx(16f), 0,
                        DensityUtil.dipToPx(16f), 0
                    )
                }
            } else if (itemCount >= 3) {
                layoutParams.width = DensityUtil.dipToPx(136.5f)
                childView.maxWidth = DensityUtil.dipToPx(136.5f)
                if (viewHolder.ll_contentWrap != null) {
                    viewHolder.ll_contentWrap!!.setPadding(
                        DensityUtil.dipToPx(12f), 0,
                        DensityUtil.dipToPx(12f), 0
                    )
                }
            }
            // Assigning the params back makes the view pick up the new width on its next layout
            // pass.
            childView.layoutParams = layoutParams
        }
        if (goodsData != null) {
            //最后一个隐藏分隔线
            if (position == goodsData!!.size - 1) {
                if (viewHolder.viewLine != null) {
                    viewHolder.viewLine!!.setVisibility(View.GONE)
                }
            } else {
                if (viewHolder.viewLine != null) {
                    viewHolder.viewLine!!.setVisibility(View.VISIBLE)
                }
            }
        }
        // Placeholder cards stop here, after sizing and the separator. They show no goods data and
        // get no click listeners.
        if (calendarListItem != null && calendarListItem!!.mock) {
            return
        }

        val activityType: Int
        val goodsActivityType: Int
        val goodsStartTimeStamp: Long
        val nowTimeStamp: Long
        val goods: CalendarGoodListRes.Goods?

        activityType = if (calendarListItem != null && calendarListItem!!.activityType != null) {
            calendarListItem!!.activityType!!
        } else 1

        // A missing start time becomes 0, so any current time counts as already started.
        goodsStartTimeStamp =
            if (calendarListItem != null && calendarListItem!!.startTimestamp != null) {
                calendarListItem!!.startTimestamp!!
            } else 0L

        // Compared directly against startTimestamp, so the venue time must be in epoch
        // milliseconds.
        nowTimeStamp = System.currentTimeMillis()
        goods = if (goodsData != null) goodsData!![position] else {
            null
        }
        if (goods == null) {
            return
        }
        val context = this.context
        if (context != null) {
            // Holders are recycled, so every group is hidden first and the tables below switch on
            // only the groups this card needs. Without this, a holder reused from a type 2 card
            // would keep its buyer count showing.
            hideAllView(viewHolder)
            if (viewHolder.imageView != null) {
                GliderHelper.runThumb(context, goods.imageUrl, viewHolder.imageView!!)
            }
            if (viewHolder.textView != null) {
                viewHolder.textView!!.setText(if (goods.title != null) goods.title else "")
            }

            // Started venues: type 2 shows buyer count, price and profit, and every other type
            // shows price and profit. Not-started venues: type 2 shows buyer count and arrival,
            // and every other type shows price and material. For example, a type 3 venue with a
            // future start time shows price and material.
            if (nowTimeStamp > goodsStartTimeStamp) {//已开始
                goodsActivityType = activityType
                when (goodsActivityType) {
                    2 -> {
                        viewHolder.tv_bugNum?.visibility = View.VISIBLE
                        viewHolder.ll_price?.visibility = View.VISIBLE
                        viewHolder.ll_maxProfit?.visibility = View.VISIBLE
                    }

                    3 -> {
                        viewHolder.ll_price?.visibility = View.VISIBLE
                        viewHolder.ll_maxProfit?.visibility = View.VISIBLE
                    }
                    else -> {
                        viewHolder.ll_price?.visibility = View.VISIBLE
                        viewHolder.ll_maxProfit?.visibility = View.VISIBLE
                    }
                }
            } else {//未开始
                goodsActivityType = activityType
                when (goodsActivityType) {
                    2 -> {
                        viewHolder.tv_bugNum?.visibility = View.VISIBLE
                        viewHolder.ll_arrival?.visibility = View.VISIBLE
                    }
                    3 -> {
                        viewHolder.ll_price?.visibility = View.VISIBLE
                        viewHolder.ll_material?.visibility = View.VISIBLE
                    }
                    else -> {
                        viewHolder.ll_price?.visibility = View.VISIBLE
                        viewHolder.ll_material?.visibility = View.VISIBLE
                    }
                }
            }

            //设定图片控件宽度
            if (viewHolder.imageView != null && viewHolder.imageView!!.layoutParams != null && viewHolder.imageView!!.layoutParams is LinearLayout.LayoutParams) {
                // The following blocks fix the margins and heights of the image, title and each
                // label row, but only where the parent is a LinearLayout. The image becomes a
                // 112dp square with an 8dp top margin.
                val lco: ViewGroup.LayoutParams = viewHolder.imageView!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(8f)
                lco.height = DensityUtil.dipToPx(112f)
                lco.width = DensityUtil.dipToPx(112f)
                viewHolder.imageView!!.layoutParams = lco
            }
            if (viewHolder.textView != null && viewHolder.textView!!.layoutParams != null && viewHolder.textView!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.textView!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(8f)
                lco.height = DensityUtil.dipToPx(36f)
                viewHolder.textView!!.layoutParams = lco
            }
            // The buyer count row keeps its XML height and only gets a 3dp top margin.
            if (viewHolder.tv_bugNum != null && viewHolder.tv_bugNum!!.layoutParams != null && viewHolder.tv_bugNum!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.tv_bugNum!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(3f)
                viewHolder.tv_bugNum!!.layoutParams = lco
            }
            // Arrival, profit and material rows get a 12dp bottom margin, so whichever of them is
            // the last visible row closes the card with the same spacing.
            if (viewHolder.ll_arrival != null && viewHolder.ll_arrival!!.layoutParams != null && viewHolder.ll_arrival!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.ll_arrival!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(8f)
                lco.bottomMargin = DensityUtil.dipToPx(12f)
                lco.height = DensityUtil.dipToPx(18f)
                viewHolder.ll_arrival!!.layoutParams = lco
            }
            if (viewHolder.ll_price != null && viewHolder.ll_price!!.layoutParams != null && viewHolder.ll_price!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.ll_price!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(7f)
                lco.height = DensityUtil.dipToPx(18f)
                viewHolder.ll_price!!.layoutParams = lco
            }
            if (viewHolder.ll_maxProfit != null && viewHolder.ll_maxProfit!!.layoutParams != null && viewHolder.ll_maxProfit!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.ll_maxProfit!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(5f)
                lco.bottomMargin = DensityUtil.dipToPx(12f)
                lco.height = DensityUtil.dipToPx(26f)
                viewHolder.ll_maxProfit!!.layoutParams = lco
            }
            if (viewHolder.ll_material != null && viewHolder.ll_material!!.layoutParams != null && viewHolder.ll_material!!.layoutParams is LinearLayout.LayoutParams) {
                val lco: ViewGroup.LayoutParams = viewHolder.ll_material!!.layoutParams
                (lco as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(5f)
                lco.bottomMargin = DensityUtil.dipToPx(12f)
                lco.height = DensityUtil.dipToPx(26f)
                viewHolder.ll_material!!.layoutParams = lco
            }

            //设定售价
            val df = DecimalFormat("0.00")
            // DecimalFormat "0.00" always prints two decimals, for example 9.5 becomes "9.50" and
            // 12 becomes "12.00". The text is set even while the row is hidden.
            if (viewHolder.tvPrice != null) {
                viewHolder.tvPrice!!.text = "¥" + df.format(goods.amountPrice)
            }
            //设定赚取
            if (viewHolder.tv_maxProfit != null) {
                // This displayed text, including the ¥ prefix, is copied into the share data when
                // the share dialog opens.
                viewHolder.tv_maxProfit!!.text = "¥" + df.format(goods.maxProfit)
            }
            //设定抢取
            if (viewHolder.tv_bugNum != null) {
                // A null buyer count is shown as 0, formatted by FormatUtil and followed by the
                // "want to grab" suffix.
                viewHolder.tv_bugNum!!.text = FormatUtil.formatCount((goods.buyerNum ?: 0).toLong()) + "人想抢"
            }
            //设定到货
            if (viewHolder.tv_arrivalNum != null) {
                // A null arrival count is shown as 0, followed by the piece-count suffix.
                viewHolder.tv_arrivalNum!!.text = FormatUtil.formatCount((goods.arrivalNum ?: 0).toLong()) + "件"
            }
        }
        // The listener is replaced on every bind, so it always captures the goods for the current
        // position.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val jumpUrl = goods.jumpLink
                val title = goods.title
                // An empty jump link skips navigation, but the tracking event below is still sent.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    val parameters = HashMap<String, String>()
                    parameters["title"] = title ?: ""
                    RouterHelper.getInstance()
                        .findRouterServer(
                            IMultipleIntentProvider::class.java
                        )
                        .executeIntent(this@CalendarOnePlusTItemAdapter.context, jumpUrl, parameters)
                }

                //埋点上报
                val venueAndGoodMap = HashMap<String, String?>()
                venueAndGoodMap["spu_id"] = goods.goodsId.toString()
                // When calendarListItem is null, the safe call yields null and toString gives the
                // text "null", so the key is always present.
                venueAndGoodMap["id"] = calendarListItem?.id.toString()
                venueAndGoodMap["apm"] = goods.apm?:""
                HomeBPointAgent.onEvent(HomeEvent.ABM_259, HomePageEvent.ABM_Workbench, venueAndGoodMap)
            }
        })

        if (viewHolder.ll_material != null) {
            // Opens beforeJumpLink only when it is non-empty. Its tracking event uses the key
            // venue_id, while the card click uses id.
            viewHolder.ll_material!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (EmptyUtil.isNotEmpty(goods.beforeJumpLink)) {
                        RouterHelper.getInstance()
                            .findRouterServer(
                                IMultipleIntentProvider::class.java
                            )
                            .executeIntent(this@CalendarOnePlusTItemAdapter.context, if (goods.beforeJumpLink != null) goods.beforeJumpLink else "")
                    }
                    //埋点上报
                    val venueAndGoodMap = HashMap<String, String?>(2)
                    venueAndGoodMap["spu_id"] = goods.goodsId.toString()
                    venueAndGoodMap["venue_id"] = calendarListItem?.id.toString()
                    HomeBPointAgent.onEvent(HomeEvent.abm_000013, HomePageEvent.ABM_Workbench, venueAndGoodMap)
                }
            })
        }
        // 分销按钮点击事件
        if (viewHolder.ll_maxProfit != null) {
            // throttleFirst lets the first click through and drops further clicks for 2 seconds,
            // so a double tap starts only one share request.
            RxView.clicks(viewHolder.ll_maxProfit!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe { event -> //启动dialog
                    if (loadingDialog != null && !loadingDialog!!.isShowing) {
                        loadingDialog?.show()
                    }
                    //这里有个三合一操作
                    //处理商品分享信息
                    val shareGoodsMap = HashMap<String, String?>(1)
                    shareGoodsMap["spu_id"] = goods.goodsId.toString()
                    HomeBPointAgent.onEvent(HomeEvent.ABM_287, HomePageEvent.ABM_Workbench, shareGoodsMap)
                    val apiService = ApiClient.getInstance().create(
                        ApiService::class.java
                    )
                    // Each source subscribes on the IO scheduler, so the three requests run off
                    // the main thread and in parallel inside zip.
                    val shareUrlFlow =
                        apiService.getShareInfo(goods.goodsId.toString()).subscribeOn(
                            Schedulers.io()
                        )
                    //口令FLOW
                    val passwordFlow =
                        apiService.getPasswordStyle(goods.goodsId.toString(), "1")
                            .subscribeOn(Schedulers.io())

                    //二维码
                    var shareQrCodeFlow: Flowable<ShareQrCodeResp?>? = null
                    // The QR request needs a numeric staff number taken from the stored user's
                    // idCode.
                    var userCode = ""
                    val user = SPFactory.createUserSP().getUser(UserInfoBean::class.java)
                    if (user != null) {
                        userCode = user.idCode.toString()
                    }
                    val staffNo = userCode.toLongOrNull()
                    // With no stored user the code is the empty string, and a null idCode becomes
                    // the text "null". In both cases toLongOrNull returns null, so the loading
                    // dialog is cancelled and no request is made.
                    if (staffNo == null) {
                        if (loadingDialog != null && loadingDialog!!.isShowing) {
                            loadingDialog?.cancel()
                        }
                        return@subscribe
                    }
                    if (userCode != null) {
                        val qrCodePresenter = this.qrCodePresenter
                        if (qrCodePresenter != null) {
                            // The QR code for this goods id is requested through the shared
                            // presenter with the staff number parsed above.
                            shareQrCodeFlow = qrCodePresenter.getMiniProQrUrl(
                                false,
                                goods.goodsId.toString(),
                                staffNo,
                                "",
                                4
                            )
                        }
                    }
                    // zip waits for one item from each source and combines them into one item. If
                    // any source fails, onError runs instead and only the loading dialog is
                    // cancelled.
                    Flowable.zip(shareUrlFlow,
                        passwordFlow,
                        shareQrCodeFlow,
                        object : Function3<GoodShareInfoResponse, PasswordStyleResponse, ShareQrCodeResp, GoodShareMergeData?> {
                            // Share fields are copied only when the share info has data. The
                            // description and the QR fields are copied independently, so a missing
                            // part leaves its fields unset rather than failing.
                            override fun apply(shareInfoResponse: GoodShareInfoResponse, passwordResp: PasswordStyleResponse, qrCodeResp: ShareQrCodeResp): GoodShareMergeData {
                                val response = GoodShareMergeData()
                                if (shareInfoResponse != null && passwordResp != null && qrCodeResp != null) {
                                    val shareInfo = shareInfoResponse.data
                                    if (shareInfo != null) {
                                        val backgroundUrl = shareInfo.backgroundUrl
                                        val imageUrl = shareInfo.imageUrl
                                        val name = shareInfo.name
                                        val sharePrice = shareInfo.sharePrice
                                        val sharePriceTitle = shareInfo.sharePriceTitle
                                        response.backgroundUrl = backgroundUrl
                                        response.imageUrl = imageUrl
                                        response.name = name
                                        response.sharePrice = sharePrice
                                        response.sharePriceTitle = sharePriceTitle
                                        // For goods id 123 and user code 456 this yields
                                        // "packageGoods/pages/goods/detail?id=123&c=456&t=0&s=3".
                                        response.miniPath = "packageGoods/pages/goods/detail?id=" + goods.goodsId + "&c=" + userCode + "&t=0&s=3"
                                    }
                                    if (passwordResp != null && passwordResp!!.data != null) {
                                        response.desc = passwordResp!!.data!!.desc
                                    }
                                    if (qrCodeResp != null && qrCodeResp!!.data != null) {
                                        // The QR code URL is stored in the data field of the
                                        // merged object, next to the share unique id.
                                        response.data = qrCodeResp!!.data!!.qrCodeUrl
                                        response.shareUniqueId = qrCodeResp!!.data!!.shareUniqueId
                                    }
                                }
                                return response
                            }
                        }).subscribeOn(
                        Schedulers.io()
                    )
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<GoodShareMergeData?> {
                            override fun onSubscribe(s: Subscription) {
                                // Requests a single item, which matches the single merged result
                                // that zip emits.
                                s.request(1)
                            }

                            // The loading dialog is cancelled before the page check, so it never
                            // stays up. The share dialog is opened only while the page is still
                            // active.
                            override fun onNext(goodShareMergeData: GoodShareMergeData?) {
                                //这里暂停dialog
                                if (loadingDialog != null && loadingDialog!!.isShowing) {
                                    loadingDialog?.cancel()
                                }
                                if (CommonUtil.pageIsFinished(this@CalendarOnePlusTItemAdapter.context)) {
                                    return
                                }
                                val context = this@CalendarOnePlusTItemAdapter.context
                                if (context != null) {
                                    if (goodShareMergeData != null) {
                                        // Copies the displayed profit text, for example "¥12.00",
                                        // instead of reformatting goods.maxProfit.
                                        goodShareMergeData.maxProfit = viewHolder.tv_maxProfit?.text.toString()
                                    }
                                    // When the merged data is null, null is passed for the unique
                                    // id, content URL and title, and the builder still receives
                                    // the goods apm value.
                                    val showDlgConfig =
                                        ShowDlgParamConfig.Builder(goods.apm, false)
                                            .setGoodShareMergeData(goodShareMergeData).setShareUniqueId(
                                            if (goodShareMergeData != null) goodShareMergeData.shareUniqueId else null
                                        ).setShareContentUrl(if (goodShareMergeData != null) goodShareMergeData.miniPath else null).setShareContentTitle(
                                            if (goodShareMergeData != null) goodShareMergeData.name else null
                                        ).build()
                                    // The dialog is created from the adapter's context, which was
                                    // already checked to be non-null above.
                                    val dialog =
                                        ShareDialogFactory.getInstance().createShareDialog(
                                            context,
                                            "goods_share_dialog"
                                        )
                                    dialog.showDialog(showDlgConfig)
                                }
                            }

                            // A failure only hides the loading dialog, and the user gets no other
                            // feedback.
                            override fun onError(throwable: Throwable) {
                                if (loadingDialog != null && loadingDialog!!.isShowing) {
                                    loadingDialog?.cancel()
                                }
                            }

                            override fun onComplete() {}
                        })
                }
        }
    }

    /**
     * Sets the buyer count, arrival, price, profit and material groups to GONE, so hidden groups
     * take no space. onBindViewHolder depends on this running before it makes any group visible.
     */
    private fun hideAllView(viewHolder: CalendarOnePlusItemViewHolder) {
        if (viewHolder.tv_bugNum != null) {
            viewHolder.tv_bugNum!!.visibility = View.GONE
        }
        if (viewHolder.ll_arrival != null) {
            viewHolder.ll_arrival!!.visibility = View.GONE
        }
        if (viewHolder.ll_price != null) {
            viewHolder.ll_price!!.visibility = View.GONE
        }
        if (viewHolder.ll_maxProfit != null) {
            viewHolder.ll_maxProfit!!.visibility = View.GONE
        }
        if (viewHolder.ll_material != null) {
            viewHolder.ll_material!!.visibility = View.GONE
        }
    }
}
