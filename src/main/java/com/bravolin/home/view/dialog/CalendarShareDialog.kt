/*
 * Renders a full-screen share poster for one GoodShareMergeData record and lets the user copy its
 * link, save the poster, or send it to WeChat. onCreate binds the views and fills them from the
 * data; each share or save click then draws the poster layout into a bitmap and writes it as a PNG
 * once storage permission is granted. A per-click FileCompoundListener, stored in
 * mFileCompoundListener, receives the saved path and picks the action for the button that was
 * tapped. Every path that finishes a save, or fails it, dismisses the popup.
 */
package com.bravolin.home.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bravolin.base.bean.GoodShareMergeData
import com.bravolin.home.R
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack
import com.dalverix.library.filemanager.permission.PermissionManager
import com.dalverix.library.filemanager.utils.FileOperateUtil
import com.dalverix.library.framework.utils.CopyTextUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.impl.FullScreenPopupView

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The context must be an Activity, because onCreate casts it for PermissionManager and throws
 * ClassCastException otherwise.
 */
class CalendarShareDialog(context: Context, var goodShareMergeData: GoodShareMergeData?) :
    FullScreenPopupView(context), View.OnClickListener {

    /**
     * Replaced on every share or save click, so only the most recent click's branch runs when
     * saveBitmap reports back.
     */
    private var mFileCompoundListener: FileCompoundListener? = null
    /**
     * Notified only by the close button, after the popup has been dismissed; copy, save and share
     * do not call it.
     */
    var listener: ShareOnClickListener? = null
    private var mRl_invite_share: RelativeLayout? = null
    private var mIv_content: ImageView? = null
    private var mIv_invite_close: ImageView? = null
    private var tv_integral_num: TextView? = null
    private var tv_content: TextView? = null
    private var iv_scan: ImageView? = null
    private var iv_share_bg: ImageView? = null
    private var tv_market_price: TextView? = null
    private var permissionManager: PermissionManager? = null

    override fun getImplLayoutId(): Int {
        return R.layout.lib_home_dialog_calendar_share
    }

    /**
     * The permission manager is created before initView, so it exists before any click can reach
     * saveBitmap.
     */
    override fun onCreate() {
        super.onCreate()
        if (permissionManager == null) {
            permissionManager = PermissionManager(context as Activity)
        }

        context?.let {
            mHeight = it.resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_592)
            mWidth = it.resources.getDimensionPixelSize(R.dimen.lib_widgets_dp_274)
        }

        initView()
    }

    private fun initView() {
        val mLl_invite_wechatmoments = findViewById<LinearLayout>(R.id.ll_invite_wechatmoments)
        val mLl_invite_copyurl = findViewById<LinearLayout>(R.id.ll_invite_copyurl)
        val mLl_invite_savepic = findViewById<LinearLayout>(R.id.ll_invite_savepic)
        val mll_invite_wechat = findViewById<LinearLayout>(R.id.ll_invite_wechat)
        mLl_invite_wechatmoments.setOnClickListener(this)
        mLl_invite_copyurl.setOnClickListener(this)
        mLl_invite_savepic.setOnClickListener(this)
        mll_invite_wechat.setOnClickListener(this)
        mRl_invite_share = findViewById(R.id.rl_invite_share)
        mIv_content = findViewById(R.id.iv_content)
        mIv_invite_close = findViewById(R.id.iv_invite_close)
        mIv_invite_close?.setOnClickListener(this)
        tv_integral_num = findViewById(R.id.tv_integral_num)
        tv_content = findViewById(R.id.tv_content)
        iv_scan = findViewById(R.id.iv_scan)
        iv_share_bg = findViewById(R.id.iv_share_bg)
        tv_market_price = findViewById(R.id.tv_market_price)
        setShareData()
    }

    /**
     * The three poster buttons go through saveInviteBitmap; copy and close act at once without
     * drawing anything.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_invite_wechatmoments -> {//朋友圈
                saveInviteBitmap(R.id.ll_invite_wechatmoments)
            }
            R.id.ll_invite_copyurl -> {//复制口令链接
                // An empty or null desc shows a toast and returns without dismissing, so the user
                // stays on the poster.
                val url = goodShareMergeData?.desc ?: ""
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show("口令链接为空")
                    return
                }
                ToastUtils.show("复制成功")
                val content = goodShareMergeData?.desc ?: ""
                CopyTextUtil.copy(content, context)
                dismiss()
            }
            R.id.ll_invite_savepic -> {//保存本地
                saveInviteBitmap(R.id.ll_invite_savepic)
            }
            R.id.ll_invite_wechat -> {//微信好友
                saveInviteBitmap(R.id.ll_invite_wechat)
            }
            //取消关闭
            R.id.iv_invite_close -> {
                dismiss()
                listener?.cancelDialog()
            }
            else -> {
            }
        }
    }

    /**
     * type is the clicked view id and selects the branch in onSuccessFileCompound. The snapshot is
     * taken synchronously from the current on-screen layout, so it includes whichever images have
     * finished loading by then.
     */
    private fun saveInviteBitmap(type: Int) {
        val mWXManagerBuilder = WXManager.getInstance().builder()
        setFileCompoundListener(object : FileCompoundListener {
            override fun onError() {
                ToastUtils.show("邀请海报生成失败")
            }

            override fun onSuccessFileCompound(filePath: String?) {
                if (type == R.id.ll_invite_wechatmoments) {//朋友圈
                    mWXManagerBuilder.setImagePath(filePath)
                        .setShareType(4099)
                    mWXManagerBuilder.setWXType(4353)
                    mWXManagerBuilder.share()
                } else if (type == R.id.ll_invite_savepic) {//保存本地
                    ToastUtils.show("已保存至相册")
                    filePath?.let {
                        val uri = Uri.fromFile(File(it))
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                } else if (type == R.id.ll_invite_wechat) {//微信好友
                    // An empty path skips the WeChat share without any message.
                    if (EmptyUtil.isNotEmpty(filePath)) {
                        mWXManagerBuilder.setImagePath(filePath)
                            .setShareType(4099)
                        mWXManagerBuilder.setWXType(4352)
                        mWXManagerBuilder.share()
                    }
                }
            }

        })
        // The poster layout must already be laid out, since createBitmap rejects a zero width or
        // height.
        saveBitmap(
            loadBitmapFromView(
                mRl_invite_share,
                mRl_invite_share?.width ?: 0,
                mRl_invite_share?.height ?: 0
            )
        )
    }

    /**
     * A null bitmap reports onError and dismisses at once, without asking for permission.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            mFileCompoundListener?.apply {
                this?.onError()
                dismiss()
            }
            return
        }
        // The time is taken at the click, so a slow permission grant does not change the file
        // name.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val now = System.currentTimeMillis()
        // Only requestSuccess is overridden, so no file is written unless storage permission is
        // granted.
        permissionManager?.storagePermissionIntercept(object :
            PermissionApplyCallBack {
            override fun requestSuccess() {
                try {
                    val folderName = "material_images"
                    // The name is stamped 10 seconds before the click. A click at 12:00:10 gives
                    // IMG_yyyyMMdd_120000.png. Two saves within the same second get the same name,
                    // and the later one overwrites the earlier.
                    val fileName = "IMG_" + simpleDateFormat.format(Date(now - 10000)) + ".png"
                    val path = FileOperateUtil.createPublicFilePath(folderName, fileName)
                    val fos = FileOutputStream(File(path))
                    try {
                        // 把位图的压缩信息写入到字节流中 格式、质量、输出流
                        bitmap!!.compress(Bitmap.CompressFormat.PNG, 80, fos)
                        fos.flush()
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws; that exception then reaches the outer catch and becomes onError.
                        fos.close()
                    }
                    if (mFileCompoundListener != null) {
                        mFileCompoundListener?.onSuccessFileCompound(path)
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (mFileCompoundListener != null) {
                        mFileCompoundListener?.onError()
                        dismiss()
                    }
                }
            }
        })
    }

    /**
     * Set to true by the first snapshot and never reset in this class.
     */
    private var isLoadBitmapFromView = false
    /**
     * mHeight and mWidth are filled in onCreate from dimension resources.
     */
    private var mHeight = 0
    private var mWidth = 0

    /**
     * RGB_565 keeps no alpha channel and uses two bytes per pixel, so an 800 by 1200 view takes
     * about 1.9 MB. A null view leaves the bitmap blank at the requested size.
     */
    private fun loadBitmapFromView(v: View?, width: Int, height: Int): Bitmap {
        isLoadBitmapFromView = true
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val c = Canvas(bitmap)
        v?.draw(c)
        return bitmap
    }

    /**
     * With null data nothing is set, and every view keeps its layout default.
     */
    private fun setShareData() {
        val data = goodShareMergeData
        if (data != null) {
            iv_share_bg?.let {
                AccessWebImage.with(context)
                    .load(goodShareMergeData?.backgroundUrl ?: "").placeholder(
                        R.drawable.lib_home_calendar_share_bg
                    ).error(R.drawable.lib_home_calendar_share_bg)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(it)
            }

            tv_market_price?.text = data.sharePriceTitle ?: ""
            // A price of "19.9" is shown as "¥19.9"; null or "" clears the text instead of showing
            // a bare symbol.
            if (data.sharePrice == null || data.sharePrice == "") {
                tv_integral_num?.text = ""
            } else {
                tv_integral_num?.text = "¥${data.sharePrice}"
            }
            mIv_content?.let {
                AccessWebImage.with(it.context)
                    .load(goodShareMergeData?.imageUrl ?: "").apply(loadContentImg())
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(it)
            }
            tv_content?.text = goodShareMergeData?.name ?: ""
            iv_scan?.let {
                // The apply block runs only when data is non-null; it reloads the same field into
                // dates so that it can reassign it.
                goodShareMergeData?.data?.apply {
                    var dates = goodShareMergeData?.data
                    if (dates?.startsWith("http://") == true) {
                        dates = dates.replace("http://", "https://")
                    }
                    // CircleCrop crops the scan image to a circle before it is shown.
                    AccessWebImage.with(it.context).load(dates ?: "")
                        .apply(
                            RequestOptions.bitmapTransform(CircleCrop())
                        )
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .into(it)
                }
            }
        }
    }

    /**
     * The placeholder and the error state share one drawable, so a failed load looks the same as
     * one still in progress. DiskCacheStrategy.ALL caches both the original and the transformed
     * image.
     */
    private fun loadContentImg(): RequestOptions {
        val options: RequestOptions = RequestOptions()
            .error(R.drawable.lib_home_img_prestrain)
            .placeholder(R.drawable.lib_home_img_prestrain)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        return options
    }

    /**
     * Overwrites any earlier listener; a previous click's pending callback will then run the new
     * click's branch.
     */
    private fun setFileCompoundListener(fileCompoundListener: FileCompoundListener?) {
        mFileCompoundListener = fileCompoundListener
    }

    /**
     * onSuccessFileCompound gets the written path; onError covers a missing bitmap and any
     * exception thrown while writing.
     */
    interface FileCompoundListener {
        fun onSuccessFileCompound(filePath: String?)
        fun onError()
    }

    interface ShareOnClickListener {
        fun cancelDialog()
    }

    companion object {

        /**
         * Width and height are scaled separately, so the aspect ratio is not kept: 200 by 100 to
         * 100 by 100 gives factors 0.5 and 1.0. The final true turns on filtering while
         * resampling.
         */
        fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
            val src_w: Int = bitmap.width
            val src_h: Int = bitmap.height
            val scale_w: Float = dst_w.toFloat() / src_w
            val scale_h: Float = dst_h.toFloat() / src_h
            val matrix: Matrix = Matrix()
            matrix.postScale(scale_w, scale_h) //长和宽放大缩小的比例
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }

    }
}
