// Stand-in for NewbieGuide (com.app.hubert.guide, not served): a layout placed beside a highlight (on the
// side the gravity names); offsetMargin may move it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    /** Inflates the layout into the guide, placed against the highlight's rect. */
    public View getGuideLayout(ViewGroup viewGroup, RectF highlight) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        MarginInfo info = new MarginInfo();
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();
        switch (gravity) {
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (width - highlight.left);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM;
                info.bottomMargin = (int) (height - highlight.top);
                info.leftMargin = (int) highlight.left;
                break;
            case Gravity.RIGHT:
                info.leftMargin = (int) highlight.right;
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.BOTTOM:
            default:
                info.topMargin = (int) highlight.bottom;
                info.leftMargin = (int) highlight.left;
                break;
        }
        offsetMargin(info, viewGroup, view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getLayoutParams() == null
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : view.getLayoutParams());
        lp.gravity = info.gravity;
        lp.leftMargin += info.leftMargin;
        lp.topMargin += info.topMargin;
        lp.rightMargin += info.rightMargin;
        lp.bottomMargin += info.bottomMargin;
        view.setLayoutParams(lp);
        return view;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }
}
