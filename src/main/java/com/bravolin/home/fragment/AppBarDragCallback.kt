/*
 * Lets the app bar be dragged by touch in every case, whatever its state.
 */
package com.bravolin.home.fragment

import com.google.android.material.appbar.AppBarLayout

internal class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
