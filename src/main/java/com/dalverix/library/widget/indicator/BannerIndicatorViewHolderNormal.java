/*
 * Builds the unselected (normal) banner indicator item, inflating the normal layout instead of the
 * selected one. It declares its own width, height, root and indicator fields, which hide the
 * parent's private ones. The parent constructor fills its own copies, and this constructor then
 * fills these, so the overridden postDataToView works only on these copies. When width is zero the
 * default is a 4dp square. The colour comes from the inherited indicatorColor.
 */
package com.dalverix.library.widget.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.dalverix.library.widget.R;

public class BannerIndicatorViewHolderNormal extends BannerIndicatorViewHolder {
    /**
     * These hide the parent's width and height. The override reads and updates these fields, not
     * the parent's.
     */
    protected int width;
    protected int height;
    private View root;
    private View mViewIndicatorColorView;

    @SuppressLint("ResourceType")
    public static BannerIndicatorViewHolderNormal getInstance(@NonNull ViewGroup parent, @ColorInt int indicatorColor,int width, int height) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_widget_banner_indicator_normal, parent, false);
        return new BannerIndicatorViewHolderNormal(view, indicatorColor, width, height);
    }

    public BannerIndicatorViewHolderNormal(@NonNull View itemView, int indicatorColor, int width, int height) {
        super(itemView, indicatorColor, width, height);
        this.width = width;
        this.height = height;
        root = itemView.findViewById(R.id.root);
        mViewIndicatorColorView = itemView.findViewById(R.id.indicator_view);
    }

    @Override
    public void postDataToView() {
        if (mViewIndicatorColorView.getContext() != null) {
            Context context = mViewIndicatorColorView.getContext();
            // Both sides use the 4dp dimension here, so the unselected default is a square dot,
            // unlike the 10dp by 4dp selected bar.
            if (width == 0){
                width = context.getResources().getDimensionPixelOffset(R.dimen.module_widgets_dp_4);
                height = context.getResources().getDimensionPixelOffset(R.dimen.module_widgets_dp_4);
            }
            // The layout work matches the parent's. It is repeated here because the parent's
            // fields and views are private and cannot be reached from this class.
            ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.startToStart = root.getId();
            layoutParams.endToEnd = root.getId();
            layoutParams.topToTop = root.getId();
            layoutParams.bottomToBottom = root.getId();
            mViewIndicatorColorView.setLayoutParams(layoutParams);
        }
        mViewIndicatorColorView.setBackgroundColor(indicatorColor);
    }
}
