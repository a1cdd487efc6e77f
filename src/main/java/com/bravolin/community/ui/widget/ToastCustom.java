package com.bravolin.community.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a custom view as a short toast in the middle of the screen (the "publish complete" tip).
 */
public class ToastCustom {

    public static void showCustomToast(View view) {
        Toast toast = new Toast(view.getContext().getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
