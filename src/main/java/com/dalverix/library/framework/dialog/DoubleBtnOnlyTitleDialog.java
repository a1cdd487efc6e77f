/*
 * Shows a two-button dialog with only a title, set up through chained build and set methods before
 * it is first shown. On the first show, onCreate inflates the layout and initView fills the title
 * and button texts, using fixed placeholder strings when a field is null. It colors them from
 * DialogFactory's theme when one exists. Each button passes this dialog to its IDialogClick
 * callback.
 */
package com.dalverix.library.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.bean.BaseDialogTheme;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.TextViewBoldUtil;

/**
 * @Description 两按钮弹窗
 */
public class DoubleBtnOnlyTitleDialog extends Dialog {

    private CharSequence title;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private IDialogClick positiveClick;
    private IDialogClick negativeClick;

    public DoubleBtnOnlyTitleDialog(Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    public DoubleBtnOnlyTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_framework_doublebtn_only_title_dialog);
        initView(this);
    }

    private void initView(Dialog dialog) {
        BaseDialogTheme uiSpecsTheme = DialogFactory.getInstance(getContext().getApplicationContext()).getDcDialogTheme();

        TextView tvTitle = findViewById(R.id.uiSpecs_tv_title);
        // The title is always bold; the buttons are bolded only when the theme's flags ask for it.
        TextViewBoldUtil.setBoldTextView(tvTitle,true);
        // A null title falls back to a literal placeholder rather than a string resource, so it
        // does not follow the app's locale.
        tvTitle.setText(title == null ? "请输入标题" : title);
        if (uiSpecsTheme != null) {
            tvTitle.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getTitleColor()));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSpecsTheme.getTheme().getTitleTxtSize());
        }

        // Looked up as Button, so the layout must declare these ids as a Button or subclass, or
        // the cast fails.
        Button tvNegative = findViewById(R.id.uiSpecs_btn_negative);
        tvNegative.setText(negativeText == null ? "按钮内容" : negativeText);
        if (uiSpecsTheme != null) {
            tvNegative.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getNegativeTxtColor()));
            if(uiSpecsTheme.getTheme().isNegativeTxtBold()){
                TextViewBoldUtil.setBoldTextView(tvNegative,true);
            }
        }
        Button tvPositive = findViewById(R.id.uiSpecs_btn_positive);
        tvPositive.setText(positiveText == null ? "按钮内容" : positiveText);
        if (uiSpecsTheme != null) {
            tvPositive.setTextColor(Color.parseColor(uiSpecsTheme.getTheme().getPositiveTxtColor()));
            if (uiSpecsTheme.getTheme().isPositiveTxtBold()){
                TextViewBoldUtil.setBoldTextView(tvPositive,true);
            }
        }

        //设置分隔线
        View divideLineHorizontal = findViewById(R.id.view_divideLine_Horizontal);
        View divideLineLongitudinal = findViewById(R.id.view_divideLine_Longitudinal);
        // Both divider lines take the theme's single divide-line color.
        if (uiSpecsTheme != null) {
            divideLineHorizontal.setBackgroundColor(Color.parseColor(uiSpecsTheme.getTheme().getDivideLineColor()));
            divideLineLongitudinal.setBackgroundColor(Color.parseColor(uiSpecsTheme.getTheme().getDivideLineColor()));
        }

        // A null callback makes the button do nothing, and clicking does not dismiss the dialog in
        // this class.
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

    /**
     * These methods only store values; initView reads them once on the first show, so they must be
     * called before it.
     */
    public DoubleBtnOnlyTitleDialog buildTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DoubleBtnOnlyTitleDialog buildPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DoubleBtnOnlyTitleDialog buildNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DoubleBtnOnlyTitleDialog setPositiveButton(IDialogClick positiveClick) {
        this.positiveClick = positiveClick;
        return this;
    }

    public DoubleBtnOnlyTitleDialog setNegativeButton(IDialogClick negativeClick) {
        this.negativeClick = negativeClick;
        return this;
    }

}
