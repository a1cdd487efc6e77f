/*
 * Downloads a PDF from the URL given in the intent extras and shows it inside a frame container
 * through TbsFileInterfaceImpl's file reader. initView reads the "title" and "url" extras and
 * finds the container, then initData starts the download only when a url is present. The download
 * listener dismisses the loading dialog on both error and completion, and on completion passes the
 * saved file to loadPdf. loadPdf opens the reader into mFlPdfContainer, and onDestroy closes it.
 */
package com.bravolin.learncenter.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.bravolin.base.tools.AbmLogger
import com.bravolin.learncenter.R
import com.bravolin.learncenter.ui.activity.base.LearnCenterBaseActivity
import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.factory.LoadingDialogFactory
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.filemanager.manager.FileDownloadManager
import com.dalverix.library.filemanager.utils.FileOperateUtil
import com.dalverix.library.framework.base.IPresenter
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.widgets.AppToolBar
import com.dalverix.library.toast.ToastUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import java.io.File

class PdfPreviewActivity : LearnCenterBaseActivity<IPresenter>() {

    private var title: String? = null
    private var pdfurl: String? = null
    private var mFlPdfContainer: FrameLayout? = null
    override fun initView() {
        ACGSystemBarUtils.setContentViewArea(findViewById(R.id.toolbar), false, false)
        val bundle = intent.extras
        title = bundle?.getString("title")
        // When the extras carry no "url" this stays null, so initData never downloads and the
        // container stays empty.
        pdfurl = bundle?.getString("url")
        findViewById<AppToolBar>(R.id.toolbar).setTitle(title)
        mFlPdfContainer = findViewById(R.id.fl_pdf_container)
    }

    override fun initData(savedInstanceState: Bundle?) {
        pdfurl?.let { downloadPdf(it) }
    }


    override fun initPresenter(): IPresenter? {
        return null
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.module_learncenter_activity_pdf_preview
    }

    private fun downloadPdf(url: String) {
        try {
            // The local path is built from the title, and completed later opens this same path.
            val path = FileOperateUtil.createPublicFilePath("learncenter_pdf", title)
            val task = FileDownloadManager.getManager().obtainDownloadTask(url, path)
            // The factory call is null-safe, so with no factory or no dialog the download still
            // runs and only the dialog calls are skipped.
            val loadingDialog: BaseLoadDialog? = LoadingDialogFactory.getInstance()?.createLoadingDialog(this, "loading_dialog_page_load")
            loadingDialog?.setMsg("课件正在加载中")
            loadingDialog?.show()
            // The listener is set before executeDownload, so the task already has its callbacks
            // when it starts.
            task.listener = object : FileDownloadSampleListener() {
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                    // Progress is only logged and the dialog text does not change.
                    AbmLogger.d("33333333333333333 ", "下载进度： soFarBytes： $soFarBytes  totalBytes： $totalBytes")
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    super.error(task, e)
                    dialogDismiss(loadingDialog)
                    ToastUtils.show("PDF预览失败")
                }

                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    dialogDismiss(loadingDialog)
                    loadPdf(File(path))
                }

            }
            FileDownloadManager.getManager().executeDownload(this, task)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Download callbacks can arrive after the page has closed, so the dialog is dismissed only
     * while the page is still alive.
     */
    private fun dialogDismiss(loadingDialog: BaseLoadDialog?) {
        if (!CommonUtil.pageIsFinished(this)) {
            loadingDialog?.dismiss()
        }
    }

    private fun loadPdf(file: File) {
        try {
            val bundle = Bundle()
            bundle.putString("filePath", file.absolutePath)
            bundle.putString("fileExt", "pdf")
            // The reader gets a scratch folder under the app cache directory.
            bundle.putString("tempPath", "${cacheDir}/TbsReaderTemp")
            // The callback ignores every reader event, and the reader draws straight into
            // mFlPdfContainer.
            TbsFileInterfaceImpl.getInstance().openFileReader(this, bundle, ITbsReaderCallback { _, _, _ -> }, mFlPdfContainer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the reader opened by loadPdf when the page is destroyed.
        TbsFileInterfaceImpl.getInstance().closeFileReader()
    }
}
