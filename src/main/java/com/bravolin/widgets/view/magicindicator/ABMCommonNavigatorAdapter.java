/*
 * Abstract adapter that builds the titles, click handling and underline indicator for the
 * navigator, while subclasses supply the title list and the ViewPager. Each title is a
 * ScaleTransitionPagerTitleView at 15sp whose padding depends on adjust mode. A title containing
 * "+" gets spans from its last "+" to the end for size, vertical alignment and, where supported,
 * font. The indicator is a fixed-width rounded line.
 */
package com.bravolin.widgets.view.magicindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import androidx.viewpager.widget.ViewPager;

import com.bravolin.widgets.R;
import com.bravolin.widgets.view.span.FontCache;
import com.bravolin.widgets.view.span.VerticalAlignTextSpan;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public abstract class ABMCommonNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Stays false with the no-argument constructor, so per-position padding is applied.
     */
    private boolean isAdjustMode;

    public ABMCommonNavigatorAdapter() {
        super();
    }

    public ABMCommonNavigatorAdapter(boolean isAdjustMode) {
        super();
        this.isAdjustMode = isAdjustMode;
    }

    /**
     * 获取title集合
     */
    public abstract List<String> getTitleList();

    /**
     * 获取相关联的ViewPager
     */
    public abstract ViewPager getViewPager();

    @Override
    public int getCount() {
        // Read on every call, so a null or empty list reports zero titles.
        List<String> titleList = getTitleList();
        if (EmptyUtil.isNotEmpty(titleList)) {
            return titleList.size();
        }
        return 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setTextSize(15);
        // In adjust mode the navigator spreads titles evenly, so no padding is added.
        if (isAdjustMode) {
            simplePagerTitleView.setPadding(0, 0, 0, 0);
        } else {
            //设置左右间距
            if (index == 0) {
                simplePagerTitleView.setPadding(DensityUtil.dipToPx(12), 0, DensityUtil.dipToPx(14), 0);
            } else if (index == getCount() - 1) {
                simplePagerTitleView.setPadding(DensityUtil.dipToPx(14), 0, DensityUtil.dipToPx(12), 0);
            } else {
                simplePagerTitleView.setPadding(DensityUtil.dipToPx(14), 0, DensityUtil.dipToPx(14), 0);
            }
        }

        // Normal and selected colors are the same, so the color transition shows no change and the
        // bold toggle plus the indicator mark the selected tab.
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.lib_widgets_color_111111));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.lib_widgets_color_111111));
        simplePagerTitleView.setOnClickListener(v -> {
            // The pager is looked up at click time, and if it is null the click does nothing.
            ViewPager viewPager = getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });

        // Assumes index is within the title list, which holds when the count comes from the same
        // list.
        String title = getTitleList().get(index);
        // 含“+”的title特殊处理
        if (title.contains("+")) {
            //处理末尾“+”之后的文字,设置其字体
            int lastPlusPosition = title.lastIndexOf("+");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
            //VerticalAlignTextSpan处理文字垂直居中
            stringBuilder.setSpan(new VerticalAlignTextSpan(DensityUtil.sp2px(10), simplePagerTitleView.isSelected()),
                    lastPlusPosition, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface = FontCache.get("dinpro_medium.ttf", context);
            // The TypefaceSpan constructor that takes a Typeface exists only from API 28, and a
            // missing font file leaves the default font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && typeface != null) {
                stringBuilder.setSpan(new TypefaceSpan(typeface),
                        lastPlusPosition, title.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Appended after the spans are set, so the space lies outside both exclusive spans.
            stringBuilder.append(" ");
            simplePagerTitleView.setText(stringBuilder);
        } else {
            simplePagerTitleView.setText(title);
        }
        return simplePagerTitleView;
    }

    /**
     * Builds the same spanned text as getTitleView, using the view's current selection state, but
     * without the trailing space.
     */
    private void setFontStyle(Context context, ScaleTransitionPagerTitleView simplePagerTitleView, int index) {
        String title = getTitleList().get(index);
        // 含“+”的title特殊处理
        if (title.contains("+")) {
            //处理末尾“+”之后的文字,设置其字体
            int lastPlusPosition = title.lastIndexOf("+");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
            //VerticalAlignTextSpan处理文字垂直居中
            stringBuilder.setSpan(new VerticalAlignTextSpan(DensityUtil.sp2px(10), simplePagerTitleView.isSelected()),
                    lastPlusPosition, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface = FontCache.get("dinpro_medium.ttf", context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && typeface != null) {
                stringBuilder.setSpan(new TypefaceSpan(typeface),
                        lastPlusPosition, title.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            simplePagerTitleView.setText(stringBuilder);
        } else {
            simplePagerTitleView.setText(title);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // MODE_EXACTLY keeps the line at the fixed 20dp width, 2dp high with 2dp rounded corners,
        // offset 6dp, in a single color.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // 线条的宽高度
        indicator.setColors(context.getResources().getColor(R.color.lib_widgets_color_FF4E00));
        indicator.setYOffset(context.getResources().getDimension(R.dimen.lib_widgets_dp_6));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(context.getResources().getDimension(R.dimen.lib_widgets_dp_20));
        indicator.setLineHeight(context.getResources().getDimension(R.dimen.lib_widgets_dp_2));
        indicator.setRoundRadius(context.getResources().getDimension(R.dimen.lib_widgets_dp_2));
        return indicator;
    }
}
