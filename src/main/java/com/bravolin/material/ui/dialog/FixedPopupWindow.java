package com.bravolin.material.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Pop window when the height of the outer view would not be accurate
 * You can use it just like 'PopupWindow'
 */

public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // limit the height to the visible space below the anchor
        if (anchor.getContext() instanceof Activity) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Activity getContext = (Activity) anchor.getContext();
            Rect rectWhole = new Rect();
            getContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectWhole);
            // For example, a decor frame bottom of 1700 px and an anchor bottom of 1200 give a 500 px height.
            setHeight(rectWhole.bottom - rect.bottom);
        }
        // Non-Activity contexts keep the height given to the constructor.
        super.showAsDropDown(anchor);
    }

}
