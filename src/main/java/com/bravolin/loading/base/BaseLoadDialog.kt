/*
 * Base class for loading dialogs: each subclass supplies its layout id, view setup and message
 * handling. onCreate sets the layout and then calls initViews. show and dismiss do nothing while
 * CommonUtil.pageIsFinished returns true for mContext. setCancelOnBackPressed(false) blocks the
 * back key; otherwise backPressedListener runs before the default back handling.
 */
package com.bravolin.loading.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bravolin.loading.R
import com.dalverix.library.framework.utils.CommonUtil

/**
 * description 全局Dialog
 */
abstract class BaseLoadDialog @JvmOverloads constructor(
    val mContext: Context,
    theme: Int = R.style.lib_loading_dialogStyle
) :
    Dialog(mContext, theme) {
    var clickListener: ClickListener? = null
    var backPressedListener: BackPressedListener? = null
    private var mCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view has to be set before initViews, so that subclasses can look up their
        // views there.
        setContentView(getLayoutId())
        initViews()
    }

    override fun show() {
        if (CommonUtil.pageIsFinished(mContext)) return
        super.show()
    }

    override fun dismiss() {
        if (CommonUtil.pageIsFinished(mContext)) return
        super.dismiss()
    }

    override fun onBackPressed() {
        // With cancelling turned off, the back press is swallowed: the listener is not called and
        // the dialog stays open.
        if (!mCancel) return
        if (backPressedListener != null) {
            backPressedListener!!.onClick()
        }
        super.onBackPressed()
    }

    fun setCancelOnBackPressed(cancel: Boolean) {
        mCancel = cancel
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun setMsg(msg: String?)

    /**
     * Not set anywhere in this class; subclasses read and write it.
     */
    protected var content: String? = null
    fun setOnClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun setOnBackPressedListener(backPressedListener: BackPressedListener) {
        this.backPressedListener = backPressedListener
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    open fun setProgress(progress: Int) {}

    interface ClickListener {
        fun onClick()
    }

    interface BackPressedListener {
        fun onClick()
    }
}
