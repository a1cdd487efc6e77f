package com.dt.abm.utils;

import com.blankj.utilcode.util.Utils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat share helper: the SDK's WXShareManager, plus content set by scene alone (0 chat,
 * 1 Moments) with the app's own WeChat app id.
 */
public class WXShareManager extends com.dalverix.sdk.wechat.sharekit.WXShareManager {

    private static WXShareManager sInstance;

    public static synchronized WXShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new WXShareManager();
        }
        return sInstance;
    }

    public void setShareContent(int wxSession, String title, String des, String url) {
        setShareContent(WXAPIFactory.createWXAPI(Utils.getApp(), DataCenterManager.getInstance().getWeiXinAppId(), false),
                wxSession, title, des, url);
    }
}
