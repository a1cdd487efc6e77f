/*
 * Uploads files, streams, and video-with-cover pairs to OBS object storage through one shared
 * instance. That instance holds a public client and an optional private client, each built from
 * its own config manager's key id, secret and endpoint. init must run before updateObsClient,
 * because it creates the configurations that updateObsClient later changes, and it also sets the
 * prefix passed to every ObsFileEntity. Each upload method checks its input on the caller's
 * thread, then queues work on ThreadPoolManager. The worker builds a request with the entity's key
 * and forwards progress, success and failure through the notify helpers; an ObsException is also
 * sent on through reportException.
 */
package com.dalverix.library.obs.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.obs.ObsFileType;
import com.dalverix.library.obs.ObsHelper;
import com.dalverix.library.obs.config.ObsConfigManager;
import com.dalverix.library.obs.config.ObsPrivateConfigManager;
import com.dalverix.library.obs.entity.ObsFileEntity;
import com.dalverix.library.obs.listener.ObsCallBack;
import com.dalverix.library.obs.listener.ObsListener;
import com.dalverix.library.obs.listener.ObsStreamCallBack;
import com.dalverix.library.obs.listener.impl.ObsListenerImpl;
import com.google.gson.Gson;
import com.obs.services.LogConfigurator;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.obs.services.model.UploadFileRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObsManager {
    /**
     * Read when each entity is constructed, so a change affects only uploads started afterwards.
     */
    public String prefix;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static ObsManager instance;
    /**
     * Public-bucket client; null until init or updateObsClient finds a non-empty key id, secret
     * and endpoint in ObsConfigManager.
     */
    public ObsClient client;
    /**
     * Created once by init and reused by updateObsClient, which only changes its endpoint.
     */
    public ObsConfiguration obsConfig;
    /**
     * Private-bucket client, built the same way from ObsPrivateConfigManager; only image uploads
     * whose entity is private use it.
     */
    public ObsClient privateClient;
    public ObsConfiguration privateConfig;

    public static ObsManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (ObsManager.class) {
                if (instance == null) {
                    instance = new ObsManager();
                }
            }
        }
        return instance;
    }


    public String getHost() {
        // Delegates to ObsConfigManager on every call, so it reflects the current config rather
        // than a value cached here.
        return ObsConfigManager.getInstance().getHost();
    }


    /**
     * Warnings are the default SDK log level, and full logging is enabled only in debug mode when
     * ObsHelper reports the needed permission. Each client is created only when all three of its
     * settings are non-empty; otherwise that field keeps its previous value, which is null on the
     * first call.
     */
    public void init(boolean inDebug, Context context) {
        LogConfigurator.setLogLevel(LogConfigurator.WARN);
        if (inDebug && ObsHelper.getInstance().checkPermission(context)) {
            LogConfigurator.enableLog();
        }
        prefix = ObsHelper.getInstance().getPrefix(context);
        obsConfig = new ObsConfiguration();
        // Socket and connection timeouts are both set to 30000, the same for the public and
        // private configurations.
        obsConfig.setSocketTimeout(30000);
        obsConfig.setConnectionTimeout(30000);
        if (!TextUtils.isEmpty(ObsConfigManager.getInstance().getAccessKeyId())
                && !TextUtils.isEmpty(ObsConfigManager.getInstance().getAccessKeySecret())
                && !TextUtils.isEmpty(ObsConfigManager.getInstance().getEndpoint())) {
            obsConfig.setEndPoint(ObsConfigManager.getInstance().getEndpoint());
            client = new ObsClient(ObsConfigManager.getInstance().getAccessKeyId(),
                    ObsConfigManager.getInstance().getAccessKeySecret(), obsConfig);
        }
        //init private
        privateConfig = new ObsConfiguration();
        privateConfig.setSocketTimeout(30000);
        privateConfig.setConnectionTimeout(30000);
        if (!TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getAccessKeyId())
                && !TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getAccessKeySecret())
                && !TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getEndpoint())) {
            privateConfig.setEndPoint(ObsPrivateConfigManager.getInstance().getEndpoint());
            privateClient = new ObsClient(ObsPrivateConfigManager.getInstance().getAccessKeyId(),
                    ObsPrivateConfigManager.getInstance().getAccessKeySecret(), privateConfig);
        }

    }


    /**
     * Closes whichever clients exist; a close failure is printed rather than thrown.
     */
    public void safeClose() {
        try {
            if (client != null) client.close();
            if (privateClient != null) privateClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the prefix computed by init; entities already created keep the old one.
     */
    public void setAppPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 更新obs实例
     */
    public void updateObsClient() {
        // The new client is assigned before the old one is closed, so a thread reading the field
        // sees either the old or the new client, never a gap. If any of the three settings is
        // empty, the existing client is left as it is.
        if (!TextUtils.isEmpty(ObsConfigManager.getInstance().getAccessKeyId())
                && !TextUtils.isEmpty(ObsConfigManager.getInstance().getAccessKeySecret())
                && !TextUtils.isEmpty(ObsConfigManager.getInstance().getEndpoint())) {
            obsConfig.setEndPoint(ObsConfigManager.getInstance().getEndpoint());
            ObsClient oldClient = client;
            client = new ObsClient(ObsConfigManager.getInstance().getAccessKeyId(),
                    ObsConfigManager.getInstance().getAccessKeySecret(), obsConfig);
            closeQuietly(oldClient);
        }
        if (!TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getAccessKeyId())
                && !TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getAccessKeySecret())
                && !TextUtils.isEmpty(ObsPrivateConfigManager.getInstance().getEndpoint())) {
            privateConfig.setEndPoint(ObsPrivateConfigManager.getInstance().getEndpoint());
            ObsClient oldPrivateClient = privateClient;
            privateClient = new ObsClient(ObsPrivateConfigManager.getInstance().getAccessKeyId(),
                    ObsPrivateConfigManager.getInstance().getAccessKeySecret(), privateConfig);
            closeQuietly(oldPrivateClient);
        }
    }

    /**
     * Called only after the replacement client is already in the field, so a failure while closing
     * the old one does not undo the swap.
     */
    private void closeQuietly(ObsClient obsClient) {
        try {
            if (obsClient != null) obsClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以流的形式上传
     *
     * @param key      对象key
     * @param stream   上传文件流
     * @param listener 监听回调
     */
    public void uploadStream(final String key, final InputStream stream, final ObsStreamCallBack listener) {
        // Both checks run on the caller's thread, so an empty key, a null key or a null stream
        // throws NullPointerException before any work is queued.
        checkNotNull(key);
        checkNotNull(stream);
        // The upload runs on a pool thread, so this method returns before the request is sent, and
        // the callbacks arrive off the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        // Always targets the public bucket from ObsConfigManager, through the
                        // public client.
                        HeaderResponse response = client.putObject(ObsConfigManager.getInstance().getBucket(), key, stream);
                        if (response != null) {
                            Log.d("ObsManager", "statusCode = " + response.getStatusCode() + ">>>requestId = " + response.getRequestId());
                            int statusCode = response.getStatusCode();
                            // Only a 2xx status reaches onSuccess; ObsException and every other
                            // exception both go to onFailure.
                            if (isSuccessCode(statusCode)) {
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        }
                    }

                } catch (ObsException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                } finally {
                    // The stream is closed here whatever the outcome, so the caller hands over
                    // ownership and must not reuse it.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });


    }


    public void uploadImages(boolean isPrivate, List<String> paths, final ObsCallBack listener, final ObjectMetadata... metadatas) {
        // A null or empty list returns at once, before any listener wrapper is created, so no
        // callback of any kind is made.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        //筛选出符合条件的文件路径
        List<String> filePaths = new ArrayList<>();
        // Null entries and paths to missing files are dropped silently; for example, ["a.jpg",
        // null, "missing.jpg"] with only a.jpg on disk keeps one path.
        for (String path : paths) {
            File file = path == null ? null : new File(path);
            if (path != null && file.exists()) {
                filePaths.add(path);
            }
        }
        int size = filePaths.size();
        // One shared wrapper, given the number of kept paths, receives the events of every image
        // task queued below.
        final ObsListenerImpl listenerImpl = new ObsListenerImpl(listener, size);
        for (String path : filePaths) {
            // Entities are created on the caller's thread, so each captures the prefix current at
            // call time.
            final ObsFileEntity entity = new ObsFileEntity(isPrivate, path, ObsFileType.IMAGE, prefix);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The private flag chooses both the bucket's config manager and, further
                        // down, the client, so a private image always pairs the private bucket
                        // with the private client.
                        boolean privateFlag = entity.isPrivate();
                        PutObjectRequest request;
                        if (privateFlag) {
                            request = new PutObjectRequest(ObsPrivateConfigManager.getInstance().getBucket(), entity.getFileKey(), new File(entity.getFilePath()));
                        } else {
                            request = new PutObjectRequest(ObsConfigManager.getInstance().getBucket(), entity.getFileKey(), new File(entity.getFilePath()));
                        }
                        // Only the first metadata object is used and any further ones are ignored;
                        // that one object is shared by every image task.
                        if (metadatas != null && metadatas.length > 0) {
                            request.setMetadata(metadatas[0]);
                        }
                        request.setProgressListener(new ProgressListener() {
                            @Override
                            public void progressChanged(ProgressStatus status) {
                                notifyProgress(listenerImpl, entity, status);
                            }
                        });

                        ObsClient obsClient;
                        if (privateFlag) {
                            if (privateClient == null) return;
                            obsClient = privateClient;
                        } else {
                            if (client == null) return;
                            obsClient = client;
                        }
                        PutObjectResult result = obsClient.putObject(request);
                        int statusCode = result.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            notifySuccess(listenerImpl, result, entity);
                        }

                    } catch (ObsException e) {
                        e.printStackTrace();
                        notifyFailure(listenerImpl, e, entity);
                        // Only an ObsException is reported, since it carries the HTTP and server
                        // error details that reportException reads; other exceptions go only to
                        // the listener.
                        reportException(e, "runImageUp", entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFailure(listenerImpl, e, entity);
                    }
                }
            });

        }
    }

    /**
     * @param videoPath 视频path
     * @param bitmap    封面bitmap
     */
    public void uploadVideo(String videoPath, final Bitmap bitmap, final ObsCallBack listener, final ObjectMetadata... metadatas) {
        // Both arguments are checked before the file test, so a null path or bitmap throws, while
        // a missing video file just returns with no callback.
        checkNotNull(videoPath);
        checkNotNull(bitmap);
        //视频路径不存在，则直接返回
        File file = new File(videoPath);
        if (!file.exists()) return;
        // The video entity is always public, and the cover entity is built from the bitmap rather
        // than from a path.
        final ObsFileEntity entity = new ObsFileEntity(false, videoPath, ObsFileType.VIDEO, prefix);
        final ObsFileEntity thumbEntity = new ObsFileEntity(bitmap, ObsFileType.VIDEO_THUMB, prefix);
        // The count of 2 matches the two tasks queued below, one for the video and one for the
        // cover.
        final ObsListenerImpl listenerImpl = new ObsListenerImpl(listener, 2);
        //线程1：上传视频
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The video goes through the SDK's resumable uploadFile with the public bucket
                    // and client, unlike the single putObject call used for images.
                    UploadFileRequest request = new UploadFileRequest(ObsConfigManager.getInstance().getBucket(), entity.getFileKey());
                    // 上传文件
                    request.setUploadFile(entity.getFilePath());
                    if (metadatas != null && metadatas.length > 0) {
                        request.setObjectMetadata(metadatas[0]);
                    }
                    request.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressStatus status) {
                            notifyProgress(listenerImpl, entity, status);
                        }
                    });
                    // 设置分段上传时的最大并发数
                    request.setTaskNum(5);
                    // 设置分段大小为1MB
                    request.setPartSize(1024 * 1024L);
                    // 设置开启断点续传模式
                    request.setEnableCheckpoint(true);
                    // With parts of 1024 * 1024 = 1,048,576 bytes, a 10,485,760-byte video is sent
                    // as 10 parts, up to 5 at a time; checkpoint mode lets an interrupted upload
                    // resume from the parts already finished.
                    if (client != null) {
                        CompleteMultipartUploadResult result = client.uploadFile(request);
                        int statusCode = result.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            notifySuccess(listenerImpl, result, entity);
                        }
                    }

                } catch (ObsException e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, entity);
                    reportException(e, "runVideoUp", entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, entity);

                }
            }
        });

        //线程2：上传封面图片
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // These locals are declared outside try so the finally block can recycle and close
                // whatever was created before a failure.
                Bitmap bit = null;
                ByteArrayOutputStream bos = null;
                InputStream stream = null;
                try {
                    bit = thumbEntity.getBitmap();
                    // A null or already recycled bitmap skips the cover upload altogether.
                    if (bit != null && !bit.isRecycled()) {
                        bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 does not change the bytes;
                        // the whole encoded image is held in memory before it is uploaded.
                        bit.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        stream = new ByteArrayInputStream(bos.toByteArray());
                        PutObjectRequest request = new PutObjectRequest(ObsConfigManager.getInstance().getBucket(), thumbEntity.getFileKey(), stream);
                        request.setProgressListener(new ProgressListener() {
                            @Override
                            public void progressChanged(ProgressStatus status) {
                                notifyProgress(listenerImpl, thumbEntity, status);
                            }
                        });
                        ObjectMetadata metadata;
                        if (metadatas != null && metadatas.length > 0) {
                            // The cover gets its own metadata with the caller's user metadata,
                            // so the PNG length never lands in the object the video request uses.
                            metadata = new ObjectMetadata();
                            metadata.setUserMetadata(metadatas[0].getAllMetadata());
                            // For a ByteArrayInputStream that has not been read yet, available()
                            // is the full PNG byte count, so this must run before putObject
                            // consumes the stream.
                            metadata.setContentLength((long) stream.available());
                        } else {
                            // Even without caller metadata, the content length is still set from
                            // the unread stream, for the same reason as above.
                            metadata = new ObjectMetadata();
                            metadata.setContentLength((long) stream.available());
                        }
                        request.setMetadata(metadata);
                        if (client != null) {
                            PutObjectResult result = client.putObject(request);
                            int statusCode = result.getStatusCode();
                            if (isSuccessCode(statusCode)) {
                                notifySuccess(listenerImpl, result, thumbEntity);
                            }
                        }

                    }
                } catch (ObsException e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, thumbEntity);
                    reportException(e, "runBitmapUp", thumbEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, thumbEntity);
                } finally {
                    // The bitmap from thumbEntity is recycled whatever the result; if that is the
                    // caller's bitmap, the caller must not draw it afterwards.
                    if (bit != null && !bit.isRecycled()) {
                        bit.recycle();
                    }
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }


                }

            }
        });


    }


    /**
     * @param videoPath 视频path
     * @param imgPath   封面图片path
     */
    public void uploadVideo(String videoPath, String imgPath, final ObsCallBack listener, final ObjectMetadata... metadatas) {
        // Unlike the bitmap overload, the cover here is a file that must also exist; if either
        // file is missing, the call returns with no callback.
        checkNotNull(videoPath);
        checkNotNull(imgPath);
        //视频或封面路径不存在，则直接返回
        File videoFile = new File(videoPath);
        File imgFile = new File(imgPath);
        if (!videoFile.exists() || !imgFile.exists()) return;
        final ObsFileEntity entity = new ObsFileEntity(false, videoPath, ObsFileType.VIDEO, prefix);
        // The cover is modelled as a public IMAGE entity, so it is stored like an uploadImages
        // image rather than as a VIDEO_THUMB.
        final ObsFileEntity imageEntity = new ObsFileEntity(false, imgPath, ObsFileType.IMAGE, prefix);
        final ObsListenerImpl listenerImpl = new ObsListenerImpl(listener, 2);
        //线程1：上传视频
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same resumable settings as the bitmap overload: 1 MB parts, 5
                    // parallel tasks and checkpointing enabled.
                    UploadFileRequest request = new UploadFileRequest(ObsConfigManager.getInstance().getBucket(), entity.getFileKey());
                    // 上传文件
                    request.setUploadFile(entity.getFilePath());
                    if (metadatas != null && metadatas.length > 0) {
                        request.setObjectMetadata(metadatas[0]);
                    }
                    request.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressStatus status) {
                            notifyProgress(listenerImpl, entity, status);
                        }
                    });
                    // 设置分段上传时的最大并发数
                    request.setTaskNum(5);
                    // 设置分段大小为1MB
                    request.setPartSize(1024 * 1024L);
                    // 设置开启断点续传模式
                    request.setEnableCheckpoint(true);
                    if (client != null) {
                        CompleteMultipartUploadResult result = client.uploadFile(request);
                        int statusCode = result.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            notifySuccess(listenerImpl, result, entity);
                        }
                    }

                } catch (ObsException e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, entity);
                    reportException(e, "runVideoUp", entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, entity);

                }
            }
        });

        //线程2：上传图片
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // imageEntity was built with isPrivate false, so this always takes the public
                    // branch; the body mirrors the task in uploadImages.
                    boolean privateFlag = imageEntity.isPrivate();
                    PutObjectRequest request;
                    if (privateFlag) {
                        request = new PutObjectRequest(ObsPrivateConfigManager.getInstance().getBucket(), imageEntity.getFileKey(), new File(imageEntity.getFilePath()));
                    } else {
                        request = new PutObjectRequest(ObsConfigManager.getInstance().getBucket(), imageEntity.getFileKey(), new File(imageEntity.getFilePath()));
                    }
                    // The same first metadata object is attached to both the video request and
                    // this image request.
                    if (metadatas != null && metadatas.length > 0) {
                        request.setMetadata(metadatas[0]);
                    }
                    request.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressStatus status) {
                            notifyProgress(listenerImpl, imageEntity, status);
                        }
                    });

                    ObsClient obsClient;
                    if (privateFlag) {
                        if (privateClient == null) return;
                        obsClient = privateClient;
                    } else {
                        if (client == null) return;
                        obsClient = client;
                    }
                    PutObjectResult result = obsClient.putObject(request);
                    int statusCode = result.getStatusCode();
                    if (isSuccessCode(statusCode)) {
                        notifySuccess(listenerImpl, result, imageEntity);
                    }

                } catch (ObsException e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, imageEntity);
                    reportException(e, "runImageUp", imageEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(listenerImpl, e, imageEntity);
                }
            }
        });


    }

    /**
     * The three notify helpers accept a null listener, so upload tasks can call them without
     * checking first.
     */
    public final void notifySuccess(ObsListener obsListener, HeaderResponse headerResponse, ObsFileEntity entity) {
        if (obsListener != null) {
            obsListener.onSuccess(headerResponse, entity);
        }
    }

    public final void notifyFailure(ObsListener obsListener, Exception e, ObsFileEntity entity) {
        if (obsListener != null) {
            obsListener.onFailure(e, entity);
        }
    }

    public final void notifyProgress(ObsListener obsListener, ObsFileEntity uploadBean, ProgressStatus status) {
        if (obsListener != null) {
            obsListener.onProgress(uploadBean, status);
        }
    }


    /**
     * 监视上传过程中的异常
     *
     * @param e          上传异常
     * @param method     发生异常的接口方法
     * @param uploadBean 上传数据体
     */
    public final void reportException(ObsException e, String method, ObsFileEntity uploadBean) {
        // Nothing is sent for a null exception. The record goes out through AliLogStore's error
        // call with a fixed log type and keyword, the method tag supplied by the caller, and the
        // response headers serialised to JSON by Gson.
        if (e != null) {
            int responseCode = e.getResponseCode();
            String responseStatus = e.getResponseStatus();
            String errorCode = e.getErrorCode();
            String errorMessage = e.getErrorMessage();
            String errorRequestId = e.getErrorRequestId();
            Map<String, String> responseHeaders = e.getResponseHeaders();
            String message = e.getMessage();
            StringBuilder sb = new StringBuilder();
            sb.append("[异常message:" + message + "]\n");
            sb.append("[HTTP状态码：" + responseCode + "]\n");
            sb.append("[HTTP响应状态:" + responseStatus + "]\n");
            sb.append("[服务端错误码:" + errorCode + "]\n");
            sb.append("[服务端错误描述:" + errorMessage + "]\n");
            sb.append("[错误的requestId:" + errorRequestId + "]\n");
            sb.append("[HTTP响应头信息:" + new Gson().toJson(responseHeaders) + "]");
            AliLogStore.Builder builder = new AliLogStore.Builder();
            // A null host is recorded as an empty string.
            builder.setRequestHost(ObsConfigManager.getInstance().getHost() == null ? "" : ObsConfigManager.getInstance().getHost());
            builder.setLogType("business-native");
            builder.setErrorMsg(errorMessage);
            builder.setErrorCode(errorCode);
            builder.setMethod(method);
            builder.setContent(message);
            builder.setKeyword("ReportException of OBS");
            builder.setHeader(new Gson().toJson(responseHeaders));
            builder.setHttpCode(String.valueOf(responseCode));
            HashMap<String, String> other = new HashMap<>();
            // Extra fields link the failure to the local file path, the object key, and the public
            // configuration's key id and endpoint.
            other.put("uploadFilePath", uploadBean.getFilePath());
            other.put("objectKey", uploadBean.getFileKey());
            other.put("accessKeyId", ObsConfigManager.getInstance().getAccessKeyId());
            other.put("endpoint", ObsConfigManager.getInstance().getEndpoint());
            builder.setOther(other);
            builder.build().e();

        }
    }

    public final void checkNotNull(Object obj) {
        // A String counts as empty only when its length is zero; for example, "" throws but " "
        // passes.
        if (obj == null || (obj instanceof String && TextUtils.isEmpty((String) obj))) {
            throw new NullPointerException("obj can't be empty");
        }
    }

    /**
     * 根据返回状态码判断是否上传成功
     */
    public final boolean isSuccessCode(int statusCode) {
        // Accepts the whole 2xx range: 200 and 204 pass, while 199 and 300 do not.
        return statusCode >= 200 && statusCode < 300;
    }

}
