@file:JvmName("SkeletonViewPagerUtils")

package com.faltenreich.skeletonlayout

import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager

import com.faltenreich.skeletonlayout.viewpager.SkeletonViewPager

/**
 * Shows itemCount pages of layoutResId in this ViewPager until showOriginal() puts its own
 * adapter back.
 */
@JvmOverloads
fun ViewPager.applySkeleton(
    @LayoutRes layoutResId: Int,
    itemCount: Int = 3,
    config: SkeletonConfig = SkeletonConfig.default(context)
): Skeleton = SkeletonViewPager(this, layoutResId, itemCount, config)
