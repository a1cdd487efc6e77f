/*
 * View helpers that tolerate null: each setter does nothing when the view is null. Inflating and
 * dp conversion go through the application context and its resources.
 */
package com.dt.abm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.Utils;

/**
 * View helpers of the app's dialogs and Weex components: show/hide, backgrounds, sizes, inflating,
 * dp conversion and the soft keyboard.
 */
public class SDViewUtil {

    public static void show(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        // Uses GONE, so the hidden view also stops taking up layout space.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has not been added to a parent has no layout params yet, so it gets fresh
        // ones with a wrap-content height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        // Setting the params back is what requests a new layout; changing the width field alone
        // does not.
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without existing params, the new height is paired with a match-parent width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static View inflate(int resource, ViewGroup root) {
        // Inflating through the application context resolves attributes against the application
        // theme, not an activity's. With a non-null root, the new view is attached to it and root
        // is returned.
        return LayoutInflater.from(Utils.getApp()).inflate(resource, root);
    }

    public static LinearLayout.LayoutParams getLayoutParamsLinearLayoutWW() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 16 dp at density 3.0 gives 48,
        // and 5 dp at density 1.5 gives 7.5 + 0.5, so 8.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** focuses view and opens the soft keyboard for it after delay ms */
    public static void showInputMethod(final View view, final Context context, long delay) {
        if (view == null || context == null) {
            return;
        }
        view.postDelayed(() -> {
            // requestFocus has no effect on a view that is not focusable, so focusability is
            // switched on before it.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }
}
