/*
 * Shows one remote image full-screen from intent extras and lets the user save it to the album
 * with a long press. initView reads and URL-decodes the "title" and "imageUrl" extras and wires
 * the error page's refresh to reload. initData measures the screen, then either shows the empty
 * view or starts the load and installs the save gesture. loadLargeImage fetches the image as a
 * file through Glide and picks layout height and scale type by comparing its scaled height with
 * the screen fields. downloadImage runs a file download behind a progress popup, copies the result
 * to the album, and checks pageIsFinish before touching the UI.
 */
package com.bravolin.material.ui.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bravolin.base.utils.ThreadUtil
import com.bravolin.material.R
import com.bravolin.material.ui.dialog.ImageCustomCenterPopup
import com.bravolin.material.ui.dialog.SaveCustomPopup
import com.bravolin.material.utils.FileShareUtil
import com.bravolin.widgets.view.AppToolBar
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.filemanager.manager.FileDownloadManager
import com.dalverix.library.filemanager.utils.FileOperateUtil
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.SaveMediaUtils
import com.dalverix.library.framework.utils.ScreenUtil
import com.dalverix.library.toast.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.lxj.xpopup.XPopup
import java.io.File
import java.net.URLDecoder

/**
 * 卡片大图预览
 */
class CardPreviewActivity : BaseBuriedPointActivity<IPresenter?>() {
    /**
     * Filled in initData and used in loadLargeImage as the target width and the height threshold
     * for choosing the layout.
     */
    var screenHeight = 0
    var screenWidth = 0
    lateinit var errorPageView: ErrorPageView
    lateinit var bigView: SubsamplingScaleImageView
    /**
     * Stays "" when the extra is missing, so the toolbar title is left unchanged.
     */
    var mTitle: String? = ""
    var mImageUrl: String? = ""
    lateinit var ll_emptyView: LinearLayout

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_material_activity_good_card
    }

    override fun initView() {
        errorPageView = findViewById(R.id.errorPageView)
        bigView = findViewById(R.id.bigView)
        ll_emptyView = findViewById(R.id.ll_emptyView)

        //获取参数
        val titleT = intent.getStringExtra("title")
        val imageUrlT = intent.getStringExtra("imageUrl")
        //解码
        if (EmptyUtil.isNotEmpty(titleT)) {
            // URLDecoder turns "+" into a space and %XX sequences into UTF-8 characters, so the
            // extras are expected in form-encoded form.
            mTitle = URLDecoder.decode(titleT, "utf-8")
        }
        if (EmptyUtil.isNotEmpty(imageUrlT)) {
            mImageUrl = URLDecoder.decode(imageUrlT, "utf-8")
        }

        if (EmptyUtil.isNotEmpty(mTitle)) {
            val toolbar: AppToolBar? = findViewById(R.id.toolbar)
            toolbar?.setTitle(mTitle)
        }

        // Refresh reloads with the same decoded URL and view; loadLargeImage hides the error page
        // again once the file arrives.
        errorPageView?.let {
            it.setOnRefreshClickListener {
                //刷新的时候，重新加载大图
                mImageUrl?.let {
                    loadLargeImage(this@CardPreviewActivity, it, bigView)
                }
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        screenHeight = ScreenUtil.getScreenHeight()
        screenWidth = ScreenUtil.getScreenWidth()

        // Without a URL, only the empty view is shown; no load starts and no long-press save is
        // installed.
        if (EmptyUtil.isEmpty(mImageUrl)) {
            ll_emptyView.visibility = View.VISIBLE
            return
        }

        ll_emptyView.visibility = View.GONE
        // Loading is hidden either in the finally block of onResourceReady or in onLoadFailed.
        showLoading()
        mImageUrl?.let { imageUrl ->
            loadLargeImage(this@CardPreviewActivity, imageUrl, bigView)
            //长按保存图片
            bigView.setOnLongClickListener {
                XPopup.Builder(this@CardPreviewActivity)
                    .asCustom(SaveCustomPopup(this@CardPreviewActivity, "保存图片") { _ ->
                        downloadImage(imageUrl)
                    })
                    .show()
                // Returning false reports the long press as not consumed.
                return@setOnLongClickListener false
            }
        }
    }

    private fun loadLargeImage(
        context: Context,
        url: String,
        imageView: SubsamplingScaleImageView
    ) {
        // Zoom and quick scale are off until the image is measured, and the minimum scale is
        // custom until a branch below resets it.
        imageView.isQuickScaleEnabled = false
        imageView.maxScale = 15f
        imageView.setZoomEnabled(false)
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        // downloadOnly gives a cached File instead of a decoded bitmap, so the subsampling view
        // can decode the image in tiles.
        Glide.with(context).load(url).downloadOnly(object :
            CustomTarget<File?>() {
            override fun onResourceReady(resource: File, transition: Transition<in File?>?) {
                try {
                    //显示大图时，错误页面恢复默认页面
                    errorPageView?.let {
                        it.hideErrorPageView()
                    }
                    //根据设备宽度计算高度
                    val options = BitmapFactory.Options()
                    // With inJustDecodeBounds set, decodeFile fills only outWidth/outHeight and
                    // allocates no pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(resource.absolutePath, options)
                    val realWidth = options.outWidth
                    val realHeight = options.outHeight
                    options.inJustDecodeBounds = false
                    // Example: a 1080x4000 image on a 1080x2340 screen gives scale 1.0 and
                    // scaleHeight 4000, taking the tall branch; a 2160x1080 image gives scale 2.0
                    // and scaleHeight 540, taking the short branch.
                    val scale: Float = realWidth.toFloat() / screenWidth
                    val scaleHeight: Float = realHeight.toFloat() / scale
                    if (scaleHeight > screenHeight) {
                        // A tall image fills the parent, is center-cropped and opens at scale 1
                        // centred on the source origin, with orientation 0.
                        var params = imageView.layoutParams
                        params?.let {
                            it.height = ViewGroup.LayoutParams.MATCH_PARENT
                            imageView.layoutParams = it
                        }

                        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(1f, PointF(0f, 0f), 0))
                    } else {
                        // A short image wraps its content, and a double tap zooms straight to the
                        // centre.
                        var params = imageView.layoutParams
                        params?.let {
                            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            imageView.layoutParams = it
                        }
                        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
                        imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    //隐藏加载中
                    hideLoading()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                //隐藏加载中
                hideLoading()
                //更新错误页面状态
                errorPageView?.let {
                    // The type is set before showing so the page is shown in that state.
                    it.errorType = "2"
                }
                //显示错误页面状态
                errorPageView?.let {
                    it.showErrorPageView()
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Saves into the public "material_images" folder, with a file name that FileShareUtil builds
     * from the URL and the "image" tag.
     */
    private fun downloadImage(url: String) {
        try {
            val filePath: String =
                FileOperateUtil.createPublicFilePath(
                    "material_images",
                    FileShareUtil.fileNameFormat(
                        url,
                        "image"
                    )
                )
            val task = FileDownloadManager.getManager()
                .obtainDownloadTask(url, filePath)
            // The popup holds the task and cannot be closed by back or an outside touch, so it
            // stays up until error or completion dismisses it.
            val imageCustomCenterPopup = ImageCustomCenterPopup(this@CardPreviewActivity, task)
            XPopup.Builder(this@CardPreviewActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(imageCustomCenterPopup)
                .show()
            // The listener is attached before executeDownload at the end of the method, so the
            // first callbacks reach the popup.
            task.setListener(object : FileDownloadSampleListener() {
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                    if (pageIsFinish()) {
                        return
                    }
                    var progress = 0f
                    // An unknown or zero total leaves progress at 0 instead of dividing by zero;
                    // 512 of 2048 bytes shows 25.
                    if (soFarBytes > 0 && totalBytes > 0) {
                        progress = (soFarBytes.toFloat() / totalBytes) * 100
                    }
                    imageCustomCenterPopup.setProgress(progress.toInt())
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    super.error(task, e)
                    if (pageIsFinish()) {
                        return
                    }
                    imageCustomCenterPopup.dismiss()
                    ToastUtils.show("图片保存失败")
                }

                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    //保存图片
                    SaveMediaUtils.savePicToAlbum(filePath)
                    if (pageIsFinish()) {
                        return
                    }
                    imageCustomCenterPopup.setProgress(100)
                    // The popup shows 100 for about one second, then the finishing state is
                    // checked again before it is dismissed and the toast appears.
                    ThreadUtil.runOnUiThread({
                        if (pageIsFinish()) {
                            return@runOnUiThread
                        }
                        imageCustomCenterPopup.dismiss()
                        ToastUtils.show(R.string.base_save_to_album)
                    }, 1000)
                }
            })
            FileDownloadManager.getManager().executeDownload(this@CardPreviewActivity, task)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used by the download callbacks, which can arrive after the user leaves the page.
     */
    private fun pageIsFinish(): Boolean {
        return isFinishing
    }


    /**
     * This screen has no presenter.
     */
    override fun initPresenter(): IPresenter? {
        return null
    }
}
