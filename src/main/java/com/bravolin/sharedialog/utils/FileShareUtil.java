/*
 * Downloads a batch of image URLs into public directories, then either shares the files to the
 * package com.tencent.mm or saves them to the album, reporting progress and outcome through
 * DownloadResult. downloadMultipleImage maps each URL to a time-stamped file and posts a
 * background waiter on a CountDownLatch sized to that map. Only then does it start the queue from
 * autoTriggerTaskSet, whose listener fills a shared completed-file list and counts the latch down.
 * Shared files get content URIs from MediaStore up to Android Q and from FileProvider after it,
 * and are deleted when an activity is later destroyed.
 */
package com.bravolin.sharedialog.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.bravolin.base.tools.AbmLogger;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileShareUtil {

    // 分享用图片文件相对路径
    private static final String SHARE_DOWNLOAD_IMAGE_DIR_NAME =
            "material_share_temp_images";

    /**
     * Used when isShare is false, that is, for album saves. Only the share directory is cleared by
     * deleteShareImage.
     */
    private static final String DOWNLOAD_IMAGE_DIR_NAME = "material_images";

    /**
     * Matches any run of non-space text containing a '?', which parseSuffix uses to decide whether
     * to cut off a query string.
     */
    private static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");

    /**
     * 批量下载图片，文件放入指定文件目录中
     *
     * @param shareType 0 原图分享到微信 1 保存原图到相册
     * @param isShare   下载到相册还是分享缓存目录
     * @param urls      图片URL集合
     * @param downloadResult   图片批量下载结果回调
     */
    public static void downloadMultipleImage(Activity activity,
                                             int shareType, boolean isShare,
                                             List<String> urls,
                                             DownloadResult downloadResult,
                                             String headPath) {
        // A null or empty list returns without calling downloadResult, so the caller hears neither
        // success nor failure.
        if (EmptyUtil.isEmpty(urls)) {
            return;
        }
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        // Names have one-second resolution and count down from now. The start must therefore be at
        // least size+1 seconds past the last used time, or two batches could share names. Example:
        // lastNameTime T, 3 URLs, clock still at T gives now = T+4000, the images get T+3000,
        // T+2000 and T+1000, and lastNameTime becomes T+3000.
        long now = Math.max(System.currentTimeMillis(), lastNameTime + 1000L * (urls.size() + 1));
        lastNameTime = now - 1000;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            try {
                // Empty URLs get no file and no latch count, but i still advances, so the appended
                // index follows list positions.
                if (EmptyUtil.isNotEmpty(url)) {
                    // 每张图片的时间依次提前一秒
                    now -= 1000;
                    String filePath = FileOperateUtil.createPublicFilePath(
                            isShare ? SHARE_DOWNLOAD_IMAGE_DIR_NAME : DOWNLOAD_IMAGE_DIR_NAME,
                            "IMG_" + simpleDateFormat.format(new Date(now)) + i + ".jpg");
                    AbmLogger.e("111111111111111  now： " + now, " filePath: " + filePath);

                    // Keyed by URL, so a repeated URL keeps its first position but its last file,
                    // and the latch below counts unique URLs.
                    fileMap.put(url, new File(filePath));
                }
            } catch (FileNotFoundException e) {
                // A path that cannot be created drops only that URL from the batch.
                e.printStackTrace();
            }
        }
        CopyOnWriteArrayList<File> completeList = new CopyOnWriteArrayList<>();
        CountDownLatch countDownLatch = new CountDownLatch(fileMap.size());
        // Runs the wait-and-deliver step off the calling thread, so every downloadResult callback
        // and the share or album work run on a background thread.
        AsyncTask.execute(() -> {
            try {
                // Waits up to 60 seconds. The boolean returned by await is ignored, and the
                // remaining count decides instead. An empty map gives a zero latch, so the wait
                // passes at once.
                countDownLatch.await(60, TimeUnit.SECONDS);
                // A count above zero means some task had not finished by the timeout. Failed tasks
                // have already counted down, so they do not lead here.
                if (countDownLatch.getCount() > 0) {
                    //下载或处理失败
                    if (downloadResult != null) {
                        downloadResult.downloadFail();
                    }
                    return;
                }
                // Any other shareType value skips both branches and goes straight to
                // downloadSuccess.
                if (shareType == 0) {
                    // 直接分享 只支持微信
                    CopyOnWriteArrayList<File> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                    // 倒序收集已下载完成的图片
                    ListIterator<Map.Entry<String, File>> listIterator = new ArrayList<>(fileMap.entrySet()).listIterator(fileMap.size());
                    while (listIterator.hasPrevious()) {
                        File value = listIterator.previous().getValue();
                        if (completeList.contains(value)) {
                            copyOnWriteArrayList.add(value);
                        }
                    }
                    if (EmptyUtil.isNotEmpty(headPath)) {
                        // The head file goes in front after the reversal. With URLs A, B and C all
                        // done and a head file H, the order is H, C, B, A.
                        copyOnWriteArrayList.add(0,new File(headPath));
                    }
                    // This list is empty only when no download completed and headPath is empty.
                    if (copyOnWriteArrayList.isEmpty()) {
                        // Nothing was downloaded, so the batch is reported as failed.
                        if (downloadResult != null) {
                            downloadResult.downloadFail();
                        }
                        return;
                    }

                    originalShareImage(activity, copyOnWriteArrayList);
                    // The shared files stay on disk until the next activity destroy event.
                    deleteShareImageByActivityDestroy();  // 后续要需要删除
                } else if (shareType == 1) { // 下载并保存图片信息到相册
                    // 保存图片信息到相册
                    if (activity != null && (EmptyUtil.isNotEmpty(completeList) || EmptyUtil.isNotEmpty(headPath))) {
                        List<File> sort = new ArrayList<>();
                        // 按顺序收集已下载完成的图片
                        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                            File value = entry.getValue();
                            if (completeList.contains(value)) {
                                sort.add(value);
                            }
                        }
                        if (EmptyUtil.isNotEmpty(headPath)) {
                            sort.add(0,new File(headPath));
                        }
                        // Saves from the end of the list back to the head file. With A, B, C and
                        // head H, the album calls go C, B, A, H.
                        for (int i = sort.size()-1; i>=0; i--) {
                            SaveMediaUtils.savePicToAlbum(sort.get(i).toString());
                        }
                    } else {
                        // Nothing was saved, so the batch is reported as failed.
                        if (downloadResult != null) {
                            downloadResult.downloadFail();
                        }
                        return;
                    }
                }
                // Reached after the album branch and for other shareType values. Any exception
                // above becomes downloadFail instead.
                if (downloadResult != null) {
                    downloadResult.downloadSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (downloadResult != null) {
                    downloadResult.downloadFail();
                }
            }
        });
        // The latch count is already fixed, so completions that arrive before the waiter blocks
        // are still counted.
        FileDownloadQueueSet queueSet = autoTriggerTaskSet(fileMap, completeList, countDownLatch, downloadResult);
        queueSet.start();
    }

    private static int countSuccess = 0;

    /**
     * 自动触发下载任务集合和任务
     */
    private static FileDownloadQueueSet autoTriggerTaskSet(LinkedHashMap<String, File> fileMap, CopyOnWriteArrayList<File> completeList, CountDownLatch countDownLatch, DownloadResult downloadResult) {
        // Per batch. This counter is read by the progress callback.
        AtomicInteger batchSuccess = new AtomicInteger(0);
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Gives the per-task percentage, or 0 when either byte count is not positive,
                // which also avoids division by zero.
                float v = (soFarBytes > 0 && totalBytes > 0) ? ((float) soFarBytes / (float) totalBytes) * 100 : 0;
                if (downloadResult != null) {
                    // Adds completed tasks times 100 to the current task's percent, then divides
                    // by the file count. Example: 4 files, 1 done, current task at 50% gives (50 +
                    // 100) / 4 = 37.5.
                    downloadResult.progress((v + batchSuccess.get() * 100) / fileMap.size());
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                batchSuccess.incrementAndGet();
                // File equality compares paths, so the waiter's contains checks match only when
                // this path equals the one stored in the map.
                completeList.add(new File(task.getPath()));
                countDownLatch.countDown();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Counting down here keeps a failed task from holding the waiter until the
                // timeout. The waiter answers for the whole batch.
                countDownLatch.countDown();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // A warning also releases its count but adds no file, so the waiter treats it like
                // a failure when it filters by completeList.
                countDownLatch.countDown();
            }
        });
        List<BaseDownloadTask> baseDownloadTaskList = new ArrayList<>();
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(entry.getKey(), entry.getValue().getPath());
                // With forced re-download off, the downloader may treat an already complete file
                // at the target path as done.
                task.setForceReDownload(false);
                baseDownloadTaskList.add(task);
            }
        }
        // Only registers the tasks to run in parallel. Nothing downloads until start() is called
        // on the returned set.
        queueSet.downloadTogether(baseDownloadTaskList);
        return queueSet;
    }

    /**
     * Sends the files as ACTION_SEND_MULTIPLE to a fixed activity of the package com.tencent.mm,
     * wrapped in a chooser. A null context or a finished Activity returns silently.
     */
    public static void originalShareImage(Context context, List<File> files) {
        if (context == null || context instanceof Activity && CommonUtil.pageIsFinished(context)) {
            return;
        }
        Intent intent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file : files) {
            // Each file becomes a content URI by Android version. The URI can be null when the
            // file is neither indexed nor present on disk.
            imageUris.add(getImageContentUri(file));
        }
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        //要分享多张图片，设置之前要加上这个代码
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // These flags pass on access to the content URIs placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Registers a one-shot callback. The first activity of any kind destroyed after this clears
     * the share directory and then unregisters the callback.
     */
    private static void deleteShareImageByActivityDestroy() {
        ActivityUtils.addActivityLifecycleCallbacks(new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                deleteShareImage();
                ActivityUtils.removeActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * 删除分享图
     */
    public static void deleteShareImage() {
        //删除分享目录下的所有文件
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                // Up to Android Q, deletes MediaStore rows whose path starts with the share
                // directory. The name temp.img only serves to resolve that directory.
                String where = "_data like \"" + new File(FileOperateUtil.createPublicFilePath(
                        SHARE_DOWNLOAD_IMAGE_DIR_NAME, "temp.img")).getParentFile().getPath() + "%\"";
                Utils.getApp().getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // After Q, the directory is emptied directly on disk and the directory itself is
                // kept.
                File file = new File(FileOperateUtil.createPublicFilePath(
                        SHARE_DOWNLOAD_IMAGE_DIR_NAME, "temp.img"));
                File parentFile = file.getParentFile();

                if (parentFile != null) {
                    FileUtils.deleteAllInDir(parentFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Uri getImageContentUri(File imageFile) {
        // Android Q and below use the MediaStore lookup. Later versions use this app's
        // FileProvider with authority packageName + ".provider" and grant read access to
        // com.tencent.mm.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return getImageContentUrlVersionQ(imageFile);
        } else {
            Context context = Utils.getApp();
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", imageFile);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri;
        }
    }

    /**
     * 解析出url中的文件后缀
     */
    public static String parseSuffix(String url) {
        // The '?' test runs on the whole URL. For example, .../a/b.jpg?x=1 becomes b.jpg?x=1, then
        // b.jpg, then jpg. The result is the text after the last dot, so a.tar.gz gives gz. A
        // last segment without a dot throws.
        Matcher matcher = pattern.matcher(url);
        // split drops trailing empty parts, so .../img.png/ still yields img.png. A URL made only
        // of slashes splits to nothing and is left whole.
        if (url.split("/").length > 0) {
            url = url.split("/")[url.split("/").length - 1];
        }
        if (matcher.find()) {
            url = url.split("\\?")[0];
        }
        String[] parts = url.split("\\.");
        return parts[Math.max(1, parts.length - 1)];
    }

    /**
     * Joins the id that FileDownloadUtils derives from url and type with the suffix from
     * getSuffix. For example, id 123 and suffix jpg give 123.jpg, and an empty suffix gives just
     * the id.
     */
    public static String fileNameFormat(String url, String type) {
        int urlId = FileDownloadUtils.generateId(url, type);
        String suffix = getSuffix(url, type);
        if (TextUtils.isEmpty(suffix)) {
            return String.valueOf(urlId);
        } else {
            return urlId + "." + suffix;
        }
    }

    /**
     * Keeps the URL suffix only when MimeTypeMap knows it. Otherwise, or when parseSuffix throws,
     * the type decides: image gives png, video gives mp4, and anything else gives an empty string.
     * Example: .../clip.xyz with type video gives mp4.
     */
    public static String getSuffix(String url, String type) {
        String suffix = "";
        try {
            String urlSuffix = parseSuffix(url);
            if (urlSuffix != null) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String mimeTypeFromUrl = mimeTypeMap.getMimeTypeFromExtension(urlSuffix);
                if (mimeTypeFromUrl != null) {
                    suffix = urlSuffix;
                } else {
                    if ("image".equals(type)) {
                        suffix = "png";
                    } else if ("video".equals(type)) {
                        suffix = "mp4";
                    } else {
                        suffix = "";
                    }
                }
            } else {
                if ("image".equals(type)) {
                    suffix = "png";
                } else if ("video".equals(type)) {
                    suffix = "mp4";
                } else {
                    suffix = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("image".equals(type)) {
                suffix = "png";
            } else if ("video".equals(type)) {
                suffix = "mp4";
            } else {
                suffix = "";
            }
        }
        return suffix;
    }

    /**
     * Finds the image's MediaStore row by absolute path and builds the URI from its id. If there
     * is no row but the file exists, it inserts a row holding only the path and returns the new
     * URI.
     */
    private static Uri getImageContentUrlVersionQ(File image) {
        String filePath = image.getAbsolutePath();
        Cursor cursor = Utils.getApp().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // If the path is indexed more than once, only the first matching row is used.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (image.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return Utils.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including the early returns above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception during the lookup or the insert.
        return null;
    }

    // 用yyyyMMdd_HHmmss格式化图片文件时间
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    // 已用过的最大文件时间，下次批量从其后开始，避免同一秒内两次下载文件重名
    private static long lastNameTime;

    /**
     * 图片下载结果接口
     */
    public interface DownloadResult {
        /**
         * 下载成功
         */
        void downloadSuccess();

        /**
         * 下载失败
         */
        void downloadFail();

        /**
         * Receives the overall batch percentage computed in the download listener, and may be
         * called many times per task.
         */
        void progress(float v);

    }
}
