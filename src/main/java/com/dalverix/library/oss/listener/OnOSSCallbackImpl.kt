/*
 * Merges the per-file upload callbacks of a batch of uploadCount files into one listener. Progress
 * events store each entity by fileKey and pass the average percentage on, at most every 200 ms.
 * Each success or failure raises finishCount and puts the entity in the complete or error list. A
 * success also gets a fileUrl built from the private or public config host plus fileKey. When
 * finishCount reaches uploadCount, the listener gets both lists together.
 */
package com.dalverix.library.oss.listener

import android.util.Log
import com.dalverix.library.oss.OSSConfigManager
import com.dalverix.library.oss.OSSPrivateConfigManager
import com.dalverix.library.oss.model.OSSFileEntity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult

/**
 * 上传文件oss回调监听实现类
 */
class OnOSSCallbackImpl(
    private val uploadCount: Int,
    private val ossListener: OnOSSListener<OSSFileEntity>
) :
    OnOSSCallback {

    /**
     * Successes and failures both add to this count, so the batch is reported only if every file
     * ends in exactly one of the two callbacks.
     */
    var finishCount = 0
    /**
     * Keyed by fileKey, so later progress for the same file replaces its earlier entry instead of
     * adding to it.
     */
    private val ossFileMap = HashMap<String, OSSFileEntity>()
    private val completeFile = ArrayList<OSSFileEntity>()
    private val errFile = ArrayList<OSSFileEntity>()

    /**
     * Time of the last progress event passed to the listener, used for throttling.
     */
    var time = System.currentTimeMillis()
    override fun onProgress(entity: OSSFileEntity, currentSize: Long, totalSize: Long) {
        // Fraction of one file sent, for example 512 of 1024 bytes gives 0.5.
        val progress = currentSize / (1f * totalSize)
        val currTime = System.currentTimeMillis()
        // The progress.toInt() == 1 check lets the final 1.0 event through even inside the 200 ms
        // window, so a finished file always reports 100%.
        if (currTime - time > 200 || progress.toInt() == 1) {
            time = currTime
            entity.progress = progress
            ossFileMap[entity.fileKey] = entity
            ossListener.onProgress(getUploadProgress(ossFileMap, uploadCount))
        }
    }

    override fun onComplete(result: OSSResult?, entity: OSSFileEntity) {
        finishCount++
        if (entity.isPrivate) {
            entity.fileUrl = OSSPrivateConfigManager.getInstance().host + "/" + entity.fileKey
        } else {
            entity.fileUrl = OSSConfigManager.getInstance().host + "/" + entity.fileKey
        }
        entity.endTime = System.currentTimeMillis()
        completeFile.add(entity)
        if (finishCount == uploadCount) {
            ossListener.onComplete(completeFile, errFile)
        }
    }

    override fun onFailure(
        request: OSSRequest?,
        entity: OSSFileEntity,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        finishCount++
        Log.i("OSSlOG", "onFailure----2222")
        // The service message is applied after the client message, so it overwrites it when both
        // exist.
        if (clientException?.message != null) {
            clientException.message?.let { entity.exceptionMsg = it }
        }
        if (serviceException?.message != null) {
            serviceException.message?.let { entity.exceptionMsg = it }
        }
        entity.endTime = System.currentTimeMillis()
        errFile.add(entity)
        if (finishCount == uploadCount) {
            Log.i("OSSlOG", "onFailure----3333")
            ossListener.onComplete(completeFile, errFile)
        }
    }

    @Synchronized
    private fun <T : OSSFileEntity> getUploadProgress(
        ossFileMap: HashMap<String, T>,
        uploadCount: Int
    ): Int {
        var currentProgress = 0f
        for (entry in ossFileMap) {
            currentProgress += entry.value.progress
        }
        // Files with no progress event yet count as 0, for example fractions 1.0 and 0.5 with
        // uploadCount 3 give 1.5 / 3 * 100 = 50.
        return (currentProgress / (1f * uploadCount) * 100).toInt()
    }

}
