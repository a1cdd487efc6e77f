/*
 * Watches for new screenshots once the image-read permission is granted. When the user is logged
 * in, the page is visible and the product is not overseas, it floats a popup over the top activity
 * with the shot and feedback and share buttons. startListen must run first: it stores the context
 * and wires the listener into showScreenShot. showScreenShot keeps the activity and image path in
 * shared fields that the click handler, share dialog and dismiss logic read later. The popup
 * closes itself after a ROM-dependent delay, and its dismiss listener clears the shared state so
 * the next screenshot can open a fresh popup.
 */
package com.bravolin.service.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.bravolin.buriedpoint.global.GlobalBPointAgent
import com.bravolin.buriedpoint.global.event.GlobalClickEvent
import com.bravolin.cache.sp.SPFactory
import com.bravolin.router.RouterHelper
import com.bravolin.service.R
import com.bravolin.service.ui.view.dialog.ScreenDialogShare
import com.dalverix.library.cloud.bean.CloudFileBean
import com.dalverix.library.cloud.callback.CloudCallBack
import com.dalverix.library.cloud.enums.ValidPeriod
import com.dalverix.library.cloud.manager.CloudTransManager
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct
import com.dalverix.library.framework.helper.UIStackHelper
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.permission.DCPermissionUtil
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.dalverix.library.toast.ToastUtils
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.net.URLEncoder

/**
 * Registered as the click listener for both popup buttons, so onClick tells them apart by view id.
 */
class ScreenShotRegister private constructor() : View.OnClickListener {
    private var mManager: ScreenShotListenManager? = null
    private var mPopWnd: PopupWindow? = null
    /**
     * Set by startListen and used by updateImage to launch routes; it stays null until startListen
     * has run.
     */
    var context: Context? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The current popup's pending auto-dismiss task, kept so the dismiss listener can cancel it
     * when the popup closes early.
     */
    private var runable: Runnable? = null
    /**
     * Activity and path of the latest detection; showScreenShot updates both even while a popup is
     * showing, so share and feedback act on the newest shot.
     */
    private var lastActivity: Activity? = null
    private var imagePath: String? = null
    private var builder: WXManager.Builder? = null
    private var screenDialogShare: ScreenDialogShare? = null

    companion object {
        @Volatile
        private var sInstance: ScreenShotRegister? = null
        /**
         * Double-checked locking: the volatile field lets callers skip the lock once the instance
         * exists, and the result is never null despite the nullable type.
         */
        fun getInstance(): ScreenShotRegister? {
            if (sInstance == null) {
                synchronized(ScreenShotRegister::class.java) {
                    if (sInstance == null) {
                        sInstance = ScreenShotRegister()
                    }
                }
            }
            return sInstance
        }
    }

    /**
     * Returns null only when an exception is thrown. When the permission is missing, nothing new
     * is created and the previous mManager is returned, which is null on a first call.
     */
    fun startListen(context: Context): ScreenShotListenManager? {
        this.context = context
        try {
            if (DCPermissionUtil.checkPermission(context, generatePermissions())) {
                mManager = ScreenShotListenManager.newInstance(context)
                if (mManager != null) {
                    // A screenshot is ignored unless a user token is stored, the top activity
                    // exists, its decor view is visible and the product is not overseas.
                    mManager!!.setListener(OnScreenShotListener { imagePath ->
                        if (!EmptyUtil.isEmpty(SPFactory.createUserSP().token)) {
                            val activity = UIStackHelper.getInstance().lastActivity
                            if (activity != null) {
                                val window = activity.window
                                if (window != null && window.decorView.visibility == View.VISIBLE) {
                                    // 海外去掉该功能入口
                                    if (!ACGAppProduct.current().isOverseas) {
                                        showScreenShot(
                                            activity,
                                            imagePath
                                        )
                                    }
                                }
                            }
                        }
                    })
                }
                mManager?.startListen()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return mManager
    }


    /**
     * From Android 13 (TIRAMISU), images are read under READ_MEDIA_IMAGES instead of
     * READ_EXTERNAL_STORAGE, so the permission checked depends on the SDK level.
     */
    private fun generatePermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 当有截屏加载到本地后，会在这里触发
     */
    private fun showScreenShot(activity: Activity, imagePath: String) {
        lastActivity = activity
        this.imagePath = imagePath
        // Only one popup at a time: while one shows, a new screenshot only replaces the stored
        // path and activity, and the image already displayed is not refreshed.
        if (mPopWnd != null && mPopWnd!!.isShowing) {
            return
        }
        if (CommonUtil.pageIsFinished(activity)) return
        val contentView = View.inflate(activity, R.layout.lib_service_pop_screenshot, null)
        // The last argument makes the popup focusable; it is sized to its content.
        mPopWnd = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        //截图图片
        val imageView = contentView.findViewById<ImageView>(R.id.iv_screenshot)
        //反馈
        val llFeedBack = contentView.findViewById<LinearLayout>(R.id.ll_screenshot_feedback)
        //分享
        val llShare = contentView.findViewById<LinearLayout>(R.id.ll_screenshot_share)
        llFeedBack.setOnClickListener(this)
        llShare.setOnClickListener(this)
        // When the path is empty or the file is gone, nothing is loaded and the image view keeps
        // whatever the layout gives it.
        if (!EmptyUtil.isEmpty(imagePath)) {
            val file = File(imagePath)
            if (file.exists()) {
                Glide.with(activity).load(imagePath).apply(RequestOptions()
                        .error(R.drawable.lib_base_img_default)
                        .placeholder(R.drawable.lib_base_img_default)).into(imageView)
            }
        }
        val x = ScreenUtils.getScreenWidth()
        mPopWnd!!.isOutsideTouchable = false
        mPopWnd!!.isTouchable = true
        if (activity.window != null && activity.window.decorView != null) {
            // Showing is posted to the decor view's queue instead of done inside the screenshot
            // callback; the safe call covers mPopWnd being cleared before the post runs.
            activity.window.decorView.post {
                mPopWnd?.showAtLocation(
                        activity.window.decorView,
                        Gravity.CENTER,
                        x,
                        0
                )
            }
        }
        // pop pins this popup so the deferred reset touches only it: if a later screenshot has
        // already created a newer popup, mPopWnd no longer matches and the newer state survives.
        val pop = mPopWnd
        // dismiss() calls this listener synchronously, so the reset is posted instead of done
        // inline. That way onClick can still read lastActivity for the share dialog and the event
        // after calling dismissPop.
        mPopWnd!!.setOnDismissListener {
            if (runable != null) {
                mHandler.removeCallbacks(runable!!)
            }
            // The popup's views were inflated on the activity, so they are dropped with it.
            mHandler.post { if (mPopWnd === pop) { lastActivity = null; mPopWnd = null } }
        }
        runable = Runnable { dismissPop() }
        Log.d("截屏", "是否miui系统 = ${RomUtils.isXiaomi()}")
        // Auto-dismiss delay: 1800 ms on Xiaomi ROMs and 5000 ms elsewhere; any earlier dismiss
        // cancels it through the listener above.
        if (RomUtils.isXiaomi()) {
            mHandler.postDelayed(runable!!, 1800)
        } else {
            mHandler.postDelayed(runable!!, 5000)
        }


    }

    private fun dismissPop() {
        // Once the stored activity is finishing, the popup is dismissed where its window still
        // allows it and then dropped, so a later screenshot can open a new one.
        if (CommonUtil.pageIsFinished(lastActivity)) {
            try {
                mPopWnd?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mPopWnd = null
            lastActivity = null
            return
        }
        // Normal case: dismissing fires the listener, which cancels the timer and clears the
        // fields on a later handler turn.
        if (mPopWnd != null && mPopWnd!!.isShowing) {
            mPopWnd!!.dismiss()
        }
    }

    /**
     * Both actions close the popup before acting, and both log a click event with the stored
     * activity.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ll_screenshot_share) {
            dismissPop()
            showShareDialog()
            GlobalBPointAgent.onEvent(lastActivity, GlobalClickEvent.ABM_JIEPING_SHARE_1)
        } else if (v.id == R.id.ll_screenshot_feedback) {
            // Feedback is skipped entirely without a path, and the popup then stays open.
            if (TextUtils.isEmpty(imagePath)) {
                return
            }
            dismissPop()
            // The feedback page gets the path under the key imagePath, inside a bundle passed as
            // bundle.
            val bundle = Bundle().apply {
                putString("imagePath",imagePath)
            }
            ARouter.getInstance()
                .build("/helpCenter/feedback")
                .withBundle("bundle",bundle)
                .navigation()
            GlobalBPointAgent.onEvent(lastActivity, GlobalClickEvent.ABM_JIEPING_WENTIFANKUI_1)
        }
    }

    /**
     * Uploads the single stored screenshot with permanent validity, then opens the suggestion
     * feedback page. If every upload fails, the page opens without an attachment; if all succeed,
     * the first file URL is URL-encoded and appended as attachmentUrl. Any other result opens
     * nothing.
     */
    private fun updateImage() {
        imagePath?.let {
            val paths = ArrayList<String>()
            paths.add(it)
            CloudTransManager.getInstance()
                .uploadImages(paths, ValidPeriod.PERMANENT, object : CloudCallBack {
                    override fun finish(
                        completeList: List<CloudFileBean>?,
                        errorList: List<CloudFileBean>?
                    ) {
                        // Routing exceptions are caught and printed so they do not escape the
                        // upload callback.
                        try {
                            //全部上传失败，执行默认跳转
                            if (errorList != null && errorList.size == paths.size) {
                                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(context, "weex://suggestion/suggestionFeedBack.weex.js?suggestion=功能建议")
                                return
                            }
                            if (completeList != null && completeList.size == paths.size) {
                                val weexUrl = "weex://suggestion/suggestionFeedBack.weex.js?suggestion=功能建议&attachmentUrl=${URLEncoder.encode(completeList[0].fileUrl, "utf-8")}"
                                context?.let {
                                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(context, weexUrl)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun progress(progress: Int) {}
                })
        }
    }

    private fun showShareDialog() {
        // If the activity was finishing, dismissPop has already cleared lastActivity, so this
        // falls back to the toast.
        if (lastActivity != null && !TextUtils.isEmpty(imagePath)) {
            screenDialogShare = ScreenDialogShare(
                lastActivity!!
            ) { _, shareType ->
                builder = WXManager.getInstance()
                    .builder()
                    .setImagePath(imagePath)
                    .setShareType(4099)
                // Choices 0 and 1 share the current imagePath with different WX types and then
                // close the dialog. Any other choice shares nothing and leaves the dialog open.
                when (shareType) {
                    0 -> {
                        builder?.setWXType(4353)
                        builder?.share()
                        screenDialogShare?.dismiss()
                    }
                    1 -> {
                        builder?.setWXType(4352)
                        builder?.share()
                        screenDialogShare?.dismiss()
                    }
                    else -> {
                    }
                }
            }
            screenDialogShare?.show()
        } else {
            ToastUtils.show("截屏图片丢失，无法分享")
        }
    }
}
