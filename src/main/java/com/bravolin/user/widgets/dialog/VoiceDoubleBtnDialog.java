/*
 * Shows a confirmation dialog with a title, a content text and two buttons, configured through
 * chained setters that only store values in fields. The framework calls onCreate when the dialog
 * is first shown, and initView then copies those fields into the inflated views in one pass, so
 * setters called after that first show do not reach the screen. Colors, sizes and bold flags come
 * from the shared dialog theme when it is available. Without a theme, the layout's own styling
 * stays. The cancel flag is the exception: show() applies it on every call.
 */
package com.bravolin.user.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bravolin.user.R;
import com.dalverix.library.framework.base.bean.BaseDialogTheme;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.DensityUtil;

public class VoiceDoubleBtnDialog extends Dialog {

    public VoiceDoubleBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VoiceDoubleBtnDialog(Context context) {
        // The one-argument constructor passes the framework's common dialog style, so both
        // constructors reach the same Dialog superclass constructor.
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    private CharSequence title;         //标题

    private CharSequence content;       //内容

    private CharSequence negativeText;  //左键文本

    private CharSequence positiveText;  //右键文本

    private IDialogClick positiveClick;   //右键回调接口

    private IDialogClick negativeClick;   //左键回调接口

    /**
     * Can be set together with gradient. gradient is applied after tint in initView, so its
     * background replaces tint's, and both set the same text color.
     */
    private boolean tint;              //右侧按钮是否使用主题着色背景

    private boolean gradient;        //右侧按钮是否使用渐变色

    /**
     * Defaults to true, so a dialog built without buildCanCancel can be closed with the back key
     * or by touching outside it.
     */
    private boolean canCancel = true;       //是否允许物理返回键关闭


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_dialog_voice_doublebtn);
        // initView looks up views from the layout set just above, so it must run after
        // setContentView or every lookup would find nothing.
        initView(this);
    }

    private void initView(Dialog dialog) {
        // A null theme skips every styling block below and leaves the layout's colors and sizes,
        // but the texts and click listeners are still set.
        BaseDialogTheme dialogTheme = DialogFactory.getInstance(getContext().getApplicationContext()).getDcDialogTheme();
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.uiSpecs_tv_title);
        // Without buildTitle the title shows a fixed placeholder string instead of staying blank.
        tvTitle.setText(null == title ? "请输入标题" : title);
        if (dialogTheme != null) {
            tvTitle.setTextColor(Color.parseColor(dialogTheme.getTheme().getTitleColor()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogTheme.getTheme().getTitleTxtSize());
        }
        //内容
        TextView tvContent = (TextView) findViewById(R.id.uiSpecs_tv_content);
        if (dialogTheme != null) {
            tvContent.setTextColor(Color.parseColor(dialogTheme.getTheme().getContentColor()));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogTheme.getTheme().getContentTxtSize());
        }
        // This wraps the given content, or the layout's own text when none is given. LinkMovementMethod
        // is what lets clickable spans in that text react to taps.
        SpannableString spannableString = new SpannableString(null == content ? tvContent.getText() : content);
        tvContent.setText(spannableString);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //左按钮（取消）
        TextView tvLeft = (TextView) findViewById(R.id.uiSpecs_btn_negative);
        // Both buttons fall back to the same string resource, so a dialog built without either
        // button text shows two identical labels.
        tvLeft.setText(null == negativeText ? getContext().getString(R.string.module_user_button_content) : negativeText);
        if (dialogTheme != null) {
            tvLeft.setTextColor(Color.parseColor(dialogTheme.getTheme().getNegativeTxtColor()));
            if (dialogTheme.getTheme().isNegativeTxtBold()) {
                tvLeft.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
        //右按钮（确定）
        TextView tvRight = (TextView) findViewById(R.id.uiSpecs_btn_positive);
        tvRight.setText(null == positiveText ? getContext().getString(R.string.module_user_button_content) : positiveText);
        if (dialogTheme != null) {
            tvRight.setTextColor(Color.parseColor(dialogTheme.getTheme().getPositiveTxtColor()));
            if (dialogTheme.getTheme().isPositiveTxtBold()) {
                tvRight.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
        //分割线
        View line1 = findViewById(R.id.view_divideLine_Horizontal);
        View line2 = findViewById(R.id.view_divideLine_Longitudinal);
        if (dialogTheme != null) {
            line1.setBackgroundColor(Color.parseColor(dialogTheme.getTheme().getDivideLineColor()));
            // Both divider lines take one shared theme color.
            line2.setBackgroundColor(Color.parseColor(dialogTheme.getTheme().getDivideLineColor()));
        }
        if (tint) {
            if (dialogTheme != null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(dialogTheme.getTheme().getPositiveBgTintColor()));
                // GradientDrawable reads the radii as four x/y pairs in the order top-left,
                // top-right, bottom-right, bottom-left. With this array only the bottom-right
                // corner is rounded, by 8 dp on each axis.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtil.dipToPx(8f), DensityUtil.dipToPx(8f), 0, 0});
                tvRight.setBackground(drawable);
                tvRight.setTextColor(Color.parseColor(dialogTheme.getTheme().getPositiveTxtTintColor()));
            }
        }

        // Checked after tint, so when both flags are set the two-color gradient wins and tint's
        // solid background is discarded.
        if (gradient) {
            if (dialogTheme != null) {
                int[] colors = new int[2];
                colors[0] = Color.parseColor(dialogTheme.getTheme().getBtnBgTintStartColor());
                colors[1] = Color.parseColor(dialogTheme.getTheme().getBtnBgTintEndColor());
                // LEFT_RIGHT runs from the start color at the left edge to the end color at the
                // right edge.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtil.dipToPx(8f), DensityUtil.dipToPx(8f), 0, 0});
                tvRight.setBackground(drawable);
                tvRight.setTextColor(Color.parseColor(dialogTheme.getTheme().getPositiveTxtTintColor()));
            }
        }

        //添加回调事件
        tvLeft.setOnClickListener(new View.OnClickListener() {
            // The callback receives the dialog itself. Neither click handler dismisses it, so
            // closing is left to the callback, and with no listener set a tap does nothing.
            @Override
            public void onClick(View view) {
                if (negativeClick != null)
                    negativeClick.onClick(dialog);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveClick != null)
                    positiveClick.onClick(dialog);
            }
        });

    }

    /**
     * 设置标题
     */
    public VoiceDoubleBtnDialog buildTitle(CharSequence value) {
        // Like every setter here, this only stores the value. It reaches the view when initView
        // runs during the first show.
        this.title = value;
        return this;
    }


    /**
     * 设置内容
     */
    public VoiceDoubleBtnDialog buildContent(CharSequence value) {
        this.content = value;
        return this;
    }


    /**
     * 设置左键文本
     */
    public VoiceDoubleBtnDialog buildNegativeText(CharSequence value) {
        this.negativeText = value;
        return this;
    }


    /**
     * 设置右键文本
     */
    public VoiceDoubleBtnDialog buildPositiveText(CharSequence value) {
        this.positiveText = value;
        return this;
    }


    /**
     * 设置右侧按钮点击事件
     */
    public VoiceDoubleBtnDialog setPositiveButton(IDialogClick listener) {
        this.positiveClick = listener;
        return this;
    }


    /**
     * 设置左侧按钮点击事件
     */
    public VoiceDoubleBtnDialog setNegativeButton(IDialogClick listener) {
        this.negativeClick = listener;
        return this;
    }


    /**
     * 右侧按钮是否使用主题着色背景
     */
    public VoiceDoubleBtnDialog isTint(boolean value) {
        this.tint = value;
        return this;
    }

    /**
     * 右侧按钮是否使用渐变色
     */
    public VoiceDoubleBtnDialog isGradient(boolean value) {
        this.gradient = value;
        return this;
    }


    /**
     * 设置是否允许物理返回键关闭
     */
    public VoiceDoubleBtnDialog buildCanCancel(boolean value) {
        this.canCancel = value;
        return this;
    }

    @Override
    public void show() {
        // These run after super.show() and on every call, so calling buildCanCancel and then
        // show() again does take effect, unlike the view fields, which are read only once in
        // initView.
        super.show();
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
