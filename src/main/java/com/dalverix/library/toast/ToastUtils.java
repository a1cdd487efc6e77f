package com.dalverix.library.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;

/**
 * App-wide toast. One toast at a time: a new one replaces the one showing. Calls from any thread
 * are shown on the main thread. The text goes into the layout set by setView (a TextView root or
 * its android:id/message), or into a white TextView on toast_black_bg when none was set.
 */
public final class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    /**
     * Layout set by setView; 0 means the default text view. It stays for every later show.
     */
    private static int sLayoutId;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            Context context = Utils.getApp();
            View view = sLayoutId != 0
                    ? LayoutInflater.from(context).inflate(sLayoutId, null)
                    : createTextView(context);
            TextView messageView = view instanceof TextView
                    ? (TextView) view : view.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setText(text);
            }
            showView(context, view);
        });
    }

    public static void show(int id) {
        show(Utils.getApp().getResources().getText(id));
    }

    /**
     * Shows a layout that holds its own icon and texts, as it is.
     */
    public static void showIconDoubleMsg(int layoutId) {
        runOnMain(() -> {
            Context context = Utils.getApp();
            showView(context, LayoutInflater.from(context).inflate(layoutId, null));
        });
    }

    public static void setView(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void cancel() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        textView.setPadding(h, v, h, v);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.toast_black_bg);
        return textView;
    }

    @SuppressWarnings("deprecation")
    private static void showView(Context context, View view) {
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        hookHandler(toast);
        sToast = toast;
        toast.show();
    }

    /**
     * Android 7.1 throws BadTokenException from the toast's own handler when its window token is
     * gone; SafeHandler drops it there.
     */
    private static void hookHandler(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
