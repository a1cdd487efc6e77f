/*
 * Static helpers that build and show a two-button confirm dialog from a fixed layout. The shorter
 * show overloads pass on to the seven-argument one, filling in the text_333 color and a null OK
 * label, which keeps the layout's own label. A static field keeps the most recently shown dialog
 * so dismissDialog can close it from anywhere. The dismiss listener clears that field only when
 * the dialog being dismissed is still the one it holds, so closing an older dialog does not drop
 * the reference to a newer one.
 */
package com.selmeria.chatlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selmeria.chatlibrary.R;

/**
 * IOS样式dialog
 */

public class IosDialog extends Dialog {

    /**
     * Holds only the latest dialog; each show call overwrites it without dismissing one that is
     * already open.
     */
    private static IosDialog mLoadingProgress;

    public IosDialog(Context context) {
        super(context);
    }

    public IosDialog(Context context, int theme) {
        super(context, theme);
    }

    public static IosDialog show(Context context, String title, String massage, final View.OnClickListener okListener) {
        return show(context, title, massage, okListener, null);
    }

    public static IosDialog show(Context context, String title, String massage, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        return show(context, title, massage, context.getResources().getColor(R.color.text_333),null, okListener, cancelListener);
    }

    public static IosDialog show(Context context, String title, String massage, int color, String okText, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {





        mLoadingProgress = new IosDialog(context,R.style.HxDialog);
        mLoadingProgress.setCanceledOnTouchOutside(true);
        mLoadingProgress.setTitle("");
        mLoadingProgress.setContentView(R.layout.dialog_resend_msg);
        TextView title_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_title_tv);
        TextView massage_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_msg_tv);
        TextView cancel_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_cancel_tv);
        TextView ok_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_ok_tv);

        // Null or empty strings keep the layout's default text; for example, a title of "" leaves
        // the layout's title as it is.
        if(!TextUtils.isEmpty(okText)){
            ok_tv.setText(okText);
        }
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        if (!TextUtils.isEmpty(massage)) {
            massage_tv.setText(massage);
            // The color and VISIBLE state apply only when there is a message, so with no message
            // the text view keeps its layout visibility.
            massage_tv.setTextColor(color);
            massage_tv.setVisibility(View.VISIBLE);
        }

        // The tapped dialog is dismissed before the callback runs, so the callback may safely show
        // a new dialog.
        final IosDialog dialog = mLoadingProgress;
        cancel_tv.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });


        ok_tv.setOnClickListener(v -> {
            dialog.dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        });

        // Back-press cancels go through dismiss, so the listener below still clears the field, but
        // neither click callback runs.
        mLoadingProgress.setCancelable(true);
        mLoadingProgress.setOnDismissListener(d -> {
            // Identity check: if a newer dialog was shown after this one, the field already points
            // to it and must be kept.
            if (mLoadingProgress == d) {
                mLoadingProgress = null;
            }
        });

        mLoadingProgress.show();

        return mLoadingProgress;
    }

    public static void dismissDialog() {
        // Acts only on a dialog that is showing; a tracked dialog that is not showing stays
        // referenced.
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.dismiss();
            mLoadingProgress = null;
        }
    }
}
