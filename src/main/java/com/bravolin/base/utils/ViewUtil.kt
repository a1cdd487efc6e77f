/*
 * Two helpers decide whether a view shows at least half of its height or width, using the view's
 * local visible rectangle.
 */
package com.bravolin.base.utils

import android.graphics.Rect
import android.view.View

/**
 *  View 工具类
 */
object ViewUtil {

    //检查View是否在可见范围，有一半的范围则返回true
    //不在可见范围就返回false
    fun checkIsVisibleForUpDown(view: View): Boolean {
        // A view that is hidden, or has a hidden ancestor, fails here before any measuring.
        if (!view.isShown) return false
        val actualPosition = Rect()
        //获取view的可见面积
        if (!view.getLocalVisibleRect(actualPosition)) {
            return false
        }
        val top = actualPosition.top
        val bottom = actualPosition.bottom
        val visibleHeight = bottom - top
        val height = view.height
        // Float division keeps the fraction, so 100 visible of 200 px gives exactly 0.5 and counts
        // as visible.
        return visibleHeight / height.toFloat() >= 0.5f
    }

    //检查View是否在可见范围，有一半的范围则返回true
    //不在可见范围就返回false
    fun checkIsVisibleForLeftRight(view: View): Boolean {
        if (!view.isShown) return false
        val actualPosition = Rect()
        //获取view的可见面积
        if (!view.getLocalVisibleRect(actualPosition)) {
            return false
        }
        val left = actualPosition.left
        val right = actualPosition.right
        val visibleWidth = right - left
        val width = view.width
        // The same half rule applies across the width, so 90 visible of 200 px gives 0.45 and
        // returns false.
        return visibleWidth / width.toFloat() >= 0.5f;
    }
}
