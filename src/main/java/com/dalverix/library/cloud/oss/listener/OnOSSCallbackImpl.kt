/*
 * Gathers the per-file callbacks of one upload batch of uploadCount files and reports overall
 * progress and a single completion to an OnOSSListener. Progress events store each file in a
 * key-to-file map and are throttled, and the percentage comes from summing every stored file's
 * 0..1 progress. Each success or failure adds the file to completeFile or errFile and bumps an
 * atomic counter under the same lock. The call that brings the counter to exactly uploadCount
 * hands both lists to the listener.
 */
package com.dalverix.library.cloud.oss.listener

import android.util.Log
import com.dalverix.library.cloud.bean.STSConfig
import com.dalverix.library.cloud.oss.model.OSSFileEntity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor arguments go straight to init, which resets all state and stores the listener
 * and STS config used by the callbacks.
 */
class OnOSSCallbackImpl(uploadCount: Int, ossListener: OnOSSListener<OSSFileEntity>, stsConfig: STSConfig) : OnOSSCallback {
    /**
     * Expected number of files in the batch, used both as the completion target and as the divisor
     * for overall progress.
     */
    private var uploadCount = 0
    var finishCountBack = 0
    /**
     * Time of the last forwarded progress report, shared by every file in the batch, so the 200 ms
     * throttle applies across files rather than per file.
     */
    var time: Long = 0L
    private lateinit var ossFileMap: HashMap<String?, OSSFileEntity?>
    private lateinit var completeFile: ArrayList<OSSFileEntity?>
    private lateinit var errFile: ArrayList<OSSFileEntity?>
    private var finishCount : AtomicInteger = AtomicInteger()
    private var stsConfig: STSConfig? = null
    private var ossListener: OnOSSListener<OSSFileEntity>? = null

    private fun init(uploadSize: Int, listener: OnOSSListener<OSSFileEntity>, stsConfig: STSConfig) {
        ossFileMap = HashMap()
        completeFile = ArrayList()
        errFile = ArrayList()
        time = System.currentTimeMillis()
        finishCount = AtomicInteger()
        finishCountBack = 0
        uploadCount = uploadSize
        this.ossListener = listener
        this.stsConfig = stsConfig
    }

    init {
        init(uploadCount, ossListener, stsConfig)
    }

    override fun onProgress(ossFile: OSSFileEntity, currentSize: Long, totalSize: Long) {
        val progress = currentSize / (totalSize * 1.0f)
        val currentSys = System.currentTimeMillis()
        // Example: progress 0.99 gives toInt 0 and is dropped if under 200 ms have passed, while
        // 1.0 gives 1 and always passes, so a file's final progress is never throttled away.
        if (currentSys - time <= 200 && progress.toInt() != 1){
            return
        }
        time = currentSys
        ossFile.progress = currentSize / (totalSize * 1.0f)
        val key = ossFile.fileKey
        synchronized(this) {
            ossFileMap[key] = ossFile
        }
        // The listener receives the batch percentage computed over the whole map, not this file's
        // own progress.
        ossListener!!.onProgress(getUploadProgress(ossFileMap, uploadCount))
    }

    override fun onComplete(result: OSSResult?, ossFile: OSSFileEntity) {
        finishCountBack++
        ossFile.fileUrl = stsConfig!!.bucketDomain + ossFile.fileKey
        ossFile.endTime = System.currentTimeMillis()
        val count = synchronized(this) {
            completeFile.add(ossFile)
            finishCount.incrementAndGet()
        }
        Log.d("素材发布", "完成数：非原子操作 = ${finishCountBack}>>>原子操作 = ${finishCount}")
        // Only the call whose increment returns exactly uploadCount fires onComplete, so the
        // listener gets both lists once for a full batch.
        if (count == uploadCount){
            ossListener!!.onComplete(completeFile, errFile)
        }
    }

    override fun onFailure( request: OSSRequest?, ossFile: OSSFileEntity, clientException: ClientException?, serviceException: ServiceException?) {
        finishCountBack++
        Log.i("OSSlOG", "onFailure----2222")
        clientException?.message?.let { ossFile.exceptionMsg = it }
        // When both exceptions carry a message, the service message replaces the client one.
        serviceException?.message?.let { ossFile.exceptionMsg = it }
        ossFile.endTime = System.currentTimeMillis()
        val count = synchronized(this) {
            errFile.add(ossFile)
            finishCount.incrementAndGet()
        }
        Log.d("素材发布", "完成数：非原子操作 = ${finishCountBack}>>>原子操作 = ${finishCount}")
        if (count == uploadCount){
            Log.i("OSSlOG", "onFailure----3333")
            ossListener!!.onComplete(completeFile, errFile)
        }
    }

    @Synchronized
    private fun <T : OSSFileEntity?> getUploadProgress(progressMap: HashMap<String?, T>, total: Int): Int {
        var finish = 0f
        for (entry in progressMap.entries) {
            finish += entry.value!!.progress
        }
        // Example: uploadCount 3 with stored progresses 1.0 and 0.5 gives 1.5 / 3 * 100 = 50;
        // files that have not yet reported count as 0.
        return (finish / (total * 1.0f) * 100).toInt()
    }
}
