/*
 * Builds the RecyclerView item for the selected banner indicator. getInstance inflates the
 * selected layout, and the constructor keeps the root view, the indicator view, the colour and the
 * size. postDataToView has to be called after construction, for example when binding, to size the
 * indicator, centre it in the root and paint it. A width of zero means the default size is used:
 * 10dp wide and 4dp high, read from dimension resources and stored back into the fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.widget.R;

public class BannerIndicatorViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected so the unselected subclass paints with the same colour without keeping its own
     * copy.
     */
    protected int indicatorColor;
    private int width;
    private int height;
    private View root;
    private View mViewIndicatorColorView;

    @SuppressLint("ResourceType")
    public static BannerIndicatorViewHolder getInstance(@NonNull ViewGroup parent, @ColorInt int indicatorColor, int width, int height) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_widget_banner_indicator_selected, parent, false);
        return new BannerIndicatorViewHolder(view, indicatorColor,width,height);
    }

    public BannerIndicatorViewHolder(@NonNull View itemView, int indicatorColor, int width, int height) {
        super(itemView);
        this.indicatorColor = indicatorColor;
        this.width = width;
        this.height = height;
        root = itemView.findViewById(R.id.root);
        mViewIndicatorColorView = itemView.findViewById(R.id.indicator_view);
    }

    public void postDataToView() {
        if (mViewIndicatorColorView.getContext() != null) {
            Context context = mViewIndicatorColorView.getContext();
            // Only width is checked, but both values are replaced. For example, width 0 and height
            // 20 gives 10dp by 4dp, so a caller must pass a nonzero width for a custom height to
            // take effect.
            if (width == 0){
                width = context.getResources().getDimensionPixelOffset(R.dimen.module_widgets_dp_10);
                height = context.getResources().getDimensionPixelOffset(R.dimen.module_widgets_dp_4);
            }
            // The WRAP_CONTENT arguments are overwritten by the next two lines. The real size is
            // the explicit pixel width and height.
            ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = width;
            layoutParams.height = height;
            // Constraining start and end, and top and bottom, to the same root centres the
            // indicator both ways at the fixed size.
            layoutParams.startToStart = root.getId();
            layoutParams.endToEnd = root.getId();
            layoutParams.topToTop = root.getId();
            layoutParams.bottomToBottom = root.getId();
            mViewIndicatorColorView.setLayoutParams(layoutParams);
        }
        // The colour is set outside the context check, so it is applied even if the resize step is
        // skipped.
        mViewIndicatorColorView.setBackgroundColor(indicatorColor);
    }
}
