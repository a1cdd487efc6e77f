/*
 * Title view that keeps the library's color transition and adds a weight change through
 * TextViewUtils. Text turns bold when its tab is entered and regular when it is left.
 */
package com.bravolin.widgets.view.magicindicator;

import android.content.Context;

import com.bravolin.base.utils.TextViewUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Because the adapter uses one color for both states, this bold toggle is the title's
        // visible selection cue.
        TextViewUtils.setBoldTextview(this, true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        TextViewUtils.setBoldTextview(this, false);
    }
}
