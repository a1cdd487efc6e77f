/*
 * Builds a placeholder tab strip inside a MagicIndicator and wraps it in a skeleton mask. The
 * constructor replaces the indicator's contents with a CommonNavigator of itemCount identical
 * titles and pins each title to a fixed size. Only then does it wrap the indicator with
 * createSkeleton, so showSkeleton and showOriginal have a layout to toggle. The isSkeleton flag is
 * kept here rather than read from the wrapped layout.
 */
package com.faltenreich.skeletonlayout.tablayout

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.dalverix.library.framework.utils.DensityUtil
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.createSkeleton
import com.faltenreich.skeletonlayout.SkeletonStyle

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SkeletonMagicIndicator(
        private val magicIndicator: MagicIndicator,
        itemCount: Int,
        config: SkeletonConfig,
        private var isRemoveView: Boolean//是否移除指示器，如果magicIndicator用来实现viewpager的话就不要移除
) : Skeleton, SkeletonStyle by config {
    /**
     * Holds the wrapper around the indicator; the safe calls below skip toggling when it is null.
     */
    private var skeletonLayout: SkeletonLayout? = null
    private var isSkeleton = false

    init {
        magicIndicator.removeAllViews()
        val commonNavigator = CommonNavigator(magicIndicator.context)
        // Adjust mode is on for four or fewer items, for example 3 titles, and off for 5 or more.
        commonNavigator.isAdjustMode = itemCount <= 4
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return itemCount
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context).apply {
                    text = "测试一下"
                    textSize = 15f
                    normalColor = Color.parseColor("#666666")
                    selectedColor = Color.parseColor("#BD8C55")
                }
                return simplePagerTitleView
            }

            // No indicator line is drawn, so the placeholder shows only title blocks.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

        }
        magicIndicator.navigator = commonNavigator
        // This runs after the navigator is attached because it reads the title container. A
        // missing child, or one that is not a TextView, throws; the trace is printed, later titles
        // keep their default size, and the skeleton is still created.
        try {
            for (i in 0 until itemCount) {
                val textView = commonNavigator.titleContainer.getChildAt(i) as TextView
                val linearLayoutParams = textView.layoutParams as LinearLayout.LayoutParams
                //给每个标题固定尺寸，作为骨架占位块
                linearLayoutParams.height = DensityUtil.dipToPx(19f)
                linearLayoutParams.width = DensityUtil.dipToPx(60f)
                linearLayoutParams.topMargin = DensityUtil.dipToPx(12f)
                linearLayoutParams.leftMargin = DensityUtil.dipToPx(16f)
                linearLayoutParams.rightMargin = DensityUtil.dipToPx(16f)

                textView.layoutParams = linearLayoutParams
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Created after the titles are sized, so the mask is built over the fixed blocks.
        skeletonLayout = magicIndicator.createSkeleton(config) as SkeletonLayout
    }

    override fun showOriginal() {
        // Removing the views clears the placeholder navigator before the mask is lifted; when they
        // are kept, the placeholder titles stay in place.
        if (isRemoveView)
            magicIndicator.removeAllViews()
        isSkeleton = false
        skeletonLayout?.showOriginal()
    }

    override fun showSkeleton() {
        isSkeleton = true
        skeletonLayout?.showSkeleton()
    }

    override fun isSkeleton(): Boolean = isSkeleton
}
