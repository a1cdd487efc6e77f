/*
 * Configures and holds a single Aliyun SLS log producer client that AliLogStore uses to upload
 * records, along with a debug flag, a Gson instance, the INetLevel that supplies the access key
 * pair and user id, and static location fields. init must run before any sendLog variant, because
 * AliLogStore reads sInstance directly; the first init's arguments are kept and later calls are
 * ignored. sendLog, sendLogI and sendLogE build an AliLogStore from a builder and submit it at
 * DEBUG, INFO or ERROR level. The client is created in the constructor and, if that fails, on a
 * later getClient call.
 */
package com.dalverix.library.logcollect.plate_cloud;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dalverix.library.logcollect.plate_cloud.interfaces.INetLevel;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.File;

public class AliLogManager {
    private Gson mGson;
    private LogProducerClient mClient;
    private INetLevel mINetLevel;
    private boolean mIsDebug;
    /**
     * Package-private so AliLogStore can reach it directly; null until init runs.
     */
    static volatile AliLogManager sInstance;
    /**
     * Location values are static and shared by every record; AliLogStore writes "-" for any that
     * is null.
     */
    private static String country;
    private static String province;
    private static String city;

    private AliLogManager(boolean isDebug, INetLevel level) {
        mIsDebug = isDebug;
        mINetLevel = level;
        mGson = new Gson();
        // If the client cannot be created, mClient stays null and getClient() tries again,
        // throwing with the cause if creation still fails.
        try {
            mClient = getClient(mINetLevel);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    public static void init(boolean isDebug, INetLevel level) {
        if (sInstance == null) {
            synchronized (AliLogManager.class) {
                if (sInstance == null) {
                    sInstance = new AliLogManager(isDebug, level);
                }
            }
        }
    }

    public static void sendLog(AliLogStore.Builder builder) {
        AliLogStore log = new AliLogStore(builder);
        log.d();
    }

    public static void sendLogI(AliLogStore.Builder builder) {
        AliLogStore log = new AliLogStore(builder);
        log.i();
    }

    public static void sendLogE(AliLogStore.Builder builder) {
        AliLogStore log = new AliLogStore(builder);
        log.e();
    }


    boolean isDebug() {
        return mIsDebug;
    }

    Gson getGson() {
        return mGson;
    }

    INetLevel getINetLevel() {
        // Fails fast when init was given a null level, since the key pair and user id come from
        // it.
        if (mINetLevel == null) throw new NullPointerException("Please initialize first");
        return mINetLevel;
    }

    /**
     * Synchronized so that callers racing after a failed constructor attempt create at most one
     * client; a repeated failure is rethrown as an unchecked IllegalStateException carrying the
     * cause.
     */
    synchronized LogProducerClient getClient() {
        if (mClient == null) {
            try {
                mClient = getClient(mINetLevel);
            } catch (LogProducerException e) {
                throw new IllegalStateException("Log producer client could not be created", e);
            }
        }
        return mClient;
    }


    private LogProducerClient getClient(INetLevel level) throws LogProducerException {
        // Debug mode writes to the "debuglog" logstore and otherwise to "datalog"; the access key
        // and secret come from the INetLevel.
        LogProducerConfig config = new LogProducerConfig(
                Utils.getApp(),
                "https://cn-hangzhou.log.aliyuncs.com",
                "sample-project",
                mIsDebug ? "debuglog" : "datalog",
                level.getUseSLS_AK(),
                level.getUseSLS_SK()
        );
        // Packets are limited to 1 MiB or 1024 logs with a 10,000 ms packet timeout, at most 64
        // MiB is buffered, and one thread sends.
        config.setPacketLogBytes(1024 * 1024);
        config.setPacketLogCount(1024);
        config.setPacketTimeout(10000);
        config.setMaxBufferLimit(64 * 1024 * 1024);
        config.setSendThreadCount(1);
        // Persistence is on: pending logs go to log.dat under the logCollect directory, capped at
        // 10 files of 1 MiB each and 65,536 logs, with forced flush turned off.
        config.setPersistent(1);
        config.setPersistentFilePath(getLogCachePath() + "/log.dat");
        config.setPersistentForceFlush(0);
        config.setPersistentMaxFileCount(10);
        config.setPersistentMaxFileSize(1024 * 1024);
        config.setPersistentMaxLogCount(64 * 1024);
        LogProducerClient client = new LogProducerClient(config, new LogProducerCallback() {
            @Override
            public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                // The callback only writes each send outcome to logcat as result code, request id,
                // error message, raw bytes and compressed bytes.
                String result = String.format("%s %s %s %s %s",
                        LogProducerResult.fromInt(resultCode),
                        reqId,
                        errorMessage,
                        logBytes,
                        compressedBytes);
                Log.d("LogProducerCallback", result);
            }
        });
        return client;
    }

    private String getLogCachePath() {
        File fileCache;
        // Up to Android 10 (API 29) the internal files directory is used; on newer versions the
        // app-specific external directory is preferred whenever external storage is mounted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            fileCache = Utils.getApp().getFilesDir();
        } else {
            if (isExternalStorageWritable()) {
                fileCache = Utils.getApp().getExternalFilesDir(null);
            } else {
                fileCache = Utils.getApp().getFilesDir();
            }
        }
        File fileLog = new File(fileCache, "logCollect");
        // Makes sure logCollect exists so the persistent file path handed to the producer is
        // valid.
        FileUtils.createOrExistsDir(fileLog);
        return fileLog.getAbsolutePath();
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        AliLogManager.country = country;
    }

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        AliLogManager.province = province;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        AliLogManager.city = city;
    }
}
