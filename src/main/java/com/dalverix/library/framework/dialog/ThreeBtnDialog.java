/*
 * A three-button dialog with a title and content, configured in builder style. The build and set
 * methods only store text and listeners in fields; onCreate runs on the first show, inflates the
 * layout and has initView copy them into the views. Styling comes from the DialogFactory theme
 * when one exists, and each button forwards its click, with this dialog, to its own IDialogClick.
 * Unlike the single-button dialog, there is no cancel setting, so the base Dialog's default cancel
 * behavior applies.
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
 * 包含三个按钮的弹出窗
 */
public class ThreeBtnDialog extends Dialog {

    /**
     * firstText
     */
    private CharSequence firstText;

    /**
     * secondText
     */
    private CharSequence secondText;

    /**
     * thirdText
     */
    private CharSequence thirdText;

    /**
     * first监听
     */
    private IDialogClick firstClick;

    /**
     * second监听
     */
    private IDialogClick secondClick;

    /**
     * third监听
     */
    private IDialogClick thirdClick;

    /**
     * 标题
     */
    private CharSequence title;

    /**
     * 内容
     */
    private CharSequence content;

    /**
     * Falls back to the library's common dialog style.
     */
    public ThreeBtnDialog(Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    public ThreeBtnDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which finds every view in this layout; builder text set after
        // the first show never reaches the views.
        setContentView(R.layout.module_framework_threebtn_dialog);
        initView(this);
    }

    private void initView(final Dialog dialog) {

        // A null theme keeps the layout's own colors and sizes. Otherwise each color string is
        // passed to Color.parseColor, which throws IllegalArgumentException on text it cannot
        // parse.
        BaseDialogTheme baseDialogTheme = DialogFactory.getInstance(getContext().getApplicationContext()).getDcDialogTheme();

        // 标题
        TextView uiSpecs_tv_title = findViewById(R.id.uiSpecs_tv_title);
        // The title is made bold regardless of the theme.
        TextViewBoldUtil.setBoldTextView(uiSpecs_tv_title, true);
        uiSpecs_tv_title.setText(title == null ? "请输入标题" : title);
        if (baseDialogTheme != null) {
            uiSpecs_tv_title.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getTitleColor()));
            uiSpecs_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseDialogTheme.getTheme().getTitleTxtSize());
        }

        // 内容
        TextView uiSpecs_tv_content = findViewById(R.id.uiSpecs_tv_content);
        // As with the title, null content shows placeholder text rather than an empty view.
        uiSpecs_tv_content.setText(content == null ? "请输入内容" : content);
        if (baseDialogTheme != null) {
            uiSpecs_tv_content.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getContentColor()));
            uiSpecs_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseDialogTheme.getTheme().getContentTxtSize());
        }

        // 按钮
        Button uiSpecs_btn_first = findViewById(R.id.uiSpecs_btn_first);
        // The first and second buttons share the positive text color and the positive bold flag;
        // the third uses its own color and is never made bold here.
        uiSpecs_btn_first.setText(firstText == null ? "按钮内容" : firstText);
        if (baseDialogTheme != null) {
            uiSpecs_btn_first.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getPositiveTxtColor()));
            // 字体加粗
            if (baseDialogTheme.getTheme().isPositiveTxtBold()) {
                TextViewBoldUtil.setBoldTextView(uiSpecs_btn_first, true);
            }
        }
        Button uiSpecs_btn_second = findViewById(R.id.uiSpecs_btn_second);
        uiSpecs_btn_second.setText(secondText == null ? "按钮内容" : secondText);
        if (baseDialogTheme != null) {
            uiSpecs_btn_second.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getPositiveTxtColor()));
            // 字体加粗
            if (baseDialogTheme.getTheme().isPositiveTxtBold()) {
                TextViewBoldUtil.setBoldTextView(uiSpecs_btn_second, true);
            }
        }
        Button uiSpecs_btn_third = findViewById(R.id.uiSpecs_btn_third);
        uiSpecs_btn_third.setText(thirdText == null ? "按钮内容" : thirdText);
        if (baseDialogTheme != null) {
            uiSpecs_btn_third.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getThirdTxtColor()));
        }

        // 分割线
        View view_divideLine_Horizontal01 = findViewById(R.id.view_divideLine_Horizontal01);
        View view_divideLine_Horizontal02 = findViewById(R.id.view_divideLine_Horizontal02);
        View view_divideLine_Horizontal03 = findViewById(R.id.view_divideLine_Horizontal03);
        // All three divider lines get the same theme color.
        if (baseDialogTheme != null) {
            view_divideLine_Horizontal01.setBackgroundColor(Color.parseColor(baseDialogTheme.getTheme().getDivideLineColor()));
            view_divideLine_Horizontal02.setBackgroundColor(Color.parseColor(baseDialogTheme.getTheme().getDivideLineColor()));
            view_divideLine_Horizontal03.setBackgroundColor(Color.parseColor(baseDialogTheme.getTheme().getDivideLineColor()));
        }

        // Each button only forwards this dialog to its listener. None of them dismisses the
        // dialog, and an unset listener leaves its button doing nothing.
        uiSpecs_btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstClick != null) {
                    firstClick.onClick(dialog);
                }
            }
        });
        uiSpecs_btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondClick != null) {
                    secondClick.onClick(dialog);
                }
            }
        });
        uiSpecs_btn_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdClick != null) {
                    thirdClick.onClick(dialog);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public ThreeBtnDialog buildTitle(CharSequence title) {
        // Like every builder here, stores the value and returns this for chaining; it affects the
        // views only when called before the first show.
        this.title = title;
        return this;
    }

    /**
     * 设置内容
     */
    public ThreeBtnDialog buildContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public ThreeBtnDialog buildFirstBtnText(CharSequence firstText) {
        this.firstText = firstText;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public ThreeBtnDialog buildSecondBtnText(CharSequence secondText) {
        this.secondText = secondText;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public ThreeBtnDialog buildThirdBtnText(CharSequence thirdText) {
        this.thirdText = thirdText;
        return this;
    }

    /**
     * 设置第一个按钮事件
     */
    public ThreeBtnDialog setFirstButton(IDialogClick click) {
        this.firstClick = click;
        return this;
    }

    /**
     * 设置第二个按钮事件
     */
    public ThreeBtnDialog setSecondButton(IDialogClick click) {
        this.secondClick = click;
        return this;
    }

    /**
     * 设置第三个按钮事件
     */
    public ThreeBtnDialog setThirdButton(IDialogClick click) {
        // Setting a listener after the dialog is created still works, since each click handler
        // reads its field when the button is pressed.
        this.thirdClick = click;
        return this;
    }

}
