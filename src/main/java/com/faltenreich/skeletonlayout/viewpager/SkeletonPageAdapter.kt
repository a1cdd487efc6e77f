/*
 * Supplies ViewPager pages, each a freshly inflated copy of one layout that is wrapped in a
 * skeleton and already masked. The wrapper is both the child added to the container and the key
 * returned from instantiateItem. That is why isViewFromObject compares the two directly and
 * destroyItem removes the key itself.
 */
package com.faltenreich.skeletonlayout.viewpager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.createSkeleton

class SkeletonPageAdapter(
    private val layoutResId: Int,
    private val itemCount: Int,
    private val config: SkeletonConfig
) : PagerAdapter() {
    override fun getCount(): Int = itemCount

    override fun isViewFromObject(view: View, object1: Any): Boolean = view == object1

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(layoutResId, container, false)
        val skeletonLayout = view.createSkeleton(config) as SkeletonLayout
        // The view was inflated without being attached but got layout params from the container;
        // copying them lets the wrapper take the page's size.
        skeletonLayout.layoutParams = view.layoutParams
        skeletonLayout.showSkeleton()
        container.addView(skeletonLayout)
        return skeletonLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, object1: Any) {
        container.removeView(object1 as View)
    }
}
