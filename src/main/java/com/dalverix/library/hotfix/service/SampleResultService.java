/*
 * Receives Tinker's patch result after merging. It ends the patch process and logs success or
 * failure through AliLogManager. On success it deletes the raw patch file and, when Tinker reports
 * a restart is needed, registers a receiver that ends the process on screen-off, app exit, or app
 * background. The exit and background actions are sent by AccessHotfixManager. The logs read the
 * mobile and debug flag from AccessHotfixManager's singleton parameters.
 */
package com.dalverix.library.hotfix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dalverix.library.hotfix.AccessHotfixManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.blankj.utilcode.util.AppUtils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SampleResultService extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.SampleResultService";

    /**
     * Sent by AccessHotfixManager's background listener; the receiver in waitForRestartApp matches
     * it by this exact string.
     */
    public static final String ACTION_ON_BACKGROUND = "ACCESS.OnBackground";

    /**
     * Sent by AccessHotfixManager.sendExitBroadcast when the user leaves the app.
     */
    public static final String ACTION_EXIT_APP = "ACCESS.UserExitApp";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result has no version, so the failure log gets the placeholder "result=null".
        if (result == null) {
            uploadSlSPatchFailedLog("SampleResultService received null result!!!!", "result=null");
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        try {
            TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

            //结束Tinker的补丁合成服务进程
            TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            //第一步，判断补丁是否合成成功
            if (result.isSuccess) {
                // Logged before the raw file is deleted, so it is still reported if deletion
                // throws.
                uploadSLSPatchSuccessLog(result);
                //补丁应用成功，删除原始补丁
                deleteRawPatchFile(new File(result.rawPatchFilePath));
                //需要重启时，等待灭屏、退出或切后台再杀进程
                if (checkIfNeedKill(result)) {
                    // checkIfNeedKill and deleteRawPatchFile come from DefaultTinkerResultService.
                    // The kill is deferred until the app is out of the user's way instead of
                    // happening at once.
                    waitForRestartApp(getApplicationContext());
                }

            } else {
                // The whole result text goes in as content; a missing version becomes a
                // placeholder in uploadSlSPatchFailedLog.
                uploadSlSPatchFailedLog(result.toString(), result.patchVersion);
                //流程走到这里，说明补丁应用失败了
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补丁应用成功后的日志，上传至SLS
     * @param result
     */
    private void uploadSLSPatchSuccessLog(PatchResult result) {
        //补丁加载成功上传至SLS
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("Tinker Process Success");
        builder.setHttpCode("200");
        // A null version is written as the text "null" so the content is never empty.
        builder.setContent(result.patchVersion == null ? "null" : result.patchVersion);
        Map<String, String> other = new HashMap<>();
        // Builds the singleton if needed; without init, DefaultTinkerParams supplies these values.
        other.put("userMobile", AccessHotfixManager.getInstance().getIHostFix().getMobile());
        other.put("runtimeType", AccessHotfixManager.getInstance().getIHostFix().isDebug() ? "debug环境补丁合成成功" : "release环境补丁合成成功");
        other.put("from", AppUtils.getAppName());
        builder.setOther(other);
        builder.setLogType("business-native");
        AliLogManager.sendLog(builder);
    }

    /**
     * 杀死进程
     */
    private void restartProcess() {
        try {
            TinkerLog.i(TAG, "app is background now, i can kill quietly");
            // Ends this process so Tinker loads the merged patch on the next start.
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess returns, as a second way to end the process.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 等待重启app
     *
     * @param context
     */
    private void waitForRestartApp(Context context) {
        // Any one of the three actions triggers the kill; whichever arrives first wins.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ACTION_EXIT_APP);
        filter.addAction(ACTION_ON_BACKGROUND);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistered first so a second matching broadcast cannot run the kill path
                // again.
                context.unregisterReceiver(this);
                restartProcess();
            }
        };
        // Android 13 and later accept the export flag. Not exported means other apps cannot send
        // these actions to trigger the kill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 补丁应用失败上传至SLS
     *
     * @param error
     * @param patchVersion
     */
    private void uploadSlSPatchFailedLog(String error, String patchVersion) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("Tinker Process Exception Of Synthesis ");
        builder.setContent(error);
        builder.setHttpCode("200");
        Map<String, String> other = new HashMap<>();
        other.put("userMobile", AccessHotfixManager.getInstance().getIHostFix().getMobile());
        other.put("runtimeType", AccessHotfixManager.getInstance().getIHostFix().isDebug() ? "debug环境补丁合成异常" : "release环境补丁合成异常");
        // An empty or null version is replaced by a fixed placeholder, so the key is always
        // present.
        other.put("patchVersion", TextUtils.isEmpty(patchVersion) ? "patchVersion不存在" : patchVersion);
        other.put("from", AppUtils.getAppName());
        builder.setOther(other);
        builder.setLogType("business-native");
        AliLogManager.sendLog(builder);
    }

}
