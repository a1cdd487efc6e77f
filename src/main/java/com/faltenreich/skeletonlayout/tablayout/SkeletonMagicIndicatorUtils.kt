@file:JvmName("SkeletonMagicIndicatorUtils")

package com.faltenreich.skeletonlayout

import com.faltenreich.skeletonlayout.tablayout.SkeletonMagicIndicator

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Shows itemCount placeholder titles in this MagicIndicator until showOriginal(). The indicator
 * keeps its views then, since a ViewPager-bound indicator gets its real navigator afterwards.
 */
fun MagicIndicator.applySkeleton(
    itemCount: Int,
    config: SkeletonConfig = SkeletonConfig.default(context)
): Skeleton = SkeletonMagicIndicator(this, itemCount, config, false)
