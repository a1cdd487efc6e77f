/*
 * Builds and shows a themed two-button dialog for resending or deleting a message. The shorter
 * overloads fill in a default message color and keep the layout's OK label. Each show() call
 * creates a new instance and stores it and its views in static fields. It wires each button to
 * dismiss the dialog and then call the given listener. On dismissal the statics are cleared, but
 * only if they still point to that instance.
 */
package com.selmeria.chatlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selmeria.chatlibrary.R;

/**
 * Two-button dialog. Its static fields refer only to the most recently shown instance, until it
 * closes.
 */
public class ResendMsgDialog extends Dialog {
    private static ResendMsgDialog mLoadingProgress;
    private static TextView title_tv;
    private static TextView msg_tv;
    private static TextView dialog_cancel_tv;
    private static TextView dialog_ok_tv;

    public ResendMsgDialog(Context context) {
        super(context);
    }

    public ResendMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ResendMsgDialog show(Context context, String title, String msg, final View.OnClickListener onResend) {
        return show(context, title, msg, onResend, null);
    }

    public static ResendMsgDialog show(Context context, String title, String msg, final View.OnClickListener onResend, final View.OnClickListener onDelete) {
        // The default message color comes from the text_333 color resource.
        return show(context, title, msg, context.getResources().getColor(R.color.text_333), onResend, onDelete);
    }

    public static ResendMsgDialog show(Context context, String title, String msg, int color, final View.OnClickListener onResend, final View.OnClickListener onDelete) {
        return show(context, title, msg, color, null, onResend, onDelete);
    }


    public static ResendMsgDialog show(Context context, String title, String msg, int color, String okStr, final View.OnClickListener onResend, final View.OnClickListener onDelete) {
        // Each call overwrites the statics, so dismissDialog only reaches the dialog shown last.
        mLoadingProgress = new ResendMsgDialog(context, R.style.HxDialog);
        mLoadingProgress.setCanceledOnTouchOutside(true);
        mLoadingProgress.setTitle("");
        mLoadingProgress.setContentView(R.layout.dialog_resend_msg);
        title_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_title_tv);
        msg_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_msg_tv);
        dialog_cancel_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_cancel_tv);
        dialog_ok_tv = (TextView) mLoadingProgress.findViewById(R.id.dialog_ok_tv);
        // Empty or null strings keep the layout's own text. The message view is made visible, and
        // the color applied, only when msg has text.
        if (!TextUtils.isEmpty(okStr)) {
            dialog_ok_tv.setText(okStr);
        }

        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            msg_tv.setText(msg);
            msg_tv.setTextColor(color);
            msg_tv.setVisibility(View.VISIBLE);
        }
        // Captured locally, so each dialog's buttons dismiss that dialog even after a later show()
        // replaces the statics.
        final ResendMsgDialog dialog = mLoadingProgress;
        dialog_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog.
                dialog.dismiss();
                if (onDelete != null) {
                    onDelete.onClick(view);
                }
            }
        });

        dialog_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onResend != null) {
                    onResend.onClick(view);
                }
            }
        });
        mLoadingProgress.setCancelable(true);
        mLoadingProgress.setOnDismissListener(d -> {
            // The identity check keeps an older dialog's dismissal from clearing the fields of a
            // newer one.
            if (mLoadingProgress == d) {
                mLoadingProgress = null;
                title_tv = msg_tv = dialog_cancel_tv = dialog_ok_tv = null;
            }
        });
        mLoadingProgress.show();
        return mLoadingProgress;
    }

    public static void dismissDialog() {
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.dismiss();
        }
    }
}
