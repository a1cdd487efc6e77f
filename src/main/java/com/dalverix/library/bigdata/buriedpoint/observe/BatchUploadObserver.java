package com.dalverix.library.bigdata.buriedpoint.observe;

import com.dalverix.library.bigdata.buriedpoint.event.report.ExecuteReportManager;

/**
 * Told when cached records should go out; starts a batch report of the cache.
 */
public class BatchUploadObserver {

    /**
     * Set by the launch report and cleared when a batch report starts.
     */
    public static volatile boolean sIsUploadEnd;

    public void notifyUpload() {
        ExecuteReportManager.getInstance().batchReport();
    }
}
