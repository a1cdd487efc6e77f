/*
 * Wires scroll handling onto the home app bar once the fragment's view exists. It caches the app
 * bar's CoordinatorLayout params on the fragment, attaches an AppBarScrollListener when the
 * behavior is the custom AppBarLayoutBehavior, and installs a drag callback in either case.
 */
package com.bravolin.home.fragment

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bravolin.home.R
import com.bravolin.resources.widget.view.behavior.AppBarLayoutBehavior
import com.google.android.material.appbar.AppBarLayout

internal class InitAppBarRunnable
    (val fragment: HomeCmsFragment) :
    Runnable {
    override fun run() {
        if ((fragment.view!!.findViewById<View>(R.id.homeAppBar) as AppBarLayout?)
                ?.layoutParams != null
        ) {
            fragment.layoutParams =
                (fragment.view!!.findViewById<View>(R.id.homeAppBar) as AppBarLayout?)
                    ?.layoutParams as CoordinatorLayout.LayoutParams
            // Requires the app bar's behavior to be an AppBarLayout.Behavior, because the cast
            // fails otherwise.
            val behavior = (fragment.layoutParams?.behavior)
                    as AppBarLayout.Behavior
            if (behavior is AppBarLayoutBehavior) {
                // Passing this gives the listener its route to the fragment through the fragment
                // property.
                behavior.setListener(
                    AppBarScrollListener(
                        this
                    )
                )
            }
            behavior.setDragCallback(
                AppBarDragCallback()
            )
        }
    }
}
