/*
 * Shows an exam page in an X5WebView built in initView, with examId and packageId from the
 * fragment arguments appended to the host's exam-item URL. The view is placed into fl_webView.
 * Each onResume sends an "onShow" event to the page's JS handler, and onDestroy releases the view.
 * No presenter is used.
 */
package com.bravolin.learncenter.ui.fragment

import android.widget.FrameLayout

import com.bravolin.base.tools.HostTools
import com.bravolin.learncenter.R
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.x5.X5WebView

class CombatFragment : BaseFragment<IPresenter>() {

    var x5WebView: X5WebView? = null

    override fun initView() {
        val examId = arguments?.getString("examId")
        val packageId = arguments?.getString("packageId")
        val baseUrl =
            HostTools.wapAbmHost() + "study/exam-item/" + "?from=app" + "&examId="
        x5WebView = X5WebView(context)
        // X5CommonUtil adds its shared query parameters after the exam and package ids.
        val url = X5CommonUtil.appendCommonParamsToUrl(baseUrl + examId + "&packageId=" + packageId)
        x5WebView?.loadUrl(url)
        (findView(R.id.fl_webView) as FrameLayout).addView(x5WebView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view and drops the reference so it is not kept after the fragment is
        // gone.
        x5WebView?.removeWebView()
        x5WebView = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the page is notified each time the
        // fragment becomes visible.
        x5WebView?.getJsHandlerApi()?.invokeHandle("onShow", "{}")
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_combat
    }

    override fun initData() {

    }

    override fun initPresenter(): IPresenter? {
        return null
    }
}
