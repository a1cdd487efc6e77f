/*
 * Reads the installed version code of the package com.tencent.mm through the top activity's
 * PackageManager, and brings this app's task back to the front after a short delay.
 * MINIMUM_VERSIONCODE is a threshold that callers compare with the value from getPackageCode.
 */
package com.bravolin.sharedialog.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bravolin.base.utils.ThreadUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.LogUtils;

/**
 * 自动分享工具类
 */
public class AutoMomentsUtils {

    public static final int MINIMUM_VERSIONCODE = 2080;

    // 获取微信版本号，页面已关闭或未安装时返回0
    public static int getPackageCode() {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        // 判断activity是否存活
        if (CommonUtil.pageIsFinished(activity)) return 0;

        PackageManager manager = activity.getPackageManager();
        int code = 0;
        try {
            // A missing package throws NameNotFoundException, which is caught below, so code stays
            // 0, the same result as a finished page.
            code = manager.getPackageInfo("com.tencent.mm", 0).versionCode;
            LogUtils.d(" 输出日志：获取到的版本号：" + code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static void setTopApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 running tasks. On the first one whose top activity belongs to this
        // app, it schedules moveTaskToFront on the UI thread 500 ms later, and break makes sure
        // only one task is moved.
        for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(100)) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                ThreadUtil.runOnUiThread(() -> {
                    manager.moveTaskToFront(info.id, 0);
                }, 500L);
                break;
            }
        }
    }
}
