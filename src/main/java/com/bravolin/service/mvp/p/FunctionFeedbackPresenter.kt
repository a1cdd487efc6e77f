/*
 * Gathers and submits user feedback: it loads feedback types and user details through
 * FunctionFeedbackModel, uploads attachments to cloud storage, and posts the final
 * PublishOuterBean. uploadResources picks one branch. Videos are uploaded directly. Images are
 * compressed with Luban in zipPhotoData and then sent through uploadImage. With no media, an empty
 * bean is used. Each branch ends by handing a PublishOuterBean to view.requestFeedBack, with its
 * attachment list filled from the upload results. isExecuteError and synchronizedObject are shared
 * by the compression callbacks of one zipPhotoData run.
 */
package com.bravolin.service.mvp.p

import android.content.Context
import android.text.TextUtils
import com.bravolin.luban.Luban
import com.bravolin.luban.OnCompressListener
import com.bravolin.material.utils.FileUtils
import com.bravolin.service.bean.FeedbackTypeListResponse
import com.bravolin.service.bean.PublishInnerBean
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserDetailResponse
import com.bravolin.service.mvp.m.FunctionFeedbackModel
import com.bravolin.service.mvp.v.FunctionFeedbackView
import com.dalverix.library.cloud.bean.CloudFileBean
import com.dalverix.library.cloud.callback.CloudCallBack
import com.dalverix.library.cloud.enums.CloudFileType
import com.dalverix.library.cloud.enums.ValidPeriod
import com.dalverix.library.cloud.manager.CloudTransManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.CommonUtil
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.network.base.entity.BaseRespEntity
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class FunctionFeedbackPresenter(view: FunctionFeedbackView) : BasePresenter<FunctionFeedbackView?>(view) {
    /**
     * Source of the network requests that loadNetData runs for submission, feedback types and user
     * details.
     */
    private val model: FunctionFeedbackModel = FunctionFeedbackModel()
    /**
     * Lock guarding imagePathList in the Luban success callback, so each add and its size check
     * happen as one step.
     */
    private var synchronizedObject: Any = Any()
    /**
     * Set by the first compression error of a run so that later errors in the same run do not
     * start another upload. It is reset at the start of each zipPhotoData call.
     */
    private var isExecuteError = false

    /**
     * 发表
     *
     * @param publishOuterBean
     */
    fun addSuggest(publishOuterBean: PublishOuterBean) {
        // The view hears publishSuccess only for a non-null success response; a failure passes the
        // error message to publishFail.
        loadNetData(model.addSuggest(publishOuterBean), object : INetCallBack<BaseRespEntity?> {
            override fun onSuccess(response: BaseRespEntity?) {
                if (response != null) {
                    view?.publishSuccess()
                }
            }

            override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {
                view?.publishFail(errorMsg)
            }
        })
    }

    /**
     * 获取反馈类型
     */
    fun getFeedbackTypeList() {
        loadNetData(model.getFeedbackTypeList(), object : INetCallBack<FeedbackTypeListResponse?> {
            override fun onSuccess(response: FeedbackTypeListResponse?) {
                if (response != null) {
                    view?.getFeedbackTypeList(response)
                }
            }

            override fun onFailed(errorMsg: String?, response: FeedbackTypeListResponse?) {
                // On failure the view gets null through the same method, so it must handle both
                // outcomes in getFeedbackTypeList.
                view?.getFeedbackTypeList(null)
            }
        })
    }

    fun getUserDetailInfo() {
        // Only a response with code 0 is forwarded, and its data goes to requestUserDetail;
        // failures are ignored here.
        view?.showLoading()
        loadNetData(model.getUserDetailInfo(), object : INetCallBack<UserDetailResponse?> {
            override fun onSuccess(response: UserDetailResponse?) {
                if (response != null && response.code == 0) {
                    view?.requestUserDetail(response.data)
                }
            }

            override fun onFailed(errorMsg: String?, response: UserDetailResponse?) {}
        })
    }

    fun uploadResources(context: Context, mVideoMap: HashMap<String, String>, mImageList: ArrayList<String>) {
        // Videos take priority: when mVideoMap has entries, mImageList is not uploaded by this
        // call.
        if (mVideoMap.isNotEmpty()) {
            // Each entry starts its own upload with the key as video path and the value as
            // snapshot path, and each upload's finish calls requestFeedBack once.
            for ((key) in mVideoMap) {
                val snapShot = mVideoMap[key]
                if (key != null && snapShot != null) {
                    CloudTransManager.getInstance().uploadVideo(key, snapShot, ValidPeriod.PERMANENT,
                            object : CloudCallBack {
                                override fun progress(progress: Int) {
                                    // Only values from 0 to 99 update the dialog; 100 and anything
                                    // out of range are not forwarded.
                                    if (progress in 0..99) {
                                        view?.showProgressDialog(progress)
                                    }
                                }

                                override fun finish(success: List<CloudFileBean>?,
                                                    fail: List<CloudFileBean>?) {
                                    if (success != null && success.isNotEmpty()) {
                                        val publishOuterBean = PublishOuterBean()
                                        val publishInnerBeans: MutableList<PublishInnerBean> =
                                            ArrayList()
                                        // All successful items fold into one attachment: an IMAGE
                                        // result supplies coverUrl, width and height, a VIDEO
                                        // result supplies url and fileSize, and fileType is 1. A
                                        // later item of the same type overwrites an earlier one.
                                        val publishInnerBean = PublishInnerBean()
                                        publishInnerBean.fileType = 1
                                        for (item in success) {
                                            if (item == null) continue
                                            if (item.cloudFileType == CloudFileType.IMAGE) {
                                                publishInnerBean.coverUrl = item.fileUrl ?: ""
                                                publishInnerBean.height = item.height
                                                publishInnerBean.width = item.width
                                            } else if (item.cloudFileType == CloudFileType.VIDEO) {
                                                publishInnerBean.fileSize = item.fileSize
                                                publishInnerBean.url = item.fileUrl ?: ""
                                            }
                                        }
                                        publishInnerBeans.add(publishInnerBean)
                                        publishOuterBean.attachment = publishInnerBeans
                                        view?.requestFeedBack(publishOuterBean)
                                    } else {
                                        // With nothing uploaded, the feedback still goes through
                                        // with an empty bean and no attachment.
                                        view?.showLoading()
                                        view?.requestFeedBack(PublishOuterBean())
                                    }
                                }
                            })
                }
            }
        } else if (mImageList.isNotEmpty()) {
            zipPhotoData(context, mImageList)
        } else {
            view?.showLoading()
            view?.requestFeedBack(PublishOuterBean())
        }
    }

    fun uploadImage(fileList: ArrayList<String>) {
        // An empty list returns without any view callback.
        if (EmptyUtil.isEmpty(fileList)) {
            return
        }
        CloudTransManager.getInstance().uploadImages(fileList, ValidPeriod.PERMANENT, object : CloudCallBack {
            override fun progress(progress: Int) {
                if (progress in 0..99) {
                    view?.showProgressDialog(progress)
                }
            }

            override fun finish(success: MutableList<CloudFileBean>?, fail: MutableList<CloudFileBean>?) {
                if (success != null && success.isNotEmpty()) {
                    // Results are put back into the order of fileList before the attachments are
                    // built, so image attachments follow the order of the paths passed in.
                    sortBy(success, fileList)
                    val publishOuterBean = PublishOuterBean()
                    val publishInnerBeans: MutableList<PublishInnerBean> = ArrayList()
                    for (item in success) {
                        if (item == null) continue
                        val publishInnerBean = PublishInnerBean()
                        publishInnerBean.url = item.fileUrl
                        // Image attachments use fileType 0 and take url, size and dimensions from
                        // each uploaded item.
                        publishInnerBean.fileType = 0
                        publishInnerBean.fileSize = item.fileSize
                        publishInnerBean.width = item.width
                        publishInnerBean.height = item.height
                        publishInnerBeans.add(publishInnerBean)
                    }
                    publishOuterBean.attachment = publishInnerBeans
                    view?.requestFeedBack(publishOuterBean)
                } else {
                    view?.showLoading()
                    view?.requestFeedBack(PublishOuterBean())
                }
            }
        })
    }

    /**
     * Orders target by each item's filePath position in order. For example, with order [a, b, c]
     * and items with paths c and a, the indices 2 and 0 give a difference of 2, so a sorts first.
     * A path missing from order has index -1 and sorts ahead of the listed ones. A null item
     * compares equal to everything.
     */
    fun sortBy(target: MutableList<CloudFileBean>?, order: ArrayList<String>?) {
        if (order == null || target == null) {
            return
        }
        try {
            target.sortWith(object : Comparator<CloudFileBean> {
                override fun compare(o1: CloudFileBean?, o2: CloudFileBean?): Int {
                    return if (o1 == null || o2 == null) {
                        0
                    } else {
                        order.indexOf(o1.filePath) - order.indexOf(o2.filePath)
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception from the comparator is printed, and target keeps whatever order the
            // sort left it in.
            e.printStackTrace()
        }
    }

    private fun zipPhotoData(context: Context, selectList: ArrayList<String>) {
        // Collects compressed file paths until their count matches the number of selected paths.
        val imagePathList = ArrayList<String>()
        isExecuteError = false
        // The cache subdirectory zipImage receives the compressed output, and 1536 is the
        // threshold passed to ignoreBy.
        Luban.with(context).load(selectList).ignoreBy(1536).setFocusAlpha(true)
            .setTargetDir(FileUtils.getCacheDirectory(context, "zipImage")).filter { path: String ->
                // only compress non-empty paths that are not gif images
                if (TextUtils.isEmpty(path)) {
                    false
                } else {
                    !path.lowercase(Locale.ROOT).endsWith(".gif")
                }
            }.setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(file: File?) {
                    // When CommonUtil.pageIsFinished(context) reports true, the result is dropped
                    // and no upload starts.
                    if (file == null || CommonUtil.pageIsFinished(context)) {
                        return
                    }
                    synchronized(synchronizedObject) {
                        imagePathList.add(file.absolutePath)
                        // The upload starts when the collected count reaches selectList.size. If
                        // fewer successes arrive, this branch never uploads.
                        if (imagePathList.size == selectList.size) {
                            uploadImage(imagePathList)
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    // Only the first error of a run reaches uploadImage; later errors return on
                    // the isExecuteError check.
                    if (CommonUtil.pageIsFinished(context) || isExecuteError) {
                        return
                    }
                    isExecuteError = true
                    // The original, uncompressed paths are uploaded when compression fails.
                    uploadImage(selectList)
                }
            }).launch()
    }
}
