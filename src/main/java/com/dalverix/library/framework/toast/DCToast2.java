/*
 * Shows a message by adding an inflated view straight to the WindowManager and hides it after a
 * timed delay. Most state is static. The first instance builds the view and layout params, and
 * instances made while a view is showing only change its text and restart the timer. show starts a
 * Timer whose task messages a Handler; the Handler calls cancel, which removes the view and clears
 * every static field so the next instance starts fresh. The Handler is created without a Looper
 * argument, so the constructor must run on a thread that has a Looper.
 */
package com.dalverix.library.framework.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.toast.permission.OpPermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description ： 自定义Toast 通过WindowManager添加自定义view弹出
 */
class DCToast2
    {
        /**
         * These are the duration values this class expects, in place of Toast.LENGTH_SHORT and
         * LENGTH_LONG. The constructor turns LENGTH_LONG into 3500 ms, not 3000.
         */
        public static final int LENGTH_LONG = 3000;
        public static final int LENGTH_SHORT = 2000;
        private static View contentView;
        /**
         * Display time in ms. Any duration other than the two constants, for example 1, keeps this
         * 2000 ms default.
         */
        private Long time = 2000L;
        private Toast toast;
        private CharSequence text;
        private WindowManager manger;
        private WindowManager.LayoutParams params;
        private static Toast oldToast;// 当前正在显示的toast
        private static Timer timer; // 计时器
        private static Handler handler;// 计时结束后隐藏
        // 显示消息的TextView
        private static TextView tv_message;
        
        private DCToast2(Context context, CharSequence text, int duration)
            {
                
                manger = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
                this.text = text;
                if (duration == LENGTH_SHORT)
                    {
                        time = 2000L;
                    }
                else
                    {
                        if (duration == LENGTH_LONG)
                            {
                                time = 3500L;
                            }
                    }
                // 只有当前没有显示中的toast时才创建新的view
                if (oldToast == null)
                    {
                        
                        Log.i("ttttttttttttt", "null");
                        // This Toast is never shown here. It only marks, as oldToast, that a view
                        // is added, and is cancelled in cancel, so its length does not affect
                        // display; timing comes from time.
                        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        contentView = LayoutInflater.from(context).inflate(R.layout.module_framework_toast_view, null);
                        tv_message = contentView.findViewById(R.id.uispecs_toast_message);
                        tv_message.setText(text);
                        // 使用自定义的Toast弹出
                        // 需要获取到application的样式以及背景，便于动态获取改变样式
                        int style = DCToastUtils.getInstance().getStyle();
                        int backgroundResource = DCToastUtils.getInstance().getBackgroundResource();
                        tv_message.setTextAppearance(context, style == 0 ? R.style.module_framework_toastStyle : style);
                        tv_message.setBackground(backgroundResource == 0 ? context.getResources().getDrawable(R.drawable.module_framework_shape_corners_black_5dp) : context.getResources().getDrawable(backgroundResource));
                        /**
                         * 配置LayoutParams系统参数
                         */
                        params = new WindowManager.LayoutParams();
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.format = PixelFormat.TRANSLUCENT;
                        params.windowAnimations = android.R.style.Animation_Toast;
                        params.setTitle("DCToast2");
                        // LayoutParams.FLAG_NOT_FOCUSABLE 不能获取焦点
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                        // 默认居中
                        params.gravity = Gravity.CENTER;
                        // TYPE_APPLICATION_OVERLAY is used only when
                        // OpPermissionUtils.checkPermission passes; otherwise the type that new
                        // LayoutParams starts with is kept.
                        if (OpPermissionUtils.checkPermission(context))
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    }
                // Created once and reused until cancel clears it. The anonymous Handler keeps the
                // instance that created it, so each timed hide goes through that instance's cancel
                // and its WindowManager.
                if (handler == null)
                    {
                        // 创建一个Handler , 通过handler消息发送的机制, 达到计时器的效果
                        handler = new Handler()
                            {
                                
                                @Override
                                public void handleMessage(Message msg)
                                    {
                                        // 隐藏
                                        cancel();
                                    }
                            };
                    }
            }
        
        /**
         * 对外提供makeText方法，便于使用静态方法
         */
        public static DCToast2 makeText(Context context, CharSequence text, int length)
            {
                return new DCToast2(context, text, length);
            }
        
        /**
         * 根据context和resId获取到String资源
         */
        public static DCToast2 makeText(Context context, int resId, int length)
            {
                // 根据传入的id,获取id对应的string
                return makeText(context, context.getText(resId).toString(), length);
                
            }
        
        /**
         * 开启Toast
         */
        public void show()
            {
                // 没有显示中的toast时添加view, 否则只改变消息并重新计时.
                if (oldToast == null)
                    {
                        // The first show marks the toast as showing and adds the shared view with
                        // the params built by this instance's constructor.
                        oldToast = toast;
                        manger.addView(contentView, params);
                    }
                else
                    {
                        // timer is non-null here because every show that sets oldToast also starts
                        // a timer, and cancel clears both together. The newest call sets the end
                        // time: a SHORT message at 0 ms and a LONG one at 1500 ms hide at 5000 ms.
                        timer.cancel();
                        tv_message.setText(text);
                        Log.i("ttttttttttttt333", text.toString());
                    }
                
                // A TimerTask runs on the Timer's own background thread, so it only posts a
                // message, and the Handler removes the view on its Looper's thread.
                timer = new Timer();
                // 从Timer计时器开始,time毫秒后,发送消息,取消显示.
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                        {
                            handler.sendEmptyMessage(1);
                        }
                }, time);
            }
        
        /**
         * 关闭Toast
         */
        public void cancel()
            {
                // removeView throws IllegalArgumentException when the view is not attached, for
                // example when cancel runs twice or before show. That case is ignored.
                try
                    {
                        // remove需要try-catch, 否则会崩
                        manger.removeView(contentView);
                    }
                catch (IllegalArgumentException e)
                    {
                    }
                if (timer != null)
                    {
                        timer.cancel();
                    }
                if (oldToast != null)
                    {
                        oldToast.cancel();
                    }
                // With every static field cleared, the next constructor inflates a new view,
                // builds new params and creates a new Handler.
                timer = null;
                toast = null;
                oldToast = null;
                contentView = null;
                tv_message = null;
                handler = null;
            }
        
        /**
         * 动态改变Toast的Text
         */
        public void setText(CharSequence message)
            {
                // The text is also stored so that a later show on this instance writes it into the
                // shared view.
                this.text = message;
                if (tv_message != null)
                    {
                        tv_message.setText(message);
                    }
            }
    }
