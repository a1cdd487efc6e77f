/*
 * Detects foreground and background switches by counting started activities through lifecycle
 * callbacks registered on the Application. The count moving from 0 to 1 marks foreground and from
 * 1 to 0 marks background. Without a listener it starts or stops the heartbeat and sends enter or
 * quit itself; with one, it only calls onFront or onBack.
 */
package com.dalverix.library.bigdata.buriedpoint.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalverix.library.bigdata.buriedpoint.manager.HeartBeatManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.utils.CommonUtil;

/**
 * @Description : 监听App的前后台切换
 */
public class AppFrontBackHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; moving between two activities
     * starts the new one before stopping the old, so the count goes 1, 2, 1 and never reaches 0.
     */
    private int mActivityStartCount = 0;
    private OnAppStatusListener mListener;

    public AppFrontBackHelper() {
    }

    /**
     * 初始化
     */
    public void register(Application application) {
        register(application, null);
    }

    /**
     * A non-null listener replaces the built-in heartbeat and event handling; each call registers
     * this object again, so one helper should be registered only once.
     */
    public void register(Application application, OnAppStatusListener listener) {
        this.mListener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityStartCount += 1;
        //数值从0到1说明是从后台切到前台
        if (mActivityStartCount == 1) {
            //从后台切到前台
            BuriedPointLogger.d("进入前台...");
            // The counter has already been raised, so this skip only drops the foreground work for
            // a splash screen at the task root; the later background transition still runs.
            if (activity.isTaskRoot() && activity.getClass().getSimpleName().contains("Splash")) {
                //如果在启动页第一次启动不在前台发送心跳
                BuriedPointLogger.d("隔离启动页发送热启动事件");
                return;
            }
            if (mListener == null) {
                //说明在前台了
                BuriedPointLogger.e_big("开启心跳任务...");
                HeartBeatManager.getInstance().startSchedule();
                EventSendAnalyze.getInstance().sendEventToOss("enter");
            } else {
                mListener.onFront();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityStartCount -= 1;
        //数值从1到0说明是从前台切到后台
        if (mActivityStartCount == 0) {
            //从前台切到后台
            BuriedPointLogger.e("进入后台...");
            if (mListener == null) {
                //说明在后台了，停止心跳
                BuriedPointLogger.e_big("停止心跳、上传db日志...");
                HeartBeatManager.getInstance().stopSchedule();
                // The quit event is sent only when CommonUtil.pageIsFinished returns false for the
                // activity that stopped last.
                if (!CommonUtil.pageIsFinished(activity)) {
                    EventSendAnalyze.getInstance().sendEventToOss("quit");
                }
            } else {
                mListener.onBack();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
