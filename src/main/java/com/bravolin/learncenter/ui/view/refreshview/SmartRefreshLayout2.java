package com.bravolin.learncenter.ui.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The refresh layout of the course column list (the list whose footer drag moves on to the next
 * column); it behaves as the library's SmartRefreshLayout.
 */
public class SmartRefreshLayout2 extends SmartRefreshLayout {

    public SmartRefreshLayout2(Context context) {
        super(context);
    }

    public SmartRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
