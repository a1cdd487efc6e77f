/*
 * Creates one VersionUpdateManager lazily on the first startServe and reuses it for later version
 * checks with the same context. cancelDialog tears it down and prints and swallows any error.
 */
package com.dt.abm.ui.activity.main;

import android.content.Context;

import com.dt.abm.utils.VersionUpdateManager;

public class MainBusinessProvider {
    private Context mContext;
    private VersionUpdateManager mVersionUpdateManager;

    public MainBusinessProvider(Context context) {
        mContext = context;
    }

    public void startServe(int type) {
        if (mVersionUpdateManager == null) {
            mVersionUpdateManager = new VersionUpdateManager();
        }
        // The instance is kept after cancelDialog, so a later startServe reuses that same object.
        mVersionUpdateManager.checkVersion(mContext, type);
    }

    public void cancelDialog() {
        try {
            if (mVersionUpdateManager != null) {
                mVersionUpdateManager.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
