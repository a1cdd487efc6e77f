/*
 * Merges the per-file callbacks of a batch of totalCount uploads into one ObsCallBack. Successes
 * and failures go into thread-safe lists and bump a shared counter, and the call that brings the
 * counter to totalCount reports onComplete with both lists. Progress is kept per file key and
 * reported as a batch average at most about every 200 ms.
 */
package com.dalverix.library.obs.listener.impl;

import com.dalverix.library.obs.entity.ObsFileEntity;
import com.dalverix.library.obs.listener.ObsCallBack;
import com.dalverix.library.obs.listener.ObsListener;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.ProgressStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @Description: 华为Obs 回调
 */
public class ObsListenerImpl implements ObsListener {
    private static final long PROGRESS_THRESHOLD = 200L; // 毫秒
    public CopyOnWriteArrayList<ObsFileEntity> successFiles = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ObsFileEntity> failedFiles = new CopyOnWriteArrayList<>();
    public ConcurrentHashMap<String, ObsFileEntity> progressMap = new ConcurrentHashMap<>();
    public AtomicLong lastProgressTime = new AtomicLong(System.currentTimeMillis());
    public int totalCount;
    public AtomicInteger completedCount = new AtomicInteger(0);
    public ObsCallBack callback;

    public ObsListenerImpl(ObsCallBack callback, int totalCount) {
        this.callback = callback;
        this.totalCount = totalCount;
    }

    @Override
    public void onFailure(Exception error, ObsFileEntity file) {
        failedFiles.add(file);
        // incrementAndGet is atomic, so exactly one completion, success or failure, sees the count
        // equal totalCount; with totalCount 0 onComplete is never called.
        if (completedCount.incrementAndGet() == totalCount) {
            if (callback != null) {
                callback.onComplete(successFiles, failedFiles);
            }
        }
    }

    @Override
    public void onProgress(ObsFileEntity file, ProgressStatus status) {
        file.setProgress(status.getTransferPercentage());
        // Entries are keyed by fileKey, so two files with the same key share one slot.
        progressMap.put(file.getFileKey(), file);

        long currentTime = System.currentTimeMillis();
        // Calls within 200 ms of the last report only record the file's progress.
        if (currentTime - lastProgressTime.get() > PROGRESS_THRESHOLD) {
            lastProgressTime.set(currentTime);
            float sum = 0;
            for (Map.Entry<String, ObsFileEntity> entry : progressMap.entrySet()) {
                sum += entry.getValue().getProgress();
            }
            if (callback != null) {
                // Files with no progress yet count as 0. For example, with 3 files at 100, 50 and
                // 1, the result is 151 / 3 = 50.33, truncated to 50.
                callback.onProgress((int) (sum / (totalCount * 1.0f)));
            }
        }
    }

    @Override
    public void onSuccess(HeaderResponse response, ObsFileEntity file) {
        successFiles.add(file);
        if (completedCount.incrementAndGet() == totalCount) {
            if (callback != null) {
                callback.onComplete(successFiles, failedFiles);
            }
        }
    }

}
