/*
 * Builds a two-button confirmation dialog whose title, content, button texts, click callbacks and
 * style flags are stored by chained build and set methods before it is shown. On the first show,
 * onCreate inflates the layout and initView reads those fields once. It fills null texts from
 * string resources and applies colors and sizes from the theme held by DialogFactory. Optional
 * flags give the positive button a flat tint or a left-to-right gradient, and align the content by
 * its rendered line count. show() does nothing when the page is finished, and applies the cancel
 * flag each time it shows.
 */
package com.dalverix.library.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.bean.BaseDialogTheme;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.TextViewBoldUtil;
import com.blankj.utilcode.util.Utils;

public class DoubleBtnDialog extends Dialog implements IHomeDialogChain {

    private CharSequence title;
    private CharSequence content;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private IDialogClick positiveClick;
    private IDialogClick negativeClick;
    private boolean tint;
    private boolean gradient;
    /**
     * Applies to both back-key and outside-touch cancellation in show(); defaults to cancellable.
     */
    private boolean canCancel = true;
    private boolean showAbmStyle = false;

    private Context mContext;

    public DoubleBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DoubleBtnDialog(Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_framework_doublebtn_dialog);
        // Dialog calls onCreate once, on the first show, so fields changed by build methods after
        // that are not reflected in the views.
        initView(this);
    }

    private String getStringById(int id) {
        return getContext().getString(id);
    }

    private void initView(Dialog dialog) {
        // A null theme leaves the layout's own colors and sizes; a non-null theme's color strings
        // go through Color.parseColor, which throws on text it cannot parse.
        BaseDialogTheme uiSpecsTheme = DialogFactory.getInstance(getContext().getApplicationContext()).getDcDialogTheme();

        TextView tvTitle = findViewById(R.id.uiSpecs_tv_title);
        TextViewBoldUtil.setBoldTextView(tvTitle,true);
        // A null title falls back to a string resource; an empty CharSequence is shown as it is.
        tvTitle.setText(title == null ? getStringById(R.string.module_framework_dialog_input_title) : title);
        if (uiSpecsTheme != null) {
            tvTitle.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getTitleColor()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSpecsTheme.getTheme().getTitleTxtSize());
        }
        TextView uiSpecs_tv_content = findViewById(R.id.uiSpecs_tv_content);
        uiSpecs_tv_content.setText(content == null ? getStringById(R.string.module_framework_dialog_input_content) : content);
        if (uiSpecsTheme != null) {
            uiSpecs_tv_content.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getContentColor()));
            uiSpecs_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSpecsTheme.getTheme().getContentTxtSize());
        }
        // LinkMovementMethod lets clickable spans inside the content respond to taps.
        uiSpecs_tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        if(showAbmStyle) {
            // Line count is only known after layout, so the listener waits for the first global
            // layout and then removes itself, which sets the gravity once.
            ViewTreeObserver observer = uiSpecs_tv_content.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    uiSpecs_tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lineCount = uiSpecs_tv_content.getLineCount();
                    // Two lines are centered and three or more are left-aligned; a single line
                    // keeps the layout's gravity.
                    if (lineCount == 2) {
                        uiSpecs_tv_content.setGravity(Gravity.CENTER);
                    } else if (lineCount >= 3) {
                        uiSpecs_tv_content.setGravity(Gravity.LEFT);
                    }
                }
            });
        }

        TextView tvNegative = findViewById(R.id.uiSpecs_btn_negative);
        tvNegative.setText(negativeText == null ? getStringById(R.string.module_framework_dialog_button_content) : negativeText);
        if (uiSpecsTheme != null) {
            tvNegative.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getNegativeTxtColor()));
            if(uiSpecsTheme.getTheme().isNegativeTxtBold()){
                TextViewBoldUtil.setBoldTextView(tvNegative,true);
            }
        }
        TextView tvPositive = findViewById(R.id.uiSpecs_btn_positive);
        tvPositive.setText(positiveText == null ? getStringById(R.string.module_framework_dialog_button_content) : positiveText);
        if (uiSpecsTheme != null) {
            tvPositive.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getPositiveTxtColor()));
            if (uiSpecsTheme.getTheme().isPositiveTxtBold()){
                TextViewBoldUtil.setBoldTextView(tvPositive,true);
            }
        }

        //设置分隔线
        View divideLineHorizontal = findViewById(R.id.view_divideLine_Horizontal);
        View divideLineLongitudinal = findViewById(R.id.view_divideLine_Longitudinal);
        if (uiSpecsTheme != null) {
            divideLineHorizontal.setBackgroundColor(Color.parseColor(uiSpecsTheme.getTheme().getDivideLineColor()));
            divideLineLongitudinal.setBackgroundColor(Color.parseColor(uiSpecsTheme.getTheme().getDivideLineColor()));
        }
        //设置背景渐变色
        if (tint && uiSpecsTheme != null) {
            //渲染背景色
            GradientDrawable drawable = new GradientDrawable();
            // The tint replaces the positive button's background with a flat color and switches
            // its text to the tint text color.
            drawable.setColor(Color.parseColor(uiSpecsTheme.getTheme().getPositiveBgTintColor()));
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the bottom-right corner is rounded, by 1.5 dp converted to pixels.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtil.dipToPx(1.5F), DensityUtil.dipToPx(1.5F), 0, 0});
            tvPositive.setBackground(drawable);
            tvPositive.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getPositiveTxtTintColor()));
        }

        // This block runs after the tint block, so when both flags are set the gradient background
        // wins; the text color is the same either way.
        if (gradient && uiSpecsTheme != null) {
            // Two stops, the start color then the end color, spread left to right by the
            // orientation below.
            int[] mColors = new int[]{Color.parseColor(uiSpecsTheme.getTheme().getBtnBgTintStartColor()),
                    Color.parseColor(uiSpecsTheme.getTheme().getBtnBgTintEndColor())};
            //渲染背景色
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtil.dipToPx(1.5F), DensityUtil.dipToPx(1.5F), 0, 0});
            tvPositive.setBackground(drawable);
            tvPositive.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getPositiveTxtTintColor()));
        }

        // Clicks only pass this dialog to the callback; neither button dismisses it here, and a
        // null callback makes the button do nothing.
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClick != null) {
                    negativeClick.onClick(dialog);
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClick != null) {
                    positiveClick.onClick(dialog);
                }
            }
        });
    }

    public DoubleBtnDialog buildTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DoubleBtnDialog buildTitle(int id) {
        // Resolved right away through the application from Utils.getApp(), not through the
        // dialog's own context.
        this.title = Utils.getApp().getString(id);
        return this;
    }

    public DoubleBtnDialog buildContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public DoubleBtnDialog buildContent(int id) {
        this.content = Utils.getApp().getString(id);
        return this;
    }

    public DoubleBtnDialog buildNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DoubleBtnDialog buildNegativeText(int id) {
        this.negativeText = Utils.getApp().getString(id);
        return this;
    }

    public DoubleBtnDialog buildPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DoubleBtnDialog buildPositiveText(int id) {
        this.positiveText = Utils.getApp().getString(id);
        return this;
    }

    public DoubleBtnDialog setPositiveButton(IDialogClick positiveClick) {
        this.positiveClick = positiveClick;
        return this;
    }

    public DoubleBtnDialog setNegativeButton(IDialogClick negativeClick) {
        this.negativeClick = negativeClick;
        return this;
    }

    /**
     * Tint and gradient are independent flags; initView applies the gradient last when both are
     * set.
     */
    public DoubleBtnDialog isTint(boolean tint) {
        this.tint = tint;
        return this;
    }

    public DoubleBtnDialog isGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    /**
     * 设置dialog是否可以取消（外部touch和返回键）
     * @param canCancel
     */
    public DoubleBtnDialog buildCanCancel(boolean canCancel){
        this.canCancel = canCancel;
        return this;
    }

    /**
     * 展示一对一中间居中显示
     * @param showAbmStyle
     * @return
     */
    public DoubleBtnDialog showAbmStyle(boolean showAbmStyle) {
        // Read only in initView; when true, the content alignment follows its rendered line count.
        this.showAbmStyle = showAbmStyle;
        return this;
    }

    @Override
    public void show() {
        if (CommonUtil.pageIsFinished(mContext)){
            return;
        }
        // The cancel settings are applied again on every show, so the latest buildCanCancel value
        // holds each time the dialog appears.
        super.show();
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
