package com.dalverix.library.tabbar;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalverix.library.tabbar.bean.TabMenuBean;

import java.util.List;

/**
 * Tab bar helpers: its log, and loading the tab icons ahead of the home screen.
 */
public final class LibTabBarManager {

    private static final String TAG = "LibTabBar";
    private static final LibTabBarManager INSTANCE = new LibTabBarManager();

    private LibTabBarManager() {
    }

    public static LibTabBarManager getInstance() {
        return INSTANCE;
    }

    public void showLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Puts every tab's selected, unselected and top icons into the image disk cache.
     */
    public <T extends TabMenuBean.DataBean> void preLoadTabImgUrl(List<T> tabs) {
        if (tabs == null) {
            return;
        }
        for (T tab : tabs) {
            preload(tab.getSelectedImage());
            preload(tab.getUnselectedImage());
            preload(tab.topImageAndroid);
        }
    }

    private void preload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(Utils.getApp()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }
}
