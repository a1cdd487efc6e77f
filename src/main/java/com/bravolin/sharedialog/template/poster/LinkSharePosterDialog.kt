/*
 * Shows a poster image loaded from a URL and lets the user send a snapshot of the poster layout to
 * WeChat chat, WeChat Moments or the photo album. initData loads the poster into the image view,
 * and createShareBottomBean builds the share bar data from the same poster URL. Each menu handler
 * calls savePoster with its own callback. savePoster registers a file-compound listener on
 * ShareDialogFactory.getInstance(), then asks it to render linkShareLayout to a file, and the
 * listener passes the file path back to that callback. The lazily created loading dialog is reused
 * across clicks.
 */
package com.bravolin.sharedialog.template.poster

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.bravolin.sharedialog.R
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.BaseShareDialogFactory
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.bravolin.sharedialog.template.base.BaseShareDialog
import com.bravolin.sharedialog.view.ShareBottomView
import com.dalverix.library.framework.utils.DensityUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.SaveMediaUtils
import com.dalverix.library.permission.DCPermissionUtil
import com.dalverix.library.sharewidget.bean.ShareBottomBean
import com.dalverix.library.sharewidget.config.CallBackParamConfig
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Description:海报分享
 */
class LinkSharePosterDialog(context: Context) : BaseShareDialog(context) {
    /**
     * Created in savePoster only when the storage permission check passes, so it can still be null
     * when the listener cancels it; the safe calls make that a no-op.
     */
    private var mLoading: BaseLoadDialog? = null

    override fun getLayoutId() = R.layout.lib_sharedlg_dialog_link_poster_share_sheet

    override fun getShareBottomView(): ShareBottomView = findViewById<ShareBottomView>(R.id.shareBottomView)

    override fun initData() {
        super.initData()
        var options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.lib_base_img_default).error(R.drawable.lib_base_img_default)
        // The URL is read through safe calls and may be null. The options set the default drawable
        // as both placeholder and error image, and cache on disk.
        AccessWebImage.with(context).load(mInParamConfig?.pictureShareBean?.posterUrl)
            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
            .apply(options)
            .into(object : CustomTarget<Drawable>() {
                // Nothing is released here, so the drawable already set on the view stays.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val linkImgView = findViewById<ImageView>(R.id.linkPosterIv)
                    try {
                        val intrinsicWidth: Int = resource.intrinsicWidth
                        val intrinsicHeight: Int = resource.intrinsicHeight
                        // The view width is fixed at 240dp and the height keeps the image's aspect
                        // ratio. For example, a 480x960 px image on a 3x-density screen gives
                        // width 720 px and factor 1.5, so the view becomes 720x1440.
                        val width: Float = DensityUtil.dipToPx(240F).toFloat()
                        val factor1 = width / intrinsicWidth.toFloat() * 1.0f
                        val layoutParams: ViewGroup.LayoutParams? = linkImgView?.layoutParams
                        layoutParams?.width = (intrinsicWidth.toFloat() * factor1).toInt()
                        layoutParams?.height = (intrinsicHeight.toFloat() * factor1).toInt()
                        linkImgView.layoutParams = layoutParams
                        linkImgView.setImageDrawable(resource)
                    } catch (e: Exception) {
                        linkImgView.setImageDrawable(resource)
                    }
                }
            })
    }

    override fun createShareBottomBean() {
        val shareBarBean = ShareBottomBean()
        shareBarBean.shareBarTitle = "分享至"
        //填充分享内容(图片)
        shareBarBean.shareObj = ShareBottomBean.ShareObj().apply {
            // The list holds the poster URL, which may be null.
            imageLinks = listOf(mInParamConfig?.pictureShareBean?.posterUrl)
        }
        // The factory fills in the share items for the template key and returns the bean that the
        // base dialog uses.
        mShareBottomBean = ShareDialogFactory.getInstance()
            .setShareItemsData(shareBarBean, "share_template_poster_link")
    }

    override fun showDialog(paramConfig: InParamConfig) {
        super.showDialog(paramConfig)
        show()
    }

    override fun menuClkFrmWeChat(config: CallBackParamConfig) {
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                // Nothing is shared when no file path comes back.
                if (EmptyUtil.isNotEmpty(filePath)) {
                    // shareTech is set only when a dialog config exists. Chat always uses "s2".
                    mDlgParamConfig?.let {
                        mDlgParamConfig?.shareTech = "s2"
                    }
                    val miniAppId = config.miniAppId
                    val builder = WXManager.getInstance()
                        .builder()
                        .setShareType(4099)
                        .setOnShareListener(this@LinkSharePosterDialog)
                    // The default app id is overridden only when the menu config carries a
                    // mini-app id.
                    if (EmptyUtil.isNotEmpty(miniAppId)) {
                        builder.setWxAppId(miniAppId)
                    }
                    // Apart from this WX type value and the shareTech choice, this handler matches
                    // menuClkFrmPyq.
                    builder.setImagePath(filePath)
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
                    // Moments uses "s1" when a mini-program short link is present, and "s2"
                    // otherwise.
                    mDlgParamConfig?.let {
                        //小程序短链
                        if (EmptyUtil.isNotEmpty(mWeChatMiniShortLink)) {
                            mDlgParamConfig?.shareTech = "s1"
                        } else {
                            mDlgParamConfig?.shareTech = "s2"
                        }
                    }
                    val miniAppId = config.miniAppId
                    val builder = WXManager.getInstance()
                        .builder()
                        .setShareType(4099)
                        .setOnShareListener(this@LinkSharePosterDialog)
                    if (EmptyUtil.isNotEmpty(miniAppId)) {
                        builder.setWxAppId(miniAppId)
                    }
                    builder.setImagePath(filePath)
                        .setWXType(4353)
                        .share()
                }
            }
        })
    }

    override fun menuClkFrmSaveImgOrVideo(config: CallBackParamConfig) {
        savePoster(object : GroupPosterCallBack {
            override fun onCallBack(filePath: String?) {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    mDlgParamConfig?.let {
                        mDlgParamConfig?.shareTech = "s2"
                    }
                    // Copies the rendered poster file into the album, then shows the success
                    // toast.
                    SaveMediaUtils.savePicToAlbum(filePath)
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success)
                }
            }
        })
    }

    /**
     * Precondition: mContext must be an Activity, because it is cast when rendering. The result
     * arrives asynchronously through the listener, not as a return value.
     */
    private fun savePoster(pictureCallBack: GroupPosterCallBack?) {
        // The permission check only decides whether the loader appears. Rendering is attempted
        // either way.
        if (DCPermissionUtil.checkPermission(mContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.getInstance()
                    ?.createLoadingDialog(mContext, "loading_dialog_page_load")
            }
            mLoading?.show()
        }
        // The listener is registered on every call, before rendering starts, so the result reaches
        // this click's callback.
        ShareDialogFactory.getInstance().setFileCompoundListener(object : BaseShareDialogFactory.FileCompoundListener {
            override fun onSuccessFileCompound(filePath: String) {
                mLoading?.cancel()
                // An empty path only closes the loader. The callback is not invoked.
                if (!TextUtils.isEmpty(filePath)) {
                    pictureCallBack?.onCallBack(filePath)
                }
            }

            override fun onError() {
                mLoading?.cancel()
                ToastUtils.show("海报生成失败")
            }
        })
        val mGroupLy = findViewById<RelativeLayout>(R.id.linkShareLayout)
        // Before the first layout pass the width and height are 0. Rendering then is skipped and
        // the failure toast is shown instead.
        if (mGroupLy != null && mGroupLy.width > 0 && mGroupLy.height > 0) {
            val desParamConfig = ShareDialogFactory.getInstance()
            desParamConfig.savePoster(
                mContext as Activity, mGroupLy,
                mGroupLy.width, mGroupLy.height
            )
        } else {
            mLoading?.dismiss()
            ToastUtils.show("海报生成失败")
        }
    }

    /**
     * Receives the path of the rendered poster file. The menu handlers still check it for
     * emptiness.
     */
    interface GroupPosterCallBack {
        fun onCallBack(filePath: String?)
    }
}
