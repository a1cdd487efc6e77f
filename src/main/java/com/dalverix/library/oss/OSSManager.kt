/*
 * Uploads local files, video files and in-memory cover bitmaps to Alibaba Cloud OSS through one
 * shared singleton. It keeps a public client and a private client, each built from its own config
 * manager. init builds each client on its own background thread once that config's key id, secret
 * and endpoint are all non-empty, and updateOSSClient rebuilds them later from the current values.
 * Each upload call first runs cancel on the previous batch, then stores the new OSSFileEntity list
 * and wraps the caller's listener in one OnOSSCallbackImpl sized to that list. It then starts one
 * SDK task per file: plain puts for files and bitmaps, and a multipart upload for videos. Every
 * SDK failure callback goes both to that listener and to ossExceptionUpload, which reports it
 * through AliLogStore.
 */
package com.dalverix.library.oss

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import com.dalverix.library.logcollect.plate_cloud.AliLogStore
import com.dalverix.library.oss.listener.OnOSSCallback
import com.dalverix.library.oss.listener.OnOSSCallbackImpl
import com.dalverix.library.oss.listener.OnOSSListener
import com.dalverix.library.oss.model.OSSFileEntity
import com.dalverix.library.oss.model.OssFileType
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

/**
 * Singleton holding both OSS clients and the current upload batch; the private constructor leaves
 * instance as the only way to reach it.
 */
class OSSManager private constructor() {
    /**
     * Kept from init so that updateOSSClient can rebuild clients later; it is null until init
     * runs.
     */
    private var context: Application? = null
    /**
     * Assigned synchronously in init, before the worker thread configures it, so calling
     * updateOSSClient before init throws UninitializedPropertyAccessException.
     */
    private lateinit var conf: ClientConfiguration
    private lateinit var credentialProvider: OSSCredentialProvider
    /**
     * Written on init's worker thread or by updateOSSClient and read by upload calls on other
     * threads, hence volatile; while it is null, public-bucket uploads get no task.
     */
    @Volatile
    private var ossClient: OSS? = null
    /**
     * Used only by createOSSTask when the entity's isPrivate is true; it stays null while the
     * private config is incomplete.
     */
    @Volatile
    private var privateOssClient: OSS? = null
    private lateinit var privateConf: ClientConfiguration
    private lateinit var privateCredentialProvider: OSSCredentialProvider
    /**
     * Size of the current batch, handed to the shared OnOSSCallbackImpl and reset by each upload
     * call.
     */
    private var uploadCount = 0
    /**
     * Empty until a worker thread in init finishes, so uploads started earlier build names from
     * the date alone.
     */
    @Volatile
    private var appPrefix = ""
    /**
     * Tasks of the current batch; cancel stops and clears them at the start of the next upload
     * call.
     */
    private var ossTasks = ArrayList<OSSAsyncTask<*>>()
    /**
     * Entities of the current batch; cancel recycles any bitmaps they hold before clearing the
     * list.
     */
    private var ossFiles = ArrayList<OSSFileEntity>()

    companion object {
        // SYNCHRONIZED lazy initialisation makes the first access from any thread create the
        // single instance, and every later access reuses it.
        val instance: OSSManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OSSManager()
        }
    }

    /**
     * Must run before any upload or updateOSSClient, because it sets the context and both
     * configurations; a config with any blank field gets neither a thread nor a client.
     */
    fun init(application: Application) {
        context = application
        conf = ClientConfiguration()
        privateConf = ClientConfiguration()
        // Skipped entirely when the key id, secret or endpoint is empty, which leaves ossClient
        // null and appPrefix empty unless the private block sets the prefix.
        if (!TextUtils.isEmpty(OSSConfigManager.instance.accessKeyId) && !TextUtils.isEmpty(OSSConfigManager.instance.accessKeySecret) && !TextUtils.isEmpty(
                        OSSConfigManager.instance.endpoint)) {
            // The client is built on a background thread, so ossClient may still be null just
            // after init returns. Uploads started then get a null task.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                //网络请求最大并发数
                conf.maxConcurrentRequest = 5
                // 网络请求失败后最大的重试次数
                conf.maxErrorRetry = 2
                // 使用明文账密的访问凭据提供者
                credentialProvider = OSSPlainTextAKSKCredentialProvider(OSSConfigManager.instance.accessKeyId, OSSConfigManager.instance.accessKeySecret)
                // 创建 OSSClient 实例
                ossClient = OSSClient(application, OSSConfigManager.instance.endpoint, credentialProvider, conf)
                appPrefix = getPrefix(application)
            }
            // shutdown lets the queued block finish and then ends the worker thread, so no idle
            // thread stays behind after init.
            executor.shutdown()
        }
        if (!TextUtils.isEmpty(OSSPrivateConfigManager.instance.accessKeyId) && !TextUtils.isEmpty(OSSPrivateConfigManager.instance.accessKeySecret) && !TextUtils.isEmpty(
                        OSSPrivateConfigManager.instance.endpoint)) {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                //网络请求最大并发数
                privateConf.maxConcurrentRequest = 5
                // 网络请求失败后最大的重试次数
                privateConf.maxErrorRetry = 2
                // 使用明文账密的访问凭据提供者
                privateCredentialProvider = OSSPlainTextAKSKCredentialProvider(OSSPrivateConfigManager.instance.accessKeyId, OSSPrivateConfigManager.instance.accessKeySecret)
                // 创建 OSSClient 实例
                privateOssClient = OSSClient(application, OSSPrivateConfigManager.instance.endpoint, privateCredentialProvider, privateConf)
                // Both worker threads write the same prefix, so the value is the same whichever
                // thread finishes last.
                appPrefix = getPrefix(application)
            }
            executor.shutdown()
        }
    }

    /**
     * Rebuilds the clients on the caller's thread from the current config values, reusing conf and
     * privateConf from init; a config that is now blank leaves its existing client in place rather
     * than clearing it.
     */
    fun updateOSSClient() {
        if (!TextUtils.isEmpty(OSSConfigManager.instance.accessKeyId) && !TextUtils.isEmpty(OSSConfigManager.instance.accessKeySecret) && !TextUtils.isEmpty(
                        OSSConfigManager.instance.endpoint)) {
            credentialProvider = OSSPlainTextAKSKCredentialProvider(OSSConfigManager.instance.accessKeyId, OSSConfigManager.instance.accessKeySecret)
            ossClient = OSSClient(context, OSSConfigManager.instance.endpoint, credentialProvider, conf)
        }
        if (!TextUtils.isEmpty(OSSPrivateConfigManager.instance.accessKeyId) && !TextUtils.isEmpty(OSSPrivateConfigManager.instance.accessKeySecret) && !TextUtils.isEmpty(
                        OSSPrivateConfigManager.instance.endpoint)) {
            privateCredentialProvider = OSSPlainTextAKSKCredentialProvider(OSSPrivateConfigManager.instance.accessKeyId, OSSPrivateConfigManager.instance.accessKeySecret)
            privateOssClient = OSSClient(context, OSSPrivateConfigManager.instance.endpoint, privateCredentialProvider, privateConf)
        }
    }

    /**
     * 阿里云OSS上传图片
     *
     * @param isPrivate 是否使用私有配置
     * @param imgPathList 本地图片路径列表
     * @param ossListener OSS回调
     * @param metadata [optional] 上传时配置的一些meta，例如Content-Type, x-oss-meta-
     */
    fun uploadFile(isPrivate: Boolean, imgPathList: ArrayList<String>, ossListener: OnOSSListener<OSSFileEntity>, vararg metadata: ObjectMetadata) {
        // Cancels any batch still running and recycles its bitmaps before the new batch replaces
        // ossFiles and ossTasks.
        cancel()
        val ossList = ArrayList<OSSFileEntity>()
        val c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so with a
        // four-digit year the suffix is six to eight digits long.
        val date = c.get(Calendar.YEAR).toString() + (c.get(Calendar.MONTH) + 1).toString() + c.get(Calendar.DAY_OF_MONTH).toString()
        for (index in imgPathList.indices) {
            val filePath = imgPathList[index]
            // Every entity in the batch gets the same prefix-plus-date name, passed to
            // OSSFileEntity together with its local path.
            val fileName = appPrefix + date
            val fileModel = OSSFileEntity(fileName, filePath)
            fileModel.startTime = System.currentTimeMillis()
            ossList.add(fileModel)
        }
        ossFiles = ossList
        uploadCount = ossFiles.size
        // One callback object is shared by all tasks of the batch and given the batch size; an
        // empty path list creates it with zero and starts no task.
        val onOSSProgressListener = OnOSSCallbackImpl(uploadCount, ossListener)
        for (model in ossFiles) {
            // Must be set before createOSSTask, which reads it to choose both the bucket and the
            // client.
            model.isPrivate = isPrivate
            val putTask = createOSSTask(model, onOSSProgressListener, *metadata)
            // A null task is not stored; createOSSTask has already reported that failure to the
            // listener.
            putTask?.let {
                ossTasks.add(putTask)
            }
        }
    }

    /**
     * Uploads a video file in parts and its cover image file with a plain put, as one two-entity
     * batch reported through a single callback; the multipart video always goes through the public
     * client and bucket.
     */
    fun uploadVideo(videoPath: String, videoThumbPath: String, ossListener: OnOSSListener<OSSFileEntity>, vararg metadata: ObjectMetadata) {
        cancel()
        val ossList = ArrayList<OSSFileEntity>()
        val c = Calendar.getInstance()
        val date = c.get(Calendar.YEAR).toString() + (c.get(Calendar.MONTH) + 1).toString() + c.get(Calendar.DAY_OF_MONTH).toString()

        val videoModel = OSSFileEntity(appPrefix + date, videoPath)
        // Only the cover entity is tagged VIDEO_THUMB; the video entity is built without a type
        // argument.
        val videoThumbModel = OSSFileEntity(appPrefix + date, videoThumbPath, OssFileType.VIDEO_THUMB)
        videoModel.startTime = System.currentTimeMillis()
        videoThumbModel.startTime = System.currentTimeMillis()
        ossList.add(videoModel)
        ossList.add(videoThumbModel)

        ossFiles = ossList
        uploadCount = ossFiles.size

        val onOSSProgressListener = OnOSSCallbackImpl(uploadCount, ossListener)
        // The two tasks run independently, so the listener may hear about the cover before the
        // video.
        uploadOssByMultipart(videoModel, onOSSProgressListener, *metadata)?.let { ossTasks.add(it) }
        createOSSTask(videoThumbModel, onOSSProgressListener, *metadata)?.let { ossTasks.add(it) }
    }

    /**
     * Returns null when the chosen client has not been built yet. In that case the listener is
     * told of a failure instead.
     */
    private fun createOSSTask(
        model: OSSFileEntity,
        listener: OnOSSCallback,
        vararg metadata: ObjectMetadata
    ): OSSAsyncTask<PutObjectResult>? {
        // The bucket follows isPrivate, while the object key and local path come from the entity.
        val put = if (model.isPrivate) PutObjectRequest(
            OSSPrivateConfigManager.instance.bucket,
            model.fileKey,
            model.filePath
        )
        else PutObjectRequest(
            OSSConfigManager.instance.bucket,
            model.fileKey,
            model.filePath
        )
        // Only the first metadata object is applied; any further ones are ignored.
        if (metadata.isNotEmpty()) {
            put.metadata = metadata[0]
        }
        // Progress is forwarded together with the entity so that the shared listener can tell
        // which file of the batch it belongs to.
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            listener.onProgress(model, currentSize, totalSize)
        }
        var task: OSSAsyncTask<PutObjectResult>? = null
        // The client follows the same isPrivate choice as the bucket, so a private request always
        // goes to the private client.
        if (model.isPrivate) {
            task = privateOssClient?.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        listener.onComplete(result, model)
                    }

                    override fun onFailure(
                        request: PutObjectRequest,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        Log.i("OSSlOG", "onFailure----1111")
                        listener.onFailure(request, model, clientException, serviceException)
                        ossExceptionUpload(request, clientException, serviceException, "createOSSTask")
                    }
                }
            )
        } else {
            task = ossClient?.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        listener.onComplete(result, model)
                    }

                    override fun onFailure(
                        request: PutObjectRequest,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        Log.i("OSSlOG", "onFailure----1111")
                        listener.onFailure(request, model, clientException, serviceException)
                        ossExceptionUpload(request, clientException, serviceException, "createOSSTask")
                    }
                }
            )
        }
        // The safe calls above yield null without throwing when the chosen client is missing; this
        // case reports a null service exception and skips ossExceptionUpload.
        if (task == null) {
            listener.onFailure(put, model, ClientException("OSS client is not ready"), null)
        }

        return task
    }

    /**
     * The cover comes from an in-memory Bitmap instead of a file. The manager takes ownership of
     * it and recycles it when its put ends, or in cancel when the next batch starts.
     */
    fun uploadVideo(videoPath: String, videoThumbBitmap: Bitmap, ossListener: OnOSSListener<OSSFileEntity>, vararg metadata: ObjectMetadata) {
        cancel()
        val ossList = ArrayList<OSSFileEntity>()
        val c = Calendar.getInstance()
        val date = c.get(Calendar.YEAR).toString() + (c.get(Calendar.MONTH) + 1).toString() + c.get(Calendar.DAY_OF_MONTH).toString()

        val videoModel = OSSFileEntity(appPrefix + date, videoPath)
        val videoThumbModel = OSSFileEntity(appPrefix + date, videoThumbBitmap, OssFileType.VIDEO_THUMB)
        videoModel.startTime = System.currentTimeMillis()
        videoThumbModel.startTime = System.currentTimeMillis()
        ossList.add(videoModel)
        ossList.add(videoThumbModel)

        ossFiles = ossList
        uploadCount = ossFiles.size

        val onOSSProgressListener = OnOSSCallbackImpl(uploadCount, ossListener)
        val videoTask = uploadOssByMultipart(videoModel, onOSSProgressListener, *metadata)
        videoTask?.let {
            ossTasks.add(videoTask)
        }
        // createBitmapOSSTask reports nothing when it returns null, so the failure is reported
        // here with a null request; the one message covers a missing bitmap, a recycled bitmap and
        // a missing client.
        val videoThumbTask = createBitmapOSSTask(videoThumbModel, onOSSProgressListener, *metadata)
        if (videoThumbTask != null) {
            ossTasks.add(videoThumbTask)
        } else {
            onOSSProgressListener.onFailure(null, videoThumbModel, ClientException("Cover bitmap is null or recycled, or OSS client is not ready"), null)
        }
    }

    /**
     * Returns null without notifying the listener when the bitmap is null or recycled, or when
     * ossClient is not built; it always uses the public bucket and client.
     */
    private fun createBitmapOSSTask(model: OSSFileEntity, listener: OnOSSCallback, vararg metadata: ObjectMetadata): OSSAsyncTask<PutObjectResult>? {

        var task: OSSAsyncTask<PutObjectResult>? = null
        if (model.bitmap != null && !model.bitmap!!.isRecycled) {
            val out = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value; the whole encoded image is
            // held in memory as the request body.
            model.bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
            val vothumbbytes = out.toByteArray()
            val put = PutObjectRequest(OSSConfigManager.instance.bucket, model.fileKey, vothumbbytes)
            if (metadata.isNotEmpty()) {
                put.metadata = metadata[0]
            }
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                listener.onProgress(model, currentSize, totalSize)
            }
            task = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // The bitmap is recycled once the put ends, because its bytes were already
                    // copied into the request; the isRecycled check skips a bitmap that cancel has
                    // already recycled.
                    if (model.bitmap != null && !model.bitmap!!.isRecycled) {
                        model.bitmap!!.recycle()
                    }
                    listener.onComplete(result, model)
                }

                override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                    if (model.bitmap != null && !model.bitmap!!.isRecycled) {
                        model.bitmap!!.recycle()
                    }
                    listener.onFailure(request, model, clientException, serviceException)
                    ossExceptionUpload(request, clientException, serviceException, "createBitmapOSSTask")
                }
            })
        }
        return task
    }

    private fun uploadOssByMultipart(model: OSSFileEntity, onOSSProgressListener: OnOSSCallback, vararg metadata: ObjectMetadata): OSSAsyncTask<CompleteMultipartUploadResult>? {
        // Always targets the public bucket, and the part size is derived from the entity's
        // fileSize.
        val request = MultipartUploadRequest<MultipartUploadRequest<*>>(OSSConfigManager.instance.bucket, model.fileKey, model.filePath)
        if (metadata.isNotEmpty()) {
            request.metadata = metadata[0]
        }

        // Files over 10 MiB are cut into about fifteen parts. For example, a 30 MiB file (31457280
        // bytes) gets 2097152-byte parts, while a 6 MiB file uses 1 MiB parts, six of them.
        if (0 > model.fileSize || 10 * 1024 * 1024 < model.fileSize) {
            request.partSize = model.fileSize / 15
        } else {
            request.partSize = 1024 * 1024
        }
        Log.i("OSSlOG", "video size = ${model.fileSize}; request.partSize = ${request.partSize}")
        request.progressCallback = OSSProgressCallback<MultipartUploadRequest<*>> { _, currentSize, totalSize ->
            onOSSProgressListener?.onProgress(model, currentSize, totalSize)
        }

        val task = ossClient?.asyncMultipartUpload(request, object : OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {
            override fun onSuccess(request: MultipartUploadRequest<*>, result: CompleteMultipartUploadResult) {
                onOSSProgressListener?.onComplete(result, model)
            }

            override fun onFailure(request: MultipartUploadRequest<*>, clientException: ClientException?, serviceException: ServiceException?) {
                onOSSProgressListener?.onFailure(request, model, clientException, serviceException)
                ossExceptionUpload(request, clientException, serviceException, "uploadOssByMultipart")
            }
        })
        // A missing public client gives no task; this reports a ClientException with a null
        // service exception, and the caller then stores nothing.
        if (task == null) {
            onOSSProgressListener.onFailure(request, model, ClientException("OSS client is not ready"), null)
        }
        return task
    }

    /**
     * 取消上传任务
     */
    private fun cancel() {
        // Tasks are cancelled before their bitmaps are recycled; the isRecycled checks in
        // createBitmapOSSTask's callbacks keep a later failure callback from recycling a bitmap
        // twice.
        if (ossTasks.isNotEmpty()) {
            for (task in ossTasks) {
                if (!task.isCanceled || !task.isCompleted) {
                    task.cancel()
                }
            }
        }
        for (model in ossFiles) {
            val bmp = model.bitmap
            if (bmp != null && !bmp.isRecycled) {
                bmp.recycle()
            }
        }
        // Leaves both lists empty; the upload methods then assign fresh ones for the new batch.
        ossFiles.clear()
        ossTasks.clear()
    }


    /**
     * OSS SDK Exception Upload
     */
    private fun ossExceptionUpload(req: OSSRequest, clientExcepion: ClientException?, serviceException: ServiceException?, method: String) {
        try {
            val builderStore = AliLogStore.Builder()
            builderStore.setLogType("business-native")
            var otherMap = HashMap<String, String>()
            if (clientExcepion?.message != null) {
                builderStore.setErrorMsg(clientExcepion.message)
                builderStore.setKeyword("ReportException-OSS-Client")
            }
            // Applied after the client part, so when both exceptions carry messages, the service
            // message and keyword replace the client ones, and the HTTP status and error code are
            // added.
            if (serviceException?.message != null) {
                builderStore.setErrorMsg(serviceException.message)
                builderStore.setHttpCode(serviceException.statusCode.toString())
                builderStore.setErrorCode(serviceException.errorCode)
                builderStore.setKeyword("OSSException-OSS-Service")
            }
            // Only put and multipart requests add the upload path, object key and bucket name; any
            // other request type is logged without them.
            if (req is PutObjectRequest) {
                otherMap.put("uploadFilePath", req.getUploadFilePath())
                otherMap.put("objectKey", req.getObjectKey())
                otherMap.put("bucketName", req.getBucketName())
            }
            if (req is MultipartUploadRequest<*>) {
                otherMap.put("uploadFilePath", req.getUploadFilePath())
                otherMap.put("objectKey", req.getObjectKey())
                otherMap.put("bucketName", req.getBucketName())
            }
            // The key id, endpoint and host are always read from the public config, whichever
            // client handled the request.
            otherMap.put("accessKeyId", OSSConfigManager.instance.accessKeyId)
            otherMap.put("endpoint", OSSConfigManager.instance.endpoint)
            builderStore.setOther(otherMap)
            builderStore.setMethod(method)
            builderStore.setRequestHost(OSSConfigManager.instance.host)
            builderStore.build()
                    .e()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the object-key folder prefix from the application's package name; an unknown package
     * or a null context gets the module folder.
     */
    private fun getPrefix(context: Application?): String {
        return when (context?.packageName) {
            "com.bravolin.app" -> {
                "resource_android/danchuang/"
            }
            "com.datatree.abm" -> {
                "resource_android/dt/"
            }
            "com.dt.abm" -> {
                "resource_android/abm/"
            }
            else -> {
                "resource_android/module/"
            }
        }
    }

}
