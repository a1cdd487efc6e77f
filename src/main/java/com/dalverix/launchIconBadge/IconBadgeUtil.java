package com.dalverix.launchIconBadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The unread count on the launcher icon. The count goes to the launcher as the badge broadcast
 * launchers listen for (package, launcher activity, count); 0 clears the badge.
 */
public class IconBadgeUtil {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static volatile IconBadgeUtil sInstance;

    private Context mContext;

    private IconBadgeUtil() {
    }

    /** The badge of the app the context belongs to. */
    public static IconBadgeUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IconBadgeUtil.class) {
                if (sInstance == null) {
                    sInstance = new IconBadgeUtil();
                }
            }
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * The count as text (the "app_icon_badge_event" message). Text that is no whole number is
     * ignored; a negative count shows as 0.
     */
    public void setIconBadgeNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            return;
        }
        applyBadge(Math.max(count, 0));
    }

    public void clearLaunchIconNumber() {
        applyBadge(0);
    }

    private void applyBadge(int count) {
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        mContext.sendBroadcast(intent);
    }
}
