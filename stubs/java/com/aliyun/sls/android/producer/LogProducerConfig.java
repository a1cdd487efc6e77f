// Stand-in for the Aliyun SLS Android producer SDK (com.aliyun.sls.android.producer): where logs
// go (endpoint, project, logstore, keys) and how they are packed and kept on disk.
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {

    final Context context;
    final String endpoint;
    final String project;
    final String logstore;
    final String accessKeyId;
    final String accessKeySecret;

    int packetLogBytes = 1024 * 1024;
    int packetLogCount = 1024;
    int packetTimeout = 3000;
    int maxBufferLimit = 64 * 1024 * 1024;
    int sendThreadCount = 1;
    int persistent;
    String persistentFilePath;
    int persistentForceFlush;
    int persistentMaxFileCount = 10;
    int persistentMaxFileSize = 1024 * 1024;
    int persistentMaxLogCount = 64 * 1024;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    /** A packet is handed on once its logs reach this many bytes. */
    public void setPacketLogBytes(int bytes) {
        packetLogBytes = bytes;
    }

    /** A packet is handed on once it holds this many logs. */
    public void setPacketLogCount(int count) {
        packetLogCount = count;
    }

    /** A packet is handed on this many milliseconds after its first log at the latest. */
    public void setPacketTimeout(int millis) {
        packetTimeout = millis;
    }

    /** Logs beyond this many queued bytes are dropped. */
    public void setMaxBufferLimit(int bytes) {
        maxBufferLimit = bytes;
    }

    public void setSendThreadCount(int count) {
        sendThreadCount = count;
    }

    /** 1 = also write every log to persistentFilePath. */
    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setPersistentFilePath(String path) {
        persistentFilePath = path;
    }

    /** 1 = sync the file after each log. */
    public void setPersistentForceFlush(int forceFlush) {
        persistentForceFlush = forceFlush;
    }

    /** Files kept: log.dat plus log.dat.1 .. log.dat.(count-1). */
    public void setPersistentMaxFileCount(int count) {
        persistentMaxFileCount = count;
    }

    /** log.dat is rolled over once it reaches this many bytes. */
    public void setPersistentMaxFileSize(int bytes) {
        persistentMaxFileSize = bytes;
    }

    /** Logs kept on disk in all files together, at most. */
    public void setPersistentMaxLogCount(int count) {
        persistentMaxLogCount = count;
    }
}
