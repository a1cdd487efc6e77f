/*
 * Shows a notice dialog with an optional message and a tv_know button that closes it. setContent
 * must be called before the dialog is first shown, because initView reads content once in
 * onCreate. The dialog can be cancelled by default; setCancel(false) blocks both back presses and
 * outside touches.
 */
package com.bravolin.learncenter.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bravolin.learncenter.R

class CourseLockDialog : Dialog, View.OnClickListener {

    /**
     * Defaults to true, so back presses and outside touches close the dialog unless
     * setCancel(false) is called.
     */
    private var isCancel = true//是否可以取消

    private var content :String = ""

    constructor(context: Context):this(context,R.style.module_learnceter_dialog_optional){

    }
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

    }

    fun setContent(content :String){
        this.content = content
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_learncenter_dialog_course_lock)
        // Applies isCancel again at creation, so a value set through setCancel before the dialog
        // was shown takes effect.
        setCanceledOnTouchOutside(isCancel)
        initView()
    }

    private fun initView() {
        // An empty content keeps whatever text the layout defines for tv_content.
        if (!TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.tv_content).text = content
        }

        findViewById<View>(R.id.tv_know).setOnClickListener(this)
    }

    fun setCancel(cancel: Boolean) {
        isCancel = cancel
        setCanceledOnTouchOutside(isCancel)
    }


    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }


    /**
     * Only tv_know registers this listener, so other ids fall to the empty branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_know -> dismiss()
            else -> {}
        }
    }
}
