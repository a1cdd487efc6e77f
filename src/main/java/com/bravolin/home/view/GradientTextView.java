package com.bravolin.home.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is painted with a left-to-right gradient of the colours given to
 * setColorList (the growth value dialogs' titles and numbers).
 */
public class GradientTextView extends AppCompatTextView {

    private int[] mColorList;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The gradient's colours, from the left edge to the right edge (two or more).
     */
    public void setColorList(int[] colorList) {
        mColorList = colorList;
        applyShader(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader(w);
    }

    private void applyShader(int width) {
        if (mColorList == null || mColorList.length < 2 || width <= 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, mColorList, null, Shader.TileMode.CLAMP));
    }
}
