/*
 * Fills a TabLayout with up to three placeholder tabs in fixed mode and wraps it in a skeleton
 * mask. showOriginal clears those tabs and lifts the mask, so the caller must add the real tabs
 * afterwards.
 */
package com.faltenreich.skeletonlayout.tablayout

import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.createSkeleton
import com.faltenreich.skeletonlayout.SkeletonStyle
import com.google.android.material.tabs.TabLayout

class SkeletonTabLayout(
    private val tabLayout: TabLayout,
    itemCount: Int,
    config: SkeletonConfig
) : Skeleton, SkeletonStyle by config {
    private var skeletonLayout: SkeletonLayout? = null
    private var isSkeleton = false

    init {
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.removeAllTabs()
        // Caps the placeholders at three: itemCount 5 gives 3 tabs, itemCount 2 gives 2, and 0 or
        // less gives none.
        for (i in 0 until if (itemCount > 3) 3 else itemCount) {
            val tab = tabLayout.newTab()
            tab.text = "测试测试"
            // Passing false adds each placeholder without selecting it.
            tabLayout.addTab(tab, i, false)
        }
        skeletonLayout = tabLayout.createSkeleton(config) as SkeletonLayout
    }

    override fun showOriginal() {
        tabLayout.removeAllTabs()
        isSkeleton = false
        skeletonLayout?.showOriginal()
    }

    override fun showSkeleton() {
        isSkeleton = true
        skeletonLayout?.showSkeleton()
    }

    override fun isSkeleton(): Boolean = isSkeleton
}
