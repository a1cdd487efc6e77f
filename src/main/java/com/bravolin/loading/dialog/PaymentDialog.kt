/*
 * Payment-in-progress dialog that shows only a text message from the payment layout. It adds no
 * progress or click handling of its own.
 */
package com.bravolin.loading.dialog

import android.content.Context
import android.widget.TextView

import com.bravolin.loading.R
import com.bravolin.loading.base.BaseLoadDialog
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil

/**
 * 支付中进度条
 */
class PaymentDialog(mContext: Context) : BaseLoadDialog(mContext) {
    override fun getLayoutId(): Int {
        return R.layout.lib_loading_payment
    }

    override fun initViews() {
        val tvContent = findViewById<TextView>(R.id.tvContent)
        //设置文字描述
        if (content != null) {
            if (tvContent != null) {
                tvContent.text = content
            }
        }
        if (CommonUtil.pageIsFinished(mContext)) {
            return
        }

    }

    /**
     * A null or empty msg is ignored and the previous text stays; any other msg is stored in
     * content and shown at once.
     */
    override fun setMsg(msg: String?) {
        if (EmptyUtil.isNotEmpty(msg)) {
            content = msg
            findViewById<TextView>(R.id.tvContent)?.text = msg
        }
    }
}
