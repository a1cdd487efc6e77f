/*
 * Screen where a user files a feedback report. It collects a feedback type, a description, a phone
 * number and a WeChat number, plus either picked images or one processed video, and hands them to
 * FunctionFeedbackPresenter. Images live in mImageList, which is shared with CeoGridAdapter and
 * reordered by drag through onMove. A finished video is stored in mVideoMap as one entry, output
 * path to cover path. On submit, uploadResources receives both; when requestFeedBack is called
 * with a PublishOuterBean, it copies in the remaining form fields and calls addSuggest. The
 * feedback type is either preselected, when the "obj" extra matches a child id in
 * getFeedbackTypeList, or chosen in the two-level picker built there.
 */
package com.bravolin.service.ui.activity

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
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bravolin.base.bean.UserInfoBean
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
import com.bravolin.service.R
import com.bravolin.service.bean.FeedbackTypeListResponse
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserInfo
import com.bravolin.service.mvp.p.FunctionFeedbackPresenter
import com.bravolin.service.mvp.v.FunctionFeedbackView
import com.bravolin.service.ui.adapter.CeoGridAdapter
import com.bravolin.shortvideo.model.ShortVideoBean
import com.bravolin.widgets.view.dialog.DateSelectorDialog
import com.bravolin.widgets.view.form.EnterTextView
import com.bravolin.widgets.view.form.InputFieldView
import com.bravolin.widgets.view.picker.PickerData
import com.dalverix.library.atlaspreview.GPreviewBuilder
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo
import com.dalverix.library.atlaspreview.loader.PreviewDelListener
import com.dalverix.library.atlaspreview.loader.PreviewItemListener
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.filemanager.manager.DownFolderManager
import com.dalverix.library.framework.base.BaseActivity
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.NetWorkUtil
import com.dalverix.library.permission.listener.PermissionListener
import com.dalverix.library.toast.ToastUtils
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager
import com.dalverix.txcvideo.basic.OnUpdateUIListener
import com.dalverix.txcvideo.basic.UGCKitResult
import com.dalverix.txcvideo.module.PlayerManagerKit
import com.dalverix.txcvideo.module.VideoGenerateKit
import com.dalverix.txcvideo.utils.TelephonyUtil
import com.alibaba.android.arouter.launcher.ARouter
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

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for its own views, the drag callback for the image grid, the MVP view
 * for the presenter, and the permission listener whose granted() opens the picker.
 */
class FunctionFeedbackActivity : BaseActivity<FunctionFeedbackPresenter>(),
    View.OnClickListener,
    DefaultItemTouchHelpCallback.OnItemTouchCallbackListener,
    FunctionFeedbackView, PermissionListener {
    /**
     * Main-thread handler. Submit checks, dialog updates and the delayed navigation after success
     * all go through it, so they run on the UI thread whatever thread triggers them.
     */
    private val handler = Handler(Looper.getMainLooper())
    lateinit var input_phone: InputFieldView// 手机号
    lateinit var input_weChat: InputFieldView// 微信号
    lateinit var iv_next: ImageView// 下一步图标
    lateinit var recycleView: RecyclerView// 多图集合
    lateinit var publish_video_thumbnail_iv: ImageView//展示图片或视频容器
    lateinit var feedbackSubmit: TextView// 提交
    private var mGridLayoutManager: GridLayoutManager? = null
    private var mTouchHelper: DefaultItemTouchHelper? = null
    /**
     * Request code passed to Matisse.forResult. onActivityResult reads picker paths only when the
     * code matches.
     */
    private val REQUEST_CODE_CHOOSE = 2
    @JvmField
    var bundle: Bundle? = null
    private var imagePath: String? = null
    lateinit var ll_video: LinearLayout
    lateinit var material_circleProgress: CustomCircleProgressBar
    private var ceoGridAdapter: CeoGridAdapter? = null
    /**
     * True from the first video-processing progress callback until completion or cancel. Submit is
     * refused while it is set.
     */
    private var isCutProgressIng: Boolean = false
    /**
     * Result of a successful video processing run. Null means no video is attached, and then the
     * thumbnail click does nothing.
     */
    private var mUgcKitResult: UGCKitResult? = null
    lateinit var enter_tv: EnterTextView
    private var scrollPickerDialog: DateSelectorDialog? = null
    lateinit var tv_feedback_content: TextView
    private var publishProDialog: PublishProDialog? = null
    lateinit var ripplelayout: RippleLayout
    private var previewLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * Sets the window's decor background to white before handing the content area to
     * ACGSystemBarUtils.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置背景色调整
        val window: Window = window
        val decorView: View = window.decorView
        decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initView() {

        input_phone = findViewById(R.id.input_phone)
        input_weChat = findViewById(R.id.input_weChat)
        iv_next = findViewById(R.id.iv_next)
        recycleView = findViewById(R.id.recycleView)
        publish_video_thumbnail_iv = findViewById(R.id.publish_video_thumbnail_iv)
        feedbackSubmit = findViewById(R.id.feedbackSubmit)
        ll_video = findViewById(R.id.ll_video)
        material_circleProgress = findViewById(R.id.material_circleProgress)
        enter_tv = findViewById(R.id.enter_tv)
        tv_feedback_content = findViewById(R.id.tv_feedback_content)
        ripplelayout = findViewById(R.id.ripplelayout)
        // The phone field is prefilled from the cached current user only when a mobile number is
        // stored. Otherwise it stays empty and blocks submit until the user types one.
        val currentUser: UserInfoBean? = SPFactory.createUserSP().getCurrentUser()
        if (currentUser != null && currentUser.getMobile() != null) {
            input_phone.setTitle("手机号")
            input_phone.getEditText()?.setText(currentUser.getMobile())
        }
        input_weChat.setTitle("微信号")
        //初始化路由
        ARouter.getInstance().inject(this)
        imagePath = bundle?.getString("imagePath")
        imagePath?.let { mImageList.add(it) }
        // obj carries a preselected feedback type id that getFeedbackTypeList later matches.
        // changeType defaults to "1"; a value of "0" hides the next arrow and, once a type has
        // matched, also keeps the type picker from opening.
        val extras = intent.extras
        extras?.apply {
            obj = getString("obj", "")
            changeType = getString("changeType", "1")
        }
        if ("0" == changeType) {
            iv_next.visibility = View.GONE
        } else {
            iv_next.visibility = View.VISIBLE
        }
        // Three-column grid. Positions map one-to-one onto mImageList, plus a trailing add button
        // while the list is under the limit (see isAddBtn).
        mGridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recycleView.layoutManager = mGridLayoutManager

        // Drag to reorder is on and swipe is off; getMovementFlags and onMove supply the rules.
        mTouchHelper = DefaultItemTouchHelper(this, this)
        mTouchHelper!!.attachToRecyclerView(recycleView)
        //设置不可滑动删除
        mTouchHelper!!.setDragEnable(true)
        mTouchHelper!!.setSwipeEnable(false)
        publish_video_thumbnail_iv.setOnClickListener(this@FunctionFeedbackActivity)
        findViewById<View>(R.id.img_videoRemove)?.setOnClickListener(this@FunctionFeedbackActivity)
        findViewById<View>(R.id.iv_back)?.setOnClickListener(this@FunctionFeedbackActivity)
        findViewById<View>(R.id.cl_feedback_type)?.setOnClickListener(this@FunctionFeedbackActivity)
        autoPublishClick()
        // autoPublishClick sets a click listener, and setting a listener makes an Android view
        // clickable, so this call has to come after it. registerSubmitListener turns clickability
        // back on once the required fields are filled.
        feedbackSubmit.setClickable(false)
        initLauncher()
        initDialog()
        initListenerCutVideo()
        registerSubmitListener()
    }

    /*初始化视频预览页面回调*/
    private fun initLauncher() {
        // registerForActivityResult has to be called before the activity is started; the null
        // check keeps the launcher registered only once. A RESULT_OK from the video preview means
        // the user removed the video.
        if (previewLauncher == null) {
            previewLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    removeVideo()
                }
            }
        }
    }

    /*初始化loading*/
    private fun initDialog() {
        // Built once and not cancelable, so the upload progress can only be closed through
        // cancelProgressDialog.
        if (publishProDialog == null)
            publishProDialog = PublishProDialog(this)
                .setPositiveText(getString(R.string.lib_service_submit))
                .isCancelable(false)
    }

    //裁剪视频回调
    private fun initListenerCutVideo() {
        // VideoGenerateKit is a shared instance, which is why onDestroy sets this listener back to
        // null. The callbacks drive the progress ring, the cover thumbnail and mVideoMap.
        VideoGenerateKit.getInstance().setOnUpdateUIListener(object : OnUpdateUIListener {
            override fun onUIProgress(progress: Float) {
                isCutProgressIng = true
                // The first progress callback swaps the image grid for the video container, so
                // images and video are never shown together.
                if (ll_video.visibility == View.GONE) {
                    ll_video.visibility = View.VISIBLE
                    recycleView.visibility = View.GONE
                }
                AbmLogger.d(
                    ("publish" + "发布" + "  功能反馈：  "),
                    " 视频 --- 当前进度： $progress"
                )
                //进度满就显示不满，如果一直没到1 就显示100
                if (progress > 0.995) {
                    material_circleProgress.setProgress(99)
                } else {
                    material_circleProgress.setProgress((progress * 100).roundToInt())
                }
            }

            override fun onUIComplete(retCode: Int, descMsg: String) {
                isCutProgressIng = false
                // Any nonzero code discards the partial result, resets the video UI and leaves
                // mVideoMap empty.
                if (retCode != 0) {
                    releaseData()
                    removeVideo()
                    ToastUtils.show("视频处理失败")
                    return
                }
                // After success, the output and cover paths are read from the kit into a fresh
                // result, and the pair is mirrored into mVideoMap for upload. The cover is loaded
                // with both Glide caches skipped, so it is always read from the file.
                mUgcKitResult = UGCKitResult()
                mUgcKitResult?.apply {
                    errorCode = retCode
                    this.descMsg = descMsg
                    outputPath = VideoGenerateKit.getInstance().videoOutputPath
                    coverPath = VideoGenerateKit.getInstance().coverPath
                    //显示封面图
                    Glide.with(this@FunctionFeedbackActivity)
                        .load(coverPath ?: "")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(2)
                            )
                        )
                        .thumbnail(0.5f)
                        .into(publish_video_thumbnail_iv)
                    //处理需要上传的文件
                    coverUploadPath = mUgcKitResult?.coverPath ?: ""
                    updateVideoMap()
                }
                // Processing resources are released after success as well; then the ring is
                // completed and the reveal animation starts.
                releaseData()
                material_circleProgress.setProgress(100)
                showRippleLayoutAnimation()
            }

            override fun onUICancel() {
                isCutProgressIng = false
            }
        })
    }

    /*注册提交按钮是否可点击的监听*/
    private fun registerSubmitListener() {
        // Wired only when the content field exists. combineLatest emits once every source has
        // produced a value, and each later text change re-runs checkStatue and restyles the submit
        // button.
        enter_tv.getEditText()?.let {
            Observable.combineLatest(
                RxTextView.textChanges(tv_feedback_content),
                input_phone.getEditText()?.let { phoneEdit -> RxTextView.textChanges(phoneEdit) },
                RxTextView.textChanges(it)
            ) { _: CharSequence, _: CharSequence, _: CharSequence ->
                checkStatue()
            }.subscribe { changeSubmitStyle(it) }
        }
    }

    /*判断是否能够点击提交好了*/
    private fun checkStatue() = !TextUtils.isEmpty(tv_feedback_content.text.toString().trim())
            && !TextUtils.isEmpty(input_phone.getEditTextContent()?.trim())
            && !TextUtils.isEmpty(enter_tv.getEditTextContent()?.trim())

    /*改变提交按钮的样式*/
    private fun changeSubmitStyle(canCommit: Boolean) {
        // Clickability follows checkStatue: the type label, the phone and the description must all
        // be non-blank after trimming, while WeChat is optional. The disabled state uses white
        // text on the grey background.
        feedbackSubmit.isClickable = canCommit
        if (canCommit) {
            feedbackSubmit.setTextColor(getColorCompat(R.color.lib_widgets_color_F3CC93))
            feedbackSubmit.background = getCompatDrawable(R.drawable.lib_service_bg_111111_normal)
        } else {
            feedbackSubmit.setTextColor(getColorCompat(R.color.white))
            feedbackSubmit.background = getCompatDrawable(R.drawable.lib_service_bg_d2d2d2_normal)
        }
    }

    /**
     * Small Context helpers that wrap ContextCompat for the colors and drawables used by
     * changeSubmitStyle.
     */
    @ColorInt
    private fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)
    private fun Context.getCompatDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

    /*更新需要提交的视频map*/
    private fun updateVideoMap() {
        // The map is cleared first so it holds at most one video, its output path mapped to
        // coverUploadPath. Nothing happens when no result exists.
        mUgcKitResult?.let {
            mVideoMap.clear()
            mVideoMap[it.outputPath] = coverUploadPath
        }
    }

    /*显示上传视频的进度动画*/
    private fun showRippleLayoutAnimation() {
        // Runs on a pool thread for 100 steps, 20 ms apart (about 2 s). Each step posts a UI
        // update that grows the ripple radius by dp2px(2) per step. Step 0 shows the cover frame
        // and hides the ring, and step 99 hides the ripple; removeVideo undoes all three
        // visibility changes.
        ThreadPoolManager.getInstance()
            .execute {
                for (i in 0..99) {
                    SystemClock.sleep(20)
                    ripplelayout.post {
                        if (i == 0) {
                            findViewById<View>(R.id.framelayout_cover)?.visibility = View.VISIBLE
                            material_circleProgress.visibility = View.GONE
                        }
                        ripplelayout.setRadius(Utils.dp2px(2f) * i)
                        if (i == 99) {
                            ripplelayout.visibility = View.GONE
                        }
                    }
                }

            }
    }

    /**
     * Cover path sent along with the video; empty when no video is attached.
     */
    private var coverUploadPath = ""
    /**
     * Image paths shared with CeoGridAdapter by reference, so every change here is followed by a
     * notify call.
     */
    private val mImageList = ArrayList<String>()
    /**
     * Maps the video output path to its cover path; it holds either nothing or exactly one entry.
     */
    private val mVideoMap = HashMap<String, String>()

    /*防抖来回跳转提交页面*/
    private fun autoPublishClick() {
        // throttleFirst lets one click through every two seconds. The checks run on the main
        // handler: submit is refused while a video is still processing or when there is no
        // network. Otherwise uploadResources receives the current video map and image list.
        bindDisposable(
            RxView.clicks(feedbackSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    handler.post {
                        if (isCutProgressIng) {
                            ToastUtils.show("视频正在加载，请稍等")
                            return@post
                        }
                        if (!NetWorkUtil.isNetworkConnected(this@FunctionFeedbackActivity)) {
                            ToastUtils.show("网络不可用")
                            return@post
                        }
                        presenter?.uploadResources(this@FunctionFeedbackActivity, mVideoMap, mImageList)
                    }
                }
        )
    }

    /**
     * Read from the intent extras in initView. obj is the preselected type id, and changeType "0"
     * locks the type.
     */
    private var changeType: String? = null
    private var obj: String? = null
    /**
     * Requests the user detail and the type list, then creates the adapter over the same
     * mImageList. Grid clicks are routed to dealItemClick.
     */
    override fun initData(savedInstanceState: Bundle?) {
        presenter?.getUserDetailInfo()
        presenter?.getFeedbackTypeList()
        ceoGridAdapter = CeoGridAdapter(this, mImageList)
        ceoGridAdapter!!.mOnClickListener = (object : CeoGridAdapter.OnClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                imgaeList: List<String>?,
                imageView: ImageView?
            ) {
                dealItemClick(view, position, imgaeList, imageView)
            }
        })
        recycleView.adapter = ceoGridAdapter
    }

    override fun getLayoutId(savedInstanceState: Bundle?) =
        R.layout.lib_service_activity_function_feedback

    override fun initPresenter() = FunctionFeedbackPresenter(this)


    /**
     * 视频设置不可滑动删除
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only the grid layout is handled. The trailing add button gets no drag directions, every
        // image can move in all four, and swipe is always off.
        if (recyclerView?.layoutManager is GridLayoutManager) {
            // A null holder falls back to position 0.
            val srcPosition = viewHolder?.bindingAdapterPosition ?: 0
            val dragFlags =
                if (isAddBtn(srcPosition))//添加按钮不可拖动
                    0
                else
                    ItemTouchHelper.LEFT or
                            ItemTouchHelper.UP or
                            ItemTouchHelper.RIGHT or
                            ItemTouchHelper.DOWN
            val swipeFlags = 0
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        } else {
            return 0
        }
    }

    private fun dealItemClick(
        view: View?,
        position: Int,
        imgaeList: List<String>?,
        imageView: ImageView?
    ) {
        // The add button opens the picker with the number of remaining slots; any image opens the
        // preview at its position.
        if (isAddBtn(position)) {
            selectPhoto(calcTargetPhotoNum())
        } else {
            previewPic(imgaeList, position)
        }
    }

    /*图集模式*/
    private fun previewPic(
        imgaeList: List<String>?,
        position: Int
    ) {
        // Each image gets the on-screen bounds of grid cell i for the preview transition. Cells
        // that are not laid out or are off screen leave an empty Rect.
        imgaeList?.let { photoList ->
            if (photoList.isNotEmpty()) {
                val fullImage = photoList.size
                val fullData = ArrayList<MaterialImgBean>(fullImage)
                for (i in 0 until fullImage) {
                    val sourceBitmapImageView = mGridLayoutManager?.findViewByPosition(i)
                    val locationSourceImage = Rect()
                    sourceBitmapImageView?.getGlobalVisibleRect(locationSourceImage)
                    val materialImgBean = MaterialImgBean(photoList[i])
                    materialImgBean.setBounds(locationSourceImage)
                    fullData.add(materialImgBean)
                }
                ImagePreviewUtil.atlasLook(
                    this,
                    fullData,
                    false,
                    position,
                    true,
                    false,
                    false,
                    GPreviewBuilder.IndicatorType.Number,
                    object : PreviewItemListener {
                        // Syncs back after the preview closes. An empty result clears all images;
                        // otherwise the list is replaced only when its size has changed, which is
                        // how deletions made in the preview reach the grid.
                        override fun onBackCallBack(imgUrls: List<IThumbViewInfo>?) {
                            imgUrls?.apply {
                                if (EmptyUtil.isEmpty(imgUrls)) {
                                    mImageList.clear()
                                    ceoGridAdapter?.notifyDataSetChanged()
                                } else {
                                    if (mImageList.size != imgUrls.size) {
                                        mImageList.clear()
                                        val list = ArrayList<String>()
                                        for (data: IThumbViewInfo in imgUrls)
                                            list.add(data.url)
                                        mImageList.addAll(list)
                                        ceoGridAdapter?.notifyDataSetChanged()
                                    }
                                }

                            }
                        }

                        // A deletion in the preview first asks for confirmation, and the preview's
                        // own delete listener runs only after the user confirms.
                        override fun onDelCallBack(
                            activity: Activity?,
                            imgUrls: List<IThumbViewInfo>?,
                            listener: PreviewDelListener?,
                        ) {
                            activity?.let {
                                XPopup.Builder(it).asCustom(
                                    DelCustomPopup(it, "确定删除") {
                                        listener?.onDelCallBack()
                                    }
                                ).show()
                            }
                        }
                    }
                )
            }
        }
    }


    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.publish_video_thumbnail_iv) {
            // The preview opens only when a processed video with an output path exists; its result
            // comes back through previewLauncher.
            if (mUgcKitResult != null && EmptyUtil.isNotEmpty(mUgcKitResult?.outputPath)) {
                val intent = Intent(this, VideoPreviewActivity::class.java)
                intent.putExtra("video_url", mUgcKitResult?.outputPath)
                previewLauncher?.launch(intent)
            }
        } else if (id == R.id.img_videoRemove) {
            removeVideo()
        } else if (id == R.id.iv_back) {
            onBackPressed()
        } else if (id == R.id.cl_feedback_type) {
            // The picker is skipped when a preset type has matched and changeType is "0".
            // Otherwise it opens only if getFeedbackTypeList has already built it and it is not
            // already showing.
            if (EmptyUtil.isNotEmpty(obj) && EmptyUtil.isNotEmpty(feedbackTypeContent) && "0" == changeType) {
                //已带入反馈类型时不弹分类列表
            } else if (scrollPickerDialog != null && !scrollPickerDialog!!.isShowing) {
                scrollPickerDialog?.show()
            }
        }
    }

    /**
     * 释放视频相关类
     */
    private fun releaseData() {
        // Stops playback, any running generation and the phone-state listener. It is called on
        // failure, on success and in onDestroy.
        PlayerManagerKit.getInstance().stopPlay()
        VideoGenerateKit.getInstance().stopGenerate()
        TelephonyUtil.getInstance().uninitPhoneListener()
    }

    /**
     * Registration is guarded by isRegistered because EventBus rejects registering the same
     * subscriber twice. onStop mirrors this, so events arrive only while the screen is started.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this@FunctionFeedbackActivity)) {
            EventBus.getDefault().register(this@FunctionFeedbackActivity)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this@FunctionFeedbackActivity)) {
            EventBus.getDefault().unregister(this@FunctionFeedbackActivity)
        }
        // Also closes any open upload dialog when the screen stops.
        cancelProgressDialog()
    }

    /**
     * A ShortVideoBean posted on the bus switches to the video container and shows its cover.
     * mUgcKitResult and mVideoMap are not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(shortVideoBean: ShortVideoBean) {
        AbmLogger.e(
            ("publish" + "发布" + "   eventbus接收：Ceo "),
            " 接收到消息： ${shortVideoBean.height}"
        )
        ll_video.visibility = View.VISIBLE
        recycleView.visibility = View.GONE

        Glide.with(this@FunctionFeedbackActivity)
            .load(shortVideoBean.coverImage)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(2)))
            .thumbnail(0.5f)
            .into(publish_video_thumbnail_iv)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared VideoGenerateKit listener so it no longer refers to this activity.
        // Exceptions during cleanup are printed and ignored.
        try {
            scrollPickerDialog?.dismiss()
            mTouchHelper?.apply {
                if (itemTouchHelpCallback != null)
                    itemTouchHelpCallback.releaseVibrate()
            }
            isCutProgressIng = false
            mImageList.clear()
            mVideoMap.clear()
            releaseData()
            VideoGenerateKit.getInstance().setOnUpdateUIListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算可选择的目标图片数量
     */
    private fun calcTargetPhotoNum(): Int {
        // Returns the remaining slots. With an empty list this is the full limit, which
        // selectPhoto treats as the case where video may also be picked.
        return if (mImageList.isEmpty()) {
            CeoGridAdapter.MAX_IMG_VALUE
        } else {
            CeoGridAdapter.MAX_IMG_VALUE - mImageList.size
        }
    }

    /**
     * 点击拍摄回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results that carry data and RESULT_OK are used; the chosen paths are
        // appended after the existing images.
        if (data != null && requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                val outputPathList = Matisse.obtainPathResult(data)
                if (outputPathList != null && outputPathList.isNotEmpty()) {
                    mImageList.addAll(outputPathList)
                    ceoGridAdapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 移除视频 （视频替换图片模式）
     */
    private fun removeVideo() {
        // Returns the video area to its initial state and drops the result along with its upload
        // entry, so the grid is shown again and images can be picked.
        material_circleProgress.setProgress(0)
        findViewById<View>(R.id.framelayout_cover)?.visibility = View.GONE
        material_circleProgress.visibility = View.VISIBLE
        ripplelayout.visibility = View.VISIBLE
        ll_video.visibility = View.GONE
        recycleView.visibility = View.VISIBLE
        mVideoMap.clear()
        mUgcKitResult = null
        coverUploadPath = ""
    }


    /**
     * Parent id of the chosen feedback type; 0 until a type is chosen or matched.
     */
    private var belongType = 0


    /**
     * Child id of the chosen type; 0 when the chosen parent has no child selected.
     */
    private var questionType = 0

    /**
     * Name shown in the type label; empty means no type has matched yet.
     */
    private var feedbackTypeContent = ""

    private fun isAddBtn(position: Int): Boolean {
        // True only for the slot right after the last image, and only while the list is under the
        // limit. Example: with 2 images, position 2 is the add button; with a full list there is
        // no add button.
        return (position + 1 == mImageList.size + 1) && mImageList.size < CeoGridAdapter.MAX_IMG_VALUE
    }

    /**
     * Dropping onto the add button is accepted but moves nothing. Otherwise the item moves one
     * step at a time through adjacent swaps: going from 0 to 2 swaps (0,1) and then (1,2),
     * shifting the others back by one.
     */
    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
        if (isAddBtn(targetPosition)) {
            return true
        }
        if (srcPosition < targetPosition) {
            for (i in srcPosition until targetPosition) {
                Collections.swap(mImageList, i, i + 1)
            }
        } else {
            for (i in srcPosition downTo targetPosition + 1) {
                Collections.swap(mImageList, i, i - 1)
            }
        }
        ceoGridAdapter?.notifyItemMoved(srcPosition, targetPosition)
        return true
    }

    override fun onSwiped(adapterPosition: Int) {

    }

    /**
     * 发布功能反馈成功
     */
    override fun publishSuccess() {
        // After the success toast it waits 1.5 s. It then goes back if the screen was opened with
        // a type id in obj; otherwise it opens CustomerServiceActivity and finishes.
        cancelProgressDialog()
        hideLoading()
        ToastUtils.showIconDoubleMsg(R.layout.lib_service_toast_top_icon_double)
        handler.postDelayed(Runnable {
            if (EmptyUtil.isNotEmpty(obj)) {
                onBackPressed()
            } else {
                startActivity(Intent(this@FunctionFeedbackActivity, CustomerServiceActivity::class.java))
                finish()
            }
        }, 1500)
    }

    override fun publishFail(errorStr: String?) {
        cancelProgressDialog()
        hideLoading()
        // The message is shown only when one is given.
        errorStr?.apply { showToast(errorStr) }
    }

    /*显示发布loading*/
    override fun showProgressDialog(progress: Int) {
        // Posted to the main thread and skipped once the page is finishing. The first update shows
        // the dialog, and later updates only refresh the progress.
        handler.post {
            if (!CommonUtil.pageIsFinished(this) && publishProDialog != null) {
                publishProDialog?.apply {
                    setProgress(progress)
                    if (!isShowing)
                        show()
                }
            }
        }
    }

    override fun cancelProgressDialog() {
        handler.post {
            // Cancels only while the page is still active and the dialog is showing.
            if (!CommonUtil.pageIsFinished(this) && publishProDialog != null) {
                if (publishProDialog!!.isShowing) {
                    publishProDialog?.cancel()
                }
            }
        }
    }

    /**
     * 更新客户信息接口数据处理
     */
    override fun requestUserDetail(detail: UserInfo?) {
        // Prefills WeChat only with a non-empty number; an empty or missing one leaves the field
        // as it is.
        if (detail != null && detail.wxCustomerNo != null && "" != detail.wxCustomerNo) {
            input_weChat.getEditText()?.setText(detail.wxCustomerNo)
        }
    }

    /**
     * 功能反馈提交接口数据处理
     *
     * @param requestData 文件上传参数
     */
    override fun requestFeedBack(requestData: PublishOuterBean?) {
        // 意见反馈提交接口调用
        val requestContent: String = enter_tv.getEditTextContent()?.trim() ?: ""
        // Trimmed form values are set on the request only when they are non-empty. The type ids
        // are always set, and the filled request is then passed to addSuggest. Nothing is sent
        // when requestData is null.
        val requestPhone: String = input_phone.getEditTextContent()?.trim() ?: ""
        val requestWeChat: String = input_weChat.getEditTextContent()?.trim() ?: ""
        // 详细内容
        if (!EmptyUtil.isEmpty(requestContent)) requestData?.setContent(requestContent)
        // 手机号
        if (!EmptyUtil.isEmpty(requestPhone)) requestData?.setPhone(requestPhone)
        //微信号
        if (!EmptyUtil.isEmpty(requestWeChat)) requestData?.setWechatNo(requestWeChat)
        // 反馈类型的选择
        requestData?.apply {
            setBelongType(belongType)
            setQuestionType(questionType)
            presenter?.addSuggest(this)
        }
    }

    /**
     * 问题反馈列表数据处理
     *
     * @param dataList 列表数据
     */
    override fun getFeedbackTypeList(dataList: FeedbackTypeListResponse?) {
        // Builds a two-level picker: each parent becomes a PickerData whose items are its
        // children, or null when it has none. While building, obj is compared with each child id
        // as a string, and a match fills belongType, questionType and the type label. Example: obj
        // "12" matches the child whose id is 12.
        if (dataList != null && dataList.data != null && dataList.data!!.isNotEmpty()) {
            val pikers = ArrayList<PickerData>()
            for (i in dataList.data!!.indices) {
                val pickerData = PickerData()
                pickerData.id = dataList.data!![i].id
                pickerData.name = dataList.data!![i].name
                var item2s: java.util.ArrayList<PickerData>? = null
                if (dataList.data!![i].children != null && dataList.data!![i].children!!.isNotEmpty()) {
                    item2s = java.util.ArrayList<PickerData>()
                    for (j in dataList.data!![i].children!!.indices) {
                        val pickerData2 = PickerData()
                        pickerData2.id = dataList.data!![i].children!![j].id
                        pickerData2.name = dataList.data!![i].children!![j].name
                        item2s.add(pickerData2)
                        //匹配传入的反馈类型
                        if (EmptyUtil.isNotEmpty(obj) && obj!!.equals(
                                dataList.data!![i].children!![j].id.toString(), false
                            )
                        ) {
                            feedbackTypeContent = dataList.data!![i].children!![j].name ?: ""
                            if (EmptyUtil.isNotEmpty(feedbackTypeContent)) {
                                belongType = dataList.data!![i].id
                                questionType = dataList.data!![i].children!![j].id
                                tv_feedback_content.text = feedbackTypeContent
                            }
                        }
                    }
                    //未匹配到类型时显示选择入口
                    if (EmptyUtil.isEmpty(feedbackTypeContent)) {
                        // Checked after each parent that has children: while nothing has matched,
                        // the next arrow and the label stay visible so the user can pick a type.
                        iv_next.visibility = View.VISIBLE
                        tv_feedback_content.visibility = View.VISIBLE
                    }
                }
                pickerData.items = item2s
                pikers.add(pickerData)
            }

            scrollPickerDialog = DateSelectorDialog(this@FunctionFeedbackActivity, object : DateSelectorDialog.CallBack {
                // Snapshot of the last confirmed choice, taken when the dialog is built. Scrolling
                // writes the live fields through firstData and secondData; clickSure commits them
                // to this snapshot and to the label, and clickCancel restores them from it.
                private var sureBelongType = belongType
                private var sureQuestionType = questionType
                private var sureContent = feedbackTypeContent

                override fun firstData(piker: PickerData?) {
                    // Selecting a parent sets the label text to the parent's name; a following
                    // child selection replaces it.
                    belongType = piker?.id ?: 0
                    feedbackTypeContent = piker?.name ?: ""
                }

                override fun secondData(piker: PickerData?) {
                    piker?.apply {
                        questionType = this.id
                        feedbackTypeContent = this.name ?: ""
                    } ?: run {
                        questionType = 0
                    }
                }

                override fun thirdData(piker: PickerData?) {

                }

                override fun clickSure() {
                    tv_feedback_content.text = feedbackTypeContent
                    sureBelongType = belongType
                    sureQuestionType = questionType
                    sureContent = feedbackTypeContent
                }

                override fun clickCancel() {
                    belongType = sureBelongType
                    questionType = sureQuestionType
                    feedbackTypeContent = sureContent
                }
            })
            scrollPickerDialog!!.setData(pikers)
        }
    }


    /**
     * Once permission is granted, opens the picker with the remaining slots.
     */
    override fun granted() {
        selectPhoto(calcTargetPhotoNum())
    }

    /*选择照片*/
    private fun selectPhoto(maxSelectable: Int) {
        // Video is offered only when no image has been added yet, that is when maxSelectable
        // equals the limit; otherwise only images can be picked. showSingleMediaType keeps one
        // media type per pick. Captured photos go under the download root's take_photo folder, and
        // results return to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
            .choose(if (maxSelectable < CeoGridAdapter.MAX_IMG_VALUE) MimeType.ofImage() else MimeType.ofAll())
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true, "$packageName.provider",
                    DownFolderManager.getInstance().rootFolder + File.separator + "take_photo"
                )//拍照 存放目录
            )
            .maxSelectable(maxSelectable)
            .thumbnailScale(0.85f)
            .imageEngine(AbmGlideEngine())
            .showSingleMediaType(true)//不可同时选图和视频
            .autoHideToolbarOnSingleTap(true)
            .theme(R.style.module_material_Matisse_Dracula)
            .forResult(REQUEST_CODE_CHOOSE, this@FunctionFeedbackActivity::class.java.name)
    }

    override fun denied() {

    }


}
