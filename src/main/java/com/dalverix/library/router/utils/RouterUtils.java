/*
 * Decides per tenant whether a package name refers to another app, and opens a URI scheme in
 * whichever installed app handles it through a VIEW intent.
 */
package com.dalverix.library.router.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.CommonUtil;

public class RouterUtils {
    /**
     * Returns false only for the name tied to the current tenant: when
     * TenantAndChannelUtils.isCApp() is true that is "danchuang", otherwise "abm"; any other name,
     * including null, returns true.
     */
    public static boolean isOpenOtherApp(String packageName) {
        boolean isInstallPkg = false;
        if (TenantAndChannelUtils.isCApp()) {
            isInstallPkg = "danchuang".equals(packageName);
        } else {
            isInstallPkg = "abm".equals(packageName);
        }
        return !isInstallPkg;
    }

    public static void openOtherApp(Context activity, String scheme) {
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(scheme));
        // FLAG_ACTIVITY_NEW_TASK lets a plain non-Activity Context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this scheme.
        }
    }
}
