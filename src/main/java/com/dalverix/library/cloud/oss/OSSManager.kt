/*
 * Uploads local files, content URIs and bitmaps to an Alibaba Cloud OSS bucket through one client
 * built in the constructor from the STS credentials and endpoint. Each public upload call wraps
 * its inputs in OSSFileEntity objects under the configured folder and replaces the current batch.
 * It then builds one OnOSSCallbackImpl that every request of that batch shares, so progress,
 * completion and failure of each task reach the caller's listener through it. Images and covers go
 * through single put requests, while videos use a multipart request plus a put for the cover.
 * Requests run asynchronously, so a new call can overwrite ossFiles and uploadCount while an
 * earlier batch is still transferring.
 */
package com.dalverix.library.cloud.oss

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.dalverix.library.cloud.bean.FileUploadInfo
import com.dalverix.library.cloud.bean.STSConfig
import com.dalverix.library.cloud.enums.ValidPeriod
import com.dalverix.library.cloud.oss.listener.OnOSSCallback
import com.dalverix.library.cloud.oss.listener.OnOSSCallbackImpl
import com.dalverix.library.cloud.oss.listener.OnOSSListener
import com.dalverix.library.cloud.oss.model.OSSFileEntity
import com.dalverix.library.cloud.oss.model.OssFileType
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayOutputStream
import java.util.ArrayList

/**
 * 阿里云 OSS 管理工具类
 */
class OSSManager(private val stsConfig: STSConfig) {

    /**
     * Running upload tasks kept across calls; completed ones are pruned at the start of most
     * upload methods, and tasks still in flight stay.
     */
    private val ossTasks = ArrayList<OSSAsyncTask<*>>()
    /**
     * Entities of the latest batch only; each upload method assigns a fresh list rather than
     * appending.
     */
    private var ossFiles = ArrayList<OSSFileEntity>()
    /**
     * Always set to the size of ossFiles just before the shared callback is built from it.
     */
    private var uploadCount = 0
    private var ossClient: OSS? = null


    /**
     * Builds the STS credential provider and client once, so every upload from this instance uses
     * the same token until a new OSSManager is made.
     */
    init {
        val ossCredentialsProvider = OSSStsTokenCredentialProvider(
            stsConfig.accessKeyId,
            stsConfig.accessKeySecret,
            stsConfig.stsToken
        )
        //初始化OSSClient
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 //连接超时，15秒
        conf.socketTimeout = 15 * 1000 //socket超时，15秒
        conf.maxConcurrentRequest = 5 //最大并发请求数，5个
        conf.maxErrorRetry = 2 //失败后最大重试次数，2次
        // Utils.getApp() supplies the application context, so no Activity is held by the client.
        ossClient = OSSClient(Utils.getApp(), stsConfig.endPoint, ossCredentialsProvider, conf)
    }

    /**
     * Same flow as uploadFile, but each entity is built from a FileUploadInfo instead of a path.
     */
    fun uploadFileByFileInfo(
        fileUploadInfos: ArrayList<FileUploadInfo>,
        validPeriod: ValidPeriod,
        ossListener: OnOSSListener<OSSFileEntity>
    ) {
        val tempPicArray = ArrayList<OSSFileEntity>()
        // Every entity is stamped with startTime when it is created, before any request is sent,
        // so that time covers queueing as well as transfer.
        fileUploadInfos.forEach { f ->
            val type = stsConfig.folder
            val image = OSSFileEntity(type, f)
            image.startTime = System.currentTimeMillis()
            tempPicArray.add(image)
        }
        // Each call replaces ossFiles and uploadCount with the new batch. Finished tasks are
        // dropped from ossTasks before new ones are appended.
        ossTasks.removeAll { it.isCompleted }
        ossFiles = tempPicArray
        uploadCount = ossFiles.size
        // One callback for the whole batch, built with the entity count; for three inputs it
        // receives three results through one object.
        val ossCallback =
            OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        //创建 PutObjectRequest 对象
        ossFiles.forEach { f ->
            val task = createOSSTask(f, ossCallback, validPeriod)
            // createOSSTask returns null only when ossClient is null; that entity then gets no
            // task and is not tracked.
            if (task != null) {
                ossTasks.add(task)
            }
        }
    }

    /**
     * 上传小文件
     * ① 图片
     * ② 视频缩略图
     */
    fun uploadFile(
        imgPathList: ArrayList<String>,
        ossListener: OnOSSListener<OSSFileEntity>,
        validPeriod: ValidPeriod
    ) {
        val tempPicArray = ArrayList<OSSFileEntity>()
        // Pruning happens before the new tasks are created, so tasks of an earlier batch that are
        // still uploading remain tracked.
        ossTasks.removeAll { it.isCompleted }
        imgPathList.forEach { f ->
            val type = stsConfig.folder
            // Built from a plain path with no explicit OssFileType, unlike the URI and cover
            // overloads.
            val image = OSSFileEntity(type, f)
            image.startTime = System.currentTimeMillis()
            tempPicArray.add(image)
        }
        ossFiles = tempPicArray
        uploadCount = ossFiles.size
        val ossCallback =
            OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        //创建 PutObjectRequest 对象
        ossFiles.forEach { f ->
            val task = createOSSTask(f, ossCallback, validPeriod)
            if (task != null) {
                ossTasks.add(task)
            }
        }
    }

    //上传Uri文件
    fun uploadUriFile(
        imgUriList: ArrayList<Uri>,
        ossListener: OnOSSListener<OSSFileEntity>,
        validPeriod: ValidPeriod
    ) {
        val tempPicArray = ArrayList<OSSFileEntity>()
        ossTasks.removeAll { it.isCompleted }
        imgUriList.forEach { f ->
            val type = stsConfig.folder
            // Every URI in this list is tagged as IMAGE regardless of what the content actually
            // is.
            val image = OSSFileEntity(type, f, OssFileType.IMAGE)
            image.startTime = System.currentTimeMillis()
            tempPicArray.add(image)
        }
        ossFiles = tempPicArray
        uploadCount = ossFiles.size
        val ossCallback =
            OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        ossFiles.forEach { f ->
            val task = createOSSTask(f, ossCallback, validPeriod)
            if (task != null) {
                ossTasks.add(task)
            }
        }
    }


    /**上传大文件*/
    fun uploadVideo(
        videoPath: String,
        videoThumbPath: String,
        ossListener: OnOSSListener<OSSFileEntity>,
        validPeriod: ValidPeriod
    ) {
        // The video and its optional cover form one batch sharing a single callback.
        val tempFileArray = ArrayList<OSSFileEntity>()
        val type = stsConfig.folder
        val videoFile = OSSFileEntity(type, videoPath)
        videoFile.startTime = System.currentTimeMillis()
        tempFileArray.add(videoFile)
        var thumbFile: OSSFileEntity? = null
        //封面
        if (!TextUtils.isEmpty(videoThumbPath)) {
            val typeThumb = stsConfig.folder
            thumbFile = OSSFileEntity(typeThumb, videoThumbPath, OssFileType.VIDEO_THUMB)
            thumbFile.startTime = System.currentTimeMillis()
            tempFileArray.add(thumbFile)
        }
        ossFiles = tempFileArray
        uploadCount = ossFiles.size
        val ossCallback =
            OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        // Both uploads start back to back and run asynchronously, so the cover may finish before
        // the video; the returned tasks are not added to ossTasks in this overload.
        uploadOssByMultipart(videoFile, ossCallback, validPeriod)
        thumbFile?.let { createOSSTask(it, ossCallback, validPeriod) }
    }

    /**
     * Same as the path overload except that the video is read from a content URI and marked VIDEO.
     */
    fun uploadVideo(
        videoUri: Uri,
        videoThumbPath: String,
        ossListener: OnOSSListener<OSSFileEntity>,
        validPeriod: ValidPeriod
    ) {
        val tempFileArray = ArrayList<OSSFileEntity>()
        val type = stsConfig.folder
        val videoFile = OSSFileEntity(type, videoUri, OssFileType.VIDEO)
        videoFile.startTime = System.currentTimeMillis()
        tempFileArray.add(videoFile)
        var thumbFile: OSSFileEntity? = null
        //封面
        if (!TextUtils.isEmpty(videoThumbPath)) {
            val typeThumb = stsConfig.folder
            thumbFile = OSSFileEntity(typeThumb, videoThumbPath, OssFileType.VIDEO_THUMB)
            thumbFile.startTime = System.currentTimeMillis()
            tempFileArray.add(thumbFile)
        }
        ossFiles = tempFileArray
        uploadCount = ossFiles.size
        val ossCallback =
            OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        // As in the path overload, the multipart and cover tasks are started without being stored
        // in ossTasks.
        uploadOssByMultipart(videoFile, ossCallback, validPeriod)
        thumbFile?.let { createOSSTask(it, ossCallback, validPeriod) }
    }


    //上传视频和视频缩略图(使用bitmap上传)
    fun uploadVideo(
        videoPath: String,
        videoThumbBitmap: Bitmap,
        ossListener: OnOSSListener<OSSFileEntity>,
        validPeriod: ValidPeriod
    ) {
        // Always a batch of two, since a bitmap cover is required here; uploadCount is therefore
        // 2.
        val tempFileArray = ArrayList<OSSFileEntity>()
        val type = stsConfig.folder
        val videoFile = OSSFileEntity(type, videoPath)
        val typeThumb = stsConfig.folder
        // The cover is kept as a Bitmap and only turned into bytes later in createBitmapOSSTask.
        val thumbFile = OSSFileEntity(typeThumb, videoThumbBitmap, OssFileType.VIDEO_THUMB)
        videoFile.startTime = System.currentTimeMillis()
        thumbFile.startTime = System.currentTimeMillis()
        tempFileArray.add(videoFile)
        tempFileArray.add(thumbFile)
        ossFiles = tempFileArray
        uploadCount = ossFiles.size
        //创建上传回调
        val ossCallback = OnOSSCallbackImpl(uploadCount, ossListener, stsConfig)
        //先上传文件再上传缩略图
        ossTasks.removeAll { it.isCompleted }
        // The multipart video task is tracked in ossTasks, unlike in the other two uploadVideo
        // overloads.
        val videoTask = uploadOssByMultipart(videoFile, ossCallback, validPeriod)
        if (videoTask != null) {
            ossTasks.add(videoTask)
        }
        // A null result means the bitmap was null or recycled, or the client was missing.
        val thumbTask = createBitmapOSSTask(thumbFile, ossCallback, validPeriod)
        if (thumbTask != null) {
            ossTasks.add(thumbTask)
        } else {
            // Reporting a failure with a null request keeps the batch count consistent, so the
            // listener still hears about the cover when no request was made.
            ossCallback.onFailure(null, thumbFile, ClientException("Cover bitmap is null or recycled"), null)
        }
    }


    /**
     * Single put for one entity; a URI source wins over filePath when both are set.
     */
    private fun createOSSTask(
        model: OSSFileEntity,
        listener: OnOSSCallback,
        validPeriod: ValidPeriod
    ): OSSAsyncTask<PutObjectResult>? {
        // fileUri is checked first, so an entity built from a URI never falls back to its path.
        val putObjectRequest: PutObjectRequest = if (model.fileUri != null) {
            PutObjectRequest(stsConfig.bucket, model.fileKey, model.fileUri!!)
        } else {
            PutObjectRequest(stsConfig.bucket, model.fileKey, model.filePath)
        }
        // Only LIMITED adds the tagging header; any other period uploads the object without tags.
        if (ValidPeriod.LIMITED == validPeriod) {
            val metadata = ObjectMetadata()
            // 设置x-oss-tagging的值，例如 ExpirationDates=180
            metadata.setHeader("x-oss-tagging", "ExpirationDates=180")
            putObjectRequest.metadata = metadata
        }
        //异步上传时可以设置进度回调
        putObjectRequest.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            listener.onProgress(model, currentSize, totalSize)
        }
        // Returns null without sending anything if ossClient is null; otherwise the SDK queues the
        // request under the limit of five concurrent requests set in init.
        return ossClient?.asyncPutObject(
            putObjectRequest,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    listener.onComplete(result, model)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // ossExceptionUpload runs before the listener, receiving the name of this
                    // method as its last argument.
                    ossExceptionUpload(request, clientException, serviceException, "createOSSTask")
                    listener.onFailure(request, model, clientException, serviceException)
                }
            }
        )
    }


    //上传文件(bitmap上传方式)
    private fun createBitmapOSSTask(
        model: OSSFileEntity,
        listener: OnOSSCallback,
        validPeriod: ValidPeriod
    ): OSSAsyncTask<PutObjectResult>? {
        // Guards the compress call below, which cannot run on a missing or recycled bitmap.
        if (model.bitmap == null || (model.bitmap as Bitmap).isRecycled) {
            return null
        }
        val bos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 is ignored by Android; the whole encoded image
        // is held in memory as a byte array.
        model.bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val bitmap = bos.toByteArray()
        // Uploads the byte array directly, so no temporary file is written.
        val put = PutObjectRequest(stsConfig.bucket, model.fileKey, bitmap)
        if (ValidPeriod.LIMITED == validPeriod) {
            val metadata = ObjectMetadata()
            metadata.setHeader("x-oss-tagging", "ExpirationDates=180")
            put.metadata = metadata
        }
        //异步上传时可以设置进度回调
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            listener.onProgress(model, currentSize, totalSize)
        }
        return ossClient?.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    listener.onComplete(result, model)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    ossExceptionUpload(request, clientException, serviceException, "createBitmapOSSTask")
                    listener.onFailure(request, model, clientException, serviceException)
                }
            }
        )
    }

    //分片上传
    private fun uploadOssByMultipart(
        model: OSSFileEntity,
        onOSSProgressListener: OnOSSCallback?,
        validPeriod: ValidPeriod
    ): OSSAsyncTask<CompleteMultipartUploadResult>? {
        // Multipart upload for large files, choosing the URI source first just as createOSSTask
        // does.
        val request: MultipartUploadRequest<MultipartUploadRequest<*>> = if (model.fileUri != null) {
            MultipartUploadRequest<MultipartUploadRequest<*>>(
                stsConfig.bucket,
                model.fileKey,
                model.fileUri!!
            )
        } else {
            MultipartUploadRequest<MultipartUploadRequest<*>>(
                stsConfig.bucket,
                model.fileKey,
                model.filePath
            )
        }
        //设置上传过期时间
        if (ValidPeriod.LIMITED == validPeriod) {
            val metadata = ObjectMetadata()
            // 设置x-oss-tagging的值，例如 ExpirationDates=180
            metadata.setHeader("x-oss-tagging", "ExpirationDates=180")
            request.metadata = metadata
        }
        // 不超过10M时每片1M，否则分为15片
        if (model.fileSize >= 0 && model.fileSize < 10 * 1024 * 1024 + 1) {
            // Sizes from 0 up to exactly 10 MiB, 10485760 bytes, use 1 MiB parts, so a 4 MiB file
            // goes up in four parts.
            request.partSize = (1024 * 1024).toLong()
        } else {
            // Larger files are split by size into about 15 parts; a 30 MiB file (31457280 bytes)
            // gives parts of 2097152 bytes, and any remainder becomes one more small part.
            request.partSize = model.fileSize / 15
        }
        // Logs the chosen part size, which makes the branch above easy to check at runtime.
        Log.i("OSSlOG", "video size = " + model.fileSize + "; request.partSize = " + request.partSize)
        // The listener parameter is nullable here, so progress, completion and failure are all
        // delivered through safe calls.
        request.progressCallback = OSSProgressCallback<MultipartUploadRequest<*>> { _, current, max ->
            onOSSProgressListener?.onProgress(model, current, max)
        }
        return ossClient?.asyncMultipartUpload(
            request,
            object : OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {
                override fun onSuccess(
                    request: MultipartUploadRequest<*>?,
                    result: CompleteMultipartUploadResult?
                ) {
                    // The result type here is CompleteMultipartUploadResult, not PutObjectResult,
                    // so onComplete receives both kinds depending on the path taken.
                    onOSSProgressListener?.onComplete(result, model)
                }

                override fun onFailure(
                    request: MultipartUploadRequest<*>?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    ossExceptionUpload(request, clientException, serviceException, "uploadOssByMultipart")
                    onOSSProgressListener?.onFailure(request, model, clientException, serviceException)
                }
            }
        )
    }


    /**
     * Maps the host application's package name to an upload prefix; a null context or unknown
     * package falls to the module prefix.
     */
    private fun getPrefix(context: Application?): String {
        return when (context?.packageName) {
            "com.bravolin.app" -> {
                "resource_android/danchuang/"
            }
            "com.dt.abm" -> {
                "resource_android/abm/"
            }
            "com.datatree.abm" -> {
                "resource_android/dt/"
            }
            else -> {
                "resource_android/module/"
            }
        }
    }

    /**
     * Invoked from every failure path, request type, client and service exceptions, and the name
     * of the calling method, always before the listener is told.
     */
    internal fun ossExceptionUpload(
        request: OSSRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?,
        method: String?
    ) {
    }


}
