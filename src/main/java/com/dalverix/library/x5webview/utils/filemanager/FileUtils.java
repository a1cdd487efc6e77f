/*
 * Saves a batch of remote images to the device, and offers helpers for content URIs and file
 * suffixes. downloadMultiplePic checks the context and, on older Android versions, storage
 * permission. startDownload then gives each URL a timestamped target file, starts a parallel queue
 * built by autoTriggerTaskSet, and waits on a pooled thread for every task to report. The download
 * listener and that waiter share a completion list and a latch. getSuffix and fileNameFormat
 * derive a local file name from a URL and a media type, falling back to fixed extensions.
 */
package com.dalverix.library.x5webview.utils.filemanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dalverix.library.cloud.utils.RandomUtils;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.interfaces.IResultCallback;
import com.dalverix.library.x5webview.utils.HandlerUtil;
import com.blankj.utilcode.util.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Matches any non-whitespace run containing a '?'. parseSuffix uses it only to decide whether
     * a query must be cut off before the extension is read.
     */
    private static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");

    /**
     * One formatter, shared by every call, for the date-time part of saved image names.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Returns silently for an empty list or a non-Activity context, because the permission request
     * and the loading dialog need an Activity. Above Android 10 (Q) the download starts directly.
     * On Q and below, WRITE_EXTERNAL_STORAGE is checked or requested first, and a refusal only
     * reaches callback.noPermission.
     */
    public static void downloadMultiplePic(final List<String> imageUrls, final Context mContext, final boolean isNeedShowLoading, final IResultCallback callback) {
        if (EmptyUtil.isEmpty(imageUrls) || !(mContext instanceof Activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            startDownload(mContext, imageUrls, isNeedShowLoading, callback);
        } else {
            PermissionManager permissionManager = new PermissionManager((Activity) mContext);
            permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
                @Override
                public void requestSuccess() {
                    startDownload(mContext, imageUrls, isNeedShowLoading, callback);
                }

                @Override
                public void requestFail() {
                    if (callback != null) {
                        callback.noPermission();
                    }
                }
            });
        }
    }

    /**
     * Returns at once. The loading dialog is posted to the UI thread, the downloads run in the
     * queue, and a pooled thread waits for the outcome. The dialog is held in a one-element array
     * so the posted runnables can share it and later dismiss it.
     */
    private static void startDownload(final Context mContext, List<String> list, final boolean isNeedShowLoading, final IResultCallback callback) {
        final LoadingDialog[] loadingDialog = {null};
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.pageIsFinished(mContext) && isNeedShowLoading) {
                    loadingDialog[0] = new LoadingDialog(mContext);
                    loadingDialog[0].setMsg(StringUtils.getString(R.string.web_saving));
                    loadingDialog[0].show();
                }
            }
        });
        // Each non-empty URL moves the timestamp back one second, so names within one batch
        // differ: the first uses now minus 1 s and the second uses now minus 2 s. The two random
        // characters add further spread.
        long time = System.currentTimeMillis();
        final LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                String url = list.get(i);
                // Empty URLs are skipped. A repeated URL keeps only its last file, because the map
                // is keyed by URL, so the latch below counts distinct non-empty URLs.
                if (EmptyUtil.isNotEmpty(url)) {
                    time = time - 1000;
                    String fileName = "IMG_"+simpleDateFormat.format(new Date(time))+RandomUtils.getRandomString(2) + ".jpg";
                    String localPath = com.dalverix.library.filemanager.utils.FileOperateUtil.createPublicFilePath("material_images", fileName);
                    File downloadFile = new File(localPath);
                    fileMap.put(url, downloadFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final CopyOnWriteArrayList<File> completeList = new CopyOnWriteArrayList<>();
        // Holds one count per task; the listener counts down on completed, error and warn. With no
        // entries the count is zero, so the waiter proceeds at once and ends in onFail because
        // completeList is empty.
        final CountDownLatch countDownLatch = new CountDownLatch(fileMap.size());
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // await returns false on timeout rather than throwing, so the remaining count
                    // is read to choose the branch. Either callback then runs on this pool thread,
                    // not the UI thread.
                    countDownLatch.await(60, TimeUnit.SECONDS);
                    // 60秒内未全部下载完成
                    if (countDownLatch.getCount() > 0) {
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtil.pageIsFinished(mContext)) {
                                    if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                                        loadingDialog[0].dismiss();
                                    }
                                }
                            }
                        });
                        // Downloads that did finish before the timeout are not copied to the
                        // album.
                        if (callback != null) {
                            callback.onFail();
                        }
                    } else {
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtil.pageIsFinished(mContext)) {
                                    if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                                        loadingDialog[0].dismiss();
                                    }
                                }
                            }
                        });
                        // Every completed file goes to the album, latest completion first, even
                        // when other downloads failed; failures only decide which callback fires.
                        for (int i = completeList.size() - 1; i >= 0; i--) {
                            File file = completeList.get(i);
                            SaveMediaUtils.savePicToAlbum(file.toString());
                        }
                        if (callback != null) {
                            // For example, 3 URLs with 2 completions and 1 error release the latch
                            // but end in onFail.
                            if (EmptyUtil.isNotEmpty(completeList) && EmptyUtil.isNotEmpty(fileMap) && completeList.size() == fileMap.size()) {
                                callback.onSuccess();
                            } else  {
                                callback.onFail();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        FileDownloadQueueSet set = autoTriggerTaskSet(fileMap, completeList, countDownLatch);
        set.start();
    }

    /**
     * Builds a queue of parallel downloads into the mapped files, sharing one listener. Each task
     * adds its path to completeList only on completion, but counts the latch down once on any
     * outcome. The latch size must therefore match the number of tasks built here; a null or empty
     * map gives no tasks.
     */
    private static FileDownloadQueueSet autoTriggerTaskSet(final LinkedHashMap<String, File> map, final CopyOnWriteArrayList<File> completeList, final CountDownLatch countDownLatch) {
        FileDownloadQueueSet set = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                completeList.add(new File(task.getPath()));
                countDownLatch.countDown();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                countDownLatch.countDown();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                countDownLatch.countDown();
            }

        });
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, File> entry : map.entrySet()) {
                 BaseDownloadTask task =  FileDownloadManager.getManager().obtainDownloadTask(entry.getKey(), entry.getValue().getPath());
                 task.setForceReDownload(false);
                 tasks.add(task);
            }
        }
        set.downloadTogether(tasks);
        return set;
    }

    /**
     * Converts each file into a MediaStore content URI and opens a chooser for a multiple-image
     * send aimed at a fixed component. A null context or a finished Activity aborts. A URI may be
     * null for a file that is neither indexed nor on disk.
     */
    private static void originalShareImage(Context context, CopyOnWriteArrayList<File> fileList) {

        if (context == null || context instanceof Activity && CommonUtil.pageIsFinished(context)) {
            return;
        }
        Intent mIntent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File pic : fileList) {
            imageUris.add(getImageContentUri(context, pic));
        }
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        mIntent.setComponent(componentName);
        mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        mIntent.setType("image/*");
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(mIntent, "Share"));
    }

    /**
     * Finds the image's MediaStore row by absolute path and returns a content URI ending in that
     * row's id. If no row exists but the file does, it inserts a row holding only the path and
     * returns the insert's URI. A missing file or any exception gives null, and finally closes the
     * cursor on every path.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the text after the last dot of the last path segment, dropping any query first. For
     * example, .../pic.jpg?w=100 becomes pic.jpg and then jpg, and a.tar.gz gives gz. A segment
     * without a dot leaves one part, so index 1 throws; getSuffix catches that.
     */
    public static String parseSuffix(String url) {
        Matcher matcher = pattern.matcher(url);
        String[] split = url.split("/");
        String str = split[split.length - 1];
        if (matcher.find()) {
            String[] parts = str.split("\\?")[0].split("\\.");
            return parts[Math.max(1, parts.length - 1)];
        } else {
            String[] parts = str.split("\\.");
            return parts[Math.max(1, parts.length - 1)];
        }
    }

    /**
     * Uses FileDownloader's id, generated from the URL and the type string, as the name. The
     * suffix from getSuffix is added after a dot, or left off when it is empty.
     */
    public static String fileNameFormat(String url, String typeStr) {
        int targetId = FileDownloadUtils.generateId(url, typeStr);
        String fileSuffix = getSuffix(url, typeStr);
        return TextUtils.isEmpty(fileSuffix) ? String.valueOf(targetId) : targetId + "." + fileSuffix;
    }

    /**
     * Keeps the parsed suffix only if MimeTypeMap knows it as an extension. Otherwise, and
     * whenever parsing throws, it falls back to png for image, mp4 for video and an empty string
     * for any other type. For example, .../file.xyz with type video yields mp4.
     */
    public static String getSuffix(String url, String typeStr) {
        /**
         * 针对协议变化/参数变化建议不要用这套顺序规则,规则耦合性太强，以后规则兼容性可能跟不上协议迭代速度
         */
        String suffix = null;
        try {
            suffix = parseSuffix(url);
            if (suffix != null) {
                if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) == null) {
                    if ("image".equals(typeStr)) {
                        suffix = "png";
                    } else if ("video".equals(typeStr)) {
                        suffix = "mp4";
                    } else {
                        suffix = "";
                    }
                }
            } else {
                if ("image".equals(typeStr)) {
                    suffix = "png";
                } else if ("video".equals(typeStr)) {
                    suffix = "mp4";
                } else {
                    suffix = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if ("image".equals(typeStr)) {
                suffix = "png";
            } else if ("video".equals(typeStr)) {
                suffix = "mp4";
            } else {
                suffix = "";
            }
        }
        return suffix;
    }
}
