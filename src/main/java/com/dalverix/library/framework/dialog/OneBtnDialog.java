/*
 * A single-button dialog assembled in builder style. The build and set methods only store values
 * in fields. onCreate runs on the first show, inflates the layout and lets initView copy those
 * fields into the views. Colors and text sizes come from the theme held by DialogFactory when it
 * has one; otherwise the layout's own styling stays. show applies the cancel flag once the window
 * is up, and the button click is forwarded to the registered IDialogClick.
 */
package com.dalverix.library.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.bean.BaseDialogTheme;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.TextViewBoldUtil;

/**
 * 包含确定按钮的弹出窗
 */
public class OneBtnDialog extends Dialog {

    /**
     * 标题
     */
    private CharSequence title;

    /**
     * 内容
     */
    private CharSequence content;

    /**
     * 按钮内容
     */
    private CharSequence ensureText;

    /**
     * 确定监听
     */
    private IDialogClick dialogClick;

    /**
     * 是否可以消失
     */
    private boolean canCancel = true;

    /**
     * 是否适配ABM样式
     */
    private boolean showAbmStyle = false;

    /**
     * 动态调整内容居中方式
     */
    private int gravity = -1;

    /**
     * Uses the library's common dialog style when no style resource is given.
     */
    public OneBtnDialog(Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    public OneBtnDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById below searches this
        // layout; text or flags set through the builders after this point are not copied into the
        // views.
        setContentView(R.layout.module_framework_onebtn_dialog);
        initView(this);
    }

    private void initView(final Dialog dialog) {

        // The theme is fetched on each creation. A null theme leaves the layout's colors and sizes
        // untouched; when present, its color strings go through Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        BaseDialogTheme baseDialogTheme = DialogFactory.getInstance(getContext().getApplicationContext()).getDcDialogTheme();

        // 标题
        TextView uiSpecs_tv_title = findViewById(R.id.uiSpecs_tv_title);
        TextViewBoldUtil.setBoldTextView(uiSpecs_tv_title, true);
        // A null title falls back to placeholder text, so an unset title still shows something.
        uiSpecs_tv_title.setText(title == null ? "请输入标题" : title);
        if (baseDialogTheme != null) {
            uiSpecs_tv_title.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getTitleColor()));
            uiSpecs_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseDialogTheme.getTheme().getTitleTxtSize());
        }

        // 内容
        TextView uiSpecs_tv_content = findViewById(R.id.uiSpecs_tv_content);
        uiSpecs_tv_content.setText(content == null ? "请输入内容" : content);
        // -1 is the default, meaning no gravity was supplied through buildContent(content,
        // gravity), so the layout's own gravity is kept.
        if (gravity != -1) {
            uiSpecs_tv_content.setGravity(gravity);
        }
        if (baseDialogTheme != null) {
            uiSpecs_tv_content.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getContentColor()));
            uiSpecs_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseDialogTheme.getTheme().getContentTxtSize());
        }
        // Line count is only known after layout, so this alignment choice waits for the first
        // global layout pass and runs after any gravity set above, overriding it.
        if (showAbmStyle) {
            uiSpecs_tv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the adjustment runs once rather than on every later layout
                    // pass.
                    uiSpecs_tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lineCount = uiSpecs_tv_content.getLineCount();
                    // Example: two lines are centered, three or more are left-aligned, and a
                    // single line keeps whatever gravity it already had.
                    if (lineCount == 2) {
                        uiSpecs_tv_content.setGravity(Gravity.CENTER);
                    } else if (lineCount >= 3) {
                        uiSpecs_tv_content.setGravity(Gravity.LEFT);
                    }
                }
            });
        }

        // 按钮
        TextView uiSpecs_btn_ensure = findViewById(R.id.uiSpecs_btn_ensure);
        uiSpecs_btn_ensure.setText(ensureText == null ? "按钮内容" : ensureText);
        // A non-empty singleTxtColor wins; otherwise the button reuses the positive button color.
        // Bold is only added when the theme asks for it and is never reset here.
        if (baseDialogTheme != null && baseDialogTheme.getTheme() != null) {
            String singleTxtColor = baseDialogTheme.getTheme().getSingleTxtColor();
            if (EmptyUtil.isNotEmpty(singleTxtColor)) {
                uiSpecs_btn_ensure.setTextColor(Color.parseColor(singleTxtColor));
            } else {
                uiSpecs_btn_ensure.setTextColor(Color.parseColor(baseDialogTheme.getTheme().getPositiveTxtColor()));
            }
            // 字体加粗
            if (baseDialogTheme.getTheme().isSingleTxtBold()) {
                TextViewBoldUtil.setBoldTextView(uiSpecs_btn_ensure, true);
            }
        }

        // 分割线
        View view_divideLine = findViewById(R.id.view_divideLine);
        if (baseDialogTheme != null) {
            view_divideLine.setBackgroundColor(Color.parseColor(baseDialogTheme.getTheme().getDivideLineColor()));
        }

        uiSpecs_btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only forwards this dialog to the listener; the dialog does not dismiss
                // itself, so the listener must call dismiss if it should close. With no listener
                // the button does nothing.
                if (dialogClick != null) {
                    dialogClick.onClick(dialog);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public OneBtnDialog buildTitle(CharSequence title) {
        // Like the other text and style builders, this only stores the value and returns this for
        // chaining; it reaches the views only if called before the first show.
        this.title = title;
        return this;
    }

    /**
     * 设置内容
     */
    public OneBtnDialog buildContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * 设置内容及其对齐方式
     */
    public OneBtnDialog buildContent(CharSequence content, int gravity) {
        this.content = content;
        this.gravity = gravity;
        return this;
    }


    /**
     * 设置按钮文字
     */
    public OneBtnDialog buildEnsureText(CharSequence ensureText) {
        this.ensureText = ensureText;
        return this;
    }

    /**
     * 设置确定按钮事件
     */
    public OneBtnDialog setPositiveButton(IDialogClick click) {
        // Unlike the text builders, this still works after showing, because the click handler
        // reads the field when the button is pressed.
        this.dialogClick = click;
        return this;
    }

    /**
     * 设置是否可以取消及点击外部消失
     */
    public OneBtnDialog buildCanCancel(boolean canCancel) {
        // Stored only; show is where it is applied to the dialog.
        this.canCancel = canCancel;
        return this;
    }

    /**
     * 是否适配ABM样式
     */
    public OneBtnDialog showAbmStyle(boolean showAbmStyle) {
        this.showAbmStyle = showAbmStyle;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show, so a false canCancel blocks both the back key and touches
        // outside the window; the default true allows both.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
