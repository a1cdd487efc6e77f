/*
 * Toggles a ViewPager between its original adapter and a SkeletonPageAdapter of masked placeholder
 * pages by swapping the adapter. Skeleton state is read from whichever adapter is attached, so no
 * flag is kept.
 */
package com.faltenreich.skeletonlayout.viewpager

import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonStyle

class SkeletonViewPager(
    private val viewPager: ViewPager,
    @LayoutRes layoutResId: Int,
    itemCount: Int,
    config: SkeletonConfig
) : Skeleton, SkeletonStyle by config {

    /**
     * Captured once at construction, so an adapter set on the pager later is not what showOriginal
     * restores.
     */
    private val originalAdapter: PagerAdapter? = viewPager.adapter
    private var skeletonAdapter = SkeletonPageAdapter(layoutResId, itemCount, config)

    init {
        config.addValueObserver {
            skeletonAdapter.notifyDataSetChanged()
        }
    }

    override fun showOriginal() {
        // If no adapter was set at construction, the pager is left without one.
        viewPager.adapter = originalAdapter
    }

    override fun showSkeleton() {
        viewPager.adapter = skeletonAdapter
    }

    override fun isSkeleton(): Boolean {
        // This is an equality check against the skeleton adapter, so it turns false as soon as
        // anything else replaces the pager's adapter.
        return viewPager.adapter == skeletonAdapter
    }
}
