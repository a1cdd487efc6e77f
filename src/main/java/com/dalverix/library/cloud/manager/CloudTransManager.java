/*
 * Uploads images, videos and other files to cloud storage in two steps: each public upload method
 * first calls upload, which picks a bucket appId and fetches an STS configuration through
 * STSModel, and only on success runs the matching private _upload method. That method builds a
 * fresh OSSManager from the configuration, forwards progress to the caller's CloudCallBack,
 * converts the result entities into CloudFileBean lists with ossDtaConversion and ends with
 * CloudCallBack.finish. Four of the six private variants also report each progress tick and the
 * final results through DtaUtil.uploadLog. The only shared state is the singleton's STSModel;
 * urlSplicing is a separate helper that appends resize parameters to image URLs.
 */
package com.dalverix.library.cloud.manager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.bean.FileUploadInfo;
import com.dalverix.library.cloud.bean.STSConfig;
import com.dalverix.library.cloud.bean.STSModel;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.callback.STSCallback;
import com.dalverix.library.cloud.enums.CloudFileType;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.oss.OSSManager;
import com.dalverix.library.cloud.oss.listener.OnOSSListener;
import com.dalverix.library.cloud.oss.model.OSSFileEntity;
import com.dalverix.library.cloud.oss.model.OssFileType;
import com.dalverix.library.cloud.utils.CloudUtils;
import com.dalverix.library.cloud.utils.DtaUtil;
import com.dalverix.library.framework.base.callback.INetCacheCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Obtained through getInstance; the private constructor keeps a single instance, so all callers
 * share one STSModel.
 */
public class CloudTransManager {

    public static final String OSS_APP_ID_PRIVATE = "dc-front-private";// 私有bucket的id
    private static final String OSS_APP_ID_PUBLIC = "dc-front-abmau";// 公共bucket的id
    public static final String OSS_TJ_APP_ID = "tj-app"; // 团建 bucket id
    private static final int RETRY_COUNT = 3; // 重试次数
    /**
     * Created lazily in getInstance; volatile makes the assigned instance visible to other
     * threads.
     */
    private static volatile CloudTransManager mSingleton;
    /**
     * Built once in the constructor and reused for every STS request.
     */
    private STSModel mModel;

    private CloudTransManager(){
        mModel = new STSModel();
    }

    /**
     * Locks on the class on every call, so the first caller creates the instance and every later
     * caller gets the same object.
     */
    public static CloudTransManager getInstance(){
        synchronized (CloudTransManager.class) {
            if (mSingleton == null) {
                mSingleton = new CloudTransManager();
            }
            return mSingleton;
        }
    }

    /**
     * 云服务上传，所有上传最终都走入该方法中
     * @param isPrivateBucket
     * @param cloudCallBack 获取sts配置失败时收到空的结果
     * @param stsCallback
     */
    private void upload(boolean isPrivateBucket, CloudCallBack cloudCallBack, STSCallback stsCallback){
        // Bucket choice: outside the TJ app, isPrivateBucket true gives OSS_APP_ID_PRIVATE and
        // false gives OSS_APP_ID_PUBLIC; inside the TJ app both cases become OSS_TJ_APP_ID below.
        String appId = isPrivateBucket ? OSS_APP_ID_PRIVATE : OSS_APP_ID_PUBLIC;
        // 若是团建 统一使用团建的appId
        if (CloudUtils.isTJApp()){
            appId = OSS_TJ_APP_ID;
        }
        // retry(RETRY_COUNT) resubscribes after an error up to three more times, so one config
        // request may be sent up to four times before onFailed sees the failure. subscribeOn moves
        // the request to the io scheduler, so every public upload method returns before the
        // configuration arrives.
        mModel.getStsConfig(appId).retry(RETRY_COUNT).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<>(new INetCacheCallBack<WrapperRespEntity<STSConfig>>() {
                    @Override
                    public void onSuccess(WrapperRespEntity<STSConfig> data) {
                        // With a null stsCallback the fetched configuration is dropped and
                        // cloudCallBack is never finished.
                        if(stsCallback != null){
                            stsCallback.getStsSuccess(data.data);
                        }
                    }
                    @Override
                    public void onFailed(String message, WrapperRespEntity<STSConfig> data) {
                        // A configuration failure is reported as finish with two empty lists, the
                        // same shape as an upload of nothing, and no progress is sent first.
                        if (cloudCallBack != null) {
                            cloudCallBack.finish(new ArrayList<>(), new ArrayList<>());
                        }
                    }
                }));
    }

    /**
     * 上传多张影像文件
     *
     * @param images
     * @param period
     * @param cloudCallBack
     */
    public void uploadImages(ArrayList<String> images, ValidPeriod period, CloudCallBack cloudCallBack){
        //默认不使用私有bucket
        uploadImages(images, period, cloudCallBack, false);
    }

    /**
     * 上传多张影像文件
     *
     * @param images        影像文件路径列表
     * @param validPeriod   文件有效期
     * @param isPrivate     是否使用私有bucket
     * @param cloudCallBack 上传结果回调
     */
    public void uploadImages(final ArrayList<String> images, final ValidPeriod validPeriod, final CloudCallBack cloudCallBack, boolean isPrivate){
        // The list and callback are captured by reference and read only when the configuration
        // arrives, after this method has returned.
        upload(isPrivate, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadImages(images, validPeriod, cloudCallBack, stsConfig);
            }
        });
    }

    /**
     * 上传多张影像文件 本地Uri文件夹
     *
     * @param images
     * @param period
     * @param cloudCallBack
     */
    public void uploadImageUris(ArrayList<Uri> images, ValidPeriod period, CloudCallBack cloudCallBack){
        //默认不使用私有bucket
        uploadImageUris(images, period, cloudCallBack, false);
    }


    /**
     * 上传多张影像文件本地uri 文件夹
     *
     * @param images        影像文件路径列表
     * @param validPeriod   文件有效期
     * @param isPrivate     是否使用私有bucket
     * @param cloudCallBack 上传结果回调
     */
    public void uploadImageUris(final ArrayList<Uri> images, final ValidPeriod validPeriod, final CloudCallBack cloudCallBack, boolean isPrivate){
        // Same two-step flow as uploadImages, but the images are content Uris and go through
        // OSSManager.uploadUriFile.
        upload(isPrivate, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadImageUris(images, validPeriod, cloudCallBack, stsConfig);
            }
        });
    }

    /**
     * 根据视频文件路径 上传视频
     * @param videoPath
     * @param videoThumbPath
     * @param validPeriod
     * @param cloudCallBack
     */
    public void uploadVideo(String videoPath, String videoThumbPath, ValidPeriod validPeriod, CloudCallBack cloudCallBack){
        // Videos always request the public bucket; only the TJ app check in upload can change the
        // appId.
        upload(false, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadVideo(videoPath, videoThumbPath, validPeriod, cloudCallBack, stsConfig);
            }
        });
    }

    /**
     * 根据视频文件Uri 上传视频
     * @param videoUri
     * @param videoThumbPath
     * @param validPeriod
     * @param cloudCallBack
     */
    public void uploadVideoUri(Uri videoUri, String videoThumbPath, ValidPeriod validPeriod, CloudCallBack cloudCallBack){
        // Same bucket rule as uploadVideo: the bucket flag is always false here.
        upload(false, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadVideoUri(videoUri, videoThumbPath, validPeriod, cloudCallBack, stsConfig);
            }
        });
    }

    /**
     * 上传文件（非影像数据）
     * @param fileInfos  文件信息列表
     * @param validPeriod 文件有效期
     * @param cloudCallBack 上传结果回调
     */
    public void uploadFileByFileInfo(ArrayList<FileUploadInfo> fileInfos, ValidPeriod validPeriod, CloudCallBack cloudCallBack){
        //默认不使用私有bucket
        uploadFileByFileInfo(fileInfos, validPeriod, cloudCallBack, false);
    }

    /**
     * 上传文件（非影像数据）
     *
     * @param fileInfos     文件信息列表
     * @param validPeriod   文件有效期
     * @param isPrivate     是否使用私有bucket
     * @param cloudCallBack 上传结果回调
     */
    public void uploadFileByFileInfo(final ArrayList<FileUploadInfo> fileInfos, final ValidPeriod validPeriod, final CloudCallBack cloudCallBack, boolean isPrivate){
        // isPrivate only selects the bucket appId in upload; the upload itself is the same for
        // both buckets.
        upload(isPrivate, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadFile(fileInfos, validPeriod, cloudCallBack, stsConfig);
            }
        });
    }

    /**
     * 根据视频文件路径 上传视频
     * @param videoPath
     * @param videoThumb
     * @param validPeriod
     * @param cloudCallBack
     */
    public void uploadVideo(String videoPath, Bitmap videoThumb, ValidPeriod validPeriod, CloudCallBack cloudCallBack){
        // Bitmap thumbnail overload; its private counterpart forwards progress and results but
        // sends nothing to DtaUtil.uploadLog.
        upload(false, cloudCallBack, new STSCallback() {
            @Override
            public void getStsSuccess(STSConfig stsConfig) {
                _uploadVideo(videoPath, videoThumb, validPeriod, cloudCallBack, stsConfig);
            }
        });
     }

    /**
     * 上传多张影像文件
     *
     * @param images        影像文件路径列表
     * @param validPeriod   文件有效期
     * @param cloudCallBack 上传结果回调
     * @param stsConfig     用于上传的sts配置
     */
    private void _uploadImages(ArrayList<String> images, ValidPeriod validPeriod, CloudCallBack cloudCallBack, STSConfig stsConfig){
        // A new OSSManager is built per call from the configuration just fetched, so no client
        // state carries over between uploads.
        OSSManager ossManager = new OSSManager(stsConfig);
        ossManager.uploadFile(images, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                // Progress goes to the caller first; the log entry below is still sent on every
                // tick even when cloudCallBack is null.
                if (cloudCallBack != null) {
                    cloudCallBack.progress(progress);
                }
                ///  上传回调数据上报
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent","ossUploadInfo");
                params.put("cloudMethod","uploadImages::onProgress");
                params.put("progress",String.valueOf(progress));
                DtaUtil.uploadLog(params,"keyword_cloud_data_info");
            }

            @Override
            public void onComplete(ArrayList<OSSFileEntity> ossFileInfos, ArrayList<OSSFileEntity> ossFileInfoErrors) {
                Log.i("OSSlOG","onFailure----4444");
                // Both lists are converted before the null check on the callback, so the log below
                // always carries the results; a null list becomes an empty one.
                List<CloudFileBean> successFileBeans = ossDtaConversion(ossFileInfos);
                List<CloudFileBean> errorFileBeans = ossDtaConversion(ossFileInfoErrors);

                /// 上传回调数据上报
                String cloudSuccessFileBeansJsonString = GsonUtils.toJson(successFileBeans);
                // GsonUtils serializes the converted beans, not the raw entities, so the logged
                // JSON matches what the caller receives in finish.
                String cloudErrorFileBeansJsonString = GsonUtils.toJson(errorFileBeans);
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent","ossUploadInfo");
                params.put("cloudMethod","uploadImages::onComplete");
                params.put("cloudSuccessFileBeansJsonString",cloudSuccessFileBeansJsonString);
                params.put("cloudErrorFileBeansJsonString",cloudErrorFileBeansJsonString);
                DtaUtil.uploadLog(params,"keyword_cloud_data_info");

                // Without a callback the upload still runs and is logged, but its results reach no
                // caller.
                if (cloudCallBack != null) {
                    Log.i("OSSlOG","onFailure----5555");
                    cloudCallBack.finish(successFileBeans, errorFileBeans);
                }
            }
        }, validPeriod);
    }

    /**
     * 上传多张影像文件本地uri 文件夹
     *
     * @param images        影像文件路径列表
     * @param validPeriod   文件有效期
     * @param cloudCallBack 上传结果回调
     * @param stsConfig     用于上传的sts配置
     */
    private void _uploadImageUris(ArrayList<Uri> images, ValidPeriod validPeriod, CloudCallBack cloudCallBack, STSConfig stsConfig){
        // Same flow as _uploadImages, reading the images from Uris; only the cloudMethod labels in
        // the log entries differ.
        OSSManager ossManager = new OSSManager(stsConfig);
        ossManager.uploadUriFile(images, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                if (cloudCallBack != null) {
                    cloudCallBack.progress(progress);
                }
                ///  上传回调数据上报
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent", "ossUploadInfo");
                params.put("cloudMethod", "uploadImageUris::onProgress");
                params.put("progress", String.valueOf(progress));
                DtaUtil.uploadLog(params, "keyword_cloud_data_info");
            }

            @Override
            public void onComplete(ArrayList<OSSFileEntity> ossFileInfos, ArrayList<OSSFileEntity> ossFileInfoErrors) {
                Log.i("OSSlOG", "onFailure----4444");
                List<CloudFileBean> successFileBeans = ossDtaConversion(ossFileInfos);
                List<CloudFileBean> errorFileBeans = ossDtaConversion(ossFileInfoErrors);

                /// 上传回调数据上报
                String cloudSuccessFileBeansJsonString = GsonUtils.toJson(successFileBeans);
                String cloudErrorFileBeansJsonString = GsonUtils.toJson(errorFileBeans);
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent", "ossUploadInfo");
                params.put("cloudMethod", "uploadImageUris::onComplete");
                params.put("cloudSuccessFileBeansJsonString", cloudSuccessFileBeansJsonString);
                params.put("cloudErrorFileBeansJsonString", cloudErrorFileBeansJsonString);
                DtaUtil.uploadLog(params, "keyword_cloud_data_info");

                if (cloudCallBack != null) {
                    Log.i("OSSlOG", "onFailure----5555");
                    cloudCallBack.finish(successFileBeans, errorFileBeans);
                }
            }
        }, validPeriod);
    }

    /**
     * Sends the video and its thumbnail path in one OSSManager call; the result arrives as one
     * success list and one error list, which ossDtaConversion tags VIDEO or IMAGE by entity type.
     */
    private void _uploadVideo(String videoPath, String videoThumbPath, ValidPeriod period, CloudCallBack cloudCallBack, STSConfig stsConfig) {
        OSSManager ossManager = new OSSManager(stsConfig);
        ossManager.uploadVideo(videoPath, videoThumbPath, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                if (cloudCallBack != null) {
                    cloudCallBack.progress(progress);
                }
                ///  上传回调数据上报
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent", "ossUploadInfo");
                params.put("cloudMethod", "uploadImages::uploadVideo");
                params.put("progress", String.valueOf(progress));
                DtaUtil.uploadLog(params, "keyword_cloud_data_info");
            }

            @Override
            public void onComplete(ArrayList<OSSFileEntity> ossFileInfos, ArrayList<OSSFileEntity> ossFileInfoErrors) {
                // A thumbnail entity in either list is reported to the caller as an IMAGE bean
                // next to the VIDEO bean.
                List<CloudFileBean> successFileBeans = ossDtaConversion(ossFileInfos);
                List<CloudFileBean> errorFileBeans = ossDtaConversion(ossFileInfoErrors);

                /// 上传回调数据上报
                String cloudSuccessFileBeansJsonString = GsonUtils.toJson(successFileBeans);
                String cloudErrorFileBeansJsonString = GsonUtils.toJson(errorFileBeans);
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent", "ossUploadInfo");
                params.put("cloudMethod", "uploadVideo::onComplete");
                params.put("cloudSuccessFileBeansJsonString", cloudSuccessFileBeansJsonString);
                params.put("cloudErrorFileBeansJsonString", cloudErrorFileBeansJsonString);
                DtaUtil.uploadLog(params, "keyword_cloud_data_info");

                if (cloudCallBack != null) {
                    cloudCallBack.finish(successFileBeans, errorFileBeans);
                }

            }
        }, period);
    }

    /**
     * 根据uri 上传视频
     * @param videoUri
     * @param videoThumbPath
     * @param period
     * @param cloudCallBack
     * @param stsConfig
     */
    private void _uploadVideoUri(Uri videoUri, String videoThumbPath, ValidPeriod period, CloudCallBack cloudCallBack, STSConfig stsConfig){
        // Uri counterpart of the path-based video upload, with the thumbnail still given as a
        // path.
        OSSManager ossManager = new OSSManager(stsConfig);
        // This OSSManager.uploadVideo overload takes the video as a Uri; the listener handling
        // matches _uploadVideo.
        ossManager.uploadVideo(videoUri, videoThumbPath, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                if (cloudCallBack != null){
                    cloudCallBack.progress(progress);
                }
                ///  上传回调数据上报
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent","ossUploadInfo");
                params.put("cloudMethod","uploadVideoUri::onProgress");
                params.put("progress",String.valueOf(progress));
                DtaUtil.uploadLog(params,"keyword_cloud_data_info");
            }

            @Override
            public void onComplete(ArrayList<OSSFileEntity> ossFileInfos, ArrayList<OSSFileEntity> ossFileInfoErrors) {
                List<CloudFileBean> successFileBeans = ossDtaConversion(ossFileInfos);
                List<CloudFileBean> errorFileBeans = ossDtaConversion(ossFileInfoErrors);

                /// 上传回调数据上报
                String cloudSuccessFileBeansJsonString = GsonUtils.toJson(successFileBeans);
                String cloudErrorFileBeansJsonString = GsonUtils.toJson(errorFileBeans);
                Map<String, String> params = new HashMap<>();
                params.put("cloudContent","ossUploadInfo");
                params.put("cloudMethod","uploadVideoUri::onComplete");
                params.put("cloudSuccessFileBeansJsonString",cloudSuccessFileBeansJsonString);
                params.put("cloudErrorFileBeansJsonString",cloudErrorFileBeansJsonString);
                DtaUtil.uploadLog(params,"keyword_cloud_data_info");

                if (cloudCallBack != null){
                    cloudCallBack.finish(successFileBeans, errorFileBeans);
                }
            }
        }, period);

    }

    /**
     * Unlike the other video variants, this one takes the thumbnail as a Bitmap and only forwards
     * progress and results, with no DtaUtil logging.
     */
    private void _uploadVideo(String videoPath, Bitmap videoThumb, ValidPeriod period, CloudCallBack cloudCallBack, STSConfig stsConfig) {
        OSSManager ossManager = new OSSManager(stsConfig);
        ossManager.uploadVideo(videoPath, videoThumb, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                if (cloudCallBack != null){
                    cloudCallBack.progress(progress);
                }
            }

            @Override
            public void onComplete(ArrayList<OSSFileEntity> ossFileInfos, ArrayList<OSSFileEntity> ossFileInfoErrors) {
                List<CloudFileBean> successFileBeans = ossDtaConversion(ossFileInfos);
                List<CloudFileBean> errorFileBeans = ossDtaConversion(ossFileInfoErrors);
                if (cloudCallBack != null){
                    cloudCallBack.finish(successFileBeans, errorFileBeans);
                }

            }
        }, period);
    }

    /**
     * 上传文件（非影像数据）
     *
     * @param fileInfos     文件信息列表
     * @param validPeriod   文件有效期
     * @param cloudCallBack 上传结果回调
     * @param stsConfig     用于上传的sts配置
     */
    private void _uploadFile(ArrayList<FileUploadInfo> fileInfos, ValidPeriod validPeriod, CloudCallBack cloudCallBack, STSConfig stsConfig){
        OSSManager ossManager = new OSSManager(stsConfig);
        // The validity period comes before the listener in this OSSManager call, unlike the other
        // uploads; nothing is logged to DtaUtil here.
        ossManager.uploadFileByFileInfo(fileInfos, validPeriod, new OnOSSListener<OSSFileEntity>() {
            @Override
            public void onProgress(int progress) {
                if (cloudCallBack != null){
                    cloudCallBack.progress(progress);
                }
            }
            @Override
            public void onComplete(ArrayList<OSSFileEntity> successFileInfos, ArrayList<OSSFileEntity> elseFileInfos) {
                // The second list is passed to finish in the error position, as in the other
                // variants.
                List<CloudFileBean> successFileBeans = ossDtaConversion(successFileInfos);
                List<CloudFileBean> elseFileBeans = ossDtaConversion(elseFileInfos);
                if (cloudCallBack != null){
                    cloudCallBack.finish(successFileBeans, elseFileBeans);
                }
            }
        });

    }

    /// OSSFileEntity转换成CloudFileBean实体类
    private List<CloudFileBean> ossDtaConversion(ArrayList<OSSFileEntity> osslist) {
        // Copies the key, path, URL, progress, size, dimensions, timing and exception message
        // field by field, and always returns a new list, so finish never receives null from here.
        List<CloudFileBean> successFileBeans = new ArrayList<>();
        if (osslist != null && osslist.size() > 0) {
            for (OSSFileEntity entity : osslist) {
                // Null entries are skipped, so the result can be shorter than the input; for
                // example, an input of image, null, video yields two beans.
                if (entity != null) {
                    CloudFileBean bean = new CloudFileBean();
                    bean.setFileKey(entity.getFileKey());
                    bean.setFilePath(entity.getFilePath());
                    bean.setFileUrl(entity.getFileUrl());

                    bean.setProgress(entity.getProgress());
                    bean.setHeight(entity.getHeight());
                    bean.setWidth(entity.getWidth());
                    // Thumbnails count as images for the caller; any other file type that is
                    // neither image, thumbnail nor video leaves cloudFileType unset here.
                    if (entity.getFileType() == OssFileType.IMAGE || entity.getFileType() == OssFileType.VIDEO_THUMB) {
                        bean.setCloudFileType(CloudFileType.IMAGE);
                    } else if (entity.getFileType() == OssFileType.VIDEO) {
                        bean.setCloudFileType(CloudFileType.VIDEO);
                    }
                    bean.setExceptionMsg(entity.getExceptionMsg());
                    bean.setStartTime(entity.getStartTime());
                    bean.setEndTime(entity.getEndTime());
                    bean.setFileSize(entity.getFileSize());
                    successFileBeans.add(bean);
                }
            }
        }
        return successFileBeans;
    }

    /**
     * 对非全站图片的url拼接图片缩放参数（宽度缩放到500），已带缩放参数的url不再拼接
     */
    public String urlSplicing(String url) {
        // Starts from the input, so every path that does not append, including null, empty and
        // exception cases, returns the URL unchanged.
        String sResult = url;
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // A URL without a host, such as a relative path, has a null host and is left
                    // unchanged.
                    String host = uri.getHost();
                    String overAllWebPic = "images-bucket.oss.example";//全站图片
                    String userWebPic = "img.shop.example";//用户站点图片
                    // URLs on the full-site image host are never changed.
                    if (host != null && !overAllWebPic.equals(host)) {
                        // Picks the joiner so the result stays a valid query: a URL that already
                        // contains '?' gets '&x-image-process=image/resize,w_500' appended, one
                        // without gets '?x-image-process=image/resize,w_500'.
                        String separator = url.contains("?") ? "&" : "?";
                        // User-site images get the x-oss-process resize parameter and every other
                        // host gets x-image-process; both limit the width to 500.
                        if (userWebPic.equals(host)) {
                            // The check is a plain substring test over the whole URL, so the
                            // parameter name appearing anywhere in it prevents appending.
                            if (!url.contains("x-oss-process")) {
                                //用户站点图片
                                sResult += separator + "x-oss-process=image/resize,w_500";
                            }
                        } else {
                            if (!url.contains("x-image-process")) {
                                sResult += separator + "x-image-process=image/resize,w_500";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse or string errors are only printed; sResult is assigned only after a completed
            // append, so it still holds a valid URL.
            e.printStackTrace();
        }
        return sResult;
    }

}
