/*
 * Downloads a batch of image URLs into new public files, then either passes the finished files to
 * an external share screen or registers them with the media store. It also derives file names and
 * suffixes from URLs. downloadMultipleImage builds a URL-to-file map and starts a pool thread that
 * waits on a CountDownLatch. Only then does it build and start a download queue whose listener
 * records finished files in a shared list and counts the latch down. The waiting thread decides
 * the outcome from the latch count and that list, and reports through DownloadResult. getSuffix
 * wraps parseSuffix with type-based fallbacks, and fileNameFormat joins a downloader id with that
 * suffix.
 */
package com.dalverix.filemanager.utils;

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

import com.bravolin.base.tools.AbmLogger;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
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

/**
 * @ClassName：FileManagerUtil
 * @PackageName：com.dalverix.filemanager.utils
 * @Description：文件操作工具类
 */
public class FileManagerUtil {

    /**
     * find() succeeds if the URL holds a "?" anywhere, because both \S* parts may match nothing.
     * parseSuffix uses it only to decide whether to cut a query off the last segment.
     */
    private static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");

    /**
     * Gives names a one-second resolution, so names made in the same second would collide.
     * downloadMultipleImage steps its clock back 1000 ms per URL to keep them apart.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");


    /**
     *
     * @param outerSharePath docker分享到外面的小程序或朋友圈的图片路径
     */
    public static void downloadMultipleImage(final Activity activity, final int shareType, final List<String> httpUrl, final FileManagerUtil.DownloadResult downloadResult, String outerSharePath) {
        //生成空文件
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();

        // The clock starts at the current time and drops one second before each non-empty URL. For
        // three URLs the names use now-1s, now-2s and now-3s, so they stay distinct.
        long now = System.currentTimeMillis();
        for (int i = 0; i < httpUrl.size(); i++) {
            String url = httpUrl.get(i);

            try {
                // Empty entries get no map entry, so the latch and the queue count only non-empty
                // URLs. A repeated URL keeps its first map position but takes the later file, so
                // only one task is made for it.
                if (EmptyUtil.isNotEmpty(url)) {
                    now -= 1000;
                    String fileName = "IMG_" + simpleDateFormat.format(new Date(now)) + ".jpg";
                    // If path creation throws FileNotFoundException, only this URL is dropped and
                    // the loop goes on.
                    String filePath = FileOperateUtil.createPublicFilePath("material_images", fileName);
                    AbmLogger.e("111111111111111  now： "+now, " filePath: "+filePath);

                    File file = new File(filePath);
                    fileMap.put(url, file);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Written from the download callbacks and read by the waiting thread, so it is a
        // concurrent list. It holds Files built from each task's path, and the map values are
        // matched against it with File equality.
        CopyOnWriteArrayList<File> completeList = new CopyOnWriteArrayList<File>();//下载完成列表
        // One count per map entry. Each completed, error or warn callback counts down once. With
        // an empty map, await returns at once and the branches below run with no files.
        CountDownLatch countDownLatch = new CountDownLatch(fileMap.size()); // 初始化后调用
        // The latch exists before any task is queued, so count-downs that happen before await is
        // reached are still seen. The caller returns at once, and the outcome arrives later
        // through downloadResult.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits up to 60 s off the main thread. A count above zero afterwards means
                    // not every task reported back in time. Errors also count down, so failed
                    // files do not block success; they are just absent from completeList.
                    countDownLatch.await(60, TimeUnit.SECONDS);
                    if(countDownLatch.getCount() > 0){
                        if (downloadResult != null){
                            downloadResult.downloadFail();
                        }
                    }else{
                        // shareType 0 shares the files and 1 adds them to the gallery. Any other
                        // value skips both and reports success.
                        if (shareType == 0){
                            CopyOnWriteArrayList<File> fileList = new CopyOnWriteArrayList<>();

                            //反序取
                            List<Map.Entry<String, File>> fileEntry = new ArrayList<>(fileMap.entrySet());
                            // The iterator starts at the end and walks back, which reverses the
                            // URL order, so the last URL's file comes first. Entries whose file is
                            // not in completeList are dropped.
                            ListIterator<Map.Entry<String, File>> iterator = fileEntry.listIterator(fileEntry.size());
                            while (iterator.hasPrevious()) {
                                // Inside this loop, fileMap names the current entry and hides the
                                // captured map.
                                Map.Entry<String, File> fileMap = iterator.previous();
                                File value = fileMap.getValue();
                                if (completeList.contains(value)){
                                    fileList.add(value);
                                }
                            }

                            // The outer path is added after the reversal with no existence check,
                            // so it leads the shared list.
                            if (EmptyUtil.isNotEmpty(outerSharePath)){
                                fileList.add(0,new File(outerSharePath));
                            }
                            // This list is empty only when no download completed and no outer path
                            // was given.
                            if (fileList.isEmpty()) {
                                if (downloadResult != null) {
                                    downloadResult.downloadFail();
                                }
                                return;
                            }

                            originalShareImage(activity,fileList);
                        }else if (shareType == 1){
                            // If nothing completed, no gallery entries are made and the batch
                            // fails.
                            if (activity != null && EmptyUtil.isNotEmpty(completeList)){
                                List<File> fileList = new ArrayList<>();
                                // Unlike the share branch, this keeps URL order. The insert loop
                                // below walks from the end, so the last URL's file is registered
                                // first and the outer path last.
                                for (Map.Entry<String, File> fileEntry : fileMap.entrySet()) {
                                    File value = fileEntry.getValue();
                                    if (completeList.contains(value)){
                                        fileList.add(value);
                                    }
                                }

                                if (EmptyUtil.isNotEmpty(outerSharePath)){
                                    fileList.add(0,new File(outerSharePath));
                                }

                                for (int i= fileList.size() - 1;i>= 0;i--){
                                    File file = fileList.get(i);
                                    ContentValues values = new ContentValues();
                                    // Each file gets its own media store row, keyed by its path
                                    // and typed as JPEG, plus a scan broadcast for that row's Uri.
                                    values.put(MediaStore.Images.Media.DATA, file.toString());
                                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                    Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intentBc.setData(uri);
                                    activity.sendBroadcast(intentBc);
                                }
                            } else {
                                if (downloadResult != null) {
                                    downloadResult.downloadFail();
                                }
                                return;
                            }
                        }
                        if (downloadResult != null) {
                            downloadResult.downloadSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (downloadResult != null) {
                        downloadResult.downloadFail();
                    }
                }
            }
        });

        // The queue is built and started only after the waiter is scheduled. With an empty map it
        // gets no tasks.
        FileDownloadQueueSet queueSet = autoTriggerTaskSet(fileMap,completeList,countDownLatch,downloadResult);
        queueSet.start();
    }

    /**
     * Builds one task per map entry and registers them to run together. All tasks share one
     * listener, which turns each completed, error or warn callback into one latch count-down. The
     * caller must still call start on the returned set.
     */
    private static FileDownloadQueueSet autoTriggerTaskSet(final LinkedHashMap<String, File> fileMap, final CopyOnWriteArrayList<File> completeList, final CountDownLatch countDownLatch, final FileManagerUtil.DownloadResult downloadResult) {
        // Counter local to this batch, so batches running at the same time keep separate progress.
        final AtomicInteger batchSuccess = new AtomicInteger(0);

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Overall progress is the current task's percent plus 100 for each completed task,
                // divided by the task count. For example, with 4 files, 1 done and the current
                // task at 50%, it reports (50 + 100) / 4 = 37.5.
                float percent = 0;
                // A zero or negative total counts as 0%, which avoids a non-finite percent from
                // the float division.
                if(soFarBytes > 0 && totalBytes > 0){
                    percent = (float) soFarBytes / totalBytes * 100f;
                }
                if (downloadResult != null){
                    downloadResult.progress((percent + batchSuccess.get() * 100f) / fileMap.size());
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The file is added before the count drops. Because countDown happens-before the
                // return of await, the waiter sees every finished file once the count reaches
                // zero.
                batchSuccess.incrementAndGet();
                File file = new File(task.getPath());
                completeList.add(file);

                countDownLatch.countDown();//执行完一个下载任务以后，count值-1
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                countDownLatch.countDown();//执行完一个下载任务以后，count值-1
            }

            // warn also counts down, so each of the three terminal callbacks releases one count.
            @Override
            protected void warn(BaseDownloadTask task) {
                countDownLatch.countDown();//执行完一个下载任务以后，count值-1
            }
        });

        List<BaseDownloadTask> tasks = new ArrayList<>();
        //批量下载
        if (fileMap != null && fileMap.size() > 0){
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(entry.getKey(),entry.getValue().getPath());
                // With force re-download off, the library can reuse a file already complete at the
                // same path instead of fetching it again.
                task.setForceReDownload(false);
                tasks.add(task);
            }
        }

        queueSet.downloadTogether(tasks);

        return queueSet;
    }

    /**
     * Sends all files as one multiple-share intent to a fixed component of another app, wrapped in
     * a chooser. It returns early for a null context or a finishing Activity. On N and later it
     * uses media store content Uris from getImageContentUri in place of file Uris.
     */
    public static void originalShareImage(Context context, List<File> fileList) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (CommonUtil.pageIsFinished(context)) {
                return;
            }
        }

        Intent intent = new Intent();
        ArrayList<Uri> imageList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (File f : fileList) {
                imageList.add(getImageContentUri(context, f));
            }
        } else {
            for (File f : fileList) {
                imageList.add(Uri.fromFile(f));
            }
        }

        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Looks up the media store row whose DATA column equals the absolute path and appends its _ID
     * to the images base Uri. With no row, it inserts one when the file exists and returns the new
     * Uri. It returns null when the file is absent or when an exception is caught before a Uri is
     * set. Once the query returns, the finally block closes the cursor on every path, including
     * the early return.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri uri = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    uri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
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
        return uri;
    }


    /**
     * Callbacks for downloadMultipleImage. success or fail is reported from the pool thread after
     * the wait. progress comes from the download listener as a batch-wide percent from 0 to 100.
     */
    public interface DownloadResult{
        //下载成功
        void downloadSuccess();
        //下载失败
        void downloadFail();
        //下载进度
        void progress(float percent);
    }


    /**
     * Parse suffix of url
     *
     * @param url downloadUrl
     * @return Suffix if have.
     */
    public static String parseSuffix(String url) {
        // Takes the last "/" segment and drops the query when the URL contains "?". It returns the
        // text after the last dot. For example, ".../a.jpg?w=1" gives "jpg" and "a.tar.gz" gives
        // "gz". A name with no dot throws ArrayIndexOutOfBoundsException, and a
        // null url throws NullPointerException; getSuffix catches both.
        Matcher matcher = pattern.matcher(url);
        String s = url;
        // String.split drops trailing empty strings, so for a URL ending in "/" the last element
        // is the segment before the slash. For example, ".../a.jpg/" still gives "jpg".
        String[] split = s.split("/");
        String fileNameAndParams = split[split.length - 1];

        // The "?" test looks at the whole URL. If the "?" sits in an earlier segment, splitting
        // the last segment on "?" leaves it unchanged.
        if (matcher.find()) {
            String fileName = fileNameAndParams.split("\\?")[0];
            String[] parts = fileName.split("\\.");
            return parts[Math.max(1, parts.length - 1)];
        } else {
            String[] parts = fileNameAndParams.split("\\.");
            return parts[Math.max(1, parts.length - 1)];
        }
    }

    /**
     * Joins the downloader's id for url and fileType with the suffix. For example, id 12345 with
     * suffix "jpg" gives "12345.jpg", and an empty suffix gives just "12345".
     */
    public static String fileNameFormat(String url, String fileType) {
        int id = FileDownloadUtils.generateId(url, fileType);
        String suffix = getSuffix(url, fileType);
        if (TextUtils.isEmpty(suffix)) {
            return String.valueOf(id);
        } else {
            return id + "." + suffix;
        }
    }

    /**
     * Keeps the parsed suffix only if MimeTypeMap maps it to a type. Otherwise, or when parsing
     * throws, it falls back to "png" for "image", "mp4" for "video" and "" for anything else. For
     * example, ".../clip" with "video" has no dot, so parsing throws and the result is "mp4".
     */
    public static String getSuffix(String url, String fileType) {
        try {
            String url_suffix = parseSuffix(url);
            if (url_suffix != null) {
                String extIm = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url_suffix);
                if (extIm == null) {
                    if("image".equals(fileType)){
                        url_suffix = "png";
                    }else if ("video".equals(fileType)){
                        url_suffix = "mp4";
                    }else {
                        url_suffix = "";
                    }
                }
                return url_suffix;
            } else {
                if("image".equals(fileType)){
                    url_suffix = "png";
                }else if ("video".equals(fileType)){
                    url_suffix = "mp4";
                }else {
                    url_suffix = "";
                }
                return url_suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if("image".equals(fileType)){
                return "png";
            }else if ("video".equals(fileType)){
                return "mp4";
            }
        }
        // Reached only when parsing threw and fileType is neither "image" nor "video".
        return "";
    }
}
