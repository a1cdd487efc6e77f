/*
 * Shows two floating overlay windows through the application's WindowManager: a draggable button
 * that opens or closes the monitor activity, and a full-width strip that can be dragged vertically
 * and opens the monitor activity with key_type 1. create() builds a single instance, and
 * getInstance() returns null until create() has run. Each overlay is added only when the overlay
 * permission is granted. Both overlays ask MonitorLifecycle for the current activity or an already
 * open MonitorActivity, and changeKitStatus() shows or hides whichever views exist.
 */
package com.dalverix.library.monitor.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.lifecycle.MonitorLifecycle;
import com.dalverix.library.monitor.widget.LogHintText;

public class ACGMonitorKit {
    /**
     * Shared instance, set once under the class lock in create().
     */
    protected static ACGMonitorKit acgMonitorKit;
    private Application app;
    private int sFullWidth = 0;     //屏幕宽度
    private WindowManager windowManager;
    private ImageButton mKitBtn;
    private TextView mLogText;

    /**
     * Starts true because newly added views are visible; changeKitStatus compares against it, so
     * repeating the same value does nothing.
     */
    private boolean isShowStatus = true;

    /**
     * Package-private, so outside callers go through create(); it caches the WindowManager and
     * reads the display width in pixels once.
     */
    ACGMonitorKit(Application application) {
        this.app = application;
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        sFullWidth = dm.widthPixels;
    }

    public boolean isShowStatus() {
        return isShowStatus;
    }

    public static ACGMonitorKit getInstance(){
        return acgMonitorKit;
    }

    /**
     * Locks on the class so concurrent first calls build only one instance; later calls ignore
     * their argument, even a different Application.
     */
    public static void create(Application application) {
        synchronized (ACGMonitorKit.class) {
            if (acgMonitorKit == null) {
                acgMonitorKit = new ACGMonitorKit(application);
            }
        }
    }

    /**
     * Does nothing when the button already exists or overlay permission is missing, so calling it
     * again adds no second button.
     */
    public void createACG(){
        if (mKitBtn == null && Settings.canDrawOverlays(app)) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //不占用屏幕操作权限
            layoutParams.format = PixelFormat.RGBA_8888; //透明
            // A fixed 150 by 150 pixel window at offset (700, 400); these are raw pixels, not
            // scaled for screen density.
            layoutParams.width = 150;
            layoutParams.height = 150;
            layoutParams.x = 700;
            layoutParams.y = 400;
            mKitBtn = new ImageButton(app);
            mKitBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mKitBtn.setImageResource(R.drawable.monitor_icon_float);
            mKitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works as a toggle: if MonitorLifecycle reports an open monitor activity it
                    // is finished, otherwise the monitor is started from the current activity.
                    MonitorActivity monitorIndexActivity = MonitorLifecycle.getInstance().getMonitorIndexActivity();
                    if (monitorIndexActivity == null) {
                        Activity currentActivity = MonitorLifecycle.getInstance().getCurrentActivity();
                        // With no known foreground activity there is nothing to launch from, so
                        // the click is dropped.
                        if (currentActivity == null) {
                            return;
                        }
                        Intent intent = new Intent(currentActivity, MonitorActivity.class);
                        currentActivity.startActivity(intent);
                    } else {
                        monitorIndexActivity.finish();
                    }
                }
            });
            mKitBtn.setOnTouchListener(new View.OnTouchListener() {
                // The drag state lives in this anonymous listener, so it belongs to this one
                // button only.
                private int mTouchStartX;
                private int mTouchStartY;
                private int mTouchCurrentX;
                private int mTouchCurrentY;
                private int mDownX;
                private int mDownY;
                private boolean mDragged;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //获取手指(相对于屏幕)按下时坐标。
                            mTouchStartX = (int) event.getRawX();
                            mTouchStartY = (int) event.getRawY();
                            // The down point is kept apart from the moving reference point so that
                            // total travel can be compared with the slop.
                            mDownX = mTouchStartX;
                            mDownY = mTouchStartY;
                            mDragged = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //获取手指移动的距离
                            mTouchCurrentX = (int) event.getRawX();
                            mTouchCurrentY = (int) event.getRawY();
                            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                            // Travel beyond the system touch slop on either axis marks the gesture
                            // as a drag.
                            if (Math.abs(mTouchCurrentX - mDownX) > slop || Math.abs(mTouchCurrentY - mDownY) > slop) {
                                mDragged = true;
                            }
                            // Only the step since the last event is added: a press at raw x 500
                            // followed by moves to 510 and 530 shifts x from 700 to 710 and then
                            // to 730.
                            layoutParams.x += mTouchCurrentX - mTouchStartX;
                            layoutParams.y += mTouchCurrentY - mTouchStartY;
                            //更新悬浮窗位置
                            windowManager.updateViewLayout(v, layoutParams);
                            //随着手指的移动而更新按下的位置
                            mTouchStartX = mTouchCurrentX;
                            mTouchStartY = mTouchCurrentY;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mDragged) {
                                // The listener returns false, so the button's own touch handling
                                // still receives this event; turning it into a cancel keeps a drag
                                // from also firing a click.
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                            break;
                    }
                    // Returning false passes every event on to the ImageButton, so plain taps
                    // still reach the click listener.
                    return false;
                }
            });
            windowManager.addView(mKitBtn, layoutParams);
        }
    }

    /**
     * Adds a strip 100 pixels tall that spans the full width, with top gravity and y 100, when
     * overlay permission is granted.
     */
    public void createLogKit(){
        if(Settings.canDrawOverlays(app)){
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //不占用屏幕操作权限
            layoutParams.format = PixelFormat.RGBA_8888; //透明
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = 100;
            layoutParams.x = 0;
            layoutParams.y = 100;
            layoutParams.gravity = Gravity.TOP;
            mLogText = new LogHintText(app);
            // The view's own layout params match the window size.
            ViewGroup.LayoutParams vlayoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,100);
            mLogText.setLayoutParams(vlayoutParams);
            mLogText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the strip off the screen synchronously before opening the monitor;
                    // mLogText still holds the view afterwards.
                    windowManager.removeViewImmediate(mLogText);
                    MonitorActivity monitorIndexActivity = MonitorLifecycle.getInstance().getMonitorIndexActivity();
                    // Unlike the button, this leaves an open monitor activity alone and only
                    // starts one when none is open.
                    if (monitorIndexActivity == null) {
                        Activity currentActivity = MonitorLifecycle.getInstance().getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        Intent intent = new Intent(currentActivity, MonitorActivity.class);
                        intent.putExtra("key_type", 1);
                        currentActivity.startActivity(intent);
                    }
                }
            });
            mLogText.setOnTouchListener(new View.OnTouchListener() {

                private int mTouchStartY;
                private int mTouchCurrentY;
                private int mDownY;
                private boolean mDragged;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchStartY = (int) event.getRawY();
                            mDownY = mTouchStartY;
                            mDragged = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //获取手指移动的距离
                            mTouchCurrentY = (int) event.getRawY();
                            // Only vertical travel counts, because the strip spans the full width
                            // and only its y position changes.
                            if (Math.abs(mTouchCurrentY - mDownY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                                mDragged = true;
                            }
                            // Same stepwise update as the button: a finger moving from raw y 300
                            // to 340 moves the strip down 40 pixels.
                            layoutParams.y += mTouchCurrentY - mTouchStartY;
                            //更新悬浮窗位置
                            windowManager.updateViewLayout(v, layoutParams);
                            //随着手指的移动而更新按下的位置
                            mTouchStartY = mTouchCurrentY;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mDragged) {
                                // Turns the release of a drag into a cancel so the click listener
                                // does not open the monitor.
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                            break;
                    }
                    return false;
                }
            });
            windowManager.addView(mLogText, layoutParams);

        }

    }

    /**
     * Hides views with GONE; a view that was never created is skipped, but the stored flag still
     * changes.
     */
    public void changeKitStatus(boolean isVisible){
        if(isVisible != isShowStatus){
            this.isShowStatus = isVisible;
            if(mKitBtn != null){
                mKitBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
            if(mLogText != null){
                mLogText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }


}
