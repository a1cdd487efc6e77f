/*
 * Full-image prompt on the workbench whose only content is a picture from the given URL. onCreate
 * sets the layout and reports an exposure event. initViews wires the image and cancel views and
 * loads the picture with a WebP suffix of 90 and full disk caching. Tapping the image or cancel
 * first tells the optional OneKeyDialogListener, then dismisses; the image tap also reports a
 * click event, and setListener must be called before the tap for the listener to hear it.
 */
package com.bravolin.home.view.dialog

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.buriedpoint.event.HomePageEvent
import com.dalverix.library.framework.dialog.base.BaseDialog
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * kpi leader 一键提升产能弹窗
 */
class OneKeyUpgradeDialog : BaseDialog, View.OnClickListener, IHomeDialogChain {
    private var mImgUrl: String? = ""
    lateinit var oneKeyBgIv:ImageView
    //这里配置的是 Dialog 默认的还是根据应用场景修改
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)
    /**
     * Stores the URL that initViews loads; with the two-argument constructor it stays "".
     */
    constructor(context: Context?, imgUrl: String?) : this(context, R.style.lib_home_dialog){
        mImgUrl = imgUrl
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_home_dialog_onekey_upgrade)
        //一键提升产能弹窗
        HomeBPointAgent.onExpEvent(HomePageEvent.ABM_Workbench, HomeEvent.ABM_000154)
    }

    override fun initViews() {
        oneKeyBgIv = findViewById(R.id.oneKeyBgIv)
        oneKeyBgIv.setOnClickListener(this)
        findViewById<View?>(R.id.oneKeyCancelIv)?.setOnClickListener(this)
        // Placeholder and error image both use the default resource picture.
        val options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全部数据
            .error(R.drawable.lib_resources_img_default)
            .placeholder(R.drawable.lib_resources_img_default)
        AccessWebImage.with(context)
            .load(mImgUrl)
            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
            .apply(options)
            .into(oneKeyBgIv)
    }

    /**
     * When false, neither the back key nor an outside touch closes the dialog.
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
            R.id.oneKeyCancelIv -> {
                // The listener runs before dismiss, so it sees the dialog still showing; with no
                // listener the tap only closes it.
                mListener?.onClickCancel(v)
                dismiss()
            }
            R.id.oneKeyBgIv ->{
                mListener?.onClickConfirm(v)
                //一键提升产能弹窗_提升一套产能按钮
                HomeBPointAgent.onEvent(HomeEvent.ABM_000154, HomePageEvent.ABM_Workbench)
                dismiss()
            }
            else -> {}
        }
    }

    fun setListener(listener: OneKeyDialogListener?) {
        mListener = listener
    }

    /**
     * Null until setListener is called; every use goes through a safe call.
     */
    private var mListener: OneKeyDialogListener? = null


    /**
     * 点击确认和取消事件监听类
     */
    interface OneKeyDialogListener {
        fun onClickConfirm(v: View)
        fun onClickCancel(v: View)
    }
}
