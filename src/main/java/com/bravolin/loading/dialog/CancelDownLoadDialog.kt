/*
 * Circular download-progress dialog with a cancel action. Progress only moves forward, and any
 * value of 100 or more closes the dialog. Tapping cancel notifies the inherited click listener
 * before the dialog closes.
 */
package com.bravolin.loading.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.bravolin.loading.R
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.view.CustomCircleProgressBar
import com.dalverix.library.framework.utils.EmptyUtil

/**
 * 取消下载进度条
 */
class CancelDownLoadDialog(mContext: Context) : BaseLoadDialog(mContext), View.OnClickListener {

    /**
     * Highest progress drawn so far. The dismiss listener resets it to 0 so a reused dialog starts
     * again from zero.
     */
    private var mProgress: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.lib_loading_cancel_download
    }

    override fun initViews() {
        content?.let {
            findViewById<TextView>(R.id.tvContent)?.text = it
        }
        findViewById<View>(R.id.tvCancel)?.setOnClickListener(this)
        setOnDismissListener { mProgress = 0 }
    }

    /**
     * Values below the last drawn one are ignored, so 40 then 30 keeps the bar at 40; a value of
     * 100 is drawn and then dismisses the dialog.
     */
    override fun setProgress(progress: Int) {
        if (progress >= mProgress) {
            mProgress = progress
            findViewById<CustomCircleProgressBar>(R.id.progressBar)?.progress = progress
        }
        if (progress >= 100) {
            dismiss()
        }
    }

    override fun setMsg(msg: String?) {
        if (EmptyUtil.isNotEmpty(msg)) {
            content = msg
            findViewById<TextView>(R.id.tvContent)?.text = msg
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tvCancel) {
            clickListener?.onClick()
            dismiss()
        }
    }


}
