/*
 * RecyclerView whose height can be capped by the lib_resources_maxHeight attribute, read once at
 * construction and applied in onMeasure.
 */
package com.bravolin.resources.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.resources.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    /**
     * Reads no attributes, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_resources_MaxHeightRecyclerView);
        // match_parent or wrap_content come back negative here and so leave the height uncapped.
        this.mMaxHeight = a.getLayoutDimension(R.styleable.lib_resources_MaxHeightRecyclerView_lib_resources_maxHeight, this.mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSpecN = heightSpec;
        if (this.mMaxHeight > 0) {
            // Replaces the parent's height spec with AT_MOST the cap: with a 400px cap the list
            // may shrink to fit its items but never exceeds 400px.
            heightSpecN = MeasureSpec.makeMeasureSpec(this.mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpecN);
    }

}
