/*
 * Detects the soft keyboard opening and closing by measuring the decor view's visible window frame
 * on every global layout pass. The first pass records a baseline height. Later passes compare
 * against it, report a shrink or growth of more than 200 pixels as show or hide, and then move the
 * baseline. setListener builds the watcher and attaches the callback in one step.
 */
package com.dalverix.library.framework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听输入软键盘弹出和收缩事件
 */
public final class Softkeyboardlistener {
    //软键盘监听时根布局
    private View rootView;
    //软键盘监听时根布局可见高度
    int rootViewVisibleHeight;
    //软键盘收缩和弹出的监听
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private Softkeyboardlistener(Activity activity) {
        //获取Activity默认根布局内容
        rootView = activity.getWindow().getDecorView();
        //实现监听
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当监听到布局发生变化时，更新根布局可见高度
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                //获取当前根视图在屏幕上显示的大小
                int height = r.height();
                // A zero height means no baseline has been recorded yet, so the first layout pass
                // only records it and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = height;
                    return;
                }
                //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == height) {
                    return;
                }
                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - height > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - height);
                    }
                    rootViewVisibleHeight = height;
                    return;
                }
                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (height - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(height - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = height;
                }
            }

        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * 显示
         *
         * @param height 键盘高度
         */
        void keyBoardShow(int height);

        /**
         * 隐藏
         *
         * @param height 键盘高度
         */
        void keyBoardHide(int height);

    }

    /**
     * 此接口配合布局 android:windowSoftInputMode="adjustResize"
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        // The instance stays reachable through the layout listener it registered on the decor
        // view, so no reference needs to be kept here.
        new Softkeyboardlistener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }
}
