/*
 * Shows up to two policy texts, one page at a time, and agree only takes effect once the user has
 * scrolled the current page to its end. initView splits the list into a title and HTML content for
 * each page and sets the agree button label. pageNumber and the two per-page check flags track
 * progress. Reaching the scroll end sets the current page's flag and recolours the agree button;
 * pressing agree too early instead shows the guide image for three seconds. Agreeing on the last
 * page, or disagreeing, calls the callback and dismisses.
 */
package com.bravolin.home.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bravolin.home.R
import com.bravolin.home.model.QueryNeedPolicyListResponse.DataBean.PolicyListBean
import com.bravolin.home.view.CustomScrollView
import com.dalverix.library.framework.utils.EmptyUtil
import java.util.ArrayList

/**
 * 协议弹窗
 */
class AgreementNewDialog : Dialog, View.OnClickListener {
    private var mCallBack: CallBack ?= null
    private var isCancel = true
    private val mPolicyList = ArrayList<PolicyListBean>()
    /**
     * True when there are at least two policies, so agree on page one moves to page two instead of
     * finishing.
     */
    private var isSecondPage = false
    private var firstTitle: String ?= null
    private var secondTitle: String ?= null
    private var firstContent: String ?= null
    private var secondContent: String ?= null
    private var firstPageButtonCheck = false
    private var secondPageButtonCheck = false
    /**
     * Either 1 or 2; it selects which check flag the scroll listener sets and which branch
     * checkButtonStatus takes.
     */
    private var pageNumber = 1
    /**
     * Bound to the main looper and used to hide the guide image after a delay.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    /**
     * 自定义不同意按钮文案
     */
    private var btnNOAgreeContent:String ?= null

    /**
     * Read only in initView, so the label applies only if it is set before the dialog is first
     * created.
     */
    fun setBtnNoAgree(content: String){
        btnNOAgreeContent = content
    }

    interface CallBack {
        /**
         * 点击同意后回调
         */
        fun onClickAgree()

        /**
         * 点击不同意后回调
         */
        fun onClickCancel()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, policyList: List<PolicyListBean> ?, callBack: CallBack ?) : this(context, R.style.lib_home_dialog) {
        // A null list is treated as empty; the entries are copied into mPolicyList.
        if (policyList != null) {
            mPolicyList.addAll(policyList)
        }
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_home_dialog_agreement_new)
        initView()
    }

    private fun initView() {
        if (EmptyUtil.isNotEmpty(btnNOAgreeContent)){
            findViewById<Button>(R.id.btn_no_agree)?.text = btnNOAgreeContent
        }
        findViewById<Button>(R.id.btn_no_agree)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_agree)?.setOnClickListener(this)
        findViewById<CustomScrollView>(R.id.scrollView)?.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener{
            override fun onScrollToStart() {

            }

            // Page two has its own flag, so scrolling page one does not unlock page two; the
            // button is recoloured to look active.
            override fun onScrollToEnd() {
                if (pageNumber == 1){
                    firstPageButtonCheck = true
                }else if (pageNumber ==2){
                    secondPageButtonCheck = true
                }
               findViewById<Button>(R.id.btn_agree)?.setTextColor(context.resources.getColor(R.color.lib_home_f5cf98))
                findViewById<Button>(R.id.btn_agree)?.setBackgroundResource(R.color.lib_widgets_color_111111);

            }
        })
        // With 0 or 1 policies, getOrNull avoids index errors: an empty list gives a null title
        // and empty content. With 3 or more, only the first two are shown.
        if (mPolicyList.size <= 1){
            findViewById<Button>(R.id.btn_agree)?.text = "同意"
            isSecondPage = false
            firstTitle = mPolicyList.getOrNull(0)?.title
            firstContent = mPolicyList.getOrNull(0)?.content ?: ""
        }else{
            findViewById<Button>(R.id.btn_agree)?.text = "同意，签署下一份"
            isSecondPage = true
            firstTitle = mPolicyList[0].title
            firstContent = mPolicyList[0].content
            secondTitle = mPolicyList[1].title
            secondContent = mPolicyList[1].content
        }
        showFirstPage()
        showGuide()

    }
    private fun showGuide(){
        // Runs only while the tip is hidden, so repeated taps within the 3000 ms window don't
        // queue extra hide posts.
        if (findViewById<ImageView>(R.id.iv_agreement_tips)?.visibility == View.GONE){
            findViewById<ImageView>(R.id.iv_agreement_tips)?.visibility = View.VISIBLE
            mUiHandler.postDelayed({
                findViewById<ImageView>(R.id.iv_agreement_tips)?.visibility = View.GONE
            }, 3000)
        }
    }

    fun setCancel(flag: Boolean) {
        isCancel = flag
        setCanceledOnTouchOutside(flag)
    }

    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_no_agree -> {
                // Without a callback, the disagree button does nothing, not even dismiss.
                if (mCallBack != null) {
                    mCallBack?.onClickCancel()
                    dismiss()
                }
            }
            R.id.btn_agree -> {
                checkButtonStatus()
            }

        }
    }

    /**
     * Example with two policies: agree on page 1 before scrolling shows the guide; after scrolling
     * it switches to page 2, where a second scroll to the end is needed before onClickAgree fires
     * and the dialog closes.
     */
    private fun checkButtonStatus() {
        if (pageNumber == 1){
           if (!firstPageButtonCheck){
               showGuide()
           }else{
               if (isSecondPage){
                   showSecondPage()
               }else{
                   if (mCallBack != null) {
                       mCallBack?.onClickAgree()
                       dismiss()
                   }
               }
           }
        }else if (pageNumber ==2){
            if (!secondPageButtonCheck){
                showGuide()
            }else{
                if (mCallBack != null) {
                    mCallBack?.onClickAgree()
                    dismiss()
                }
            }

        }
    }

    private fun showFirstPage(){
        pageNumber = 1
        findViewById<CustomScrollView>(R.id.scrollView)?.scrollTo(0, 0)
        findViewById<TextView>(R.id.tv_agreement_title)?.text = firstTitle
        findViewById<TextView>(R.id.tv_agreement_content)?.text = Html.fromHtml(firstContent, null, null)
    }

    /**
     * Resets the agree button to the grey, white-text look until page two is scrolled to its end,
     * and scrolls to the top so page one's position does not carry over.
     */
    private fun showSecondPage(){
        pageNumber = 2
        findViewById<Button>(R.id.btn_agree)?.text = "同意"
        findViewById<CustomScrollView>(R.id.scrollView)?.scrollTo(0, 0)
        findViewById<Button>(R.id.btn_agree)?.setTextColor(context.resources.getColor(R.color.lib_widgets_color_white))
        findViewById<Button>(R.id.btn_agree)?.setBackgroundResource(R.color.lib_resources_color_D2D2D2);

       findViewById<TextView>(R.id.tv_agreement_title)?.text = secondTitle
        findViewById<TextView>(R.id.tv_agreement_content)?.text = Html.fromHtml(secondContent, null, null)
    }

}
