package com.dalverix.library.filemanager.manager;

import android.app.Activity;

import com.dalverix.library.filemanager.db.FileDaoManager;

/**
 * Readies a screen's attachment download folder: when no download is recorded any more, the
 * files left in the folder are removed.
 */
public final class LibDownloadManager {

    private final Activity mActivity;

    private LibDownloadManager(Activity activity) {
        mActivity = activity;
    }

    public static LibDownloadManager create(Activity activity) {
        return new LibDownloadManager(activity);
    }

    public void into() {
        FileDaoManager.getInstance().safeCheckDataFull(mActivity);
    }
}
