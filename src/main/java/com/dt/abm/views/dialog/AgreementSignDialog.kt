/*
 * Shows a series of policy texts one page at a time, and the user must scroll each page to its end
 * before the agree button moves on. Each page change runs refreshAgreementUI, which resets the
 * scroll position, title, HTML body and button, then checks after 300 ms whether the content
 * already fits. The scroll listener and that delayed check both set isScrollEnd, which
 * onAgreeBtnClick reads. Agreeing on the last page or declining reports through CallBack and
 * dismisses the dialog.
 */
package com.dt.abm.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bravolin.home.model.QueryNeedPolicyListResponse
import com.bravolin.home.view.CustomScrollView
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain
import com.dalverix.library.framework.utils.EmptyUtil
import com.blankj.utilcode.util.ThreadUtils
import com.dt.abm.R

class AgreementSignDialog : Dialog, View.OnClickListener, IHomeDialogChain {
    private var btnNOAgreeContent: String? = null

    lateinit var scrollView: CustomScrollView

    lateinit var btn_no_agree: TextView

    lateinit var btn_agree: TextView

    /**
     * Cleared on every page change. It is set only once the current page has been scrolled to its
     * end or fits without scrolling.
     */
    private var isScrollEnd = false
    /**
     * Index into mPolicyList that starts at 0, so the list needs at least one non-null entry
     * before onCreate.
     */
    private var pageIndex = 0
    private val mPolicyList: MutableList<QueryNeedPolicyListResponse.DataBean.PolicyListBean?> =
        ArrayList<QueryNeedPolicyListResponse.DataBean.PolicyListBean?>()
    private val mUiHandler = Handler(Looper.getMainLooper())
    /**
     * Defaults to true; setCancel controls both outside touches and the back key.
     */
    private var isCancel = true
    private var mCallBack: CallBack? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
    }

    constructor(
        context: Context,
        policyList: MutableList<QueryNeedPolicyListResponse.DataBean.PolicyListBean?>?,
        callBack: CallBack?
    ) : this(context, R.style.lib_home_dialog) {
        // Copies the entries, so later changes to the caller's list do not affect the dialog.
        if (policyList != null) {
            mPolicyList.addAll(policyList)
        }
        mCallBack = callBack
    }

    /**
     * Read only in initView, so it must be called before the dialog is first shown to take effect.
     */
    fun setBtnNoAgree(content: String) {
        btnNOAgreeContent = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_home_dialog_agreement_new)
        initView()
    }

    private fun refreshAgreementUI() {
        isScrollEnd = false
        if (scrollView != null) {
            scrollView.scrollTo(0, 0)
        }
        if (hasNext()) {
            if (btn_agree != null) {
                btn_agree.text = context.getString(R.string.agreement_agree_next)
            }
        } else {
            if (btn_agree != null) {
                btn_agree.text = context.getString(R.string.agree)
            }
        }
        val agTitle: TextView? = findViewById<TextView>(R.id.tv_agreement_title)
        if (agTitle != null) {
            agTitle.text = getCurrentIndexTitle()
        }
        val content: TextView? = findViewById<TextView>(R.id.tv_agreement_content)
        if (content != null) {
            content.setText(
                Html.fromHtml(
                    getCurrentIndexContent(),
                    null, null
                )
            )
        }
        if (btn_agree != null) {
            // Each page starts with the disabled-looking background, and setScrollEndStatusUI
            // swaps it once the end is reached.
            btn_agree.setBackgroundResource(R.drawable.lib_home_bg_disable_orange_20)
        }
        // Delayed 300 ms so the new content is laid out before isScrollEnd() measures it. This is
        // how a page short enough to need no scrolling gets marked as read.
        ThreadUtils.runOnUiThreadDelayed({
            if (isScrollEnd()) {
                isScrollEnd = true
                setScrollEndStatusUI()
            }
        }, 300)
    }

    private fun initView() {
        scrollView = findViewById<CustomScrollView>(R.id.scrollView)!!
        btn_no_agree = findViewById<TextView>(R.id.btn_no_agree)!!
        btn_agree = findViewById<TextView>(R.id.btn_agree)!!

        if (EmptyUtil.isNotEmpty(btnNOAgreeContent)) {
            if (btn_no_agree != null) {
                btn_no_agree.setText(btnNOAgreeContent)
            }
        }

        if (btn_no_agree != null) {
            btn_no_agree.setOnClickListener(this)
        }
        if (btn_agree != null) {
            btn_agree.setOnClickListener(this)
        }
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(object :
                CustomScrollView.OnScrollChangeListener {
                override fun onScrollToEnd() {
                    setScrollEndStatusUI()
                    isScrollEnd = true
                }

                override fun onScrollToStart() {
                }
            })
        }
        refreshAgreementUI()
        showGuide()
    }

    private fun setScrollEndStatusUI() {
        if (btn_agree != null) {
            btn_agree.setBackgroundResource(R.drawable.lib_home_bg_orange_20)
        }
    }

    private fun isScrollEnd(): Boolean {
        val contentView = scrollView.getChildAt(0)
        // True when the bottom of the visible area reaches the content height. Content of 1200 px
        // in an 800 px view scrolled to 400 gives 1200 <= 1200, and any content up to 800 px
        // counts at scroll 0.
        return contentView.measuredHeight <= scrollView.getScrollY() + scrollView.getHeight()
    }

    private fun showGuide() {
        val tips: View? = findViewById<View?>(R.id.iv_agreement_tips)
        // Shows the hint only while it is hidden, so repeated taps while it is visible do not
        // start another 3 s hide timer.
        if (tips != null && tips.visibility == View.GONE) {
            if (tips != null) {
                tips.visibility = View.VISIBLE
            }
            mUiHandler.postDelayed({
                if (tips != null) {
                    tips.visibility = View.GONE
                }
            }, 3000)
        }
    }

    fun setCancel(canceledOnTouchOutside: Boolean) {
        this.isCancel = canceledOnTouchOutside
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id != null) {
            when (id) {
                R.id.btn_no_agree -> {
                    // Without a callback, a tap on decline neither reports nor dismisses.
                    if (mCallBack != null) {
                        mCallBack?.onClickCancel()
                        dismiss()
                    }
                }

                R.id.btn_agree -> {
                    onAgreeBtnClick()
                }
            }
        }
    }

    private fun hasNext(): Boolean {
        // With three policies, indexes 0 and 1 return true and show the next-page label, while
        // index 2 returns false and shows the plain agree label.
        return pageIndex < (mPolicyList.size - 1)
    }


    private fun getCurrentIndexTitle(): String? {
        return mPolicyList.get(pageIndex)!!.getTitle()
    }

    private fun getCurrentIndexContent(): String? {
        // Null or empty content becomes an empty string before it goes to Html.fromHtml.
        return if (TextUtils.isEmpty(mPolicyList.get(pageIndex)!!.getContent())) {
            ""
        } else {
            mPolicyList.get(pageIndex)!!.getContent()
        }
    }

    /**
     * 点击同意按钮
     */
    private fun onAgreeBtnClick() {
        // A tap before reaching the end only shows the scroll hint again.
        if (!isScrollEnd) {
            showGuide()
            return
        }
        if (hasNext()) {
            pageIndex++
            refreshAgreementUI()
            return
        }
        if (mCallBack != null) {
            // Only the last page reaches here, and without a callback the dialog stays open.
            mCallBack!!.onClickAgree()
            dismiss()
        }
    }

    interface CallBack {
        fun onClickCancel()
        fun onClickAgree()
    }
}
