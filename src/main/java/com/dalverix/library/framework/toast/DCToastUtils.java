/*
 * Tracks the app's current Activity through lifecycle callbacks and uses it to show short messages
 * from any thread. init registers the singleton with the Application and can store a text style
 * and background that DCToast and DCToast2 read. show hands work to DCToast, which uses
 * isNotificationEnabled to choose between a system Toast and DCToast2. showAbm hands work to
 * ToastUtils with a separate layout. Both do nothing until an Activity has been recorded.
 */
package com.dalverix.library.framework.toast;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dalverix.library.framework.R;
import com.dalverix.library.toast.ToastUtils;

/**
 * 此工具类的目的：1、根据通知开关是否打开去执行不同的toast
 * 2、使用此工具类需要在Application中调用init注册,然后调用DCToastUtils.show()方法，如要自定义toast样式，则可以用三个入参的init
 */
public class DCToastUtils implements Application.ActivityLifecycleCallbacks
    {
        /**
         * 全局唯一
         */
        private static DCToastUtils instance;
        /**
         * handler主线程
         */
        private static Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * 当前的Activity
         */
        private Activity mActivity;
        /**
         * 获取当前toast的style
         */
        private int style;
        /**
         * 获取当前toast的背景
         */
        private int backgroundResource;
        
        /**
         * 全局唯一
         */
        private DCToastUtils()
            {
                
            }
        
        /**
         * 获取工具类唯一对象
         *
         * @return instance
         */
        public static DCToastUtils getInstance()
            {
                // Created lazily on first call; the lifecycle callbacks and getActivity work only
                // through this same object.
                if (instance == null)
                    {
                        instance = new DCToastUtils();
                    }
                return instance;
            }
        
        /**
         * 注册Activity生命周期回调
         *
         * @param app
         */
        public void init(Application app)
            {
                // Without this registration mActivity is never set, so show and showAbm return
                // without showing anything.
                app.registerActivityLifecycleCallbacks(this);
            }
        
        /**
         * @param app
         * @param style           toast文字样式
         * @param backgroundResource toast背景
         */
        public void init(Application app, @StyleRes int style, @DrawableRes int backgroundResource)
            {
                init(app);
                // A value of 0 for either field means unset, and the toast classes then use their
                // defaults; init(app) alone does not change these fields.
                this.style = style;
                this.backgroundResource = backgroundResource;
            }
        
        /**
         * 获取样式
         */
        public int getStyle()
            {
                return style;
            }
        
        /**
         * 获取背景
         */
        public int getBackgroundResource()
            {
                return backgroundResource;
            }
        
        /**
         * 获取当前Activity
         */
        public Activity getActivity()
            {
                return instance != null ? instance.mActivity : null;
            }
        
        /**
         * 显示Toast
         *
         * @param text
         */
        public static void show(final CharSequence text)
            {
                // Returns silently before init, when no Activity is recorded, or when the text is
                // null.
                if (instance == null || instance.mActivity == null || text == null)
                    {
                        return;
                    }
                
                // On the main thread the toast is built at once; from any other thread the same
                // call is posted to the main looper through mHandler. DCToast2.LENGTH_SHORT is
                // passed, which DCToast2 shows for 2000 ms.
                if (Looper.getMainLooper() == Looper.myLooper())
                    DCToast.makeText(instance.mActivity, text, DCToast2.LENGTH_SHORT).show();
                else
                    {
                        // The runnable reads instance.mActivity when it runs, not when it is
                        // posted, so it uses whichever Activity is recorded at that moment.
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                                {
                                    DCToast.makeText(instance.mActivity, text, DCToast2.LENGTH_SHORT).show();
                                }
                        });
                    }
            }
        
        /**
         * 使用abm布局显示Toast
         */
        public static void showAbm(final CharSequence text)
            {
                if (instance == null || instance.mActivity == null || text == null)
                    {
                        return;
                    }
                
                if (Looper.getMainLooper() == Looper.myLooper())
                    {
                        // The layout is set again before every show, on both the direct path and
                        // the posted path.
                        ToastUtils.setView(R.layout.module_framework_abm_toast_view);
                        ToastUtils.show(text);
                    }
                else
                    {
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                                {
                                    ToastUtils.setView(R.layout.module_framework_abm_toast_view);
                                    ToastUtils.show(text);
                                }
                        });
                    }
            }
        
        /**
         * Created, started and resumed each record the Activity, while paused and stopped leave
         * the field alone, so it holds the most recent one. If A is resumed and B then starts over
         * it, B is recorded; A is recorded again once it restarts or resumes.
         */
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
            {
                if (instance != null)
                    {
                        instance.mActivity = activity;
                    }
            }
        
        @Override
        public void onActivityStarted(@NonNull Activity activity)
            {
                if (instance != null)
                    {
                        instance.mActivity = activity;
                    }
            }
        
        @Override
        public void onActivityResumed(@NonNull Activity activity)
            {
                if (instance != null)
                    {
                        instance.mActivity = activity;
                    }
            }
        
        @Override
        public void onActivityPaused(@NonNull Activity activity)
            {
                
            }
        
        @Override
        public void onActivityStopped(@NonNull Activity activity)
            {
                
            }
        
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle)
            {
                
            }
        
        @Override
        public void onActivityDestroyed(@NonNull Activity activity)
            {
                // Only the recorded Activity is cleared; destroying any other Activity leaves the
                // field as it is.
                if (activity == mActivity)
                    {
                        mActivity = null;
                    }
            }
        
        /**
         * 检测通知权限是否打开
         *
         * @param context
         */
        public static boolean isNotificationEnabled(Context context)
            {
                // DCToast calls this for each new message, picking the system Toast when it
                // returns true and DCToast2 otherwise.
                return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
            }
    }
