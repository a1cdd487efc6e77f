/*
 * Page-loading dialog built with a custom style that shows optional text. When the
 * lib_loading_page_animated boolean resource is true, it also loads a GIF through AccessWebImage.
 * Text visibility is only changed in that animated mode; otherwise the text view keeps the
 * visibility set in its layout.
 */
package com.bravolin.loading.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bravolin.loading.R
import com.bravolin.loading.base.BaseLoadDialog
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.webimage.AccessWebImage

/**
 * 页面加载中 进度条
 */
class PageLoadDialog(mContext: Context) : BaseLoadDialog(mContext, R.style.lib_widget_abm_CustomProgressDialog) {

    override fun getLayoutId(): Int {
        return R.layout.lib_loading_pageload
    }

    override fun initViews() {
        val tvContent = findViewById<TextView>(R.id.tvContent)
        //设置文字描述
        content?.let {
            if (tvContent != null) {
                tvContent.text = it
            }
        }
        // Skips the icon and GIF setup when CommonUtil.pageIsFinished reports the context's page
        // as finished.
        if (CommonUtil.pageIsFinished(mContext)) {
            return
        }
        val imgLoading = findViewById<ImageView>(R.id.iv_icon)
        if (!mContext.resources.getBoolean(R.bool.lib_loading_page_animated)) {
            return
        }
        //设置文字描述
        if (tvContent != null) {
            tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        //设置gif
        AccessWebImage.with(mContext)
                .load(R.drawable.lib_loading_page)
                .asGif()
                .into(imgLoading)
    }

    /**
     * An empty but non-null msg is still stored and set here, unlike in the other dialogs. In
     * animated mode an empty msg hides the text view; a null msg keeps the old text but hides the
     * view as well.
     */
    override fun setMsg(msg: String?) {
        msg?.let {
            content = it
            findViewById<TextView>(R.id.tvContent)?.text = it
        }
        if (!mContext.resources.getBoolean(R.bool.lib_loading_page_animated)) {
            return
        }
        //设置文字描述
        findViewById<TextView>(R.id.tvContent)?.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}
