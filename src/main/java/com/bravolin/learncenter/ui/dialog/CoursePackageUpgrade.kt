/*
 * Shows a course package level-up dialog: it loads the level cover image through GliderHelper, and
 * its start button closes it. setLevelCoverUrl must be called before the dialog is first shown,
 * because onCreate reads the URL once in initView.
 */
package com.bravolin.learncenter.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bravolin.learncenter.R
import com.bravolin.learncenter.utils.GliderHelper

/**
 * 套课等级升级
 */
class CoursePackageUpgrade : Dialog, View.OnClickListener {

    /**
     * Defaults to an empty string and accepts null; it is passed to GliderHelper unchanged.
     */
    private var levelCoverUrl: String? = ""

    fun setLevelCoverUrl(levelCoverUrl: String?) {
        this.levelCoverUrl = levelCoverUrl
    }


    constructor(context: Context) : this(context, R.style.module_learnceter_dialogstyle) {

    }


    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_learncenter_dialog_coursepackage_upgrade)
        initView()
    }

    private fun initView() {
        GliderHelper.runThumb(context, levelCoverUrl, findViewById<ImageView>(R.id.iv_package_level))
        findViewById<View>(R.id.tv_package_start).setOnClickListener(this)
    }


    /**
     * v is nullable; a null view gives a null id, which matches no branch and leaves the dialog
     * open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_package_start-> {
                dismiss()
            }

        }
    }
}
