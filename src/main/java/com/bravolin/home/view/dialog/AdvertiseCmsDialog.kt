/*
 * Shows a home-screen advert whose content comes from a CMS resource slot picked by product and
 * site channel. loadResDirectInfo stores a CallBack and asks the presenter for that slot. The
 * answer reaches getResDirectInfo, which parses the first slot entry into jsonContentBean. Only
 * for a launch id not yet recorded in HomeAdDlgSp does it call onShow, record the id and report an
 * exposure event. bindData needs initViews to have found the image and getResDirectInfo to have
 * set jsonContentBean; a tap on the image opens jumpUrl, dismisses and reports a click with the
 * same ids, while preloadResDirectInfo only warms the image cache.
 */
package com.bravolin.home.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bravolin.cache.sp.SPFactory
import com.bravolin.cache.sp.module.home.HomeAdDlgSp
import com.bravolin.cms.bean.ResDirectJsonContentBean
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.bravolin.cms.buriedpoint.CmsBPointAgent
import com.bravolin.cms.buriedpoint.event.CmsClickEvent
import com.bravolin.cms.interfaces.CmsResDirectPreviewCallback
import com.bravolin.cms.mvp.p.CmsResDirectPresenter
import com.bravolin.cms.mvp.v.CmsResDirectView
import com.bravolin.home.R
import com.dalverix.library.datacenter.febase.DataCenterManager
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain
import com.dalverix.library.framework.dialog.base.BasePresenterDialog
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.GsonUtil
import com.dalverix.library.router.CRouterHelper
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 首页广告弹窗
 */
class AdvertiseCmsDialog : BasePresenterDialog<CmsResDirectPresenter>,
    View.OnClickListener, CmsResDirectView, IHomeDialogChain {


    /**
     * Used by the one-argument constructor; if called directly, homeAdDlgSp stays null, so
     * getResDirectInfo never calls onShow.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private var mCallBack: CallBack? = null

    constructor(context: Context) : this(context, R.style.lib_home_dialog) {
        // Runs after the property initializers, so the store is kept; this is the only place
        // homeAdDlgSp gets a value.
        homeAdDlgSp = SPFactory.createHomeAdDlgSP()
    }


    /**
     * Filled in initViews; using it before then, as bindData does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ad_cms_image: ImageView
    /**
     * Parsed slot content, null until getResDirectInfo runs; bindData reads its picture and
     * onClick reads its jumpUrl.
     */
    private var jsonContentBean: ResDirectJsonContentBean? = null
    private var homeAdDlgSp: HomeAdDlgSp? = null
    //sortId,launchId,resourceId
    private var mSortId: String? = ""
    /**
     * Set from the first content entry's nichelineId; it is the key the preferences store uses to
     * show each advert only once.
     */
    private var mLaunchId: String? = ""
    private var mResourceId: String? = ""
    override fun getLayoutId(): Int =R.layout.lib_home_cms_dialog_advertise
    override fun initPresenter(): CmsResDirectPresenter {
        // Creates the presenter on first use, so loadResDirectInfo and preloadResDirectInfo work
        // whenever it does not yet exist.
        if (null == mPresenter){
            mPresenter = CmsResDirectPresenter(this)
        }
        return mPresenter!!
    }
    override fun initViews() {
        super.initViews()
        ad_cms_image = findViewById(R.id.ad_cms_image)
        ad_cms_image.setOnClickListener(this)
        // Nullable lookup: a layout without the cancel view simply has no cancel button.
        findViewById<View?>(R.id.ad_cms_cancel)?.setOnClickListener(this)
    }

    /**
     * 获取cms运营配置数据
     */
    fun loadResDirectInfo(callback: CallBack?) {
        mCallBack = callback//回调
        if (null == mPresenter){
            initPresenter()
        }
        // The result comes back through getResDirectInfo because this dialog is passed to the
        // presenter as its view; a later call replaces mCallBack.
        mPresenter?.getResourceDirectApi(getCmsResourceId())

    }

    /**
     * 按产品和站点渠道返回cms资源位ID
     */
    private  fun getCmsResourceId(): String {
        // The product check wins over the channel. For example, a non-EimeleBiz build on channel
        // "SEA_SG" gets "abm_sea_sg_workbench_alert", and any channel other than SEA_MY or SEA_SG
        // falls back to "abm_workbench_alert".
        if (ACGAppProduct.current().isEimeleBiz()) {
            return "eimelebiz_workbench_alert"
        } else if ("SEA_MY" == DataCenterManager.getInstance().getAppSiteInfo().channel) {
            return "abm_sea_my_workbench_alert"
        } else if ("SEA_SG" == DataCenterManager.getInstance().getAppSiteInfo().channel) {
            return "abm_sea_sg_workbench_alert"
        } else {
            return "abm_workbench_alert"
        }
    }

    /**
     * 预加载数据
     */
    fun preloadResDirectInfo() {
        if (null == mPresenter){
            initPresenter()
        }
        // Passes a preview callback, so the answer skips getResDirectInfo: no field changes,
        // onShow is not called and no launch id is recorded.
        mPresenter?.getResourceDirectApi(getCmsResourceId(),object :CmsResDirectPreviewCallback{
            override fun getResDirectInfoOnlyPreview(resourceId: String?, resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?) {
                val content = resource?.pitPositionContents?.getOrNull(0)?.content
                val bean: ResDirectJsonContentBean? =
                    GsonUtil.gsonToBean(content, ResDirectJsonContentBean::class.java)
                // Only fetches the first entry's picture into Glide's source-data disk cache, with
                // nothing displayed; a null bean gives a null load.
                Glide.with(mContext)
                    .load(bean?.picture)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload()
            }

        })
    }


    override fun getResDirectInfo(
        resourceId: String?,
        resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?
    ) {
        // Ignores results that arrive after the hosting page has finished.
        if (!CommonUtil.pageIsFinished(context)) {
            mResourceId = resourceId
            mSortId = resource?.pitPositionId?.toString()
            // If pitPositionId or nichelineId is missing, the field becomes null, and the toString
            // calls below send the text "null" in the event.
            mLaunchId = resource?.pitPositionContents?.getOrNull(0)?.nichelineId?.toString()
            val content = resource?.pitPositionContents?.getOrNull(0)?.content
            jsonContentBean = GsonUtil.gsonToBean(content, ResDirectJsonContentBean::class.java)
            if (null != jsonContentBean && EmptyUtil.isNotEmpty(jsonContentBean)) {
                //已记录该广告ID则不弹出
                if (homeAdDlgSp != null && !homeAdDlgSp!!.isContainsNicheLineId(mLaunchId)) {
                    mCallBack?.onShow()
                    homeAdDlgSp?.setNicheLineIdToSp(mLaunchId)
                    // Exposure event; its third argument is true, whereas the click event in
                    // onClick passes false.
                    CmsBPointAgent.directBPoint(
                        CmsClickEvent.ABM_000240, false, true, mSortId.toString(), mLaunchId.toString(),
                        mResourceId.toString(), jsonContentBean
                    )
                }
            }
        }
    }




    /**
     * 初始化广告图片UI数据
     */
    fun bindData() {
        // Rounded 2dp corners, with the default resource image as placeholder and on error.
        val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dipToPx(2f)))
            .error(R.drawable.lib_resources_img_default)
            .placeholder(R.drawable.lib_resources_img_default)
        // Posting waits for layout, so the image width and height are measured before they are
        // used as the requested size.
        ad_cms_image.post {
            AccessWebImage.with(context)
                .load(jsonContentBean?.picture)
                .imageSuffix(ImageSuffix.suffixTypeWebp(85))
                .override(ad_cms_image.width, ad_cms_image.height)
                .apply(options)
                .into(ad_cms_image)
        }
    }

    /**
     * Governs both back-key and outside-touch dismissal; setCancel keeps the two in step.
     */
    private var isCancel = true

    fun setCancel(isCancel: Boolean) {
        this.isCancel = isCancel
        setCanceledOnTouchOutside(isCancel)//更改原生dialog的属性
    }

    override fun onBackPressed() {
        if (isCancel) {//isCancel为true，才允许取消
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.ad_cms_cancel -> {
                dismiss()
            }
            R.id.ad_cms_image -> {
                // A blank or missing jumpUrl skips navigation, but the dialog still closes and the
                // click is still reported.
                this.jsonContentBean?.jumpUrl?.takeIf { it.isNotBlank() }?.also {
                    CRouterHelper
                        .getInstance()
                        .findMultipleIntentProvider()
                        .executeIntent(context, it)
                }
                dismiss()
                // Reports the click with the ids saved in getResDirectInfo; they are still "" if
                // no result has arrived.
                CmsBPointAgent.directBPoint(
                    CmsClickEvent.ABM_000240, false, false, mSortId.toString(),
                    mLaunchId.toString(),
                    mResourceId.toString(), this.jsonContentBean
                )
            }
            else -> {}
        }
    }

    /*
展示广告弹窗
 */
    interface CallBack {
        fun onShow()
    }


    override fun showLoading(text: CharSequence?, bgColor: Int, textColor: Int) {

    }

}
