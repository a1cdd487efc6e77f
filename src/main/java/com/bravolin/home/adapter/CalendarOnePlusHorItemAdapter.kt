/*
 * Binds a horizontal list of goods into rows that show a thumbnail, a title, two prices formatted
 * to two decimals, and a divider that is hidden on the last row. Tapping a row routes to the
 * goods' jump link with its title. Tapping the max-profit area shows a loading dialog and zips
 * three requests (share info, password style and a mini-program QR code) into one
 * GoodShareMergeData, then opens a share dialog on the main thread. The loading dialog and
 * qrCodePresenter are created once in init and used by every row's handlers, and getItemCount
 * reads goodsList, which the caller assigns.
 */
package com.bravolin.home.adapter

import android.annotation.SuppressLint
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
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.R
import com.bravolin.home.api.ApiService
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.utils.GliderHelper
import com.bravolin.home.viewholder.CalendarOnePlusHorItemViewHolder
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.network.ApiClient
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * context may be null; binding then skips the image and texts but still attaches both click
 * handlers.
 */
class CalendarOnePlusHorItemAdapter(var context: Context?) : RecyclerView.Adapter<CalendarOnePlusHorItemViewHolder>() {
    var goodsList: List<CalendarListResponse.CalendarList.CalendarListItem.Goods>? = null
    var calendarListItem: CalendarListResponse.CalendarList.CalendarListItem? = null
    private var loadingDialog: BaseLoadDialog? = null

    var qrCodePresenter: ShareQrCodePresenter? = null

    init {
        // Built with the construction-time context; if the factory yields null, every show and
        // cancel below is skipped by its null check.
        loadingDialog = LoadingDialogFactory.getInstance()?.createLoadingDialog(context, "loading_dialog_page_load")
        qrCodePresenter = ShareQrCodePresenter()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CalendarOnePlusHorItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lib_home_calendar_type7_second,viewGroup, false)
        return CalendarOnePlusHorItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so no holder is bound until goodsList is assigned and the
        // adapter is notified.
        return goodsList?.size ?: 0
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: CalendarOnePlusHorItemViewHolder, position: Int) {
        if (EmptyUtil.isEmpty(goodsList)) {
            return
        }
        val goods = goodsList?.get(position)
        if (null != goods) {
            if (null != context) {
                context?.let { GliderHelper.runThumb(it, goods.imageUrl, holder.imageView) }
                holder.textView.text = goods.title ?: ""

                // The "0.00" pattern always gives two decimals, so 12.5 becomes "¥12.50" and 3
                // becomes "¥3.00".
                val decimalFormat = DecimalFormat("0.00")
                holder.tvPrice.text = "\u00a5" + decimalFormat.format(goods.amountPrice)
                holder.tv_maxProfit.text = "\u00a5" + decimalFormat.format(goods.maxProfit)

                goodsList?.let {
                    // With three goods, only the row at adapter position 2 hides its divider; the
                    // else branch resets recycled rows that were once the last one.
                    if (holder.bindingAdapterPosition == it.size - 1) {
                        holder.view_line.visibility = View.INVISIBLE
                    } else {
                        holder.view_line.visibility = View.VISIBLE
                    }
                }

            }

            // Reassigned on every bind so a recycled view opens the goods it currently shows, not
            // the one it was first bound to.
            holder.itemView.setOnClickListener {
                val jumpAddress = goods.jumpLink
                val title = goods.title

                // A null or empty jump link makes the tap do nothing.
                if (!TextUtils.isEmpty(jumpAddress)) {
                    val map = hashMapOf<String, String>("title" to (title ?: ""))
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(context, jumpAddress, map)
                }

            }

            // throttleFirst passes the first tap and drops any further taps on this view for the
            // next two seconds.
            RxView.clicks(holder.ll_maxProfit)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe {
                    if (null != loadingDialog && !loadingDialog!!.isShowing) {
                        loadingDialog?.show()
                    }

                    // Both service calls below are subscribed on the io scheduler, so the zip lets
                    // them run in parallel.
                    val disposable = ApiClient.getInstance().create(ApiService::class.java)

                    val goodShareInfoCallback =
                        disposable.getShareInfo("" + goods.goodsId).subscribeOn(Schedulers.io())

                    val passwordStyleCallback =
                        disposable.getPasswordStyle("" + goods.goodsId, "" + 1)
                            .subscribeOn(Schedulers.io())

                    //程序码类型请求
                    var idCode: String? = ""
                    // idCode stays empty when no user is stored, and then toLongOrNull returns
                    // null.
                    SPFactory.createUserSP().getUser(UserInfoBean::class.java)?.let {
                        idCode=it.idCode.toString()
                    }

                    val idCodeNumber = idCode?.toLongOrNull()
                    // Any id that is not a whole number closes the loading dialog and ends the tap
                    // before a request is built.
                    if (null == idCodeNumber) {
                        if (null != loadingDialog && loadingDialog!!.isShowing) {
                            loadingDialog?.cancel()
                        }
                        return@subscribe
                    }

                    var qrCodeCallback:Flowable<ShareQrCodeResp>?=null
                    idCode?.let {
                        // The QR request carries the goods id and the parsed numeric user id along
                        // with the fixed arguments shown.
                        qrCodeCallback=qrCodePresenter?.getMiniProQrUrl(false, "" + goods.goodsId, idCodeNumber, "", 4)
                    }

                    // zip waits for one item from each of the three sources before combining them;
                    // an error from any source goes to onError instead.
                    val mergeObservable = Flowable.zip(
                        goodShareInfoCallback, passwordStyleCallback,qrCodeCallback!!,
                        Function3<GoodShareInfoResponse?,PasswordStyleResponse?, ShareQrCodeResp?, GoodShareMergeData> { shareResp, passwordStyleResp,  qrCodeResp->
                            val goodShareMergeData = GoodShareMergeData()
                            // If any response is null, the function returns an empty
                            // GoodShareMergeData rather than a partly filled one.
                            if (null!=shareResp && null!=passwordStyleResp && null!=qrCodeResp){
                                shareResp.data?.let {
                                    goodShareMergeData.backgroundUrl=it.backgroundUrl
                                    goodShareMergeData.imageUrl=it.imageUrl
                                    goodShareMergeData.name=it.name
                                    goodShareMergeData.sharePrice=it.sharePrice
                                    goodShareMergeData.sharePriceTitle=it.sharePriceTitle
                                    // miniPath embeds the goods id and the raw idCode string, so
                                    // goods 88 with code 1234 gives
                                    // "...detail?id=88&c=1234&t=0&s=3".
                                    goodShareMergeData.miniPath = "packageGoods/pages/goods/detail?id=${goods.goodsId}&c=${idCode}&t=0&s=3"
                                }
                                passwordStyleResp.data?.let {
                                    goodShareMergeData.desc = it.desc
                                }
                                qrCodeResp.data?.let {
                                    goodShareMergeData.data = it.qrCodeUrl
                                    goodShareMergeData.shareUniqueId=it.shareUniqueId
                                }
                            }
                            goodShareMergeData
                        })

                    mergeObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<GoodShareMergeData> {
                            override fun onSubscribe(s: Subscription?) {
                                // Requests a single item, and the zip produces one combined result
                                // per set of three responses.
                                s?.request(1)
                            }

                            // The loading dialog is closed before the finished-page check, so it
                            // is dismissed even when no share dialog follows.
                            override fun onNext(goodShareMergeData: GoodShareMergeData?) {
                                if (null != loadingDialog && loadingDialog!!.isShowing) {
                                    loadingDialog?.cancel()
                                }

                                if (CommonUtil.pageIsFinished(context)) {
                                    return
                                }

                                context?.let { it1 ->
                                    goodShareMergeData?.maxProfit=holder.tv_maxProfit.text.toString()

                                    // goods.apm and false are passed to the builder, and the
                                    // merged id, path and name become the share id, URL and title.
                                    val configInternal = ShowDlgParamConfig.Builder(goods.apm, false)
                                        .setGoodShareMergeData(goodShareMergeData)
                                        .setShareUniqueId(goodShareMergeData?.shareUniqueId)
                                        .setShareContentUrl(goodShareMergeData?.miniPath)
                                        .setShareContentTitle(goodShareMergeData?.name ?: null)
                                        .build()

                                    ShareDialogFactory.getInstance()
                                        .createShareDialog(it1, "goods_share_dialog")
                                        .showDialog(configInternal)
                                }
                            }

                            // Failures only dismiss the loading dialog; nothing is shown to the
                            // user and the tap can be retried once the throttle window ends.
                            override fun onError(t: Throwable?) {
                                if (null != loadingDialog && loadingDialog!!.isShowing) {
                                    loadingDialog?.cancel()
                                }
                            }

                            override fun onComplete() {
                            }
                        })

                }
        }

    }

}
