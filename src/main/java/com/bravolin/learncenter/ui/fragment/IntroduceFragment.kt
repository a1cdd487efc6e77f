/*
 * Shows a package introduction page in an X5WebView created in initView, loading the host's
 * introduce URL with packageId from the arguments plus X5CommonUtil's shared parameters. It is
 * added into fl_webView and released in onDestroy. No presenter is used, and nothing is loaded in
 * initData.
 */
package com.bravolin.learncenter.ui.fragment

import android.widget.FrameLayout

import com.bravolin.base.tools.HostTools
import com.bravolin.learncenter.R
import com.dalverix.library.framework.base.BaseFragment
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.x5webview.utils.X5CommonUtil
import com.dalverix.library.x5webview.x5.X5WebView

class IntroduceFragment : BaseFragment<IPresenter>() {

    var x5WebView: X5WebView? = null

    override fun initView() {
        val packageId = arguments?.getString("packageId")
        val baseUrl =
            HostTools.wapAbmHost() + "study/introduce/" + "?from=app" + "&packageId="
        x5WebView = X5WebView(context)
        val url = X5CommonUtil.appendCommonParamsToUrl(baseUrl+packageId)
        x5WebView?.loadUrl(url)
        (findView(R.id.fl_webView) as FrameLayout).addView(x5WebView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the web view on destroy and clears the field so no reference to it remains.
        x5WebView?.removeWebView()
        x5WebView = null
    }

    override fun getLayoutId(): Int {
        return R.layout.module_learncenter_fragment_introduce
    }

    override fun initData() {

    }

    override fun initPresenter(): IPresenter? {
        return null
    }
}
