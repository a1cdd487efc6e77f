// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served): the content is laid out next
// to the builder's atView: below it (above when there is no room below), aligned with its left edge
// or centred on it (isCenterHorizontal), moved by offsetX/offsetY and kept inside the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getImplView();
        View atView = popupInfo.atView;
        if (content == null || atView == null) return;
        int[] at = new int[2];
        int[] me = new int[2];
        atView.getLocationInWindow(at);
        getLocationInWindow(me);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = (popupInfo.isCenterHorizontal ? ax + (atView.getWidth() - w) / 2 : ax) + popupInfo.offsetX;
        int y = ay + atView.getHeight() + popupInfo.offsetY;
        if (y + h > getHeight() && ay - h - popupInfo.offsetY >= 0) {
            y = ay - h - popupInfo.offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        content.layout(x, y, x + w, y + h);
    }
}
