/*
 * Styles a button with a solid GradientDrawable background and white text, and switches between an
 * enabled and a disabled look whenever setClickable is called. The constructor reads the corner
 * radius attribute, centres the text and then applies the enabled look. Both looks recolour the
 * same drawable, so a radius set once is kept.
 */
package com.bravolin.widgets.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.DensityUtil;
import com.blankj.utilcode.util.ColorUtils;

public class NormalButton extends AppCompatButton {

    /**
     * The enabled background comes from the app's primary colour resource via ColorUtils; the two
     * text colours are both white, so only the background changes between states.
     */
    private final int defaultBackgroundColor = ColorUtils.getColor(R.color.app_primary_color);
    private final int disableBackgroundColor = Color.parseColor("#D2D2D2");
    private final int defaultTextColor = Color.parseColor("#FFFFFF");
    private final int disableTextColor = Color.parseColor("#FFFFFF");

    /**
     * -1 means no corner radius is applied; initView replaces it with the attribute value or with
     * dipToPx(2.0f).
     */
    private int backgroundRadius = -1;

    private GradientDrawable shapeNormal;

    public NormalButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
        defaultAttribute();
    }

    public NormalButton(Context context) {
        this(context, null);
    }

    public NormalButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化数值
     *
     * @param attrs 属性
     */
    private void initView(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lib_widgets_NormalButton);
        try {
            // getLayoutDimension also accepts the match_parent and wrap_content keywords and
            // returns them as -1 and -2, so match_parent leaves the corners square in
            // defaultAttribute.
            backgroundRadius = typedArray.getLayoutDimension(R.styleable.lib_widgets_NormalButton_lib_widgets_btn_radius, DensityUtil.dipToPx(2.0f));
        } finally {
            typedArray.recycle();
        }
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置默认属性
     */
    private void defaultAttribute() {
        setTextColor(defaultTextColor);
        if (shapeNormal == null) {
            shapeNormal = new GradientDrawable();
        }
        shapeNormal.setColor(defaultBackgroundColor);
        if (backgroundRadius != -1) {
            shapeNormal.setCornerRadius(backgroundRadius);
        }
        setBackground(shapeNormal);

    }

    /**
     * 设置不可点击时，按钮格式
     */
    private void disableClick() {
        setTextColor(disableTextColor);
        if (shapeNormal == null) {
            shapeNormal = new GradientDrawable();
        }
        // Only the colour changes here; the corner radius set in defaultAttribute stays on the
        // shared drawable.
        shapeNormal.setColor(disableBackgroundColor);
        setBackground(shapeNormal);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Restyles on every call, including repeated calls with the same value.
        if (clickable) {
            defaultAttribute();
        } else {
            disableClick();
        }
    }
}
