/*
 * Shows a short message dialog that closes itself about three seconds after creation, in either a
 * text-only layout or a fuller one. setOnlyText must be called before the dialog is first shown,
 * because onCreate reads isOnlyText to pick the layout and initView reads content. Back presses
 * and outside touches close it only after setCancel(true).
 */
package com.bravolin.learncenter.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.bravolin.learncenter.R
import com.dalverix.library.framework.utils.CommonUtil

class CollectedDialog : Dialog {
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Defaults to false, so back presses are ignored until setCancel(true).
     */
    private var isCancel = false//是否可以取消
    private var isOnlyText: Boolean = false
    private var content: String? = null

    constructor(context: Context?) : this(context, R.style.module_learnceter_dialogstyle) {
    }

    fun setOnlyText(isOnlyText: Boolean, content: String?) {
        this.isOnlyText = isOnlyText
        this.content = content
    }

    /**
     * context!! throws at construction if a null context is passed through either constructor.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isOnlyText) {
            setContentView(R.layout.module_learncenter_dialog_collect_text)
        } else {
            setContentView(R.layout.module_learncenter_dialog_collect)
        }

        initView()
    }


    fun setCancel(cancel: Boolean) {
        isCancel = cancel
        setCanceledOnTouchOutside(isCancel)
    }

    private fun initView() {
     // Runs on the main looper 3000 ms after onCreate and skips dismiss when CommonUtil reports
     // the page as finished.
     mHandler.postDelayed({
         if (!CommonUtil.pageIsFinished(context)){
             dismiss()
         }
      },3000)
        if(isOnlyText){
            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text =content
        }else{
            val tvContent = findViewById<TextView>(R.id.tv_content2)
            // In the full layout a null content keeps the layout's own text; the text-only branch
            // assigns content even when it is null.
            content?.let {
                tvContent.text =content
            }
        }

    }

    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }
}
