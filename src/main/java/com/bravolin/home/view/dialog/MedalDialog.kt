/*
 * Full-screen transparent dialog that summarises medals. setData copies the values in, and
 * onCreate then builds the view once from them, so setData must come before the dialog is first
 * shown; later calls do not refresh the texts. With type 2 it shows how many medals were lit, with
 * type 1 it shows the star row and a progress line, and the list plus jumpLink go to
 * ShowMedalView. Back presses are ignored; only the close view, the tips text, an outside touch or
 * the view-medals button close it.
 */
package com.bravolin.home.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.bravolin.home.R
import com.bravolin.home.model.ShowMedalBean
import com.bravolin.home.view.ShowMedalView
import com.bravolin.router.RouterHelper
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.router.provider.IMultipleIntentProvider

class MedalDialog(context: Context, themeResId: Int) :
        Dialog(context, themeResId), View.OnClickListener, IHomeDialogChain {
    /**
     * Assigned only by the one-argument constructor and passed to the router in onClick.
     */
    private var mContext: Context? = null
    lateinit var tv_medal_tips: TextView
    private var type = 0
    private var achievementRate = 0
    private var topTitle = ""
    private var title = ""
    private var jumpLink = ""
    /**
     * Only grows: setData appends, so two calls leave both lists in it.
     */
    private val mList by lazy {
        mutableListOf<ShowMedalBean>()
    }

    constructor(context: Context) : this(context, R.style.lib_home_dialog_guide) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_home_dialog_medal)
        initView()
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // TYPE_APPLICATION_PANEL places the window as a panel above its parent application
            // window; together with the transparent background, FLAG_FULLSCREEN and MATCH_PARENT
            // layout, it covers the whole screen.
            it.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun setData(type: Int, achievementRate: Int, topTitle: String, title: String, jumpLink: String, list: List<ShowMedalBean>) {
        this.type = type
        this.achievementRate = achievementRate
        this.topTitle = topTitle
        this.title = title
        this.jumpLink = jumpLink
        this.mList.addAll(list)
    }

    private fun initView() {
        val rl_star = findViewById<View>(R.id.rl_star)
        val tv_completeness = findViewById<TextView>(R.id.tv_completeness)
        tv_medal_tips = findViewById<TextView>(R.id.tv_medal_tips)
        val tv_look_medal = findViewById<View>(R.id.tv_look_medal)
        tv_look_medal?.setOnClickListener(this)
        val iv_medal_close = findViewById<View>(R.id.iv_medal_close)
        iv_medal_close?.setOnClickListener(this)
        tv_medal_tips.setOnClickListener(this)
        tv_medal_tips.text = topTitle
        val tv_team_name = findViewById<TextView>(R.id.tv_team_name)
        tv_team_name?.text = title
        // For example, type 2 with three medals shows "点亮3枚勋章". Type 1 with rate 60 shows the 60%
        // progress text, and any rate of 100 or more switches to the keep-going message. Other
        // types leave the layout's own text and star visibility.
        if (type == 2) {
            rl_star?.visibility = View.GONE
            tv_completeness?.text = "点亮${mList.size}枚勋章"

        } else if (type == 1) {
            rl_star?.visibility = View.VISIBLE
            if (achievementRate >= 100) {
                tv_completeness?.text = "继续点亮其他勋章吧"
            } else {
                tv_completeness?.text = "已完成${achievementRate}%目标，加油解锁勋章吧"
            }
        }

        // With an empty list, ShowMedalView receives no data.
        if (EmptyUtil.isNotEmpty(mList)) {
            val rv_medal = findViewById<ShowMedalView>(R.id.rv_medal)
                rv_medal?.setDataList(mList, jumpLink, this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_look_medal -> {
                // An empty jumpLink only closes the dialog.
                if (EmptyUtil.isNotEmpty(jumpLink)) {
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java).executeIntent(mContext, jumpLink)
                }
                dismiss()
            }
            R.id.iv_medal_close, R.id.tv_medal_tips -> {
                dismiss()
            }
        }
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    override fun onBackPressed() {
        //不响应
    }
}
