package com.bravolin.home.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.bravolin.cache.sp.SPFactory
import com.bravolin.home.R
import com.bravolin.home.buriedpoint.HomeBPointAgent
import com.bravolin.home.buriedpoint.event.HomeEvent
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.router.RouterHelper
import com.dalverix.library.router.provider.IMultipleIntentProvider
import org.greenrobot.eventbus.EventBus

class ImportanceNoticeFrameLayout : FrameLayout {
    lateinit var tv_notice_title: TextView
    var mData: HomeInMailResp.DataBean? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    /**
     * All three constructors inflate the same layout into this view, so tv_notice_title is set
     * before bindData can run.
     */
    private fun init(context: Context) {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.lib_home_dialog_notice_bottom, this, true)
        tv_notice_title = inflate.findViewById(R.id.tv_notice_title)
        // A click before bindData, or after binding null, does nothing.
        inflate.findViewById<View>(R.id.cl_bar_clk).setOnClickListener { v: View? ->
            if (mData != null) {
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider::class.java)
                    .executeIntent(context, mData!!.jumpLink)
                // The bound item is posted on EventBus only when fewer than two notices are
                // unread.
                if (mData!!.unReadCount < 2) {
                    EventBus.getDefault().post(mData)
                }
                barClickBuriedPoint()
            }
        }
    }

    /**
     * 通知栏点击埋点上报
     */
    private fun barClickBuriedPoint() {
        if (null == mData) {
            return
        }
        // Any exception while reading the user or the title is printed and swallowed. Navigation
        // has already happened by this point.
        try {
            val hashMap = HashMap<String, Any?>(3)
            hashMap["batch_id"] = mData!!.batchId
            hashMap["customer_id"] = SPFactory.createUserSP().currentUser.idCode.toString()
            hashMap["content"] = tv_notice_title.text.toString()
            HomeBPointAgent.onEvent(HomeEvent.ABM_000258)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getStyleSpan(unReadCount: Int): SpannableString {
        // For 12 the text is "你有 12 条重要通知，快去查看". The bold span runs from index 2 to the first "条"
        // at index 6, covering " 12 " with both spaces.
        val content = "你有 $unReadCount 条重要通知，快去查看"
        val spannableString = SpannableString(content)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan, 2, content.indexOf("条"), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    fun bindData(data: HomeInMailResp.DataBean?) {
        mData = data
        when {
            // Null data leaves visibility unchanged. Zero unread hides the bar, one shows the
            // notice title, and more than one shows the bold count.
            data != null -> if (data.unReadCount > 0) {
                tv_notice_title.text =
                    if (data.unReadCount > 1) getStyleSpan(data.unReadCount) else data.title
                showFromY()
            } else visibility = View.GONE
        }
    }

    fun hideFromY(bottomMargin: Int) {
        // Moves down by height plus bottomMargin pixels, for example 120 + 24 = 144. Visibility is
        // left unchanged.
        animate().translationY(height + bottomMargin.toFloat()).setInterpolator(AccelerateInterpolator(0.5f));
    }

    fun showFromY() {
        // The bar shows only when the bound data has at least one unread notice. Otherwise it
        // keeps its current visibility.
        if (null != mData && mData!!.unReadCount >= 1) {
            visibility = View.VISIBLE
            animate().translationY(0f).setInterpolator(
                DecelerateInterpolator(0.5f)
            )
        }
    }
}
