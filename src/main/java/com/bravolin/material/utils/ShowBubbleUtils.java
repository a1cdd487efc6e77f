/*
 * Shows one-time guide hints, each guarded by its own persisted flag in MaterialSp. Every method
 * queues work on AsyncTask's shared thread pool, which shows a hint, blocks that pool thread for
 * time milliseconds, hides the hint, and then clears the flag so later calls skip it.
 * show_Bubble_01 displays an XPopup anchored to the given view, while the other three make the
 * given view itself visible and then gone. Visibility changes and the popup's dismissal are posted
 * through runOnUiThread only when the context is an Activity; otherwise they are skipped, yet the
 * flag is still cleared.
 */
package com.bravolin.material.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.ui.dialog.showNewGuidePopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class ShowBubbleUtils {
    public static void show_Bubble_01(Context context, long time, View relativeLayout) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            MaterialSp materialSp = SPFactory.createMaterialSP();
            // A null MaterialSp or an already cleared flag ends the task with nothing shown.
            if ( materialSp!=null && materialSp.isShow_Bubble_01()) {
                // The popup sits at the anchor view without a shadow background, shifted
                // horizontally by one dimension resource and vertically by the negative of
                // another.
                BasePopupView popupView = new XPopup.Builder(context)
                        .atView(relativeLayout)
                        .hasShadowBg(false)
                        .offsetX(context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_70))
                        .offsetY(-context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_4))
                        .asCustom(new showNewGuidePopup(context)).show();
                // The hint stays up for time milliseconds; the sleep occupies a pool thread, not
                // the UI thread.
                SystemClock. sleep(time);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> popupView.dismiss());
                }
                // Cleared only after the hint has been hidden, which makes the hint a one-time
                // display.
                materialSp.setShow_Bubble_01(false);
            }
        });
    }

    public static void show_Bubble_02(Context context, long time, View relativeLayout) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            MaterialSp materialSp = SPFactory.createMaterialSP();
            if ( materialSp!=null && materialSp.isShow_Bubble_02()) {
                // Checked once and reused for both the show and the hide step.
                boolean acitivity = context instanceof Activity;
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.VISIBLE));
                }
                SystemClock. sleep(time);
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.GONE));
                }
                materialSp.setShow_Bubble_02(false);
            }
        });
    }

    public static void show_Bubble_03(Context context, long time, View relativeLayout) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            MaterialSp materialSp = SPFactory.createMaterialSP();
            // Same steps as show_Bubble_02, guarded by the third flag.
            if ( materialSp!=null && materialSp.isShow_Bubble_03()) {
                boolean acitivity = context instanceof Activity;
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.VISIBLE));
                }
                SystemClock. sleep(time);
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.GONE));
                }
                materialSp.setShow_Bubble_03(false);
            }
        });
    }

    public static void show_Bubble_04(Context context, long time, View relativeLayout) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            MaterialSp materialSp = SPFactory.createMaterialSP();
            // Same steps as show_Bubble_02, guarded by the fourth flag.
            if ( materialSp!=null && materialSp.isShow_Bubble_04()) {
                boolean acitivity = context instanceof Activity;
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.VISIBLE));
                }
                SystemClock. sleep(time);
                if (acitivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> relativeLayout.setVisibility(View.GONE));
                }
                materialSp.setShow_Bubble_04(false);
            }
        });
    }
}
