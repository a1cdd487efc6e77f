/*
 * Binds a list of calendar goods into RecyclerView rows, each showing an image, title, optional
 * integral, price and max profit, and opening the goods' jump link when tapped. Tapping a row's
 * max-profit area shows the loading dialog and logs an analytics event. It then zips three sources
 * (share info, password style and a mini-program QR code) into one GoodShareMergeData and opens a
 * share dialog with it on the main thread. The loading dialog is cancelled when the zipped result
 * arrives or when any source fails. goodsList is the single source for both getItemCount and
 * binding.
 */
package com.bravolin.home.adapter

import android.content.Context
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
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.viewholder.CalendarTIBTItemViewHolder
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.resources.widget.utils.CornerTransform
import com.bravolin.router.RouterHelper
import com.bravolin.router.provider.IMultipleIntentProvider
import com.bravolin.sharedialog.config.ShowDlgParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.network.ApiClient
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.dalverix.library.webimage.transformation.OptionalRoundedCorners
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.text.DecimalFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * One loading dialog, QR-code presenter and price formatter are created per adapter and shared by
 * every row it binds.
 */
class CalendarTIBTItemAdapter(context: Context?) : RecyclerView.Adapter<CalendarTIBTItemViewHolder>() {

    /**
     * Assigning this does not refresh the list by itself; when it is null or empty, getItemCount
     * returns 0 and onBindViewHolder returns early.
     */
    var goodsList: List<CalendarListResponse.CalendarList.CalendarListItem.Goods>? = null
    var context: Context? = context

    /**
     * Always gives two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and
     * 0.456 becomes "0.46".
     */
    val decimalFormat = DecimalFormat("0.00")

    /**
     * Built once from the constructor context and may be null, so every use below is null-checked.
     */
    private val loadingDialog: BaseLoadDialog? = LoadingDialogFactory.getInstance()?.createLoadingDialog(context, "loading_dialog_page_load")

    var corners: OptionalRoundedCorners = OptionalRoundedCorners(DensityUtil.dipToPx(2f),
            booleanArrayOf(true, true, false, false))

    var suffix: ImageSuffix = ImageSuffix.suffixTypeWebp(90)
    /**
     * Read once at construction and used as the expected width for every row image.
     */
    var screenW = ScreenUtil.getScreenWidth()

    var qrCodePresenter: ShareQrCodePresenter? = ShareQrCodePresenter()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CalendarTIBTItemViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.lib_home_calendar_type1_second, viewGroup, false)
        return CalendarTIBTItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CalendarTIBTItemViewHolder, position: Int) {
        if (EmptyUtil.isEmpty(goodsList)) {
            return
        }
        val goods = goodsList?.get(position) ?: return
        // With a null context the row's text and image are left unset, but both click handlers
        // below are still attached.
        context?.let { ctx ->
            //图片
            val transformation = CornerTransform(ctx, DensityUtil.dipToPx(2f))
            transformation.setExceptCorner(false, false, true, true)
            AccessWebImage.with(ctx)
                    .load(goods.imageUrl)
                    .transformation(transformation)
                    .expectWidth(screenW)
                    .into(holder.imageView)
            //标题
            holder.textView.text = goods.title ?: ""
            //权益
            val showIntegral = goods.showIntegral

            // Only showIntegral == 2 shows the integral row; 1, null or any other value hides it,
            // e.g. showIntegral 3 keeps ll_integral GONE.
            if (showIntegral != null && showIntegral == 1) {
                holder.ll_integral.visibility = View.GONE
            } else if (showIntegral != null && showIntegral == 2) {
                holder.ll_integral.visibility = View.VISIBLE
                holder.tv_integral.text = goods.integral.toString()
            } else {
                holder.ll_integral.visibility = View.GONE
            }
            //销售价以及最高收益
            holder.tvPrice.text = "¥${decimalFormat.format(goods.amountPrice)}"
            // This formatted text, e.g. "¥12.50", is read back from the view later and stored as
            // the share data's maxProfit.
            holder.tv_maxProfit.text = "¥${decimalFormat.format(goods.maxProfit)}"
        }

        //点击
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the goods captured when this row was bound; the listener is replaced on
                // each bind.
                val jumpLink = goods.jumpLink
                val title = goods.title
                // A null or empty jumpLink makes the tap a no-op.
                if (!android.text.TextUtils.isEmpty(jumpLink)) {
                    val map = HashMap<String, String>()
                    map["title"] = title ?: ""
                    // The title is passed to the router under the key "title", as an empty string
                    // when the title is null.
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                            .executeIntent(context, jumpLink, map)
                }
            }
        })

        //点击最大收益时弹出分享框
        RxView.clicks(holder.ll_maxProfit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    // throttleFirst lets the first click through and drops further clicks for the
                    // next 2 seconds.
                    override fun accept(o: Any?) {
                        // Shown only if it is not already visible, so repeated clicks do not stack
                        // dialogs.
                        if (loadingDialog != null && !loadingDialog.isShowing) {
                            loadingDialog?.show()
                        }
                        val spuId: Int? = goods.goodsId
                        val hashMap = HashMap<String, String>(1)
                        // A null goodsId becomes the text "null" here, because toString on a
                        // nullable Int does that.
                        hashMap["spu_id"] = spuId.toString()
                        HomeBPointAgent.onEvent(HomeEvent.ABM_287, HomePageEvent.ABM_Workbench, hashMap)

                        val api = ApiClient
                                .getInstance()
                                .create(ApiService::class.java)
                        // Both requests are keyed by the goodsId as a string and subscribed on the
                        // IO scheduler.
                        val detailInfoFlow = api.getShareInfo(goods.goodsId.toString())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        val shareStyleFlow = api.getPasswordStyle(goods.goodsId.toString(), "1")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        // Starts empty, so with no stored user toLongOrNull yields null and no
                        // QR-code request is made.
                        var userStr: String? = ""
                        val user = SPFactory.createUserSP().getUser(UserInfoBean::class.java)
                        if (user != null) {
                            userStr = user.idCode.toString()
                        }
                        var qrCodeFlow: Flowable<ShareQrCodeResp>? = null
                        // The idCode must parse as a Long, e.g. "12345" becomes 12345L; a
                        // non-numeric idCode also leaves qrCodeFlow null.
                        userStr?.toLongOrNull()?.let {
                            qrCodeFlow = qrCodePresenter?.getMiniProQrUrl(false, goods.goodsId.toString(), it, "", 4)
                        }

                        // zip emits only once all three sources have emitted; a missing user makes
                        // the third source an immediate error, so the whole chain fails into
                        // onError and no share dialog opens.
                        Flowable.zip(detailInfoFlow, shareStyleFlow, qrCodeFlow ?: Flowable.error<ShareQrCodeResp>(IllegalStateException("no user")),
                                object : Function3<GoodShareInfoResponse, PasswordStyleResponse, ShareQrCodeResp, GoodShareMergeData> {
                                    override fun apply(goodshare: GoodShareInfoResponse, passwordStyle: PasswordStyleResponse, shareQrCode: ShareQrCodeResp): GoodShareMergeData {
                                        val mergeData = GoodShareMergeData()

                                        if (goodshare != null &&
                                                passwordStyle != null &&
                                                shareQrCode != null
                                        ) {
                                            //goodshare赋值
                                            val goodshareData = goodshare.data
                                            // Missing data sections leave the matching merge
                                            // fields at their defaults instead of failing.
                                            if (goodshareData != null) {
                                                mergeData.backgroundUrl = goodshareData.backgroundUrl
                                                mergeData.imageUrl = goodshareData.imageUrl
                                                mergeData.name = goodshareData.name
                                                mergeData.sharePrice = goodshareData.sharePrice
                                                mergeData.sharePriceTitle = goodshareData.sharePriceTitle
                                                // For goodsId 88 and userStr "12345" this gives
                                                // "packageGoods/pages/goods/detail?id=88&c=12345&t=0&s=3".
                                                mergeData.miniPath = "packageGoods/pages/goods/detail?id=" + goods.goodsId +
                                                        "&c=" + userStr + "&t=" + 0 + "&s=" + 3
                                            }

                                            //passwordStyle赋值
                                            val passwordStyleData = passwordStyle.data
                                            if (passwordStyleData != null) {
                                                mergeData.desc = passwordStyleData.desc
                                            }

                                            //qrcode赋值
                                            val shareQrCodeData = shareQrCode.data
                                            if (shareQrCodeData != null) {
                                                mergeData.data = shareQrCodeData.qrCodeUrl
                                                mergeData.shareUniqueId = shareQrCodeData.shareUniqueId
                                            }
                                        }
                                        // A merge object is returned even when some response data
                                        // was missing.
                                        return mergeData
                                    }
                                })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<GoodShareMergeData?> {
                                    override fun onSubscribe(s: Subscription?) {
                                        // Requests just one item, which is all the zip emits for
                                        // one click.
                                        s?.request(1)
                                    }

                                    override fun onNext(mergeData: GoodShareMergeData?) {
                                        // The loading dialog is cancelled before the finished-page
                                        // check, so it is not left showing when the page is gone.
                                        if (loadingDialog != null && loadingDialog.isShowing) {
                                            loadingDialog.cancel()
                                        }
                                        // If the page is finished, the result is dropped and no
                                        // dialog is shown.
                                        if (CommonUtil.pageIsFinished(context)) {
                                            return
                                        }
                                        val ctx = context
                                        if (ctx != null) {
                                            if (mergeData != null) {
                                                // Copies the row's formatted max-profit text at the
                                                // time the result arrives.
                                                mergeData.maxProfit = holder.tv_maxProfit.text.toString()
                                            }
                                            val dialogConfig: ShowDlgParamConfig? =
                                                    ShowDlgParamConfig.Builder(goods.apm, false)
                                                            .setGoodShareMergeData(mergeData)
                                                            .setShareUniqueId(mergeData?.shareUniqueId)
                                                            .setShareContentUrl(mergeData?.miniPath)
                                                            .setShareContentTitle(mergeData?.name ?: null)
                                                            .build()
                                            // The share dialog is looked up by the
                                            // "goods_share_dialog" key and shown with the config
                                            // built above.
                                            ShareDialogFactory.getInstance()
                                                    .createShareDialog(ctx, "goods_share_dialog")
                                                    .showDialog(dialogConfig)
                                        }
                                    }

                                    // Errors only close the loading dialog; nothing else is shown
                                    // to the user.
                                    override fun onError(throwable: Throwable) {
                                        if (loadingDialog != null && loadingDialog.isShowing) {
                                            loadingDialog.cancel()
                                        }
                                    }

                                    override fun onComplete() {
                                    }
                                })
                    }
                })
    }

    override fun getItemCount(): Int {
        // Returns 0 when goodsList is null.
        return goodsList?.size ?: 0
    }

}
