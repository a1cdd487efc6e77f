/*
 * Builds a button from an inflated layout that holds an image on the left and a text on the right,
 * filled from XML attributes. The constructor reads the attributes first. initView then inflates
 * the layout into this LinearLayout, applies the text, the image and an optional text colour, and
 * sets a solid GradientDrawable background with a small corner radius. setRightText lets callers
 * replace the text later.
 */
package com.bravolin.widgets.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

public class ImageTextButton extends LinearLayout {

    /**
     * -1 in mLeftImage means no image attribute was given, and initView then leaves the ImageView
     * as the layout defines it.
     */
    private int mLeftImage;
    private int rightTextColor;
    /**
     * A separate flag is needed because the -1 fallback is itself a valid colour int (0xFFFFFFFF,
     * opaque white), so the colour value alone cannot mark absence.
     */
    private boolean hasRightTextColor;
    private String mRightText;
    private int btnColor;
    private ImageView imageLeft;
    private TextView textRight;

    private GradientDrawable shapeNormal;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        initView();
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lib_widgets_ImageTextButton);
        // try/finally recycles the TypedArray even if a read throws.
        try {
            //text
            mRightText = typedArray.getString(R.styleable.lib_widgets_ImageTextButton_lib_widgets_btn_text);
            //image
            mLeftImage = typedArray.getResourceId(R.styleable.lib_widgets_ImageTextButton_lib_widgets_btn_image, -1);
            //btnColor
            btnColor = typedArray.getColor(R.styleable.lib_widgets_ImageTextButton_lib_widgets_btn_color, context.getResources().getColor(R.color.lib_widgets_color_111111));
            //rightTextColor
            rightTextColor = typedArray.getColor(R.styleable.lib_widgets_ImageTextButton_lib_widgets_btn_text_color, -1);
            hasRightTextColor = typedArray.hasValue(R.styleable.lib_widgets_ImageTextButton_lib_widgets_btn_text_color);

        } finally {
            typedArray.recycle();
        }
    }

    private void initView() {

        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById below finds them; the null checks cover a layout that lacks those ids.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_widgets_image_text_button, this);
        imageLeft = findViewById(R.id.imageLeft);
        textRight = findViewById(R.id.textRight);
        if (mRightText != null && textRight != null) {
            textRight.setText(mRightText);
        }

        if (mLeftImage != -1 && imageLeft != null) {
            imageLeft.setImageResource(mLeftImage);
        }

        if (shapeNormal == null) {
            shapeNormal = new GradientDrawable();
        }
        // The background colour defaults to a library colour resource, and the corner radius is
        // dipToPx(1.0f).
        shapeNormal.setColor(btnColor);
        shapeNormal.setCornerRadius(DensityUtil.dipToPx(1.0f));
        setBackground(shapeNormal);

        if (hasRightTextColor && textRight != null) {
            textRight.setTextColor(rightTextColor);
        }
    }

    public void setRightText(String rightText) {
        // Null or empty text is ignored and the current label stays, so this method cannot clear
        // the text.
        if (EmptyUtil.isEmpty(rightText)) {
            return;
        }
        if (textRight != null) {
            textRight.setText(rightText);
        }
    }
}
