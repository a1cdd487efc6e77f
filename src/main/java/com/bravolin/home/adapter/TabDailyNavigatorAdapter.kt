/*
 * Supplies the date tabs of a MagicIndicator CommonNavigator, one for each CalendarBar in list.
 * getTitleView inflates a day cell that shows the bar's top, center and bottom texts, forwards
 * clicks to the fragment's dealAnchor, and records the cell in map. When a tab is selected, that
 * cell turns bold and dark on the selected background, and the map is walked to set the right-hand
 * divider of every other created cell. Deselection only restores the faint colours and the white
 * background.
 */
package com.bravolin.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bravolin.base.utils.TextViewUtils
import com.bravolin.home.R
import com.bravolin.home.fragment.NewCalendarFragment
import com.bravolin.home.model.CalendarBarResponse

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabDailyNavigatorAdapter(
    list: List<CalendarBarResponse.CalendarBarData.CalendarBar>,
    context: Context?,
    newInstance: NewCalendarFragment?,
    magicIndicator: MagicIndicator
) : CommonNavigatorAdapter() {

    var list: List<CalendarBarResponse.CalendarBarData.CalendarBar> = list
    var context: Context? = context
    var newInstance: NewCalendarFragment? = newInstance
    var magicIndicator: MagicIndicator = magicIndicator
    /**
     * Maps each index to its inflated cell and is filled by getTitleView; onSelected walks it to
     * set the dividers of the other cells, so only cells created so far are updated.
     */
    var map = HashMap<Int, View>()

    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val inflate = LayoutInflater.from(context).inflate(R.layout.lib_home_calendar_daily, null)
        val layout = inflate as LinearLayout
        map.put(index, layout)
        val tvDailyWeek = layout.findViewById(R.id.tv_daily_week) as TextView
        val tvDailyDay = layout.findViewById(R.id.tv_daily_day) as TextView
        val tvDailyMonth = layout.findViewById(R.id.tv_daily_month) as TextView
        val llCalendarBg = layout.findViewById(R.id.ll_calendar_bg) as LinearLayout
        val llRightView = layout.findViewById(R.id.ll_rightView) as LinearLayout

        commonPagerTitleView.setContentView(layout)
        commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When newInstance is null, the tap does nothing here.
                newInstance?.dealAnchor(index)
            }
        })
        val dataBean = list[index]
        val top: String? = dataBean?.top
        tvDailyWeek.text = top ?: ""
        val center: String? = dataBean?.center
        tvDailyDay.text = center ?: ""
        val bottom: String? = dataBean?.bottom
        tvDailyMonth.text = bottom ?: ""
        commonPagerTitleView.setOnPagerTitleChangeListener(object :
            CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // Uses getTitleView's context parameter, not the field; when that parameter is
                // null, no styling is applied.
                context?.resources?.apply {
                    TextViewUtils.setBlodeTextview(tvDailyDay)
                    tvDailyDay.setTextColor(getColor(R.color.lib_widgets_color_111111)) //选中时，字体为黑色
                    tvDailyWeek.setTextColor(getColor(R.color.lib_widgets_color_111111))
                    tvDailyMonth.setTextColor(getColor(R.color.lib_widgets_color_111111)) //111111
                    llCalendarBg.setBackgroundResource(R.drawable.lib_home_calendar_selected)//选中状态
                    // The selected cell hides its own divider: GONE for the last tab, where no
                    // space is kept, and INVISIBLE otherwise, which keeps the cell width.
                    if (index == totalCount - 1) {
                        llRightView.visibility = View.GONE
                    } else {
                        llRightView.visibility = View.INVISIBLE
                    }


                    // Example with 5 tabs and tab 2 selected: tab 1 gets an invisible divider, tab
                    // 4 has none at all, and tabs 0 and 3 show a visible one.
                    for (entry in map) {
                        val label = entry.key
                        val value = entry.value
                        if (label != index) {
                            val rightView = value.findViewById(R.id.ll_rightView) as View?
                            if (label == index - 1) { //选中时，在选中左侧的上一个不展示右侧竖线
                                rightView?.visibility = View.INVISIBLE
                            } else if (label == totalCount - 1) { //最后一个不展示右侧竖线
                                rightView?.visibility = View.GONE
                            } else {//其他显示
                                rightView?.visibility = View.VISIBLE
                            }
                        }
                    }
                }

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                context?.resources?.apply {
                    // Divider visibility is left alone here; the loop in onSelected of the newly
                    // selected tab sets it for this cell.
                    TextViewUtils.setBlodeTextview(tvDailyDay, false)
                    tvDailyDay.setTextColor(getColor(R.color.lib_home_111111_alpha20)) //未选中时，标题
                    tvDailyWeek.setTextColor(getColor(R.color.lib_home_666666_alpha20))
                    tvDailyMonth.setTextColor(getColor(R.color.lib_home_666666_alpha20))
                    llCalendarBg.setBackgroundColor(Color.WHITE)//未选中状态--白色底
                }
            }

            // Only the final selected and deselected states are styled; scroll progress between
            // tabs is ignored.
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

            }
        })
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        // Returning null gives the navigator no indicator, so selection shows only through the
        // title styling above.
        return null
    }
}
