/*
 * Wraps the Tinker calls. installTinker installs Tinker once per process with the default
 * reporters and listener, UpgradePatch, and SampleResultService as the result service. loadPatch
 * hands a patch file to Tinker, whose outcome reaches that service. Failures are printed rather
 * than thrown, and a failed load also clears applied patches and deletes the file.
 */
package com.dalverix.library.hotfix;

import android.content.Context;

import java.io.File;

import com.dalverix.library.hotfix.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

public class PatchManager {

    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Set only after a successful install, so an exception leaves it false and a later call tries
     * again.
     */
    private static boolean isInstalled = false;

    public static void installTinker(ApplicationLike applicationLike) {
        try {
            // A second call returns before any reporter is created, so the first install's objects
            // stay in use.
            if (isInstalled) {
                TinkerLog.w(TAG, "install tinker, but has installed, ignore");
                return;
            }
            LoadReporter loadReporter = new DefaultLoadReporter(applicationLike.getApplication());
            PatchReporter patchReporter = new DefaultPatchReporter(applicationLike.getApplication());
            PatchListener patchListener = new DefaultPatchListener(applicationLike.getApplication());
            // you can set your own upgrade patch if you need
            AbstractPatch upgradePatchProcessor = new UpgradePatch();

            // Registers SampleResultService as the class that receives patch results, which ties
            // this install to the background-kill flow there.
            TinkerInstaller.install(applicationLike,
                    loadReporter,
                    patchReporter,
                    patchListener,
                    SampleResultService.class,
                    upgradePatchProcessor);
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载补丁
     * @param context
     * @param path
     */
    public static void loadPatch(Context context, String path) {
        try {
            // Passes the application context so the request does not hold the caller's activity.
            TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), path);
        } catch (Exception e) {
            e.printStackTrace();
            //如果加载补丁失败出现异常，清空补丁并删除已下载补丁文件
            clearAllPatch(context);
            // The file is deleted even when it is the shared download path, so the next loadPatch
            // downloads again.
            new File(path).delete();
        }
    }

    /**
     * 清空所有补丁
     * @param context
     */
    public static void clearAllPatch(Context context) {
        try {
            // Wrapped because Tinker.with can throw, for example when install failed; the error is
            // only printed.
            Tinker.with(context).cleanPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
