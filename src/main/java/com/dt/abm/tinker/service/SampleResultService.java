/*
 * Receives Tinker's patch-merge result, reports it to a remote log store, and cleans up. The
 * stored user record is read first, so both the null-result report and the failure report can
 * include the user's mobile number. On failure the result text goes out through uploadSlSLog. On
 * success a success record is sent and the raw patch file is deleted. The process is then killed
 * if the inherited need-kill check passes and the app is in the background. The Tinker patch
 * service process is killed before this failure or success branching.
 */
package com.dt.abm.tinker.service;

import android.os.Process;
import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dt.abm.tinker.TinkerUtil;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // Read before the null check so that even the null-result report carries user data. It may
        // be null, in which case the userMobile field is simply left out.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            uploadSlSLog("SampleResultService received null result!!!!", "result=null", userInfoBean);
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());
        try {
            //first, we want to kill the recover process
            TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            if (!result.isSuccess) {
                uploadSlSLog(result.toString(), result.patchVersion, userInfoBean);
            } else {
                // Has its own try block, so a failure while building or sending the success log
                // does not skip deleting the raw patch file or the kill check.
                try {
                    AliLogStore.Builder slsBuilder = new AliLogStore.Builder();
                    slsBuilder.setKeyword("Tinker Process Success");
                    slsBuilder.setHttpCode("200");
                    // Content falls back to the literal text null, while the patchVersion field
                    // below uses a fixed placeholder text when the version is null or empty.
                    slsBuilder.setContent((result.patchVersion == null) ? "null" : result.patchVersion);

                    Map<String, String> mapOther = new HashMap<>();
                    if (userInfoBean != null) {
                        mapOther.put("userMobile", (userInfoBean.getMobile() == null) ? "未获取到手机号" : userInfoBean.getMobile());
                    }
                    mapOther.put("runtimeType", "release环境补丁合成成功");
                    mapOther.put("from", "ABM");
                    mapOther.put("patchVersion", TextUtils.isEmpty(result.patchVersion) ? "patchVersion不存在" :
                            result.patchVersion);
                    slsBuilder.setOther(mapOther);
                    slsBuilder.setLogType("business-native");
                    AliLogManager.sendLog(slsBuilder);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                deleteRawPatchFile(new File(result.rawPatchFilePath));
                // Both the inherited need-kill check and the background test must hold; otherwise
                // the process is left running.
                if (checkIfNeedKill(result) && TinkerUtil.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartProcess() {
        try {
            TinkerLog.i(TAG, "app is background now, i can kill quietly");
            // Only kills the current process; nothing here starts it again.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the failure record from the given content, the patch version (or a placeholder when
     * it is null or empty) and the user's mobile when a user is known. The http code field is
     * fixed at 200, the same as in the success record.
     */
    private void uploadSlSLog(String content, String patchVersion, UserInfoBean userInfoBean) {
        AliLogStore.Builder slsBuilder = new AliLogStore.Builder();
        slsBuilder.setKeyword("Tinker Process Exception Of Synthesis");
        slsBuilder.setContent(content);
        slsBuilder.setHttpCode("200");
        Map<String, String> mapOther = new HashMap<>();
        if (userInfoBean != null) {
            mapOther.put("userMobile", (userInfoBean.getMobile() == null) ? "未获取到手机号" : userInfoBean.getMobile());
        }
        mapOther.put("runtimeType", "release环境补丁合成异常");
        mapOther.put("patchVersion", TextUtils.isEmpty(patchVersion) ? "patchVersion不存在" : patchVersion);
        mapOther.put("from", "ABM");
        slsBuilder.setOther(mapOther);
        slsBuilder.setLogType("business-native");
        AliLogManager.sendLog(slsBuilder);
    }
}
