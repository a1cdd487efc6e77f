/*
 * Starts uploads of stored events on background threads. launchReport sends every stored row, and
 * batchReport sends at most the report count of rows from needUploadList. Both pass the list to
 * BPEventManager.reportEventByBatch and set the shared BatchUploadObserver.sIsUploadEnd flag. Each
 * call creates its own single-thread executor and shuts it down after queuing the one task, so
 * that thread ends when the task finishes.
 */
package com.dalverix.library.bigdata.buriedpoint.event.report;

import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.observe.BatchUploadObserver;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报处理逻辑调用管理类
 */
final public class ExecuteReportManager {

    private volatile static ExecuteReportManager sInstance;

    public static ExecuteReportManager getInstance() {
        if (sInstance == null) {
            synchronized (ExecuteReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ExecuteReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 批量上报策略 : 启动上报
     */
    public void launchReport() {
        // This is set on the calling thread before the task is queued, while batchReport sets its
        // value inside its task.
        BatchUploadObserver.sIsUploadEnd = true;
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try {
                List<EventTable> allUploadList = BuriedPointDaoManager.getInstance().queryAll();
                // The size is logged only for a non-empty list, but the list is passed on either
                // way.
                if (EmptyUtil.isNotEmpty(allUploadList)) {
                    BuriedPointLogger.d("启动上报策略>>>缓存总数：" + allUploadList.size());
                }
                BPEventManager.getInstance().reportEventByBatch(allUploadList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // shutdown lets the queued task finish but refuses new ones. The method returns without
        // waiting.
        executorService.shutdown();
    }

    /**
     * 批量上报策略 : 批量上报
     */
    public void batchReport() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // As in launchReport, exceptions in this task are caught inside it.
        executorService.execute(() -> {
            try {
                // This runs on the worker thread, so the flag changes only once the task starts.
                BatchUploadObserver.sIsUploadEnd = false;
                // For example, with a report count of 50 and 120 stored rows, this batch carries
                // 50.
                List<EventTable> uploadList = BuriedPointDaoManager.getInstance().needUploadList();
                if (EmptyUtil.isNotEmpty(uploadList)) {
                    BuriedPointLogger.d("批量上报策略>>>上报总数：" + uploadList.size());
                }
                BPEventManager.getInstance().reportEventByBatch(uploadList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The method returns at once; the task keeps running until it ends.
        executorService.shutdown();
    }

}
