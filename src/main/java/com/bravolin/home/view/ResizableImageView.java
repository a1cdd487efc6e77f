/*
 * ImageView whose measured height follows the drawable's aspect ratio at the width offered by the
 * parent.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 按图片宽高比计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            int specSize = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and a 600 by 400 drawable give 1080 * 400 / 600 = 720. Fractions
            // are rounded up.
            float sizeOfScale = (float) specSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();

            // The height spec is ignored whenever a drawable is set.
            setMeasuredDimension(specSize, (int) Math.ceil(sizeOfScale));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
