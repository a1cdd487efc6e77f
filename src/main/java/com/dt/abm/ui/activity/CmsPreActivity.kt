/*
 * Opens one content page for preview, chosen by a page code passed in the intent. Four codes put a
 * fragment in the container, and two hand off to another activity and close this one. The page
 * code, niche id and start timestamp are first copied into the LibCmsManager singleton so the
 * shown page can read them. A static flag records whether this preview is in the foreground.
 */
package com.dt.abm.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.bravolin.cms.LibCmsManager
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment
import com.bravolin.material.ui.fragement.MaterialFragment
import com.bravolin.service.ui.activity.CustomerServiceActivity
import com.dalverix.library.framework.base.BaseActivity
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.hostconfig.config.ServerUtil
import com.dt.abm.R
import com.dt.abm.ui.fragment.TabWebFragment
import com.dt.abm.ui.splash.SplashActivity

class CmsPreActivity : BaseActivity<IPresenter?>() {
    /**
     * Created in dealData before the extras are checked, and committed at most once. It is never
     * committed for the codes that start another activity.
     */
    var beginTransaction: FragmentTransaction? = null
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_cms_activity_cms_preview
    }

    override fun initPresenter(): IPresenter? {
        return null
    }

    /**
     * The empty strings here are replaced in dealData by the intent extras, which are null when
     * absent.
     */
    var pageCode: String? = ""
    var nicheApplyId: String? = ""
    var startTimestamp: String? = ""

    override fun initView() {
        //底色设为白色
        window.statusBarColor = Color.WHITE
        //状态栏字改为黑色
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Raised here and in onResume and cleared in onPause, so other code can check whether the
        // preview is showing.
        preViewFlag = true
        dealData()
    }

    override fun onResume() {
        super.onResume()
        preViewFlag = true
    }

    override fun onPause() {
        super.onPause()
        preViewFlag = false
    }

    private fun dealData() {
        pageCode = intent.getStringExtra("pageCode")
        nicheApplyId = intent.getStringExtra("nicheApplyId")
        startTimestamp = intent.getStringExtra("startTimestamp")
        beginTransaction = supportFragmentManager.beginTransaction()

        // A missing page code or niche id leaves the container empty and the singleton untouched.
        // startTimestamp may still be null, and it is passed on as it is.
        if (pageCode == null || nicheApplyId == null) {
            return
        }
        LibCmsManager.getInstance().pageCode = pageCode
        LibCmsManager.getInstance().nicheApplyId = nicheApplyId
        LibCmsManager.getInstance().startTimestamp = startTimestamp

        // A code not listed here shows nothing. For example, abm_study puts a LearnHomeFragment
        // with cmsPreview set into fl_container.
        when (pageCode) {
            PAGE_CODE_WORKBENCH -> {
                val tabWebFragment = TabWebFragment.newInstance(
                    "wap-abm://v3/main/?fullScreen=1&nicheApplyId=" + nicheApplyId,
                    "",
                    true
                )
                beginTransaction?.replace(R.id.fl_container, tabWebFragment)?.commit()
            }

            PAGE_CODE_MATERIAL -> {
                val materialFragment = MaterialFragment()
                materialFragment.cmsPreview = true
                beginTransaction?.replace(R.id.fl_container, materialFragment)?.commit()
            }

            PAGE_CODE_TRAINING -> {
                val learnHomeFragment = LearnHomeFragment()
                learnHomeFragment.cmsPreview = true
                beginTransaction?.replace(R.id.fl_container, learnHomeFragment)?.commit()
            }

            PAGE_CODE_MINE -> {
                val mineFragment =
                    TabWebFragment.newInstance(
                        "wap-abm://v3/personal-center/?fullScreen=1&nicheApplyId=" + nicheApplyId,
                        "",
                        true
                    )
                beginTransaction?.replace(R.id.fl_container, mineFragment)?.commit()
            }

            // These two codes open a full activity instead, and finish() removes the preview from
            // the back stack.
            PAGE_CODE_SCREEN -> {

                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }

            PAGE_CODE_SERVICE -> {
                startActivity(Intent(this, CustomerServiceActivity::class.java))
                finish()
            }
        }
    }

    private fun getEnvStr(): String {
        // Maps the native environment type to a suffix: 0, 1 and 2 give _testing, _dev and
        // _release, and any other value gives an empty string.
        return when (ServerUtil.getInstance().nativeEvnType) {
            0 -> "_testing"
            1 -> "_dev"
            2 -> "_release"
            else -> ""
        }
    }

    companion object {
        // abm_workbench_2工作台  abm_materialLibrary资料库  abm_study学习 abm_personal_2我的
        const val PAGE_CODE_WORKBENCH: String = "abm_workbench_2"
        const val PAGE_CODE_MATERIAL: String = "abm_materialLibrary"
        const val PAGE_CODE_TRAINING: String = "abm_study"
        const val PAGE_CODE_MINE: String = "abm_personal_2"
        const val PAGE_CODE_SCREEN: String = "abm_screen"
        const val PAGE_CODE_SERVICE: String = "abm_service"

        /**
         * JvmField exposes this as a plain static field to Java callers. It is shared by all
         * instances, so the last one resumed or paused sets it.
         */
        @JvmField
        var preViewFlag: Boolean = false
    }
}
