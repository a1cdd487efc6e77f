// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup, not served): a centred dark box with a
// spinning progress bar, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context) {
        super(context);
    }

    /**
     * This stub gives 0 and createImplView builds the box in code; XPopup's LoadingPopupView
     * inflates its own loading layout, which can also show a title.
     */
    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (96 * density);
        FrameLayout box = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(12 * density);
        box.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        int barSize = (int) (40 * density);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(barSize, barSize);
        barParams.gravity = android.view.Gravity.CENTER;
        box.addView(progressBar, barParams);
        box.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        return box;
    }
}
