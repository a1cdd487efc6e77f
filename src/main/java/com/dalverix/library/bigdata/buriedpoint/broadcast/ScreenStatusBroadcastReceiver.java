/*
 * Logs screen-on and screen-off broadcasts only while the app does not own the top task. When the
 * app's own package holds the top activity, it logs that the app is in the foreground and ignores
 * the action. It produces nothing beyond debug log lines.
 */
package com.dalverix.library.bigdata.buriedpoint.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;

import java.util.List;

/**
 * @Description : 锁屏的广播
 */
@Deprecated
public class ScreenStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isAppForeground(context, context.getPackageName())) {
            BuriedPointLogger.d("—— APP in Foreground —— ");
        } else {
            // Actions other than the two screen actions fall through both branches and are not
            // logged.
            String intentAction = intent.getAction();
            if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
                BuriedPointLogger.d("—— SCREEN_ON ——");
            } else if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
                BuriedPointLogger.d("—— SCREEN_OFF ——");
            }
        }
    }

    /**
     * 判断App是否在前台
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return true 在前台, false 在后台
     */
    private boolean isAppForeground(Context context, String packageName) {
        // Asks ActivityManager for at most one running task and compares its top activity's
        // package with the given one. An exception, an empty list or a missing component all give
        // false, so any failure counts as background.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // 获取正在运行的任务列表
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            // 首先获取栈顶的Activity名称
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName cn = taskList.get(0).topActivity;
                if (cn != null) {
                    String currentPackageName = cn.getPackageName();
                    if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
                        // 在前台
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
