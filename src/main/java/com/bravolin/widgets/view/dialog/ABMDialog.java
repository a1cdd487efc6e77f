/*
 * Builds a message dialog with a title, body text and buttons laid out either in a horizontal row
 * or a vertical stack. A Builder records every setting in a Params object and create() hands that
 * object to the dialog. initViews() reads the same Params to fill the title and content, or to
 * inflate a subclass's own content layout instead. It then inflates and binds one of the two
 * bottom layouts. Every button click goes through one wrapper that may cancel the dialog before
 * calling the caller's listener. show() refuses to appear when the default content would be blank.
 */
package com.bravolin.widgets.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.dialog.base.BaseDialog;

/**
 * 支持竖直排列 水平排列的ABM弹窗
 */
public class ABMDialog extends BaseDialog {
    /**
     * These three views are assigned only on the default-content path in initViews, so with a
     * custom content layout they stay null and setTitle/setContent must not be called.
     */
    protected TextView mTvTitle, mTvContent;
    protected View mScrollContent;

    protected ViewStub mViewStub;
    /**
     * Holds the inflated bottom layout once it exists; a non-null value makes inflateBottomView
     * return it instead of inflating the stub a second time, which a ViewStub cannot do.
     */
    protected View mInflateBottomView;

    /**
     * Set only when getInflateContentView returns a layout id other than -1.
     */
    protected View mInflateContentView;

    /**
     * The same Params instance the Builder holds, not a copy.
     */
    protected Params params;

    /**
     * Reached through Builder.create; the base content layout is set here, before any views are
     * looked up.
     */
    protected ABMDialog(Params params) {
        super(params.context, R.style.lib_widgets_dialog_style);
        this.params = params;
        setContentView(R.layout.lib_widgets_dialog_content);
    }

    @Override
    protected void initViews() {

        // -1 means no custom content layout; subclasses return a layout id from
        // getInflateContentView to take the else branch.
        if (getInflateContentView() == -1) {
            //引入自定义布局的时候不需要inflate标题、内容
            mTvTitle = findViewById(R.id.tv_title);
            mScrollContent = findViewById(R.id.scroll_content);
            mTvContent = findViewById(R.id.tv_content);
            // Makes clickable spans inside the content text respond to taps.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

            //设置标题
            setTitle(params.title);
            //设置内容
            setContent(params.content);
        } else {
            // The default title/content container is hidden and the subclass layout is inflated
            // into stub_content in its place.
            findViewById(R.id.custom_content).setVisibility(View.GONE);
            ViewStub contentViewStub = findViewById(R.id.stub_content);
            contentViewStub.setLayoutResource(getInflateContentView());
            mInflateContentView = contentViewStub.inflate();
        }

        //设置按钮
        mViewStub = findViewById(R.id.stub_bottom);
        // Only exactly LinearLayout.HORIZONTAL picks the row layout; any other value, such as
        // VERTICAL or 5, uses the vertical stack, which is also the only one that binds neutral
        // and weak buttons.
        if (params.orientation == LinearLayout.HORIZONTAL) {
            mInflateBottomView = inflateBottomView(getHorizontalLayout());
            bindHorizontalView(mInflateBottomView);
        } else {
            mInflateBottomView = inflateBottomView(getVerticalLayout());
            bindVerticalView(mInflateBottomView);
        }
    }

    /**
     * Subclasses may return other layouts here, but they must still contain the button ids that
     * the bind methods look up.
     */
    protected int getHorizontalLayout() {
        return R.layout.lib_widgets_dialog_bottom_horizontal;
    }

    protected int getVerticalLayout() {
        return R.layout.lib_widgets_dialog_bottom_vertical;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
        boolean isOverseas = ACGAppProduct.current().isOverseas();
        // Reads params.content, not text passed to setContent, so centering depends on the built
        // content: overseas product with null content gives CENTER_HORIZONTAL, while overseas with
        // content or any non-overseas product gives LEFT.
        mTvTitle.setGravity((isOverseas && TextUtils.isEmpty(params.content)) ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
    }


    public void setContent(CharSequence content) {
        // Null or "" returns before touching visibility, so the scroll container keeps whatever
        // visibility the layout gives it.
        if (TextUtils.isEmpty(content)) return;
        mScrollContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
    }

    protected View inflateBottomView(int layoutRes) {
        if (mInflateBottomView != null) {
            return mInflateBottomView;
        }

        mViewStub.setLayoutResource(layoutRes);
        return mViewStub.inflate();
    }

    /**
     * Binds only positive and negative; neutral and weak values in Params are ignored here. The
     * spacer is hidden when either button is missing, so a single button has no gap beside it.
     */
    protected void bindHorizontalView(View rootView) {
        TextView btnPositive = rootView.findViewById(R.id.btn_positive);
        TextView btnNegative = rootView.findViewById(R.id.btn_negative);
        Space space = rootView.findViewById(R.id.space_btn);
        if (TextUtils.isEmpty(params.positiveText)) {
            btnPositive.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            btnPositive.setText(params.positiveText);
            btnPositive.setOnClickListener(getAutoCancelClickListener(params.positiveListener, BUTTON_POSITIVE));
        }

        if (TextUtils.isEmpty(params.negativeText)) {
            btnNegative.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            btnNegative.setText(params.negativeText);
            btnNegative.setOnClickListener(getAutoCancelClickListener(params.negativeListener, BUTTON_NEGATIVE));
        }
    }
    
    /**
     * Each of the four views is set VISIBLE or GONE explicitly, so its shown state follows Params
     * alone whatever the layout's default is.
     */
    protected void bindVerticalView(View rootView) {
        TextView btnPositive = rootView.findViewById(R.id.btn_positive);
        TextView btnNegative = rootView.findViewById(R.id.btn_negative);
        TextView btnNeutral = rootView.findViewById(R.id.btn_neutral);
        TextView tvWeak = rootView.findViewById(R.id.tv_weak);
        if (TextUtils.isEmpty(params.positiveText)) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(params.positiveText);
            btnPositive.setOnClickListener(getAutoCancelClickListener(params.positiveListener, BUTTON_POSITIVE));
        }

        if (TextUtils.isEmpty(params.negativeText)) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(params.negativeText);
            btnNegative.setOnClickListener(getAutoCancelClickListener(params.negativeListener, BUTTON_NEGATIVE));
        }

        if (TextUtils.isEmpty(params.neutralText)) {
            btnNeutral.setVisibility(View.GONE);
        } else {
            btnNeutral.setVisibility(View.VISIBLE);
            btnNeutral.setText(params.neutralText);
            btnNeutral.setOnClickListener(getAutoCancelClickListener(params.neutralListener, BUTTON_NEUTRAL));
        }

        if (TextUtils.isEmpty(params.weakText)) {
            tvWeak.setVisibility(View.GONE);
        } else {
            tvWeak.setVisibility(View.VISIBLE);
            tvWeak.setText(params.weakText);
            //弱按钮点击回调 -4
            tvWeak.setOnClickListener(getAutoCancelClickListener(params.weakListener, -4));
        }
    }

    /**
     * With autoCancel on, cancel() runs first and then the listener receives this dialog and the
     * button code; with it off, the dialog stays open and the listener must close it.
     */
    private View.OnClickListener getAutoCancelClickListener(DialogInterface.OnClickListener listener, int button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.autoCancel) {
                    cancel();
                }
                if (listener != null) {
                    listener.onClick(ABMDialog.this, button);
                }
            }
        };
    }
    @Override
    public void show() {
        // With the default layout, a dialog whose title and content are both null or "" is never
        // shown, even if it has buttons; a subclass returning a custom layout id skips this check.
        if (getInflateContentView() == -1 && TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.content)) return;
        super.show();
    }

    protected int getInflateContentView() {
        return -1;
    }

    /**
     * Plain holder filled by the Builder and read by the dialog when its views are set up.
     */
    protected static class Params {
        public CharSequence title;
        public CharSequence content;
        public Context context;
        /**
         * Defaults to false, and create() applies it to both back-key and outside-touch
         * cancelling, so a dialog is not cancelable unless setCancelable(true) is called.
         */
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        //水平显示正负按钮，其他值竖直显示按钮
        public int orientation = LinearLayout.HORIZONTAL;

        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;

        public CharSequence weakText;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;

        public DialogInterface.OnClickListener weakListener;

        /**
         * Defaults to true, so any button click cancels the dialog before its listener runs.
         */
        public boolean autoCancel = true;


        public Params(Context context) {
            this.context = context;
        }
    }

    public static class Builder {
        /**
         * Every dialog this builder creates holds this same object, so later setter calls also
         * change what earlier dialogs read.
         */
        protected final Params P;

        public Builder(Context context) {
            P = new Params(context);
        }

        public Builder setTitle(CharSequence title) {
            P.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // getText keeps any styling in the string resource, unlike getString.
            P.title = P.context.getText(title);
            return this;
        }

        public Builder setContent(CharSequence content) {
            P.content = content;
            return this;
        }

        public Builder setContent(int content) {
            P.content = P.context.getText(content);
            return this;
        }

        /**
         * Returns void, so it cannot be chained; an unknown button code is ignored, and the weak
         * button is set only through setWeakButton.
         */
        public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
            switch (whichButton) {
                case BUTTON_POSITIVE:
                    P.positiveText = text;
                    P.positiveListener = listener;
                    break;

                case BUTTON_NEGATIVE:
                    P.negativeText = text;
                    P.negativeListener = listener;
                    break;

                case BUTTON_NEUTRAL:
                    P.neutralText = text;
                    P.neutralListener = listener;
                    break;
                default:
                    break;
            }
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_POSITIVE, P.context.getText(textId), listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_NEGATIVE, P.context.getText(textId), listener);
            return this;
        }


        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_NEUTRAL, text, listener);
            return this;
        }

        public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            setButton(BUTTON_NEUTRAL, P.context.getText(textId), listener);
            return this;
        }

        public Builder setWeakButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.weakText = text;
            P.weakListener = listener;
            return this;
        }

        public Builder setWeakButton(int textId, final DialogInterface.OnClickListener listener) {
            P.weakText = P.context.getText(textId);
            P.weakListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            P.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.cancelable = cancelable;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            P.autoCancel = autoCancel;
            return this;
        }

        public Builder setOrientation(int orientation) {
            P.orientation = orientation;
            return this;
        }

        /**
         * 创建dialog
         */
        public ABMDialog create() {
            ABMDialog dialog = new ABMDialog(P);
            // One flag drives both outside-touch and back-key cancelling.
            dialog.setCanceledOnTouchOutside(P.cancelable);
            dialog.setCancelable(P.cancelable);
            dialog.setOnCancelListener(P.onCancelListener);
            dialog.setOnDismissListener(P.onDismissListener);
            return dialog;
        }

        /**
         * 显示dialog
         */
        public ABMDialog show() {
            // Each call creates and shows a new dialog, all sharing P.
            ABMDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }


}
