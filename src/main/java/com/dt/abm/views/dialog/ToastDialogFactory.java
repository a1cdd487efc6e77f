/*
 * Builds toast, black toast and loading dialogs from a resource id, a string or both, with an
 * optional display duration. Most toast overloads funnel into the four-argument createDialog,
 * which puts message, image resource and duration on an ABMToastDialog builder, where -1 in the
 * image slot means no image. Progress dialogs use an ABMRequestDialog builder with a fixed loading
 * drawable.
 */
package com.dt.abm.views.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dt.abm.R;

/**
 * dialog Factory
 */
public class ToastDialogFactory {

    public static ABMToastDialog createDialog(Context context, int msgRes) {
        // Without a duration, a resource-based toast gets 1500 ms.
        return createDialog(context, msgRes, 1500L);
    }

    public static ABMToastDialog createDialog(Context context, int msgRes, long duration) {
        try {
            // A "drawable" resource becomes an image with no text. Any other type is read as a
            // string. If msgRes is no string either, the fallback's getString() still throws.
            String resources = context.getResources().getResourceTypeName(msgRes);
            if (!TextUtils.isEmpty(resources) && TextUtils.equals(resources, "drawable")) {
                return createDialog(context, msgRes, null, duration);
            } else {
                return createDialog(context, -1, context.getResources().getString(msgRes), duration);
            }
        } catch (Exception e) {
            return createDialog(context, -1, context.getResources().getString(msgRes), duration);
        }
    }

    public static ABMToastDialog createDialog(Context context, String message) {
        // String overloads pass -1 as the duration instead of the 1500 ms resource default.
        return createDialog(context, message, -1L);
    }

    public static ABMToastDialog createDialog(Context context, String message, long duration) {
        // -1 as the image resource leaves the toast text-only.
        return createDialog(context, -1, message, duration);
    }

    public static ABMToastDialog createDialog(Context context, int msgRes, String message) {
        return createDialog(context, msgRes, message, -1L);
    }

    public static ABMToastDialog createDialog(Context context, int msgRes, String message, long duration) {
        ABMToastDialog.Builder builder = new ABMToastDialog.Builder(context);
        builder.setMessage(message)
                .setDrawableRes(msgRes)
                .showCustomMode(duration);
        return builder.build();
    }

    /**
     * Same builder calls as the four-argument createDialog; only the builder and dialog type
     * differ.
     */
    public static ToastBlackDialog createToastBlackDialog(Context context, int msgRes, String message, long duration) {
        ToastBlackDialog.Builder builder = new ToastBlackDialog.Builder(context);
        builder.setMessage(message)
                .setDrawableRes(msgRes)
                .showCustomMode(duration);
        return builder.build();
    }

    public static ABMToastDialog createProgressDialog(Context context, int msgRes) {
        // getString throws Resources.NotFoundException when msgRes names no string; returning the
        // ABMRequestDialog from the overload compiles only because it is a subtype of
        // ABMToastDialog.
        return createProgressDialog(context, context.getResources().getString(msgRes));
    }

    public static ABMRequestDialog createProgressDialog(Context context) {
        ABMRequestDialog.Builder builder = new ABMRequestDialog.Builder(context);
        // Loading drawable only, with no message.
        builder.setDrawableRes(R.drawable.dialog_loading);
        return builder.build();
    }

    public static ABMRequestDialog createProgressDialog(Context context, String content) {
        ABMRequestDialog.Builder builder = new ABMRequestDialog.Builder(context);
        builder.setMessage(content).setDrawableRes(R.drawable.dialog_loading);
        return builder.build();
    }
}
