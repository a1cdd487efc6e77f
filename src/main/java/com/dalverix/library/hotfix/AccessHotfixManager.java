/*
 * Keeps one app-wide entry point for hot patches. init stores the application and parameters, then
 * installs Tinker through PatchManager. loadPatch hands a file at a fixed cache path straight to
 * PatchManager when that file's MD5 matches the requested one, and otherwise downloads it first. A
 * completed download is checked against the MD5 again before loading, and a mismatching file is
 * deleted. The constructor also broadcasts a background action that SampleResultService waits for
 * before ending the process after a merge.
 */
package com.dalverix.library.hotfix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalverix.library.hotfix.service.SampleResultService;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccessHotfixManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance
     * to another thread.
     */
    private static volatile AccessHotfixManager sAccessHotfixManager;

    //是否正在下载
    private AtomicBoolean downloadStatus = new AtomicBoolean(false);

    /**
     * Falls back to DefaultTinkerParams until init supplies non-null parameters; the error log and
     * SampleResultService read mobile and debug values from here.
     */
    private ITinkerParams mITinkerParams = new DefaultTinkerParams();

    /**
     * Set only by init, so getPatchDownloadPath and therefore loadPatch need init to have run
     * first.
     */
    private ApplicationLike applicationLike;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static AccessHotfixManager getInstance() {
        if (sAccessHotfixManager == null) {
            synchronized (AccessHotfixManager.class) {
                if (sAccessHotfixManager == null) {
                    sAccessHotfixManager = new AccessHotfixManager();
                }
            }
        }
        return sAccessHotfixManager;
    }

    /**
     * Runs once per process because the constructor is private and reached only through
     * getInstance, so the listener is registered once.
     */
    private AccessHotfixManager() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {

            }

            @Override
            public void onBackground(Activity activity) {
                // With no activity there is no context to send the broadcast through, so nothing
                // is sent.
                if (activity == null) return;
                Intent intent = new Intent(SampleResultService.ACTION_ON_BACKGROUND);
                activity.sendBroadcast(intent);
            }
        });
    }

    /**
     * A null params keeps the current parameters instead of clearing them.
     */
    public void init(ApplicationLike applicationLike, ITinkerParams params) {
        this.applicationLike = applicationLike;
        if (params != null) {
            mITinkerParams = params;
        }
        PatchManager.installTinker(applicationLike);
    }

    /**
     * 用户退出app
     * @param context
     */
    public void sendExitBroadcast(Context context) {
        context.sendBroadcast(new Intent(SampleResultService.ACTION_EXIT_APP));
    }

    /**
     * 获取热更新方法接口
     * @return
     */
    public ITinkerParams getIHostFix() {
        return mITinkerParams;
    }

    /**
     * 加载补丁
     * @param context
     * @param url
     * @param md5
     */
    public void loadPatch(Context context, String url, String md5) {
        // An empty url returns before any MD5 check, so even a valid local patch is not loaded
        // without a url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An empty md5 makes the check fail, so the patch is always downloaded again rather than
        // trusting the local file.
        if (judgePatchFileValid(md5)) {
            PatchManager.loadPatch(context, getPatchDownloadPath());
        } else {
            downloadPatch(context, url, md5, getPatchDownloadPath());
        }
    }

    /**
     * Returns true only when md5 is non-empty, the file at the download path exists, and its MD5
     * string equals md5 case-sensitively.
     */
    private boolean judgePatchFileValid(String md5) {
        if (TextUtils.isEmpty(md5)) return false;
        File localFile = new File(getPatchDownloadPath());
        if (!localFile.exists()) return false;
        //已经存在该路径的补丁包，判断是否是该补丁包
        String localMd5 = FileUtils.getFileMD5ToString(localFile);
        return TextUtils.equals(md5, localMd5);
    }

    /**
     * 下载补丁
     * @param context
     * @param url
     * @param md5
     * @param patchLocationPath
     */
    private void downloadPatch(final Context context, final String url, final String md5, final String patchLocationPath) {
        // While a download is running, further calls return at once, so repeated loadPatch calls
        // do not start parallel downloads to the same path.
        if (downloadStatus.get()) return;
        downloadStatus.set(true);
        // Writes to the same path that judgePatchFileValid reads; forced re-download replaces any
        // existing file there, with up to 10 automatic retries.
        FileDownloader.getImpl().create(url)
                .setPath(patchLocationPath)
                .setAutoRetryTimes(10)
                .setCallbackProgressTimes(100)
                .setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载成功
                        if (isDownloadedPatchMatching(patchLocationPath, md5)) {
                            // Loads only after the downloaded file matches the requested MD5, or
                            // when no MD5 was given.
                            PatchManager.loadPatch(context, patchLocationPath);
                        } else {
                            //补丁包校验不一致，删除已下载补丁文件
                            new File(patchLocationPath).delete();
                        }
                        // Cleared after loading or deleting, so the next loadPatch can start a
                        // fresh download.
                        downloadStatus.set(false);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A paused task counts as finished here, so a later loadPatch may start
                        // the download again.
                        downloadStatus.set(false);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Cleared before logging, so a failure while building or sending the log
                        // cannot leave downloads blocked.
                        downloadStatus.set(false);
                        //下载异常上传至SLS
                        AliLogStore.Builder builder = new AliLogStore.Builder();
                        builder.setKeyword("Tinker Process Exception");
                        builder.setContent(e.getMessage());
                        // The code "200" is set on every error record this method sends.
                        builder.setHttpCode("200");
                        builder.setUrl(url);
                        Map<String, String> other = new HashMap<>();
                        other.put("userMobile", mITinkerParams.getMobile());
                        other.put("runtimeType", mITinkerParams.isDebug() ? "debug环境补丁下载异常" : "release环境补丁下载异常");
                        builder.setOther(other);
                        builder.setLogType("business-native");
                        AliLogManager.sendLog(builder);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // A warned task also ends the busy state.
                        downloadStatus.set(false);
                    }
                }).start();
    }

    private boolean isDownloadedPatchMatching(String patchLocationPath, String md5) {
        // With no MD5 to compare, any completed download is accepted and loaded.
        if (TextUtils.isEmpty(md5)) return true;
        File localFile = new File(patchLocationPath);
        if (!localFile.exists()) return false;
        String localMd5 = FileUtils.getFileMD5ToString(localFile);
        // Unlike judgePatchFileValid, this comparison ignores case, so "AB12" and "ab12" match.
        return localMd5 != null && md5.equalsIgnoreCase(localMd5);
    }

    /**
     * 获取补丁下载保存地址
     * @return
     */
    public String getPatchDownloadPath() {
        // For a cache dir of /c this yields /c/hotfix/patch.zip; it throws if init has not set
        // applicationLike.
        return applicationLike.getApplication().getCacheDir() + "/hotfix/patch.zip";
    }

}
