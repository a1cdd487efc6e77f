/*
 * Downloads the files of a share request one at a time into the app cache and reports the outcome
 * of the whole batch on the main thread. startDownloadFiles first checks that every URL is http or
 * https with a host, then gives each file a path of the form cache/share/<SHA-256 of URL>/<cleaned
 * name> and renames paths that clash within the batch. A DownloadSession then walks the parallel
 * URL and file lists by index, starting each download from the completion callback of the one
 * before. Its finished flag lets at most one result be posted for the batch.
 */
package com.dalverix.library.x5webview.jshandler.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalverix.library.x5webview.jshandler.SystemShareBean;
import com.dalverix.library.x5webview.utils.filemanager.FileDownloadManager;
import com.blankj.utilcode.util.EncryptUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileShareDownloadUtil {
    /**
     * Every DownloadResult callback is posted through this main-looper handler, so listeners run
     * on the main thread whichever thread the downloader reports from.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Success receives the target files in the same order as the input entries.
     */
    public interface DownloadResult {
        void downloadSuccess(List<File> list);

        void downloadFail();
    }

    public static void startDownloadFiles(Context context, List<SystemShareBean.ShareFile> shareFiles, DownloadResult downloadResult) {
        // Missing or empty input is reported as a failure, not as an empty success.
        if (context == null || shareFiles == null || shareFiles.isEmpty()) {
            MAIN_HANDLER.post(downloadResult::downloadFail);
            return;
        }
        File shareDir = new File(context.getCacheDir(), "share");
        List<String> urls = new ArrayList<>(shareFiles.size());
        List<File> targetFiles = new ArrayList<>(shareFiles.size());
        Set<File> targetPaths = new HashSet<>();
        for (SystemShareBean.ShareFile shareFile : shareFiles) {
            // A null entry or URL parses to an empty Uri with no scheme and lands in the failure
            // branch; one bad entry fails the whole batch before any download starts.
            String url = shareFile == null ? null : shareFile.getUrl();
            Uri uri = Uri.parse(url == null ? "" : url);
            String scheme = uri.getScheme();
            if (scheme == null || (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                    || TextUtils.isEmpty(uri.getHost())) {
                MAIN_HANDLER.post(downloadResult::downloadFail);
                return;
            }
            // One directory per URL hash keeps same-named files from different URLs apart; the
            // same URL given twice maps to the same directory, which is why the clash check below
            // is needed.
            File targetDir = new File(shareDir, EncryptUtils.encryptSHA256ToString(url));
            String fileName = getSafeFileName(shareFile.getName(), uri);
            File targetFile = new File(targetDir, fileName);
            int duplicateIndex = 2;
            // Same name in the same directory: append _2, _3, ... before the extension
            while (!targetPaths.add(targetFile)) {
                int dotIndex = fileName.lastIndexOf('.');
                String uniqueName = dotIndex > 0
                        ? fileName.substring(0, dotIndex) + "_" + duplicateIndex + fileName.substring(dotIndex)
                        : fileName + "_" + duplicateIndex;
                targetFile = new File(targetDir, uniqueName);
                duplicateIndex++;
            }
            urls.add(url);
            targetFiles.add(targetFile);
        }
        // The two lists are parallel: urls.get(i) is downloaded to targetFiles.get(i).
        DownloadSession downloadSession = new DownloadSession(urls, targetFiles, downloadResult);
        downloadSession.downloadNext(0);
    }

    /**
     * Uses the URL's last path segment when the given name is blank, keeps only the part after the
     * last slash or backslash, and turns every character other than letters, digits, space, dot,
     * underscore, parentheses and hyphen into an underscore. An empty result, "." or "..", which
     * would name the directory itself or its parent, becomes "file".
     */
    private static String getSafeFileName(String name, Uri uri) {
        String fileName = TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()) ? uri.getLastPathSegment() : name;
        if (TextUtils.isEmpty(fileName)) {
            return "file";
        }
        fileName = fileName.replace('\\', '/');
        int slashIndex = fileName.lastIndexOf('/');
        if (slashIndex >= 0) {
            fileName = fileName.substring(slashIndex + 1);
        }
        fileName = fileName.replaceAll("[^\\p{L}\\p{N} ._()-]", "_").trim();
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            return "file";
        }
        if (fileName.length() <= 100) {
            return fileName;
        }
        // Names longer than 100 characters are cut to 100. For a 130-character name ending in
        // ".jpeg", the five-character extension is kept and the base is cut to 95 characters; with
        // no usable dot, or with an extension over 20 characters counting the dot, the first 100
        // characters are kept.
        int dotIndex = fileName.lastIndexOf('.');
        String extension = dotIndex > 0 && fileName.length() - dotIndex <= 20 ? fileName.substring(dotIndex) : "";
        int basePrefixLength = 100 - extension.length();
        return fileName.substring(0, basePrefixLength) + extension;
    }

    /**
     * Holds one batch's state. downloadNext(i) handles file i and continues with i + 1 only from a
     * successful completion, so downloads run strictly one after another.
     */
    private static class DownloadSession {
        private final List<String> urls;
        private final List<File> files;
        private final DownloadResult result;
        /**
         * Set only through compareAndSet in the success branch and in fail(), so success and
         * failure can never both be posted, and callbacks that arrive late are ignored.
         */
        private final AtomicBoolean finished = new AtomicBoolean(false);

        DownloadSession(List<String> urls, List<File> files, DownloadResult result) {
            this.urls = urls;
            this.files = files;
            this.result = result;
        }

        void downloadNext(int index) {
            if (finished.get()) {
                return;
            }
            // Reaching the end means every file exists and is non-empty, either reused or freshly
            // downloaded.
            if (index == files.size()) {
                if (finished.compareAndSet(false, true)) {
                    MAIN_HANDLER.post(() -> result.downloadSuccess(files));
                }
                return;
            }
            File targetFile = files.get(index);
            File targetDir = targetFile.getParentFile();
            // Fails when the parent directory neither exists nor can be created.
            if (targetDir == null || (!targetDir.isDirectory() && !targetDir.mkdirs())) {
                fail();
                return;
            }
            // A non-empty file already at the path, for example from an earlier share of the same
            // URL, is reused without downloading; this step recurses directly.
            if (targetFile.isFile() && targetFile.length() > 0) {
                downloadNext(index + 1);
                return;
            }
            try {
                BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(urls.get(index), targetFile.getAbsolutePath());
                // Makes the downloader fetch again even if it has a record of this path, since the
                // check above found the file missing or empty.
                task.setForceReDownload(true);
                task.setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Completion is checked against the file on disk; an empty result counts
                        // as failure.
                        if (targetFile.isFile() && targetFile.length() > 0) {
                            downloadNext(index + 1);
                        } else {
                            fail();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        fail();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // A warning is treated the same as an error and ends the batch.
                        fail();
                    }
                });
                task.start();
            } catch (RuntimeException ignored) {
                fail();
            }
        }

        private void fail() {
            if (finished.compareAndSet(false, true)) {
                MAIN_HANDLER.post(result::downloadFail);
            }
        }
    }
}
