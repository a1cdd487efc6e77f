/*
 * Downloads a list of share images either to a shared public directory or to the app cache under
 * share/, and reports progress, the local paths or failure through DownloadResult. Base64 data
 * URLs are decoded and saved as JPEG on the calling thread; the other URLs go to a
 * FileDownloadQueueSet that downloads them together, and its listener counts down a latch. A
 * background AsyncTask waits up to 30 seconds on that latch to decide whether to report success.
 * Callbacks are invoked directly on whichever thread reaches them. The delete methods clear the
 * shared directory afterwards, through MediaStore or by deleting its files depending on SDK level.
 */
package com.dalverix.library.x5webview.jshandler.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.utils.AddWatermarkUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 分享图片批量下载管理
 */
public class ImageDownloadUtil {
    /**
     * 分享图片保存到系统相册使用的临时目录名
     */
    public static final String SHARE_DOWNLOAD_IMAGE_DIR_NAME = "material_share_temp_images";

    /**
     * Progress values run from 0 to 100 across the whole batch, not per image.
     */
    public interface DownloadResult {
        //进度
        void progress(float progress);

        //下载成功
        void downloadSuccess(List<String> pathList);

        //下载失败
        void downloadFail();
    }

    public static void startDownloadImage(List<String> list, DownloadResult downloadResult) {
        // A null cache key selects the public-directory path.
        startDownloadImage(null, list, downloadResult, null);
    }

    /**
     * 下载到应用缓存目录，不写入MediaStore
     */
    public static void startDownloadImageToCache(Context context, List<String> list, DownloadResult downloadResult) {
        // The random UUID only has to be non-empty to select the cache branch; its value is not
        // used.
        startDownloadImage(context, list, downloadResult, UUID.randomUUID().toString());
    }

    private static void startDownloadImage(Context cacheContext, List<String> list, DownloadResult downloadResult,
                                           String cacheKey) {
        // An empty list returns without calling any callback.
        if (EmptyUtil.isEmpty(list)) {
            return;
        }
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<>();
        List<String> pathList = new ArrayList<>(list.size());
        // The index i goes into the public file name; empty URLs are skipped and yield no path.
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String filePath;
            if (TextUtils.isEmpty(cacheKey)) {
                filePath = createLocalFilePath(i);
            } else {
                // Cache names come from the URL hash, so a repeated URL maps to the same file; in
                // either branch the map keeps one entry per URL, so duplicates download once and
                // yield one path.
                filePath = createCacheFilePath(cacheContext, url);
            }
            // A path that cannot be created fails the whole batch at once, on the caller's thread,
            // before any download starts.
            if (TextUtils.isEmpty(filePath)) {
                if (downloadResult != null) {
                    downloadResult.downloadFail();
                }
                return;
            }
            // The text after the first comma is decoded as base64 and always saved as JPEG. These
            // paths go into pathList in input order, ahead of every downloaded path.
            if (url.contains("base64,")) {
                if (!ImageUtils.save(AddWatermarkUtil.imgBase64ToBitmap(url.split(",")[1])
                        , new File(filePath), Bitmap.CompressFormat.JPEG)) {
                    if (downloadResult != null) {
                        downloadResult.downloadFail();
                    }
                    return;
                }
                pathList.add(filePath);
            } else {
                fileMap.put(url, filePath);
            }
        }
        // Written from download callbacks and read by the waiting task, hence a thread-safe list.
        CopyOnWriteArrayList<String> downloadPaths = new CopyOnWriteArrayList<>();
        // One count per URL to download. If every image was base64 the count is zero, await
        // returns at once and success is reported with only the decoded paths.
        CountDownLatch countDownLatch = new CountDownLatch(fileMap.size());
        AsyncTask.execute(() -> {
            try {
                // After the 30-second wait a count above zero means failure. If every task
                // finished but some failed, the sizes differ and nothing is reported here, since
                // the listener has already called downloadFail.
                countDownLatch.await(30, TimeUnit.SECONDS);
                if (countDownLatch.getCount() > 0) {
                    if (downloadResult != null) {
                        downloadResult.downloadFail();
                    }
                } else if (downloadPaths.size() == fileMap.size()) {
                    // Downloaded paths are appended in completion order, not input order.
                    pathList.addAll(downloadPaths);
                    if (downloadResult != null) {
                        downloadResult.downloadSuccess(pathList);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        FileDownloadQueueSet queueSet = autoTriggerTaskSet(fileMap, downloadPaths, countDownLatch, downloadResult);
        queueSet.start();
    }

    /**
     * 获取分享图片存放路径
     */
    private static String createLocalFilePath(int index) {
        //以时间戳生成文件名
        String ts = "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg";
        String path = "";
        try {
            path = FileOperateUtil.createPublicFilePath(SHARE_DOWNLOAD_IMAGE_DIR_NAME, ts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(path) ? "" : path;
    }

    private static String createCacheFilePath(Context context, String url) {
        if (context == null) {
            return "";
        }
        String fileName = EncryptUtils.encryptSHA256ToString(url) + ".jpg";
        File dir = new File(context.getCacheDir(), "share");
        if (!FileUtils.createOrExistsDir(dir)) {
            return "";
        }
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    private static FileDownloadQueueSet autoTriggerTaskSet(LinkedHashMap<String, String> fileMap,
                                                           CopyOnWriteArrayList<String> pathList,
                                                           CountDownLatch countDownLatch,
                                                           DownloadResult downloadResult) {
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            // Number of completed tasks, used to weight overall progress.
            int downloadSuccessNumber = 0;

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                float progress = 0f;
                if (soFarBytes > 0 && totalBytes > 0) {
                    progress = ((float) soFarBytes / totalBytes) * 100.0f;
                }
                if (downloadResult != null) {
                    // Example with 4 files, 2 done and the current one at 50%: (50 + 200) / 4 =
                    // 62.5. Because tasks run together, successive values can come from different
                    // tasks and need not increase.
                    downloadResult.progress((progress + 100.0f * downloadSuccessNumber) / fileMap.size());
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                downloadSuccessNumber++;
                // The path added is the local target path the task was created with.
                pathList.add(task.getPath());
                countDownLatch.countDown();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failed tasks also count down so the waiter is not held until the timeout;
                // failure is reported right here.
                countDownLatch.countDown();
                if (downloadResult != null) {
                    downloadResult.downloadFail();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                countDownLatch.countDown();
                if (downloadResult != null) {
                    downloadResult.downloadFail();
                }
            }
        });
        List<BaseDownloadTask> list = new ArrayList<>();
        if (fileMap != null && !fileMap.isEmpty()) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(entry.getKey(), entry.getValue());
                //已存在的文件不重新下载
                task.setForceReDownload(false);
                list.add(task);
            }
        }

        // Only registers the tasks to run in parallel; the caller starts them with start().
        queueSet.downloadTogether(list);
        return queueSet;
    }

    //删除分享的临时图片
    public static void deleteShareImageByActivityDestroy() {
        // One-shot hook: the first destroyed activity of any kind triggers the deletion, then the
        // callback unregisters itself.
        ActivityUtils.addActivityLifecycleCallbacks(new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                deleteShareImage();
                ActivityUtils.removeActivityLifecycleCallbacks(this);
            }
        });
    }

    public static void deleteShareImage() {
        //Android 10及以下通过MediaStore删除，否则直接删除目录内文件
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            deleteMediaStoreSystemimg();
        } else {
            deleteMediaStoreImg();
        }
    }

    private static void deleteMediaStoreSystemimg() {
        try {
            // The dummy file name is used only to find its parent, the shared image directory.
            File tempfile = new File(FileOperateUtil.createPublicFilePath(SHARE_DOWNLOAD_IMAGE_DIR_NAME, "temp.img"));
            File parentFile = tempfile.getParentFile();
            String path = parentFile.getPath();
            // Selects MediaStore image rows whose _data column starts with that directory path.
            String imageWhere = "_data like \"" + path + "%\"";
            Utils.getApp().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageWhere, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteMediaStoreImg() {
        try {
            File tempfile = new File(FileOperateUtil.createPublicFilePath(SHARE_DOWNLOAD_IMAGE_DIR_NAME, "temp.img"));
            File parentFile = tempfile.getParentFile();
            if (parentFile != null) {
                // Deletes everything in the directory, not only the images from the latest share.
                FileUtils.deleteAllInDir(parentFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
