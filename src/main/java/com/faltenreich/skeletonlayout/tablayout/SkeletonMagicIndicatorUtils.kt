@file:JvmName("SkeletonMagicIndicatorUtils")

package com.faltenreich.skeletonlayout

import com.faltenreich.skeletonlayout.tablayout.SkeletonMagicIndicator

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Shows itemCount placeholder titles in this MagicIndicator until showOriginal(). By default the
 * indicator keeps its views then, since a ViewPager-bound indicator gets its real navigator
 * afterwards; isRemoveView = true clears them.
 */
@JvmOverloads
fun MagicIndicator.applySkeleton(
    itemCount: Int = 3,
    isRemoveView: Boolean = false,
    config: SkeletonConfig = SkeletonConfig.default(context)
): Skeleton = SkeletonMagicIndicator(this, itemCount, config, isRemoveView)
