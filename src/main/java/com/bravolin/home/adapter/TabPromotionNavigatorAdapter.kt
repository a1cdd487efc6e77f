/*
 * Supplies the tab views for a MagicIndicator navigator, one per calendar bar entry, each built
 * from an inflated promotion layout wrapped in a CommonPagerTitleView. Every inflated layout is
 * stored in map by index, so the selection callback of one tab can restyle all the others it can
 * reach. Selecting a tab fills its background, bolds its centre text and sets the decorative
 * holder images on it and its neighbours. A tap forwards the index to the fragment's dealAnchor.
 */
package com.bravolin.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bravolin.base.utils.TextViewUtils
import com.bravolin.home.R
import com.bravolin.home.fragment.NewCalendarFragment
import com.bravolin.home.model.CalendarBarResponse
import com.dalverix.library.framework.utils.DensityUtil

import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * The list size sets the tab count, and list positions line up with the indices the navigator
 * passes back. A null entry is allowed and shows as empty text.
 */
class TabPromotionNavigatorAdapter(
    var list: List<CalendarBarResponse.CalendarBarData.CalendarBar?>,
    var context: Context?,
    var newInstance: NewCalendarFragment?,
    var magicIndicator: MagicIndicator
) : CommonNavigatorAdapter(){

    /**
     * Holds the most recent layout built for each index. Calling getTitleView again for the same
     * index replaces the entry. A tab is restyled by another tab's selection only once its view
     * has been created and stored here.
     */
    var map = HashMap<Int, View>()
    override fun getCount() = list.size

    /**
     * Builds the tab at index. The context parameter shadows the class property, so the listener
     * below uses this parameter.
     */
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val title = CommonPagerTitleView(context)
        @SuppressLint("InflateParams") val customLayout =
            LayoutInflater.from(context).inflate(R.layout.lib_home_calendar_promotion, null)
        map[index] = customLayout

        val flContain = customLayout.findViewById<FrameLayout>(R.id.fl_contain)
        // Sets the container height to 50dp, converted to pixels, while keeping the layout params
        // that were inflated.
        flContain.layoutParams = flContain.layoutParams.apply {
            height = DensityUtil.dipToPx(50f)
        }
        val llFull = customLayout.findViewById<LinearLayout>(R.id.ll_full)
        val imgHolderLeft1 = customLayout.findViewById<ImageView>(R.id.img_holder1)
        val imgHolderLeft2 = customLayout.findViewById<ImageView>(R.id.img_holder2)
        val imgHolderRight = customLayout.findViewById<ImageView>(R.id.img_holder3)
        val tvPromotionTop = customLayout.findViewById<TextView>(R.id.tv_promotionTop)
        val tvCenter = customLayout.findViewById<TextView>(R.id.tv_center)
        title.setContentView(customLayout)
        // Clicks go straight to the fragment with this index. If newInstance is null, nothing
        // happens.
        title.setOnClickListener {
            newInstance?.dealAnchor(index)
        }
        val calendarBar = list[index]

        tvPromotionTop.text = calendarBar?.top ?: ""
        // The centre line is hidden when it is null or empty, so a tab with only a top line
        // collapses to that line.
        val bottomContent = calendarBar?.center ?: ""
        if (TextUtils.isEmpty(bottomContent)){
            tvCenter.visibility = View.GONE
        }else{
            tvCenter.visibility = View.VISIBLE
            tvCenter.text = bottomContent
        }
        title.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // Skips all styling if there are no resources, leaving the tab as it was.
                    if (context?.resources == null) return
                    TextViewUtils.setBlodeTextview(tvCenter)
                    llFull.setBackgroundColor(Color.parseColor("#F5CF98"))
                    imgHolderRight.visibility = View.GONE
                    // The filled tab shows holder2 on its left side unless it is the last tab,
                    // including a single-tab list. For 4 tabs, selecting 0, 1 or 2 shows holder2,
                    // and selecting 3 shows nothing.
                    if (index == 0) {
                        if (totalCount == 1) {
                            imgHolderLeft1.visibility = View.GONE
                            imgHolderLeft2.visibility = View.GONE
                        } else {
                            imgHolderLeft1.visibility = View.GONE
                            imgHolderLeft2.visibility = View.VISIBLE
                            imgHolderLeft2.setImageResource(R.drawable.lib_home_calendar_promotion_holder2)
                        }
                    } else {
                        if (index == totalCount - 1) {
                            imgHolderLeft1.visibility = View.GONE
                            imgHolderLeft2.visibility = View.GONE
                        } else {
                            imgHolderLeft1.visibility = View.GONE
                            imgHolderLeft2.visibility = View.VISIBLE
                            imgHolderLeft2.setImageResource(R.drawable.lib_home_calendar_promotion_holder2)
                        }
                    }
                    // Resets every other stored tab to a transparent background with no holder2.
                    // It then decorates each one by its position relative to the selection. For
                    // example, with 4 tabs and index 2 selected, tab 1 gets holder1 on the left,
                    // tab 3 (the last) gets no holders, and tab 0 gets the right holder.
                    for ((key, view) in map) {
                        if (key != index) {
                            val imgHolderLeft1OntherView: ImageView =
                                view.findViewById(R.id.img_holder1)
                            val imgHolderLeft2OntherView: ImageView =
                                view.findViewById(R.id.img_holder2)
                            val imgHolderRightOntherView: ImageView =
                                view.findViewById(R.id.img_holder3)
                            val llFullOntherView: LinearLayout =
                                view.findViewById(R.id.ll_full)
                            llFullOntherView.setBackgroundColor(Color.TRANSPARENT)
                            imgHolderLeft2OntherView.visibility = View.GONE
                            // The first branch wins over the last-tab check. In a 2-tab list with
                            // index 1 selected, tab 0 matches index - 1 and shows holder1.
                            if (key == index - 1) {
                                imgHolderRightOntherView.visibility = View.GONE
                                imgHolderLeft1OntherView.visibility = View.VISIBLE
                                imgHolderLeft1OntherView.setImageResource(R.drawable.lib_home_calendar_promotion_holder1)
                            } else if (key == totalCount - 1) {
                                imgHolderRightOntherView.visibility = View.GONE
                                imgHolderLeft1OntherView.visibility = View.GONE
                            } else {
                                imgHolderRightOntherView.visibility = View.VISIBLE
                                imgHolderLeft1OntherView.visibility = View.GONE
                            }
                        }
                    }
                    // tvPromotionTop
                    try {
                        // Both text lines take their colour from the entry's background string. If
                        // parseColor throws, for example on a missing or malformed value, the text
                        // falls back to black.
                        val backgroundTop = calendarBar?.background
                        tvPromotionTop.setTextColor(Color.parseColor(backgroundTop))
                    }catch (e:Exception){
                        tvPromotionTop.setTextColor(Color.parseColor("#000000"))
                    }
                    // tvCenter
                    try {
                        val backgroundTop = calendarBar?.background
                        tvCenter.setTextColor(Color.parseColor(backgroundTop))
                    }catch (e:Exception){
                        tvCenter.setTextColor(Color.parseColor("#000000"))
                    }

                }

                // Only the text styling is undone here. The background and holders of a deselected
                // tab are reset by the newly selected tab's loop over map.
                override fun onDeselected(index: Int, totalCount: Int) {
                    if (context == null) return
                    val resources = context?.resources ?: return
                    try {
                        TextViewUtils.setBlodeTextview(tvCenter,false)
                        tvPromotionTop.setTextColor(resources.getColor(R.color.lib_home_ffffff_alpha70))
                        tvCenter.setTextColor(resources.getColor(R.color.lib_home_ffffff_alpha70))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Swipe progress is ignored, so styling changes only at discrete selection events.
                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }
            }
        return title
    }

    /**
     * Returns null, so the navigator draws no indicator. The filled background is the only
     * selection marker.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
