/*
 * Drives submitting a CEO mail with optional attachments. uploadResources chooses the path. Videos
 * go straight to cloud upload. Images are first compressed by zipPhotoData and then uploaded by
 * uploadImage. With neither, the view gets an empty bean. Every upload finish builds a
 * PublishOuterBean of attachment records and hands it back through view.requestCeoMail rather than
 * submitting it here; addCeoMail is the submission call. Upload progress from 0 to 99 goes to
 * showProgressDialog. The compression callbacks share isExecuteError and synchronizedObject.
 */
package com.bravolin.service.mvp.p

import android.content.Context
import android.text.TextUtils
import com.bravolin.luban.Luban
import com.bravolin.luban.OnCompressListener
import com.bravolin.material.utils.FileUtils
import com.bravolin.service.bean.PublishInnerBean
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserDetailResponse
import com.bravolin.service.mvp.m.CustomerPublishModel
import com.bravolin.service.mvp.v.CustomerPublishView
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

class CustomerPublishPresenter(view: CustomerPublishView) : BasePresenter<CustomerPublishView>(view) {
    private val model = CustomerPublishModel()
    /**
     * Set when the first compression error starts the fallback upload of the original images, so
     * later errors in the same run return early. zipPhotoData resets it at the start of each run.
     */
    private var isExecuteError = false
    /**
     * Lock held while the compressed-path list is appended and its size is compared, so each add
     * and its completion check happen together.
     */
    private var synchronizedObject = Any()

    /**
     * 提交反馈
     */
    fun addCeoMail(publishOuterBean: PublishOuterBean) {
        // Any non-null response counts as success here. The response code is not checked, unlike
        // in getUserDetailInfo.
        loadNetData(model.addCeoMail(publishOuterBean), object :
            INetCallBack<BaseRespEntity> {
            override fun onSuccess(response: BaseRespEntity?) {
                response?.let {
                    view?.publishSuccess()
                }
            }

            override fun onFailed(errorMsg: String?, response: BaseRespEntity?) {
                view?.publishFail(errorMsg)
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun getUserDetailInfo() {
        // The view hears back only when the code is 0. A non-zero code or a failure leaves it with
        // no further call from this method.
        view?.showLoading()
        loadNetData(model.getUserDetailInfo(), object :
            INetCallBack<UserDetailResponse> {
            override fun onSuccess(response: UserDetailResponse?) {
                response?.let {
                    if (0 == it.code) {
                        view?.requestUserDetail(it.data)
                    }
                }
            }

            override fun onFailed(errorMsg: String?, response: UserDetailResponse?) {}
        })
    }

    fun uploadResources(
        context: Context,
        mVideoMap: HashMap<String, String>,
        mImageList: ArrayList<String>
    ) {
        // Videos take priority. When the map has entries, mImageList is not uploaded on this call
        // at all.
        if (mVideoMap.isNotEmpty()) {
            // Each entry gets its own upload and callback. With two entries, finish runs twice and
            // requestCeoMail is called twice, once per upload.
            for ((key, value) in mVideoMap) {
                if ((null != key) && (null != value)) {
                    CloudTransManager.getInstance().uploadVideo(key,
                        value,
                        ValidPeriod.PERMANENT,
                        object : CloudCallBack {
                            override fun progress(progress: Int) {
                                // Only values 0 to 99 reach the dialog. A value of 100 is dropped,
                                // so completion is signalled only by finish.
                                if ((progress >= 0) && (progress < 100)) {
                                    view?.showProgressDialog(progress)
                                }
                            }

                            override fun finish(
                                success: MutableList<CloudFileBean>?,
                                fail: MutableList<CloudFileBean>?
                            ) {
                                if ((null != success) && success.isNotEmpty()) {
                                    val publishOuterBean = PublishOuterBean()
                                    val publishInnerBeans = ArrayList<PublishInnerBean>()
                                    // One record collects a whole upload result. An IMAGE entry
                                    // supplies the cover URL and the dimensions; a VIDEO entry
                                    // supplies the file URL and the size. If several entries of
                                    // one type arrive, the last one wins.
                                    val publishInnerBean = PublishInnerBean()
                                    // 1 = video attachment
                                    publishInnerBean.fileType = 1
                                    for (cloudFileBean in success) {
                                        if (null == cloudFileBean) {
                                            continue
                                        }
                                        if (CloudFileType.IMAGE == cloudFileBean.cloudFileType) {
                                            // A null URL becomes an empty string.
                                            publishInnerBean.coverUrl = cloudFileBean.fileUrl.orEmpty()
                                            publishInnerBean.height = cloudFileBean.height
                                            publishInnerBean.width = cloudFileBean.width
                                        } else if (CloudFileType.VIDEO ==
                                            cloudFileBean.cloudFileType
                                        ) {
                                            publishInnerBean.fileSize = cloudFileBean.fileSize
                                            publishInnerBean.url = cloudFileBean.fileUrl.orEmpty()
                                        }
                                    }
                                    publishInnerBeans.add(publishInnerBean)
                                    publishOuterBean.attachment = publishInnerBeans
                                    view?.requestCeoMail(publishOuterBean)
                                } else {
                                    // Nothing was uploaded, so an empty bean is still handed to
                                    // the view and the mail goes out without attachments.
                                    view?.showLoading()
                                    view?.requestCeoMail(PublishOuterBean())
                                }
                            }
                        })
                }
            }
        } else {
            if (mImageList.isNotEmpty()) {
                zipPhotoData(context, mImageList)
            } else {
                // With no videos and no images, the mail is requested at once with an empty bean.
                view?.showLoading()
                view?.requestCeoMail(PublishOuterBean())
            }
        }
    }

    /**
     * zipPhotoData calls this with either the compressed paths or, after an error, the original
     * paths. A null or empty list returns without calling the view.
     */
    internal fun uploadImage(mImageList: ArrayList<String>?) {
        if (EmptyUtil.isEmpty(mImageList)) {
            return
        }
        CloudTransManager.getInstance()
            .uploadImages(mImageList, ValidPeriod.PERMANENT, object : CloudCallBack {
                override fun progress(progress: Int) {
                    if ((progress >= 0) && (progress < 100)) {
                        view?.showProgressDialog(progress)
                    }
                }

                override fun finish(
                    success: MutableList<CloudFileBean>?,
                    fail: MutableList<CloudFileBean>?
                ) {
                    if ((null != success) && success.isNotEmpty()) {
                        // Results are reordered to follow the input path order before records are
                        // built, so attachments keep the order of mImageList.
                        sortBy(success, mImageList)
                        val publishOuterBean = PublishOuterBean()
                        val publishInnerBeans = ArrayList<PublishInnerBean>()
                        var publishInnerBean: PublishInnerBean
                        for (cloudFileBean in success) {
                            if (null != cloudFileBean) {
                                // Unlike the video path, each uploaded image gets its own record,
                                // and its url may stay null.
                                publishInnerBean = PublishInnerBean()
                                publishInnerBean.url = cloudFileBean.fileUrl
                                // 0 = image attachment
                                publishInnerBean.fileType = 0
                                publishInnerBean.fileSize = cloudFileBean.fileSize
                                publishInnerBean.width = cloudFileBean.width
                                publishInnerBean.height = cloudFileBean.height
                                publishInnerBeans.add(publishInnerBean)
                            }
                        }
                        publishOuterBean.attachment = publishInnerBeans
                        view?.requestCeoMail(publishOuterBean)
                    } else {
                        view?.showLoading()
                        view?.requestCeoMail(PublishOuterBean())
                    }
                }
            })
    }

    /**
     * 使 target 按照order的顺序排序
     *
     * @param target 待排序列表
     * @param order 给定顺序的test列表
     */
    fun sortBy(target: MutableList<CloudFileBean>?, order: ArrayList<String>?) {
        // With a null list there is nothing to reorder, and the call does nothing.
        if ((null == order) || (null == target)) {
            return
        }
        try {
            // Each bean is ranked by the index of its filePath in order, and a path missing from
            // order gets -1 and sorts first. For example, with order [a, b, c] and target [c, a],
            // comparing c with a gives 2 - 0 = 2, so a moves ahead of c.
            target.sortWith { o1, o2 ->
                return@sortWith if ((null != o1) && (null != o2)) {
                    order.indexOf(o1.filePath) - order.indexOf(o2.filePath)
                } else {
                    // A null bean compares equal to everything.
                    0
                }
            }
        } catch (e: Exception) {
            // Any exception from the sort is printed and swallowed, and target keeps whatever
            // order the sort left it in.
            e.printStackTrace()
        }
    }

    /**
     * 压缩之前的图片资源
     */
    private fun zipPhotoData(context: Context, imageList: ArrayList<String>) {
        //緩存集合.
        var cacheList = ArrayList<String>()
        // Cleared on each run so that the error fallback can fire again for a new submission.
        isExecuteError = false
        // ignoreBy sets the size threshold for compression. The filter drops empty paths and any
        // path ending in .gif in any letter case before compression, and outputs go to the
        // zipImage cache directory.
        Luban.with(context)
            .load(imageList)
            .ignoreBy(1536)
            .setFocusAlpha(true)
            .setTargetDir(FileUtils.getCacheDirectory(context, "zipImage"))
            .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    if (null == file) {
                        return
                    }
                    // Results arriving after the page has finished are discarded, so no upload
                    // starts for a closed screen.
                    if (CommonUtil.pageIsFinished(context)) {
                        return
                    }
                    synchronized(synchronizedObject) {
                        cacheList.add(file.absolutePath)
                        // The upload starts once the collected count equals the input count. With
                        // 3 images, the third successful compression triggers
                        // uploadImage(cacheList).
                        if (cacheList.size == imageList.size) {
                            uploadImage(cacheList)
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    // The first error abandons compression and uploads the original paths instead.
                    // The flag makes any later errors in the same run return here.
                    if (CommonUtil.pageIsFinished(context) || isExecuteError) {
                        return
                    }
                    isExecuteError = true
                    uploadImage(imageList)
                }
            }).launch()
    }

}
