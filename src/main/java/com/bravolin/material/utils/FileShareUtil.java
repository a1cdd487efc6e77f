/*
 * Downloads a list of remote images in parallel into public storage. It then either sends them,
 * with an optional local image, to an external share screen, or saves them all to the gallery. It
 * also derives download file names and extensions from URLs. downloadMultipleImage names the
 * target files, builds the queue through autoTriggerTaskSet, and waits on a background thread for
 * a CountDownLatch that each task callback counts down once. Finished files collect in a shared
 * CopyOnWriteArrayList, which the waiter checks against the url-to-file map so that only completed
 * images go on to sharing (through getImageContentUri) or saving.
 */
package com.bravolin.material.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.material.model.MaterialImgBean;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileShareUtil {
    /**
     * Finds any '?' in a URL, since both \S* runs may match nothing. parseSuffix uses a match only
     * as the signal to cut the query off the file name.
     */
    private static final Pattern pattern = Pattern
            .compile("\\S*[?]\\S*");
    /**
     * Names carry whole seconds only, which is why downloadMultipleImage gives each file its own
     * name time 1000 ms apart.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Highest name time handed out so far. Each call starts far enough above it that names from
     * separate calls never share a second.
     */
    private static long lastNameTime;

    //多图下载
    public static void downloadMultipleImage(Activity activity, int sh, List<MaterialImgBean> imgBeans, DownloadResult downloadResult, String url) {
        // sh 0 shows this dialog and shares the result; sh 1 saves to the album and reports
        // through downloadResult. A non-empty url is a local file path that is put first and takes
        // the place of imgBeans[0], whose remote URL is then not downloaded.
        BaseLoadDialog baseLoadDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_page_load");
        if (sh == 0) {
            baseLoadDialog.show();
        }

        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        // Example with 3 beans, no url, lastNameTime 0 and clock T: now = T, lastNameTime =
        // T-1000, and the names use T-1000, T-2000 and T-3000. If 2 more beans follow at once, now
        // = T-1000+3000 = T+2000, so their names use T+1000 and T.
        long now = Math.max(System.currentTimeMillis(), lastNameTime + 1000L * (imgBeans.size() + 1));
        lastNameTime = now - 1000;
        for (int i = 0; i < imgBeans.size(); i++) {
            String imgUrl = imgBeans.get(i).getUrl();
            try {
                if (EmptyUtil.isNotEmpty(imgUrl)) {
                    // Skips index 0 only when a local url stands in for it; every other bean with
                    // a URL gets a target.
                    if (!EmptyUtil.isNotEmpty(url) || i != 0) {
                        now = now - 1000;
                        // The second is used up before the path is built, so a bean whose path
                        // throws FileNotFoundException is left out and leaves a gap in the names.
                        String filePath = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + simpleDateFormat.format(new Date(now)) + ".jpg");
                        AbmLogger.e("111111111111111  now： " + now, " filePath: " + filePath);
                        // A repeated image URL overwrites its earlier entry, so the map, and with
                        // it the latch, can be smaller than the number of beans.
                        fileMap.put(imgUrl, new File(filePath));
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        CopyOnWriteArrayList<File> finishFiles = new CopyOnWriteArrayList<>();
        // One count per download. With an empty map the count is zero and the waiter continues at
        // once.
        CountDownLatch countDownLatch = new CountDownLatch(fileMap.size());
        AsyncTask.execute(() -> {
            try {
                // The await result is ignored; the count is read instead. error and warn also
                // count down, so a failed download only shrinks finishFiles. Only tasks with no
                // callback within 60 s leave the count above zero.
                countDownLatch.await(60, TimeUnit.SECONDS);
                if (countDownLatch.getCount() > 0) {
                    // On timeout, sh 0 closes the dialog and shows a toast on the UI thread. sh 1
                    // calls downloadFail directly on this worker thread, and its dialog was never
                    // shown.
                    if (sh == 0) {
                        ThreadUtil.runOnUiThread(() -> {
                            if (baseLoadDialog != null && baseLoadDialog.isShowing()) {
                                baseLoadDialog.dismiss();
                            }
                            ToastUtils.show("图片下载失败");
                        });
                    } else if (sh == 1) {
                        if (downloadResult != null) {
                            downloadResult.downloadFail();
                        }
                    }
                    return;
                }

                ThreadUtil.runOnUiThread(() -> {
                    if (baseLoadDialog != null && baseLoadDialog.isShowing()) {
                        baseLoadDialog.dismiss();
                    }
                });

                if (sh == 0) {
                    CopyOnWriteArrayList<File> files = new CopyOnWriteArrayList<>();
                    // Walks the map from its last entry back, so share order is the reverse of
                    // bean order. finishFiles.contains matches because File.equals compares the
                    // path strings built from the same values.
                    ListIterator<Map.Entry<String, File>> listIterator = new ArrayList<>(fileMap.entrySet()).listIterator(fileMap.size());
                    while (listIterator.hasPrevious()) {
                        File file = listIterator.previous().getValue();
                        if (finishFiles.contains(file)) {
                            files.add(file);
                        }
                    }

                    if (EmptyUtil.isNotEmpty(url)) {
                        // The local image always goes first in the share list.
                        files.add(0, new File(url));
                    }

                    originalShareImage(activity, files);
                } else if (sh == 1) {
                    // 保存到相册
                    boolean saved = false;
                    // Saving needs a live activity and at least one finished download or a local
                    // url; otherwise saved stays false and downloadFail is reported.
                    if (activity != null && (EmptyUtil.isNotEmpty(finishFiles) || EmptyUtil.isNotEmpty(url))) {
                        List<File> files = new ArrayList<>();
                        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                            File value = entry.getValue();
                            if (finishFiles.contains(value)) {
                                files.add(value);
                            }
                        }

                        if (EmptyUtil.isNotEmpty(url)) {
                            files.add(0, new File(url));
                        }

                        int length = files.size();
                        // Saves from the end back to index 0, so the last bean is saved first and
                        // the local url file last.
                        for (int index = length - 1; index >= 0; index--) {
                            File file = files.get(index);
                            SaveMediaUtils.savePicToAlbum(file.toString());
                        }
                        saved = true;
                    }
                    // Runs on the worker thread. An exception anywhere above is only printed, so
                    // no callback fires in that case.
                    if (downloadResult != null) {
                        if (saved) {
                            downloadResult.downloadSuccess();
                        } else {
                            downloadResult.downloadFail();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The waiter is queued before the downloads start. It cannot finish early, because the
        // latch only reaches zero through the task callbacks.
        autoTriggerTaskSet(fileMap, finishFiles, countDownLatch).start();

    }

    /**
     * Builds, but does not start, a parallel queue of one task per map entry, with listener
     * callbacks that record finished files and count down the shared latch. A null or empty map
     * gives an empty queue.
     */
    private static FileDownloadQueueSet autoTriggerTaskSet(LinkedHashMap<String, File> map, CopyOnWriteArrayList<File> finishFiles, CountDownLatch countDownLatch) {
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // The path handed to the task is entry.getValue().getPath(), so this File equals
                // the map value for that URL.
                finishFiles.add(new File(task.getPath()));
                countDownLatch.countDown();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed task releases its count without adding a file.
                countDownLatch.countDown();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // warn also releases its count, so such a task cannot hold the waiter for the full
                // 60 s.
                countDownLatch.countDown();
            }
        });

        List<BaseDownloadTask> tasks = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, File> entry : map.entrySet()) {
                BaseDownloadTask baseDownloadTask = FileDownloadManager.getManager().obtainDownloadTask(entry.getKey(), entry.getValue().getPath());
                // With forced re-download off, the library may treat an already complete target
                // file as done and skip fetching it again.
                baseDownloadTask.setForceReDownload(false);
                tasks.add(baseDownloadTask);
            }
        }
        // downloadTogether queues the tasks to run in parallel; the caller must call start().
        queueSet.downloadTogether(tasks);
        return queueSet;
    }


    /**
     * Sends the files as one multiple-image share aimed at a fixed component in another app's
     * package. It does nothing without a context or when the activity is already finishing.
     */
    private static void originalShareImage(Context thisActivity, CopyOnWriteArrayList<File> imgFiles) {
        if (thisActivity == null || (thisActivity instanceof Activity && CommonUtil.pageIsFinished(thisActivity))) {
            return;
        }
        Intent intent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File imgFile : imgFiles) {
            // A file that is not in MediaStore and no longer on disk yields null, and that null is
            // still added to the list.
            Uri imageUri = getImageContentUri(thisActivity, imgFile);
            imageUris.add(imageUri);
        }
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // Wrapping in a chooser still shows a picker even though the inner intent names its target
        // component.
        thisActivity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Looks up the image row whose DATA column equals the absolute path and builds an
     * external-images content URI from its _ID. If there is no row, it inserts one for an existing
     * file and returns the new URI. A missing file or any exception gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every return path, including the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 解析url中文件的后缀
     *
     * @param url path
     * @return String
     */
    public static String parseSuffix(String url) {
        // Takes the last '/' segment, drops any query string and returns the text after the last
        // dot. "h/p/img.png?w=1" gives "png", while "pic.v2.jpg" gives "jpg". A name without a dot
        // throws, and getSuffix catches that.
        Matcher matcher = pattern.matcher(url);
        // Only the last '/' segment is kept, so a '?' is looked for in the whole URL but cut only
        // from that segment.
        String[] split2 = url.split("/");
        String fileName = split2[split2.length - 1];
        if (matcher.find()) {
            fileName = fileName.split("\\?")[0];
        }
        String[] parts = fileName.split("\\.");
        return parts[Math.max(1, parts.length - 1)];
    }

    /**
     * 文件名
     */
    public static String fileNameFormat(String url, String localType) {
        // Combines the download library's id for url and localType with the suffix from getSuffix.
        // For example, ".../a.jpg" with "image" gives id + ".jpg", and a name with no known
        // extension and type "file" gives the bare id.
        int downloadId = FileDownloadUtils.generateId(url, localType);
        String suffix = FileShareUtil.getSuffix(url, localType);
        if (TextUtils.isEmpty(suffix))
            return String.valueOf(downloadId);
        else
            return downloadId + "." + suffix;
    }

    /**
     * Keeps the parsed extension only when MimeTypeMap knows a MIME type for it; otherwise it
     * falls back to "png" for "image", "mp4" for "video" and "" for anything else. For example,
     * "v/clip?x=1" with "video" has no dot, so parseSuffix throws and the catch returns "mp4".
     */
    public static String getSuffix(String path, String localType) {
        try {
            String suffix = FileShareUtil.parseSuffix(path);
            if (suffix != null) {
                String extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                if (extension != null) {
                    return suffix;
                } else {
                    if ("image".equals(localType)) {
                        return "png";
                    } else if ("video".equals(localType)) {
                        return "mp4";
                    } else {
                        return "";
                    }
                }
            } else {
                if ("image".equals(localType)) {
                    return "png";
                } else if ("video".equals(localType)) {
                    return "mp4";
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("image".equals(localType)) {
                return "png";
            } else if ("video".equals(localType)) {
                return "mp4";
            } else {
                return "";
            }
        }

    }

    /**
     * Used only when sh is 1. Both methods are called on the background worker thread, not the
     * main thread.
     */
    public interface DownloadResult {
        void downloadSuccess();

        void downloadFail();
    }

}
