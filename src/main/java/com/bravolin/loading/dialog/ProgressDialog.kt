/*
 * Circular progress dialog with optional text. It uses the same forward-only progress and
 * auto-dismiss rules as the cancel-download dialog, but has no cancel button.
 */
package com.bravolin.loading.dialog

import android.content.Context
import android.widget.TextView

import com.bravolin.loading.R
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.view.CustomCircleProgressBar
import com.dalverix.library.framework.utils.EmptyUtil

/**
 * 进度条
 */
class ProgressDialog(mContext: Context) : BaseLoadDialog(mContext) {

    /**
     * Largest progress drawn so far. The dismiss listener resets it to 0 so the next showing
     * starts fresh.
     */
    private var mProgress: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.lib_loading_progress
    }

    override fun initViews() {
        content?.let {
            findViewById<TextView>(R.id.tvContent)?.text = it
        }
        setOnDismissListener {
            mProgress = 0
        }
    }

    /**
     * For example, calls with 20, 10 and 60 draw 20 and then 60; a call with 100 draws the full
     * bar and then dismisses the dialog.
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

}
