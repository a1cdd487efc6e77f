/*
 * Shows a certificate share dialog for the exam id passed in the launching intent's extras.
 * initView reads examId and stretches the window, and initData asks the presenter for that exam's
 * certificate. The getByExamId callback copies the response fields into a
 * CertificateShareDialogBean and shows a poster share dialog. The activity finishes when that
 * dialog is dismissed or when the response is empty.
 */
package com.bravolin.learncenter.ui.activity

import android.os.Bundle
import android.view.WindowManager

import com.bravolin.learncenter.R
import com.bravolin.learncenter.model.CertificateShareBean
import com.bravolin.learncenter.mvp.p.CertificateSharePresenter
import com.bravolin.learncenter.mvp.v.CertificateShareView
import com.bravolin.sharedialog.bean.CertificateShareDialogBean
import com.bravolin.sharedialog.config.InParamConfig
import com.bravolin.sharedialog.factory.ShareDialogFactory
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity
import com.dalverix.library.framework.utils.EmptyUtil

class CertificateShareActivity : BaseBuriedPointLinkActivity<CertificateSharePresenter>(),
    CertificateShareView {

    private var examId: String? = null

    /**
     * Defaults to 0 and stays 0 when the response has no certificateId; the value is copied into
     * the dialog bean.
     */
    private var certificateId: Int = 0

    override fun initView() {
        val bundle = intent.extras
        examId = bundle?.getString("examId")
        val window = window
        // Forces the window to match the parent in both width and height, replacing its current
        // size.
        window?.let {
            val layoutParams = window.attributes
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without an examId extra no request is made, so no dialog appears and the activity is not
        // finished here.
        examId?.let {
            presenter?.getByExamId(it)
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_certificate_share
    }

    override fun initPresenter(): CertificateSharePresenter {
        return CertificateSharePresenter(this)
    }

    override fun getByExamId(response: CertificateShareBean?) {
        // An empty response finishes the activity at once; otherwise any field may still be null,
        // since data is read through safe calls.
        if (EmptyUtil.isNotEmpty(response)) {
            certificateId = response?.data?.certificateId ?: 0
            val userName = response?.data?.userName
            val examName = response?.data?.examName
            val coverUrl = response?.data?.coverUrl
            val certificateName = response?.data?.certificateName
            // A null userName or examName is interpolated as the literal text null, e.g. 恭喜 null
            // 同学.
            val info = "恭喜 ${userName} 同学，" +
                    "顺利通过${examName}的学习，准予结业，特发此证！"

            val bean = CertificateShareDialogBean()
            bean.certificateId = certificateId
            bean.coverUrl = coverUrl
            bean.certificateName = certificateName
            bean.userName = userName
            bean.examName = examName
            bean.info = info
            //构建传入参数
            val inParam = InParamConfig.Builder("", false)
                .setCertificateShareDialogBean(bean)
                .build()
            val shareDialog =
                ShareDialogFactory.getInstance().createShareDialog(this,
                    "share_template_single", "share_poster_template_certificate")
            //弹窗关闭时结束页面
            shareDialog.setOnDismissListener {
                finish()
            }
            shareDialog.showDialog(inParam)
        } else {
            finish()
        }
    }
}
