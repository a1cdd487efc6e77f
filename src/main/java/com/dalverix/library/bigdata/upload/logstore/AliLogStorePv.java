/*
 * Sends page-view entries to the Aliyun log producer client, one builder at a time or as a list.
 * The constructor taking a single builder feeds reportLog, and the list constructor feeds
 * reportLogGroup; each leaves the other field null, so reportLog on a list-built instance returns
 * without sending anything. Both paths check CommParamManager.logIsCanUse(), turn each builder
 * into a Log through the inherited commonLog, then add it to the client.
 */
package com.dalverix.library.bigdata.upload.logstore;

import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.bigdata.upload.logstore.base.BaseAliLogStore;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.aliyun.sls.android.producer.Log;

import java.util.List;

/**
 * description:阿里日志服务PV
 */

public final class AliLogStorePv extends BaseAliLogStore {

    private PvBuilder mBuilder;
    private List<PvBuilder> mBuilders;

    public AliLogStorePv(PvBuilder builder) {
        mBuilder = builder;
    }

    public void reportLog() {
        asyncUploadLog();
    }

    public AliLogStorePv(List<PvBuilder> builders) {
        mBuilders = builders;
    }

    public void reportLogGroup() {
        asyncUploadLogGroup();
    }

    /**
     * 异步上传单条日志
     */
    private void asyncUploadLog() {
        // When logging is switched off, nothing is built or queued.
        if (!CommParamManager.logIsCanUse() || mBuilder == null) return;
        uploadLog(commonLog(mBuilder));
    }

    /**
     * 异步上传组日志
     */
    private void asyncUploadLogGroup() {
        if (!CommParamManager.logIsCanUse() || EmptyUtil.isEmpty(mBuilders)) return;
        // Each builder becomes its own Log and is added separately, so a list of three gives three
        // addLog calls rather than one grouped entry.
        for (int i = 0, len = mBuilders.size(); i < len; i++) {
            uploadLog(commonLog(mBuilders.get(i)));
        }
    }

    private void uploadLog(Log log) {
        // The client is fetched from the manager on every entry, not held in a field.
        AliLogManager.sInstance.generateLogClient().addLog(log);
    }
}
