/*
 * Builds a tab navigator for a ViewPager. It chooses between equal-split adjust mode and scrolling
 * mode by measuring every title at 15sp and adding the fixed edge and between-title gaps, then
 * comparing the total with the screen width. The same flag goes both to the navigator and to the
 * adapter, so title padding matches the gaps assumed here.
 */
package com.bravolin.widgets.view.magicindicator;

import android.content.Context;
import android.text.TextPaint;

import androidx.viewpager.widget.ViewPager;

import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.ScreenUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ABMCommonNavigator extends CommonNavigator {

    public ABMCommonNavigator(Context context, final List<String> titleList, final ViewPager viewPager) {
        super(context);
        initView(context, titleList, viewPager);
    }

    private void initView(final Context context, final List<String> titleList, final ViewPager viewPager) {
        // 屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // 每个title占用的宽度
        float medianWidth = (screenWidth / (titleList.size() * 1.0f));
        // 当title宽度不超出屏幕宽度时, 开启平分模式
        // 1、每个title的宽度都小于或等于其 medianWidth
        // 2、title之间的空隙宽度
        int textWidths = 0;

        // Set when any single title is wider than its share, which forces scrolling mode even if
        // the summed width would fit.
        boolean isOutScreen = false;
        if (EmptyUtil.isNotEmpty(titleList)) {
            for (String s : titleList) {
                // Measured at the same 15sp size the adapter gives each title, so these widths
                // match the drawn text.
                TextPaint textPaint = new TextPaint();
                textPaint.density = context.getResources().getDisplayMetrics().scaledDensity;
                textPaint.setTextSize(DensityUtil.sp2px(15));
                int width = (int) textPaint.measureText(s);
                textWidths = textWidths + width;
                if (width > medianWidth) {
                    isOutScreen = true;
                }
            }
        }
        // Mirrors the adapter's padding: 12dp outside the first and last titles, and 14dp on each
        // side of every boundary, for example 4 titles give 24dp plus 3 times 28dp, 108dp in all.
        int gapWidth = DensityUtil.dipToPx(12) * 2; //左边 + 右边
        gapWidth += DensityUtil.dipToPx(14 * 2) * (titleList.size() - 1); //中间
        int titleWidth = textWidths + gapWidth;
        // 当title宽度不超出屏幕宽度时, 开启平分模式
        boolean isAdjustMode = false;
        if (!isOutScreen) {
            // Strict comparison, so a total exactly equal to the screen width still scrolls.
            isAdjustMode = titleWidth < screenWidth;
        }
        setAdjustMode(isAdjustMode);

        // The adapter gets the same flag so its padding agrees with this measurement, and the
        // anonymous subclass hands back the captured list and pager.
        setAdapter(new ABMCommonNavigatorAdapter(isAdjustMode) {

            @Override
            public List<String> getTitleList() {
                return titleList;
            }

            @Override
            public ViewPager getViewPager() {
                return viewPager;
            }
        });
    }
}
