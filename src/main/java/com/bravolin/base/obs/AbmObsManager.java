/*
 * Reports the results of cloud file uploads as records sent to a remote log service. A lazily
 * created singleton holds the log host, a bucket name and an on/off flag that callers set and
 * read; the two report methods do not consult that flag. For each file in a success or failure
 * list, one record is built and sent. It holds size divided by 1024, upload type, start and end
 * times, object key and, when the local path names an existing regular file, its file name. An
 * error on one record is printed and the loop moves on to the next file.
 */
package com.bravolin.base.obs;

import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbmObsManager {

    private static final String TAG = AbmObsManager.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AbmObsManager mSingleton = null;

    private AbmObsManager() {
    }

    public static AbmObsManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (null == mSingleton) {
            synchronized (AbmObsManager.class) {
                if (null == mSingleton) {
                    mSingleton = new AbmObsManager();
                }
            }
        }
        return mSingleton;
    }

    private String ENDPOINT = "https://test-au.example";
    private String bucketName = "test-au";

    /**
     * Only stored and returned here; nothing in this class reads it before sending logs.
     */
    private boolean ossLogMaterial;

    public boolean isOssLogMaterial() {
        return ossLogMaterial;
    }

    public void setOssLogMaterial(boolean ossLogMaterial) {
        this.ossLogMaterial = ossLogMaterial;
    }

    /**
     * 处理成功了后续打点上数
     */
    public void dealSuccessOssLog(List<CloudFileBean> resultList, int uploadType) {
        // A null or empty list sends nothing, and null entries inside the list are skipped one by
        // one.
        if (resultList != null && resultList.size() > 0) {
            for (CloudFileBean cloudFileBean : resultList) {
                if (cloudFileBean != null) {
                    try {
                        //连接阿里云log 提交日志到服务器
                        AliLogStore.Builder builder = new AliLogStore.Builder();
                        builder.setRequestHost(ENDPOINT);
                        builder.setKeyword("OSS_OBS_LOG");
                        builder.setLogType("business-native");
                        Map<String, String> otherMap = new HashMap<>();
                        otherMap.put("file_size", String.valueOf(cloudFileBean.getFileSize() / 1024));
                        // file_type and upload_type both carry the same uploadType value.
                        otherMap.put("file_type", String.valueOf(uploadType));
                        otherMap.put("upload_type", String.valueOf(uploadType));
                        otherMap.put("start_time", String.valueOf(cloudFileBean.getStartTime()));
                        otherMap.put("end_time", String.valueOf(cloudFileBean.getEndTime()));
                        otherMap.put("file_path", String.valueOf(cloudFileBean.getFileKey()));
                        otherMap.put("file_from", "OSS");
                        // file_name is added only when the path still exists locally as a regular
                        // file, so a deleted file or a directory leaves the field out.
                        if (cloudFileBean.getFilePath() != null) {
                            File file = new File(cloudFileBean.getFilePath());
                            if (file.exists() && file.isFile()) {
                                otherMap.put("file_name", file.getName());
                            }
                        }
                        builder.setOther(otherMap);
                        builder.build().i();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 处理失败了后续打点上数
     */
    public void dealExceptionOssLog(List<CloudFileBean> exceptionList, int uploadType) {
        if (exceptionList != null && exceptionList.size() > 0) {
            // There is no null check on entries here; a null entry throws inside the try and is
            // printed and skipped like any other failure.
            for (CloudFileBean cloudFileBean : exceptionList) {
                try {
                    //连接阿里云log 提交日志到服务器
                    AliLogStore.Builder builder = new AliLogStore.Builder();
                    builder.setRequestHost(ENDPOINT);
                    builder.setKeyword("OSS_OBS_LOG");
                    builder.setLogType("business-native");
                    Map<String, String> otherMap = new HashMap<>();
                    otherMap.put("file_size", String.valueOf(cloudFileBean.getFileSize() / 1024));
                    otherMap.put("file_type", String.valueOf(uploadType));
                    otherMap.put("upload_type", String.valueOf(uploadType));
                    otherMap.put("start_time", String.valueOf(cloudFileBean.getStartTime()));
                    otherMap.put("end_time", String.valueOf(cloudFileBean.getEndTime()));
                    // The key goes in directly rather than through String.valueOf, so a null key
                    // stays null in the HashMap instead of becoming "null".
                    otherMap.put("file_path", cloudFileBean.getFileKey());
                    otherMap.put("file_from", "OSS");
                    // The exception message stored on the bean is the one field this record adds
                    // beyond the success record.
                    otherMap.put("upload_error", cloudFileBean.getExceptionMsg());
                    if (cloudFileBean.getFilePath() != null) {
                        File file = new File(cloudFileBean.getFilePath());
                        if (file.exists() && file.isFile()) {
                            otherMap.put("file_name", file.getName());
                        }
                    }
                    builder.setOther(otherMap);
                    builder.build().i();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
