/*
 * Shows a share sheet for a single poster, where one template key given at construction picks the
 * layout, the data shown, the share payload and the view that gets captured. getLayoutId maps the
 * key to a layout and throws for any key other than its six. initViews and initData then fill the
 * layout from the bean held in mInParamConfig, and createShareBottomBean builds the share bar.
 * When a share item is tapped, savePoster captures the poster view to a file through
 * ShareDialogFactory and passes the path to a GroupPosterCallBack, which shares or saves it.
 */
package com.bravolin.sharedialog.template.poster

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravolin.base.utils.ImageUtils
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.sharedialog.R
import com.bravolin.sharedialog.bean.CertificateShareDialogBean
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.BaseShareDialogFactory
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.bravolin.sharedialog.template.base.BaseShareDialog
import com.bravolin.sharedialog.view.ShareBottomView
import com.dalverix.library.framework.utils.DateUtil
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.SaveMediaUtils
import com.dalverix.library.permission.DCPermissionUtil
import com.dalverix.library.sharewidget.bean.ShareBottomBean
import com.dalverix.library.sharewidget.config.CallBackParamConfig
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.dalverix.library.x5webview.utils.WebViewShareUtil
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * mPosterTemplate is the only selector for every branch below, matched by exact string equality.
 * The same keys recur in getLayoutId, initViews, initData, createShareBottomBean and savePoster,
 * so adding a template means adding a branch in each of them.
 */
class SingleSharePosterDialog(context: Context, private val mPosterTemplate: String) :
    BaseShareDialog(context) {
    /**
     * Created lazily by savePoster the first time the storage permission check passes, then
     * reused. It is cancelled when the factory reports success or error, and dismissed when a link
     * or data poster has no measurable size.
     */
    private var mLoading: BaseLoadDialog? = null
    override fun getLayoutId(): Int {
        // The link and data templates share one layout and differ only in the bean field that
        // initData loads (posterUrl versus posterData). Any key not listed reaches the else branch
        // and throws IllegalStateException.
        return when (mPosterTemplate) {
            "share_poster_template_link", "share_poster_template_data" -> {
                R.layout.lib_sharedlg_dialog_link_poster_share_sheet
            }
            "share_poster_template_promote" -> {
                R.layout.lib_sharedlg_dialog_single_promote_poster
            }
            "share_poster_template_ranking" -> {
                R.layout.lib_sharedlg_dialog_single_ranking_poster
            }
            "share_poster_template_certificate" -> {
                R.layout.lib_sharedlg_certificate_dialog_share_sheet
            }
            "share_poster_template_special" -> {
                R.layout.lib_sharedlg_dialog_single_special_poster
            }
            else -> {
                throw IllegalStateException("暂不支持此类海报")
            }
        }
    }

    /**
     * Every layout returned by getLayoutId is expected to contain a shareBottomView, because
     * initViews reads its height.
     */
    override fun getShareBottomView(): ShareBottomView {
        return findViewById(R.id.shareBottomView)
    }

    override fun initViews() {
        super.initViews()
        //证书海报：剩余高度足够时隐藏更多分享方式
        val clBg = findViewById<ConstraintLayout>(R.id.cl_bg)
        val rlShareBg = findViewById<RelativeLayout>(R.id.rl_share_bg)
        val llMoreContent = findViewById<LinearLayout>(R.id.ll_more_content)
        val shareBottomView = getShareBottomView()
        // Only the certificate template gets the spare-space check, and only when its layout has
        // cl_bg. A missing rl_share_bg counts as 0 height, and a missing ll_more_content is
        // skipped.
        if (mPosterTemplate == "share_poster_template_certificate" && clBg != null) {
            clBg.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so the decision is made once,
                    // after the first layout pass when the heights are real. Otherwise it would
                    // rerun on every later layout, including the layout its own visibility change
                    // triggers.
                    clBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val clBgHeight = clBg.height
                    val toolbarHeight = shareBottomView.height

                    // Spare space is cl_bg minus the bottom bar minus the poster area. Example:
                    // heights of 2000, 400 and 1400 px leave 200 px. If dipToPx(56f) returns 168,
                    // then 200 > 168 and the more-content row is hidden; a spare of 168 or less
                    // shows it.
                    if (clBgHeight - toolbarHeight - (rlShareBg?.height
                            ?: 0) > DensityUtil.dipToPx(56f)
                    ) {
                        if (llMoreContent != null) {
                            llMoreContent.visibility = View.GONE
                        }
                    } else {
                        if (llMoreContent != null) {
                            llMoreContent.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // Every view is looked up here whatever the template, but each layout holds only some of
        // them, so many of these are null for a given template.
        val iv_head = findViewById<ImageView>(R.id.ppJsHeaderIv)
        val iv_bg = findViewById<ImageView>(R.id.ppJsBgIv)
        val ivHeaderPic = findViewById<ImageView>(R.id.specialPicIv)
        val rankingAvatarBgIv = findViewById<ImageView>(R.id.rankingAvatarBgIv)
        val rankingAvatarMarkIv = findViewById<ImageView>(R.id.rankingAvatarMarkIv)
        val ivpPic = findViewById<ImageView>(R.id.linkPosterIv)
        val tv_nickname = findViewById<TextView>(R.id.ppJsNickTv)
        val time = findViewById<TextView>(R.id.ppJsTimeTv)
        val specialTitleTv = findViewById<TextView>(R.id.specialTitleTv)
        val specialDescTv = findViewById<TextView>(R.id.specialDescTv)
        val rankingTeamNameTv = findViewById<TextView>(R.id.rankingTeamTv)
        val rankingCreateTimeTv = findViewById<TextView>(R.id.rankingPosterTimeTv)
        when (mPosterTemplate) {
            "share_poster_template_special" -> {
                // Each branch reads its bean from mInParamConfig with a null guard, so a missing
                // config leaves the texts null and passes null URLs to the image loader.
                val pictureShareBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                val headerOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                // Special template: the picture goes into specialPicIv with the default image as
                // both placeholder and error fallback, and with the same WebP suffix call the
                // other remote loads use.
                AccessWebImage.with(context).load(pictureShareBean?.pictureUrl)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(headerOptions).into(ivHeaderPic)
                if (specialTitleTv != null) {
                    specialTitleTv.text = pictureShareBean?.specialTitle
                }
                if (specialDescTv != null) {
                    specialDescTv.text = pictureShareBean?.specialDesc
                }
                // The QR code URL is passed through getYmHostToMiniCoder before loading, then
                // loaded as a bitmap cropped to a circle into specialMiniCodeIv.
                val qRCodeUrl =
                    if (pictureShareBean != null) {
                        pictureShareBean.getQRCodeUrl()
                    } else {
                        null
                    }
                AccessWebImage.with(mContext).load(getYmHostToMiniCoder(qRCodeUrl)).apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .asBitmap().imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(findViewById<ImageView>(R.id.specialMiniCodeIv))
            }
            "share_poster_template_data" -> {
                // Data template: loads posterData rather than posterUrl, with no WebP suffix call,
                // unlike the link branch.
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                val postBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                // A CustomTarget is used instead of loading straight into the view, so
                // linkPosterIv can be resized to the image's aspect ratio before the drawable is
                // set.
                AccessWebImage.with(context).load(postBean?.posterData).apply(options)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            try {
                                //按固定宽度等比缩放海报
                                val bitmapWidth = resource.intrinsicWidth
                                val bitmapHeight = resource.intrinsicHeight
                                val layoutWidth = DensityUtil.dipToPx(240f)
                                //缩放比例
                                val scale = layoutWidth.toFloat() / bitmapWidth.toFloat() * 1.0f
                                val imgParams = ivpPic?.layoutParams
                                if (imgParams != null) {
                                    imgParams.width = (bitmapWidth * scale).toInt()
                                }
                                if (imgParams != null) {
                                    imgParams.height = (bitmapHeight * scale).toInt()
                                }
                                ivpPic.layoutParams = imgParams
                                ivpPic.setImageDrawable(resource)
                            } catch (e: Exception) {
                                ivpPic.setImageDrawable(resource)
                            }
                        }

                        // No-op, so the view keeps the last drawable set on it.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            "share_poster_template_link" -> {
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                val postBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                // Link template: the same resize path as the data branch, but it loads posterUrl
                // with the WebP suffix. savePoster later refuses to capture linkPosterIv unless it
                // has a positive width and height.
                AccessWebImage.with(context).load(postBean?.posterUrl)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(options).into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            try {
                                //按固定宽度等比缩放海报
                                val bitmapWidth = resource.intrinsicWidth
                                val bitmapHeight = resource.intrinsicHeight
                                val layoutWidth = DensityUtil.dipToPx(240f)
                                //缩放比例
                                val scale = layoutWidth.toFloat() / bitmapWidth.toFloat() * 1.0f
                                val imgParams = ivpPic?.layoutParams
                                if (imgParams != null) {
                                    imgParams.width = (bitmapWidth * scale).toInt()
                                }
                                if (imgParams != null) {
                                    imgParams.height = (bitmapHeight * scale).toInt()
                                }
                                ivpPic.layoutParams = imgParams
                                ivpPic.setImageDrawable(resource)
                            } catch (e: Exception) {
                                ivpPic.setImageDrawable(resource)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            "share_poster_template_certificate" -> {
                // Certificate template reads certificateShareDialogBean instead of
                // pictureShareBean.
                val bean = if (mInParamConfig != null) {
                    mInParamConfig.certificateShareDialogBean
                } else {
                    null
                }
                // With no certificate bean, initData returns here and the layout keeps its default
                // content.
                if (bean == null) {
                    return
                }
                // The cover goes into iv_bg with no request options, so there is no placeholder or
                // error image, unlike the other branches.
                AccessWebImage.with(mContext).load(bean.coverUrl).into(
                    findViewById<ImageView>(R.id.iv_bg)
                )
                val tv_title = findViewById<TextView>(R.id.tv_title)
                if (tv_title != null) {
                    tv_title.text = bean.certificateName
                }
                val tv_name = findViewById<TextView>(R.id.tv_name)
                if (tv_name != null) {
                    tv_name.text = bean.userName
                }
                val tvTips = findViewById<TextView>(R.id.tv_tips)
                if (tvTips != null) {
                    tvTips.text = "通过" + bean.examName + "学习"
                }
            }
            "share_poster_template_promote" -> {
                // Promote template: fills the background, avatar, nickname and promotion date from
                // pictureShareBean.
                val promoteBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                val promoteOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                AccessWebImage.with(context).load(promoteBean?.backGroundImg)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(promoteOptions).into(iv_bg)
                // The avatar is loaded through ImageUtils.loadHeadImage, passing 128 and true as
                // that helper defines them.
                ImageUtils.loadHeadImage(mContext, promoteBean?.headImage, iv_head, 128, true)
                if (tv_nickname != null) {
                    tv_nickname.text = promoteBean?.nickname
                }
                if (time != null) {
                    // promotionDate, or null when there is no bean, is the format argument of
                    // lib_sharedlg_promote_poster_time.
                    time.text = mContext.getString(R.string.lib_sharedlg_promote_poster_time,
                        (if (promoteBean != null) promoteBean.promotionDate else null))
                }
            }
            "share_poster_template_ranking" -> {
                val pictureShareBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                val rankOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                // Ranking template: nothing is filled when pictureShareBean is null, so the layout
                // keeps its defaults.
                if (pictureShareBean != null) {
                    AccessWebImage.with(context).load(pictureShareBean.backGroundImg)
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .apply(rankOptions)
                        .into(findViewById<ImageView>(R.id.rankingBgIv))
                    ImageUtils.loadHeadImage(mContext, pictureShareBean.headImage,
                        findViewById(R.id.rankingAvatarIv), 73, true)
                    val rankingNickTv = findViewById<TextView>(R.id.rankingNickTv)
                    if (rankingNickTv != null) {
                        rankingNickTv.text = pictureShareBean.nickname
                    }
                    // An empty or missing teamName hides rankingTeamTv instead of showing blank
                    // text.
                    if (EmptyUtil.isNotEmpty(pictureShareBean.teamName)) {
                        if (rankingTeamNameTv != null) {
                            rankingTeamNameTv.text = pictureShareBean.teamName
                        }
                    } else {
                        if (rankingTeamNameTv != null) {
                            rankingTeamNameTv.visibility = View.GONE
                        }
                    }
                    val indexTitleTv = findViewById<TextView>(R.id.rankingIndexTitleTv)
                    if (indexTitleTv != null) {
                        indexTitleTv.text = pictureShareBean.indexTitle
                    }
                    val rankingValueTv = findViewById<TextView>(R.id.rankingValueTv)
                    if (rankingValueTv != null) {
                        rankingValueTv.text = pictureShareBean.rankValue
                    }
                    val rankingMoneyTv = findViewById<TextView>(R.id.rankingMoneyTv)
                    if (rankingMoneyTv != null) {
                        rankingMoneyTv.text = pictureShareBean.awardName
                    }
                    //无队伍信息时隐藏队伍
                    if (EmptyUtil.isEmpty(pictureShareBean.teamName)) {
                        if (rankingTeamNameTv != null) {
                            rankingTeamNameTv.visibility = View.GONE
                        }
                    }
                    //无奖励信息，隐藏奖励栏
                    if (EmptyUtil.isEmpty(pictureShareBean.awardName)) {
                        val mRankingMoneyLl = findViewById<View>(R.id.rankingMoneyLl)
                        if (mRankingMoneyLl != null) {
                            mRankingMoneyLl.visibility = View.GONE
                        }
                    }
                    // The try covers rank parsing and date formatting. Any exception here, such as
                    // a non-numeric rankNo or createTime, is printed, and the remaining steps of
                    // the block are skipped, leaving the rank text and date unset.
                    try {
                        var rank: Int? = null
                        if (pictureShareBean.rankNo != null) {
                            // rankNo is parsed through Double so decimal text is accepted: "2.0"
                            // gives 2.0, then 2, which selects the second-place drawables, while
                            // "2.9" truncates to 2.
                            rank = pictureShareBean.rankNo.toDouble().toInt()
                        }
                        // Ranks 1 to 3 each get their own avatar background and mark. Any other
                        // rank, or a null rankNo, gets the plain background and a hidden mark.
                        if (rank != null && rank == 1) {
                            if (rankingAvatarBgIv != null) {
                                rankingAvatarBgIv.setImageResource(R.drawable.lib_sharedlg_ranking_header_bg_one)
                            }
                            if (rankingAvatarMarkIv != null) {
                                rankingAvatarMarkIv.setImageResource(R.drawable.lib_sharedlg_header_mark_one)
                            }
                        } else if (rank != null && rank == 2) {
                            if (rankingAvatarBgIv != null) {
                                rankingAvatarBgIv.setImageResource(R.drawable.lib_sharedlg_ranking_header_bg_two)
                            }
                            if (rankingAvatarMarkIv != null) {
                                rankingAvatarMarkIv.setImageResource(R.drawable.lib_sharedlg_header_mark_two)
                            }
                        } else if (rank != null && rank == 3) {
                            if (rankingAvatarBgIv != null) {
                                rankingAvatarBgIv.setImageResource(R.drawable.lib_sharedlg_ranking_header_bg_three)
                            }
                            if (rankingAvatarMarkIv != null) {
                                rankingAvatarMarkIv.setImageResource(R.drawable.lib_sharedlg_header_mark_three)
                            }
                        } else {
                            if (rankingAvatarBgIv != null) {
                                rankingAvatarBgIv.setImageResource(R.drawable.lib_sharedlg_ranking_header_bg)
                            }
                            if (rankingAvatarMarkIv != null) {
                                rankingAvatarMarkIv.visibility = View.GONE
                            }
                        }
                        // rank may still be null here and is passed unchanged as the format
                        // argument.
                        val rankNoTv = findViewById<TextView>(R.id.rankingNoTv)
                        if (rankNoTv != null) {
                            rankNoTv.text = mContext.getString(
                                R.string.lib_sharedlg_ranking_poster_rank_no, rank)
                        }
                        // A non-empty createTime is read as epoch milliseconds and shown as
                        // yyyy-MM-dd. An empty one shows the current date from
                        // System.currentTimeMillis() instead.
                        if (EmptyUtil.isNotEmpty(pictureShareBean.createTime)) {
                            if (rankingCreateTimeTv != null) {
                                rankingCreateTimeTv.text = mContext.getString(
                                    R.string.lib_sharedlg_ranking_poster_create_time,
                                    if (pictureShareBean.createTime != null) DateUtil.milliSecondStampToDate(
                                        pictureShareBean.createTime.toLong(),
                                        "yyyy-MM-dd") else null)
                            }
                        } else {
                            if (rankingCreateTimeTv != null) {
                                rankingCreateTimeTv.text = mContext.getString(
                                    R.string.lib_sharedlg_ranking_poster_create_time,
                                    DateUtil.milliSecondStampToDate(System.currentTimeMillis(),
                                        "yyyy-MM-dd"))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds the share bar: a title, plus one ShareObj carrying the short link type, the mini
     * short link and a one-element imageLinks list chosen by template. It is handed to
     * ShareDialogFactory.setShareItemsData with the single-template key, and the result becomes
     * mShareBottomBean.
     */
    override fun createShareBottomBean() {
        val shareBottomBean = ShareBottomBean()
        shareBottomBean.shareBarTitle = StringUtils.getString(R.string.lib_sharedlg_share_to)
        val item = ShareBottomBean.ShareObj()

        item.shortLinkType = mInParamConfig.shortLinkType
        item.setShareLink(mInParamConfig?.weChatMiniShortLink)
        var isMiniShare = false
        when (mPosterTemplate) {
            "share_poster_template_certificate" -> {
                val certificateShareDialogBean: CertificateShareDialogBean? = if (mInParamConfig != null) {
                    mInParamConfig.certificateShareDialogBean
                } else {
                    null
                }
                // Each branch wraps one URL in a list, so a missing bean yields a list holding
                // null rather than an empty list.
                item.imageLinks = listOf(certificateShareDialogBean?.coverUrl)
            }
            "share_poster_template_promote" -> {
                val promoteBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                item.imageLinks = listOf(promoteBean?.backGroundImg)
            }
            "share_poster_template_ranking" -> {
                val pictureShareBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                item.imageLinks = listOf(pictureShareBean?.backGroundImg)
            }
            "share_poster_template_special" -> {
                val pictureShareBean = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                item.imageLinks = listOf(pictureShareBean?.pictureUrl)
                // Only the special template sets isMiniShare, which is passed on to
                // setShareItemsData.
                isMiniShare=true
            }
            "share_poster_template_data" -> item.imageLinks = listOf("")
            "share_poster_template_link" -> {
                val pictureShareBean1 = if (mInParamConfig != null) {
                    mInParamConfig.pictureShareBean
                } else {
                    null
                }
                item.imageLinks = listOf(pictureShareBean1?.posterUrl)
            }
            else -> {}
        }
        shareBottomBean.shareObj = item
        mShareBottomBean = ShareDialogFactory.getInstance()
            .setShareItemsData(shareBottomBean, "share_template_single", isMiniShare)
    }

    /**
     * Runs the base showDialog with the config first, then shows the dialog.
     */
    override fun showDialog(paramConfig: InParamConfig) {
        super.showDialog(paramConfig)
        show()
    }

    /**
     * WhatsApp item: captures the poster, then opens the system share with the file path. An empty
     * path does nothing.
     */
    override fun menuClkFrmWhatsApp(config: CallBackParamConfig?) {
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    WebViewShareUtil.startSystemShare(mContext, null, listOf(filePath))
                }
            }
        })
    }

    /**
     * When mMiniProgramBean is set, the WeChat item shares that instead and never captures the
     * poster.
     */
    override fun menuClkFrmWeChat(config: CallBackParamConfig) {
        if (mMiniProgramBean != null) {
            //海报内部进行分享
            shareMiniProgram(mMiniProgramBean)
            return
        }
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        // shareTech is set only after a file path exists, so a failed capture
                        // leaves it unchanged.
                        mDlgParamConfig.shareTech = "s2"
                    }
                    val wxAppID = config.miniAppId

                    // The WeChat and Pyq handlers build the same request (share type 4099, this
                    // dialog as listener, optional app id, image path). They differ only in the
                    // value passed to setWXType.
                    val builder = WXManager.getInstance().builder().setShareType(4099)
                        .setOnShareListener(this@SingleSharePosterDialog)

                    //是否需要传入WX_APPID
                    if (EmptyUtil.isNotEmpty(wxAppID)) {
                        builder.setWxAppId(wxAppID)
                    }
                    builder
                        .setImagePath(filePath)
                        .setWXType(4352)
                        .share()
                }
            }
        })
    }

    override fun menuClkFrmPyq(config: CallBackParamConfig) {
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2"
                    }
                    val wxAppID = config.miniAppId

                    // Same builder as menuClkFrmWeChat; only the setWXType value below differs.
                    val builder = WXManager.getInstance().builder().setShareType(4099)
                        .setOnShareListener(this@SingleSharePosterDialog)

                    //是否需要传入WX_APPID
                    if (EmptyUtil.isNotEmpty(wxAppID)) {
                        builder.setWxAppId(wxAppID)
                    }
                    builder
                        .setImagePath(filePath)
                        .setWXType(4353)
                        .share()
                }
            }
        })
    }

    /**
     * Save item: captures the poster, shows the success toast layout, then passes the path to
     * SaveMediaUtils.savePicToAlbum. The toast is shown before the save call is made.
     */
    override fun menuClkFrmSaveImgOrVideo(config: CallBackParamConfig) {
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2"
                    }
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success)
                    SaveMediaUtils.savePicToAlbum(filePath)
                }
            }
        })
    }

    /**
     * Empty override, so loading requests made through showLoading show nothing here; savePoster
     * drives its own mLoading dialog instead.
     */
    override fun showLoading(text: CharSequence?, bgColor: Int, textColor: Int) {}

    /**
     * Captures the current template's poster view to a file. The FileCompoundListener is set
     * before ShareDialogFactory.savePoster is called, so that this capture's result reaches
     * pictureCallBack. Only success calls back; errors show a toast and the callback never fires.
     */
    private fun savePoster(pictureCallBack: GroupPosterCallBack?) {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val rlShareBg = findViewById<RelativeLayout>(R.id.rl_share_bg)
        val specialRootContainer = findViewById<ConstraintLayout>(R.id.specialPosterLayout)
        val rlRankingBg = findViewById<ConstraintLayout>(R.id.rankingLayout)
        val rlPromoteBg = findViewById<ConstraintLayout>(R.id.ppJsLayout)
        val linkPosterIv = findViewById<ImageView>(R.id.linkPosterIv)
        // The check result only decides whether the loading dialog is shown; the capture below
        // runs either way.
        val isPermission = DCPermissionUtil.checkPermission(mContext, permissions)

        if (isPermission) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.getInstance()
                    ?.createLoadingDialog(mContext, "loading_dialog_page_load")
            }

            mLoading?.show()
        }
        ShareDialogFactory.getInstance().setFileCompoundListener(object :
            BaseShareDialogFactory.FileCompoundListener {
            override fun onSuccessFileCompound(filePath: String) {
                if (mLoading != null) {
                    mLoading!!.cancel()
                }
                // An empty path is treated as no result: loading is cancelled but the callback is
                // skipped.
                if (!TextUtils.isEmpty(filePath) && pictureCallBack != null) {
                    pictureCallBack.onCallBack(filePath)
                }
            }

            override fun onError() {
                if (mLoading != null) {
                    mLoading!!.cancel()
                }
                ToastUtils.show("海报生成失败")
            }
        })
        // Certificate, promote, ranking and special capture rl_share_bg, ppJsLayout, rankingLayout
        // and specialPosterLayout at their current width and height, without the size check the
        // link and data branches make. mContext is cast to Activity in every branch.
        when (mPosterTemplate) {
            "share_poster_template_link" -> {
                //判断是否有效宽高
                val isRecordCanvas = (linkPosterIv?.width ?: 0) > 0 && (linkPosterIv?.height ?: 0) > 0
                if (isRecordCanvas) {
                    ShareDialogFactory.getInstance()
                        .savePoster(mContext as Activity, linkPosterIv, linkPosterIv.width,
                            linkPosterIv.height)
                } else {
                    if (mLoading != null) {
                        mLoading!!.dismiss()
                    }
                    ToastUtils.show("海报生成失败")
                }
            }
            "share_poster_template_data" ->                 //判断是否有效宽高
                if ((linkPosterIv?.width ?: 0) > 0 && (linkPosterIv?.height ?: 0) > 0) {
                    ShareDialogFactory.getInstance()
                        .savePoster(mContext as Activity, linkPosterIv, linkPosterIv.width,
                            linkPosterIv.height)
                } else {
                    if (mLoading != null) {
                        mLoading!!.dismiss()
                    }
                    ToastUtils.show("海报生成失败")
                }
            "share_poster_template_certificate" ->
                ShareDialogFactory.getInstance()
                    .savePoster(mContext as Activity, rlShareBg, rlShareBg.width, rlShareBg.height)
            "share_poster_template_promote" -> ShareDialogFactory.getInstance()
                .savePoster(mContext as Activity, rlPromoteBg, rlPromoteBg.width, rlPromoteBg.height)
            "share_poster_template_ranking" -> ShareDialogFactory.getInstance()
                .savePoster(mContext as Activity, rlRankingBg, rlRankingBg.width, rlRankingBg.height)
            "share_poster_template_special" -> ShareDialogFactory.getInstance()
                .savePoster(mContext as Activity, specialRootContainer, specialRootContainer.width,
                    specialRootContainer.height)
            else -> {}
        }
    }

    /**
     * Passed to savePoster. Each menu handler supplies one that checks the path again before
     * sharing or saving.
     */
    fun interface GroupPosterCallBack {
        fun onCallBack(filePath: String?)
    }
}
