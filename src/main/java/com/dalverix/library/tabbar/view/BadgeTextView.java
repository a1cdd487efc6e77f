/*
 * Reads the border and shape attributes once, in the constructor. Each later setBackgroundColor
 * call then builds a new GradientDrawable from them and sets it as the background.
 */
package com.dalverix.library.tabbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.library.tabbar.R;

/**
 * The tab's number badge: text on a pill (type 0) or circle (type 1) of the badge colour, with an
 * optional border (lib_tabbar_btv_border_width / _color / _alpha).
 */
public class BadgeTextView extends AppCompatTextView {

    /**
     * Any other lib_tabbar_btv_type value, including the default 0, gives a rectangle that the
     * large corner radius rounds into a pill.
     */
    private static final int TYPE_CIRCLE = 1;

    /**
     * The border defaults to opaque white. Only the colour's RGB part is used, because the alpha
     * comes from mBorderAlpha.
     */
    private int mBorderColor = Color.WHITE;
    private int mBorderAlpha = 255;
    private float mBorderWidth;
    private int mType;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view made in code has no attrs, so the defaults stay: type 0 and a border width of 0,
        // which means no border.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_tabbar_badge_tv);
            mBorderAlpha = a.getInt(R.styleable.lib_tabbar_badge_tv_lib_tabbar_btv_border_alpha, mBorderAlpha);
            mBorderColor = a.getColor(R.styleable.lib_tabbar_badge_tv_lib_tabbar_btv_border_color, mBorderColor);
            mBorderWidth = a.getDimension(R.styleable.lib_tabbar_badge_tv_lib_tabbar_btv_border_width, 0f);
            mType = a.getInt(R.styleable.lib_tabbar_badge_tv_lib_tabbar_btv_type, 0);
            a.recycle();
        }
    }

    /**
     * Paints the badge shape in the given colour instead of a plain rectangle.
     */
    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mType == TYPE_CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // The radius is far bigger than the view, so both short ends are fully rounded. An OVAL
        // shape does not use it.
        drawable.setCornerRadius(999f);
        drawable.setColor(color);
        if (mBorderWidth > 0) {
            // For example, an alpha of 128 (0x80) and a colour of 0xFFFF0000 give (0x80 << 24) |
            // 0xFF0000 = 0x80FF0000. The width is cut to whole pixels, so 1.5 becomes 1.
            drawable.setStroke((int) mBorderWidth, (mBorderAlpha << 24) | (mBorderColor & 0x00FFFFFF));
        }
        // Each call builds a new drawable, so changing the colour replaces the old background
        // instead of changing it.
        setBackground(drawable);
    }
}
