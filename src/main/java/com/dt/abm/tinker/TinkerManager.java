/*
 * Wraps Tinker hot-patch setup and use behind static calls that share two pieces of state: the
 * stored ApplicationLike and an installed flag. Either install method is meant to run once per
 * process, because the flag makes any later call log a warning and return. installTinker wires in
 * the default load and patch reporters, the default listener, the upgrade patch, and
 * SampleResultService as the result handler. sampleInstallTinker uses Tinker's plain install
 * instead. loadPatch and clearAllPatch act on the installed Tinker through the given context.
 */
package com.dt.abm.tinker;

import android.content.Context;

import com.dt.abm.tinker.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    /**
     * Set only by setTinkerApplicationLike; setUpgradeRetryEnable dereferences it, so it must be
     * set before that call.
     */
    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void sampleInstallTinker(ApplicationLike appLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        // Set only after install returns, so an exception thrown by install propagates and leaves
        // the flag false.
        isInstalled = true;
    }

    public static void installTinker(ApplicationLike appLike) {
        try {
            if (isInstalled) {
                TinkerLog.w(TAG, "install tinker, but has installed, ignore");
                return;
            }
            TinkerInstaller.install(appLike, new DefaultLoadReporter(appLike.getApplication()),
                    new DefaultPatchReporter(appLike.getApplication()), new DefaultPatchListener(appLike.getApplication()),
                    SampleResultService.class, new UpgradePatch());
            // Skipped when install throws, so a later call tries the install again.
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPatch(Context context, String patchPath) {
        try {
            // The patch file path is handed to Tinker with the application context; any exception
            // is printed and swallowed.
            TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearAllPatch(Context context) {
        try {
            // Removes the applied patch through the Tinker instance for this context; exceptions
            // are printed and swallowed.
            Tinker.with(context).cleanPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
