/*
 * Collects a message, a phone number, an optional WeChat ID and either a grid of images or one
 * processed video, then submits them through the presenter. mImageList backs the grid adapter: the
 * picker appends to it, drag reorders it and the preview screen's deletions replace it. Video
 * processing reports through a VideoGenerateKit listener that fills mUgcKitResult and mVideoMap,
 * and removeVideo resets both. Submitting runs through a throttled click, then
 * presenter.uploadResources, then the requestCeoMail callback, which adds the text fields and
 * calls addCeoMail; publishSuccess or publishFail ends the flow.
 */
package com.bravolin.service.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bravolin.base.tools.AbmLogger
import com.bravolin.cache.sp.SPFactory
import com.bravolin.material.impl.AbmGlideEngine
import com.bravolin.material.model.MaterialImgBean
import com.bravolin.material.ui.activity.VideoPreviewActivity
import com.bravolin.material.ui.dialog.DelCustomPopup
import com.bravolin.material.ui.dialog.PublishProDialog
import com.bravolin.material.ui.view.CustomCircleProgressBar
import com.bravolin.material.ui.view.RippleLayout
import com.bravolin.material.utils.DefaultItemTouchHelpCallback
import com.bravolin.material.utils.DefaultItemTouchHelper
import com.bravolin.material.utils.ImagePreviewUtil
import com.bravolin.material.utils.Utils
import com.bravolin.router.RouterHelper
import com.bravolin.service.R
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserInfo
import com.bravolin.service.mvp.p.CustomerPublishPresenter
import com.bravolin.service.mvp.v.CustomerPublishView
import com.bravolin.service.ui.adapter.CeoGridAdapter
import com.bravolin.shortvideo.model.ShortVideoBean
import com.bravolin.widgets.view.form.EnterTextView
import com.bravolin.widgets.view.form.InputFieldView
import com.dalverix.library.atlaspreview.GPreviewBuilder
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo
import com.dalverix.library.atlaspreview.loader.PreviewDelListener
import com.dalverix.library.atlaspreview.loader.PreviewItemListener
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.filemanager.manager.DownFolderManager
import com.dalverix.library.framework.base.BaseActivity
import com.dalverix.library.framework.dialog.factory.DialogFactory
import com.dalverix.library.framework.helper.UIStackHelper
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.permission.listener.PermissionListener
import com.dalverix.library.router.provider.IMultipleIntentProvider
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager
import com.dalverix.txcvideo.basic.OnUpdateUIListener
import com.dalverix.txcvideo.basic.UGCKitResult
import com.dalverix.txcvideo.module.PlayerManagerKit
import com.dalverix.txcvideo.module.VideoGenerateKit
import com.dalverix.txcvideo.utils.TelephonyUtil
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lxj.xpopup.XPopup
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The activity is its own drag callback listener, permission listener, click listener and
 * presenter view, so each of those callbacks is a method of this class.
 */
class CeoMailBoxActivity : BaseActivity<CustomerPublishPresenter>(),
    DefaultItemTouchHelpCallback.OnItemTouchCallbackListener, PermissionListener, View.OnClickListener,
    CustomerPublishView {

    /**
     * Bound to the main looper, so posted work (click checks, progress dialog updates, the delayed
     * finish after publishing) always runs on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Passed to Matisse.forResult and matched again in onActivityResult to recognise the picker's
     * result.
     */
    private val REQUEST_CODE_CHOOSE = 2
    /**
     * The same list instance is handed to CeoGridAdapter, so every change here must be followed by
     * a notify call or the grid shows stale data.
     */
    private val mImageList: ArrayList<String> = ArrayList()
    /**
     * Holds at most one entry after updateVideoMap, mapping the processed video path to its cover
     * path; an empty map means no video will be uploaded.
     */
    private val mVideoMap: HashMap<String, String> = HashMap()
    private var mTouchHelper: DefaultItemTouchHelper? = null
    private var mGridLayoutManager: GridLayoutManager? = null
    private var ceoGridAdapter: CeoGridAdapter? = null
    private var from: String? = null
    lateinit var edt_mobile: InputFieldView
    lateinit var edt_wechat: InputFieldView
    lateinit var recycleView: RecyclerView
    lateinit var publish_video_thumbnail_iv: ImageView
    lateinit var ceoMailSubmit: TextView
    lateinit var edt_ceoMail: EnterTextView
    lateinit var material_circleProgress: CustomCircleProgressBar
    /**
     * True from the first progress callback until completion or cancel; while true, the submit
     * click is refused.
     */
    private var isCutProgressIng = false
    /**
     * Cover path of the last successful processing run; reset to empty by removeVideo.
     */
    private var coverUploadPath = ""
    /**
     * Non-null with a non-empty outputPath only after a successful run; that state is what lets a
     * tap on the thumbnail open the video preview.
     */
    private var mUgcKitResult: UGCKitResult? = null
    lateinit var ripplelayout: RippleLayout
    private fun getColorCompat(context: Context, @ColorRes id: Int): Int =
        ContextCompat.getColor(context, id)

    private fun getCompatDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        ContextCompat.getDrawable(context, id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        // Runs after super.onCreate, so the white background and the system bar layout are set on
        // the window of the created activity.
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_service_activity_ceo_mail_box
    }

    override fun initView() {
        edt_mobile = findViewById(R.id.edt_mobile)
        edt_wechat = findViewById(R.id.edt_wechat)
        recycleView = findViewById(R.id.recycleView)
        publish_video_thumbnail_iv = findViewById(R.id.publish_video_thumbnail_iv)
        ceoMailSubmit = findViewById(R.id.ceoMailSubmit)
        edt_ceoMail = findViewById(R.id.edt_ceoMail)
        material_circleProgress = findViewById(R.id.material_circleProgress)
        ripplelayout = findViewById(R.id.ripplelayout)
        val intent = intent
        // The "from" extra is only read in publishSuccess, where the value "customerService" stops
        // the screen below this one from being finished.
        from = intent.getStringExtra("from")
        val sp = SPFactory.createUserSP()
        val user = sp.getCurrentUser()
        // The mobile field gets both its title and its text only when the stored user has a mobile
        // number; otherwise it keeps its layout defaults.
        user?.mobile?.let {
            edt_mobile.setTitle("手机号")
            edt_mobile.editText?.setText(it)
        }
        edt_wechat.setTitle("微信号")
        // Three columns, vertical; isAddBtn and the drag logic work in adapter positions, so the
        // column count does not affect them.
        mGridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recycleView.layoutManager = mGridLayoutManager
        // Drag is enabled and swipe disabled, so tiles can be reordered but never swiped away;
        // onSwiped is therefore left empty.
        mTouchHelper = DefaultItemTouchHelper(this, this)
        mTouchHelper!!.attachToRecyclerView(recycleView)
        mTouchHelper!!.setDragEnable(true)
        mTouchHelper!!.setSwipeEnable(false)

        publish_video_thumbnail_iv.setOnClickListener(this)
        findViewById<View>(R.id.img_videoRemove).setOnClickListener(this)
        findViewById<View>(R.id.tv_function)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_compliance)?.setOnClickListener(this)
        // The click stream is subscribed here, before the button is made unclickable;
        // changeSubmitStyle later switches clickability on and off as the fields change.
        autoPublishClick()

        // 设置按钮不可点击
         ceoMailSubmit.isClickable = false

        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is created during view setup and not on first use.
        initLauncher()
        initDialog()
        initListenerCutVideo()
        // 注册提交按钮的监听，需放在所有控件初始化后
        registerSubmitListener()
    }

    private fun initLauncher() {
        if (previewLauncher == null) {
            // A RESULT_OK from the video preview screen is taken as a request to drop the video,
            // so the local video state is reset.
            previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    removeVideo()
                }
            }
        }
    }
    private var previewLauncher: ActivityResultLauncher<Intent>? = null
    private var publishProDialog: PublishProDialog? = null

    /**
     * The dialog is built once and cannot be cancelled by the user; showProgressDialog and
     * cancelProgressDialog reuse this instance.
     */
    private fun initDialog() {
        if (publishProDialog == null) {
            publishProDialog = PublishProDialog(this)
                .setPositiveText(getString(R.string.lib_service_submit))
                .isCancelable(false)
        }
    }

    override fun initPresenter(): CustomerPublishPresenter {
        return CustomerPublishPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The user detail result comes back through requestUserDetail, which fills the WeChat
        // field.
        presenter?.getUserDetailInfo()
        // The adapter receives mImageList itself, not a copy, so the grid reflects every later
        // change to it once notified.
        ceoGridAdapter = CeoGridAdapter(this, mImageList)
        ceoGridAdapter!!.mOnClickListener = (object : CeoGridAdapter.OnClickListener {
            override fun onItemClick(view: View?, position: Int, bundle: List<String>?, iv: ImageView?) {
                dealItemClick(view,position,bundle,iv)
            }

        })
        recycleView.adapter = ceoGridAdapter
    }
    @SuppressLint("CheckResult")
    private fun autoPublishClick(){
        // throttleFirst lets the first click through and drops any other click within the next 2
        // s; for clicks at 0 s, 1 s and 2.5 s, only the 0 s and 2.5 s clicks are handled.
        bindDisposable(RxView.clicks(ceoMailSubmit)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The checks and the upload call are posted to the main-thread handler so they
                // read the fields and flags on the UI thread.
                handler.post {
                    if (isCutProgressIng){
                        ToastUtils.show("视频正在加载，请稍等")
                        return@post
                    }
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtils.show("网络不可用")
                        return@post
                    }
                    // The current video map and image list go to the presenter, which later calls
                    // requestCeoMail to add the text fields.
                    presenter?.uploadResources(this,mVideoMap,mImageList)
                }
            })
    }
    private fun dealItemClick(
        view: View?,
        position: Int,
        bundle: List<String>?,
        iv: ImageView?
    ) {
        // The add tile opens the picker, limited to the number of free slots; any other tile opens
        // the image preview at its position.
        if (isAddBtn(position)) {
            selectPhoto(calcTargetPhotoNum())
        } else {
            previewPic(bundle, position)
        }
    }

    // 预览点击图片，支持删除
    private fun previewPic(bundle: List<String>?, position: Int) {
        // One preview bean is built per path, each carrying the on-screen bounds of its tile so
        // the preview can animate from it.
        if (bundle == null || bundle.isEmpty()) return
        val size = bundle.size
        val list: MutableList<MaterialImgBean> = ArrayList(size)
        for (i in 0 until size) {
            // findViewByPosition returns null for tiles that are not laid out, and such an item
            // keeps an empty Rect as its bounds.
            val sharedView: View? = mGridLayoutManager?.findViewByPosition(i)
            val sharedBounds = Rect()
            sharedView?.getGlobalVisibleRect(sharedBounds)
            val materialBean = MaterialImgBean(bundle[i])
            materialBean.bounds = sharedBounds
            list.add(materialBean)
        }
        ImagePreviewUtil.atlasLook(
            this, list, false, position, true, false,
            false, GPreviewBuilder.IndicatorType.Number, object : PreviewItemListener {
                // Only a change in count triggers a rebuild. An empty result clears the grid, and
                // a different size replaces the list with the returned URLs; with 3 images and 1
                // deleted, the list becomes the 2 remaining.
                override fun onBackCallBack(imgUrls: List<IThumbViewInfo>?) {
                    imgUrls?.let {
                        if (EmptyUtil.isEmpty(it)) {
                            mImageList.clear()
                            ceoGridAdapter?.notifyDataSetChanged()
                            return@let
                        }
                        if (mImageList.size != it.size) {
                            mImageList.clear()
                            val urlList: MutableList<String> = ArrayList()
                            for (iThumbViewInfo in it) {
                                val url = iThumbViewInfo.getUrl()
                                urlList.add(url!!)
                            }
                            mImageList.addAll(urlList)
                            ceoGridAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                // Deleting first asks for confirmation in a popup; only confirming calls the
                // preview's delete listener, which performs the removal.
                override fun onDelCallBack(activity: Activity?, imgUrls: List<IThumbViewInfo>?, listener: PreviewDelListener?) {
                    activity?.let {
                        XPopup.Builder(it).asCustom(DelCustomPopup(it, "确定删除") { _ ->
                            listener?.onDelCallBack()
                        }).show()

                    }
                }
            })
    }
    // 选择图片
    private fun selectPhoto(selCount: Int) {
        // With no images, selCount equals the maximum, so any media type may be picked. Once
        // images exist, selCount is smaller, so only images are offered, and showSingleMediaType
        // keeps the picker to that type.
        Matisse.from(this@CeoMailBoxActivity)
            .choose(if (selCount < CeoGridAdapter.MAX_IMG_VALUE) MimeType.ofImage() else MimeType.ofAll())
            .countable(true)
            .capture(true)
            .captureStrategy( // 配置拍摄，第一个参数是否保存在相册
                CaptureStrategy(true, this@CeoMailBoxActivity.packageName.toString() + ".provider", DownFolderManager.getInstance().getRootFolder() + File.separator + "take_photo")
            ) //这里设置最多可以选择多少个图片
            .maxSelectable(selCount)
            .thumbnailScale(0.85f)
            .imageEngine(AbmGlideEngine())
            .showSingleMediaType(true)
            .autoHideToolbarOnSingleTap(true)
            .theme(R.style.module_material_Matisse_Dracula)
            .forResult(REQUEST_CODE_CHOOSE, this::class.java.name)
    }

    /**
     * 获取目标上传图片张数：最多9张减去已选择的张数。
     */
    private fun calcTargetPhotoNum(): Int {
        // The empty case gives the same value as the general formula, MAX_IMG_VALUE minus 0; with
        // 4 images picked, the picker allows MAX_IMG_VALUE - 4 more.
        if (mImageList.isEmpty()) {
            return CeoGridAdapter.MAX_IMG_VALUE
        }
        return CeoGridAdapter.MAX_IMG_VALUE - mImageList.size
    }

    // 注册提交按钮的监听。需放在所有控件的初始化后
    private fun registerSubmitListener() {
        // combineLatest only emits after both fields have emitted, and RxBinding's textChanges
        // emits the current text on subscribe, so the button state is worked out right away. The
        // combiner ignores its arguments and re-reads the fields through checkStatue; the WeChat
        // field is not watched.
        edt_ceoMail.editText?.let {
            val mobileTextChanges =edt_mobile.editText?.let {
                RxTextView.textChanges(it)
            }
            val mailTextChanges = RxTextView.textChanges(it)
            Observable.combineLatest(
                mobileTextChanges,
                mailTextChanges,
                BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
                    return@BiFunction checkStatue()
                }
            ).subscribe {
                changeSubmitStyle(it)
            }
        }
    }

    // 按钮是否可点击
    private fun checkStatue(): Boolean {
        // Both values are trimmed, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        val mobile = edt_mobile.editTextContent?.toString()?.trim()
        val ceoMail =  edt_ceoMail.editTextContent?.toString()?.trim()
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(ceoMail)) {
            return true
        }
        return false
    }

    private fun changeSubmitStyle(enable: Boolean) {
        // Enabled and disabled states differ in text colour and background as well as in
        // clickability, so the visible style always matches whether the button responds.
        ceoMailSubmit.isClickable = enable
        if (enable){
            ceoMailSubmit.setTextColor(getColorCompat(this,R.color.lib_widgets_color_F3CC93))
            ceoMailSubmit.background = getCompatDrawable(this,R.drawable.lib_service_bg_111111_normal)
        }else{
            ceoMailSubmit.setTextColor(getColorCompat(this,R.color.white))
            ceoMailSubmit.background = getCompatDrawable(this,R.drawable.lib_service_bg_d2d2d2_normal)
        }
    }
    // 是否为添加图标
    private fun isAddBtn(position: Int): Boolean {
        // The add tile sits one past the last image, at position == size, and only while fewer
        // than MAX_IMG_VALUE images exist. With 3 images, position 3 is the add tile; at the
        // maximum there is none.
        val addBtnPos = mImageList.size + 1
        return position + 1 == addBtnPos && mImageList.size < CeoGridAdapter.MAX_IMG_VALUE
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is GridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            // 判断当前项是否为添加图标，是则不可位移
            return ItemTouchHelper.Callback.makeMovementFlags(if (isAddBtn(viewHolder?.bindingAdapterPosition ?: 0)) 0 else dragFlags, 0)
        }
        return 0
    }

    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
        // Dropping onto the add tile is reported as handled without changing anything, so the add
        // tile always stays last.
        if (isAddBtn(targetPosition)) {
            return true
        }
        // The moved item bubbles through adjacent swaps. Moving from 0 to 2 swaps (0,1) then
        // (1,2), and items 1 and 2 shift left. Moving from 3 to 1 swaps (3,2) then (2,1).
        if (srcPosition < targetPosition) {
            for (srcPosition in srcPosition until targetPosition) {
                Collections.swap(mImageList, srcPosition, srcPosition + 1)
            }
        } else {
            if (targetPosition + 1 <= srcPosition) {
                for (srcPosition in srcPosition downTo targetPosition + 1) {
                    Collections.swap(mImageList, srcPosition, srcPosition - 1)
                }
            }
        }
        // The loop variables only shadow inside the loops, so this call gets the original source
        // and target positions.
        ceoGridAdapter?.notifyItemMoved(srcPosition, targetPosition)
        return true
    }

    override fun onSwiped(adapterPosition: Int) {

    }

    /**
     * Picked paths are appended after the existing ones in picker order; an exception while
     * reading the result is only printed and the list is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                try {
                    val tempList: List<String>? = Matisse.obtainPathResult(data)
                    if (null != tempList && tempList.isNotEmpty()) {
                        mImageList.addAll(tempList)
                        ceoGridAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initListenerCutVideo() {
        // The listener is set on the shared VideoGenerateKit instance and holds this activity, so
        // onDestroy sets it back to null.
        VideoGenerateKit.getInstance()
            .setOnUpdateUIListener(object : OnUpdateUIListener {
                override fun onUIProgress(progress: Float) {
                    // 数据加载中
                    isCutProgressIng = true
                    AbmLogger.d("publish发布：  ", " 视频 --- 当前进度： $progress")
                    // Progress arrives as a fraction and is shown as a percent, capped at 99 above
                    // 0.995 so that 100 appears only on completion. 0.42 shows 42; 0.996 would
                    // round to 100 but shows 99.
                    if (progress > 0.995) {
                        material_circleProgress.setProgress(99)
                    } else {
                        material_circleProgress.setProgress((progress * 100).roundToInt())
                    }
                }

                override fun onUIComplete(retCode: Int, descMsg: String) {
                    isCutProgressIng = false
                    // A non-zero code stops the kit, resets the video UI and state, and shows a
                    // failure toast.
                    if (retCode != 0) {
                        releaseData()
                        removeVideo()
                        ToastUtils.show("视频处理失败")
                        return
                    }
                    val result = UGCKitResult()
                    result.errorCode = retCode
                    result.descMsg = descMsg
                    result.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath()
                    result.coverPath = VideoGenerateKit.getInstance().getCoverPath()
                    mUgcKitResult = result
                    // Disk and memory caches are skipped, so the cover is always read from its
                    // path.
                    Glide.with(this@CeoMailBoxActivity).load(mUgcKitResult?.coverPath?:"")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(2)))
                        .thumbnail(0.5f)
                        .into(publish_video_thumbnail_iv)
                    // The cover path is stored before updateVideoMap, because the map's value is
                    // read from coverUploadPath.
                    coverUploadPath = mUgcKitResult?.coverPath?:""
                    updateVideoMap()
                    // The kit is released only after its output and cover paths have been copied
                    // into the result.
                    releaseData()
                    material_circleProgress.setProgress(100)
                    showRippleLayoutAnimation()
                }

                override fun onUICancel() {
                    isCutProgressIng = false
                }
            })
    }

    /**
     * The map is cleared first, so it never holds more than the latest video.
     */
    private fun updateVideoMap() {
        if (mUgcKitResult != null) {
            mVideoMap.clear()
            mVideoMap[mUgcKitResult!!.outputPath] = coverUploadPath
        }
    }

    private fun showRippleLayoutAnimation() {
        // Runs on a pool thread: 100 steps, 20 ms apart (about 2 s in all), each posted to the UI
        // thread. Step 0 shows the cover and hides the progress ring, each step sets the radius to
        // i times 2 dp (step 50 gives 50 * dp2px(2)), and step 99 hides the ripple.
        ThreadPoolManager.getInstance().execute {

            for (i in 0..99) {
                SystemClock.sleep(20)
                val finalI = i
                ripplelayout.post(Runnable {
                    if (finalI == 0) {
                        findViewById<View>(R.id.framelayout_cover).visibility = View.VISIBLE
                        material_circleProgress.visibility = View.GONE
                    }
                    ripplelayout.setRadius(finalI * Utils.dp2px(2f))
                    if (finalI == 99) {
                        ripplelayout.visibility = View.GONE
                    }
                })
            }
        }
    }

    override fun granted() {
            // Permission granted opens the picker with the remaining slot count, the same as
            // tapping the add tile.
            selectPhoto(calcTargetPhotoNum())
    }

    override fun denied() {
        // On denial, the dialog offers to open this app's system settings page, where the
        // permission can be granted by hand.
        DialogFactory.getDoubleBtnDialog(this)
            .buildTitle(getString(com.bravolin.material.R.string.module_material_photo_permission_title))
            .buildContent(getString(com.bravolin.material.R.string.module_material_photo_permission_desc))
            .buildNegativeText(getString(com.bravolin.material.R.string.module_material_cancel))
            .buildPositiveText(getString(com.bravolin.material.R.string.module_material_open))
            .setPositiveButton { obj ->
                obj.cancel()
                AppUtils.launchAppDetailsSettings()
            }.setNegativeButton { obj -> obj.cancel() }
            .show()
    }
    /**
     * Delivered on the main thread, and only while registered between onStart and onStop. It
     * switches to the video container, hides the image grid and shows the event's cover image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(shortVideoBean: ShortVideoBean) {
            AbmLogger.e("eventbus接收：Ceo ", " 接收到消息： " + shortVideoBean.height)
            findViewById<View>(R.id.ll_video)?.visibility = View.VISIBLE
            recycleView.visibility = View.GONE
            Glide.with(this@CeoMailBoxActivity).load(shortVideoBean.coverImage)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(2)))
                .thumbnail(0.5f).into(publish_video_thumbnail_iv)
    }
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.publish_video_thumbnail_iv) {
            // Preview is only offered after a successful processing run. It starts through
            // previewLauncher so that its RESULT_OK reaches removeVideo.
            if (null != mUgcKitResult && EmptyUtil.isNotEmpty(mUgcKitResult!!.outputPath)) {
                val intent = Intent(this@CeoMailBoxActivity, VideoPreviewActivity::class.java)

                intent.putExtra("video_url", mUgcKitResult?.outputPath)
                previewLauncher?.launch(intent)

            }
        } else if (viewId == R.id.img_videoRemove) {
            removeVideo()
        }else if (viewId == R.id.tv_function) {
            startActivity(Intent(this, FunctionFeedbackActivity::class.java))
        }else if (viewId == R.id.tv_compliance) {
            val multipleIntentProvider: IMultipleIntentProvider? = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
            multipleIntentProvider?.executeIntent(this,"wap-abm://v3/suggestion/suggestionindex?fullScreen=1")
        }
    }
    /**
     * Each field is trimmed and set on the bean only when not empty, so empty inputs leave the
     * bean's existing values in place; the filled bean goes back to the presenter.
     */
    override fun requestCeoMail(publishOuterBean: PublishOuterBean) {
        val context = edt_ceoMail.editTextContent?.toString()?.trim()
        val mobile = edt_mobile.editTextContent?.toString()?.trim()
        val wechat = edt_wechat.editTextContent?.toString()?.trim()
        if (!EmptyUtil.isEmpty(context)) publishOuterBean.content = context
        if (!EmptyUtil.isEmpty(mobile)) publishOuterBean.phone = mobile
        if (!EmptyUtil.isEmpty(wechat)) publishOuterBean.wechatNo = wechat
        presenter?.addCeoMail(publishOuterBean)
    }

    override fun requestUserDetail(userInfo: UserInfo?) {
        // The WeChat field is filled only when the returned number is neither null nor empty, so
        // typed text is not overwritten with blanks.
        userInfo?.takeIf { it.wxCustomerNo != null && "" != it.wxCustomerNo }?.let {
            edt_wechat.editText?.setText(it.wxCustomerNo)
        }
    }

    override fun publishSuccess() {
        cancelProgressDialog()
        hideLoading()
        ToastUtils.showIconDoubleMsg(R.layout.lib_service_toast_top_icon_double)
        // After 2000 ms, if the stack holds at least two screens and "from" is not
        // "customerService", the entry at index size - 2 is finished. Then the progress-list route
        // opens and this screen finishes, both with no transition animation. An exception is only
        // printed, and if it is thrown before finish, this screen stays open.
        handler.postDelayed({
            try {
                val stacks = UIStackHelper.getInstance().all
                stacks?.size?.let {
                    if (it >= 2) {
                        if ("customerService" != from) {
                            stacks[it - 2]?.run {
                                finish()
                                this.overridePendingTransition(-1, -1)
                            }
                        }
                    }
                }
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(
                    this,
                    "wap-abm://v3/suggestion/service-progresslist?fullScreen=1"
                )

                finish()
                overridePendingTransition(-1, -1)
            }catch (e:Exception){
                e.printStackTrace()
            }


        }, 2000)
    }

    override fun publishFail(errorStr: String?) {
        cancelProgressDialog()
        hideLoading()
        errorStr?.let {
            // The toast is skipped when the presenter gives no message, but the dialog and loading
            // indicator are closed either way.
            showToast(it)
        }
    }

    override fun showProgressDialog(uploadProgress: Int) {
        // Posted to the handler and skipped once the page is finishing, so the dialog is never
        // shown on a closing activity. The first call shows it and later calls only update the
        // value.
        handler.post {
            if (!CommonUtil.pageIsFinished(this)) {
                publishProDialog?.setProgress(uploadProgress)
                if (publishProDialog?.isShowing == false) {
                    publishProDialog?.show()
                }
            }
        }


    }

    override fun cancelProgressDialog() {
        handler.post {
            // The dialog is cancelled only while showing; onStop also calls this, so leaving the
            // screen closes it.
            if (!CommonUtil.pageIsFinished(this)) {
                if (publishProDialog?.isShowing == true) {
                    publishProDialog?.cancel()
                }
            }
        }
    }

    private fun removeVideo() {
        // Returns the screen to its image-picking state: progress at 0, cover hidden, progress
        // ring and ripple shown, video container hidden and grid shown. It also clears the upload
        // map and the result, so no video is submitted.
        material_circleProgress.setProgress(0)
        findViewById<View>(R.id.framelayout_cover)?.visibility = View.GONE
        material_circleProgress.visibility = View.VISIBLE
        ripplelayout.visibility = View.VISIBLE

        findViewById<View>(R.id.ll_video)?.visibility = View.GONE
        recycleView.visibility = View.VISIBLE

        mVideoMap.clear()
        mUgcKitResult = null
        coverUploadPath = ""
    }

    private fun releaseData() {
        // Stops playback, generation and the phone listener; it is called after a failed run,
        // after a successful run and in onDestroy.
        PlayerManagerKit.getInstance().stopPlay()
        VideoGenerateKit.getInstance().stopGenerate()
        TelephonyUtil.getInstance().uninitPhoneListener()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        cancelProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cleanup runs in one try block, so an exception stops the remaining steps and is only
        // printed.
        try {
            if (mTouchHelper != null) {

                if (mTouchHelper!!.itemTouchHelpCallback != null) {
                    mTouchHelper!!.itemTouchHelpCallback.releaseVibrate()
                }
            }
            isCutProgressIng = false
            mImageList.clear()
            mVideoMap.clear()
            releaseData()
            // Clearing the listener on the shared kit stops it from calling back into, and
            // holding, this destroyed activity.
            VideoGenerateKit.getInstance().setOnUpdateUIListener(null)

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Takes a View so it has the signature used by layout onClick handlers, and simply delegates
     * to onBackPressed.
     */
    fun goBack(view: View) {
        onBackPressed()
    }
}
