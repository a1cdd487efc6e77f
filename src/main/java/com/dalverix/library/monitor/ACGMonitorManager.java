/*
 * Wires the monitoring tools into an Application: each init method registers the shared
 * MonitorLifecycle instance for Activity lifecycle callbacks, then sets up a kit. init does this
 * for any non-null app, while initBigData does it only when its flag is true and additionally
 * starts the log monitor.
 */
package com.dalverix.library.monitor;

import android.app.Application;

import com.dalverix.library.monitor.lifecycle.MonitorLifecycle;
import com.dalverix.library.monitor.ui.ACGMonitorKit;
import com.dalverix.library.monitor.ui.BigDataMonitorKit;

/**
 * 崩溃监控入口
 */

public class ACGMonitorManager {
    public static final String TAG = "LOG_MONITOR";

    /**
     *  Logcat日志监控和ANR、Crash拦截监控初始化
     * @param app
     */
    public static void init(Application app) {
        if (app == null) {
            return;
        }
        //注册监听Activity生命周期回调
        app.registerActivityLifecycleCallbacks(MonitorLifecycle.getInstance());
        //初始化logIcon回调
        ACGMonitorKit.create(app);
    }

    /**
     * 大数据日志监控初始化
     * @param app
     */
    public static void initBigData(Application app, boolean isInitLog) {
        // Both conditions must hold; a false flag makes the call a no-op even with a valid app,
        // and the kit is created before getInstance is used to start monitoring.
        if (isInitLog && app != null) {
            //注册监听Activity生命周期回调
            app.registerActivityLifecycleCallbacks(MonitorLifecycle.getInstance());
            //初始化大数据
            BigDataMonitorKit.create(app);
            //启动大数据日志监控
            BigDataMonitorKit.getInstance().startLogMonitor();
        }
    }
}
