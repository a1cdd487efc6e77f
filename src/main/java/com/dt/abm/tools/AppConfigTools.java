/*
 * Applies a downloaded app configuration to SDK managers and to the "other" shared-preference
 * store, one setting at a time. The single static entry point ignores a null entity. It wraps
 * every step in one try block, so an exception in any step skips all the steps after it and is
 * only printed. The short-video licence is pushed to the SDK only when its key or URL differs from
 * the stored copy. The web-view settings are applied only when a logged-in user is present, and
 * page preheating is posted to the UI thread.
 */
package com.dt.abm.tools;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.obs.AbmObsManager;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.im.manager.SwitchManager;
import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.utils.WebDataUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.AppConfigEntity;
import com.tencent.ugc.TXUGCBase;

import java.util.List;

public class AppConfigTools {

    public static void bindConfigData(AppConfigEntity mConfigEntity) {
        if (mConfigEntity != null) {
            try {
                String ugc_key = mConfigEntity.urg_key;
                String ugc_licence = mConfigEntity.urg_licence_url;

                // The licence step needs the application instance and both a non-empty key and a
                // non-empty licence URL; if either value is missing, the stored pair and the SDK
                // are left untouched.
                if (AbmApplicationLike.getAppInstance() != null && EmptyUtil.isNotEmpty(ugc_key) && EmptyUtil.isNotEmpty(ugc_licence)) {
                    String old_ugc_key = SPFactory.createOtherSP().getValue("ugc_key");
                    String old_ugc_licence = SPFactory.createOtherSP().getValue("ugc_licence");

                    // equals is called on the new values, so a missing stored value (null on first
                    // run) counts as a change. With key "k1" stored and "k1" received again, and
                    // the URL also unchanged, setLicence is skipped.
                    if (!ugc_key.equals(old_ugc_key) || !ugc_licence.equals(old_ugc_licence)) {
                        // Both values are saved before setLicence, so a later call with the same
                        // pair takes the skip path above.
                        SPFactory.createOtherSP().saveValue("ugc_key", ugc_key);
                        SPFactory.createOtherSP().saveValue("ugc_licence", ugc_licence);
                        //短视频SDK licence 设置
                        TXUGCBase.getInstance().setLicence(AbmApplicationLike.getAppInstance(), ugc_licence, ugc_key);
                    }
                }

                // udesk im 配置
                SwitchManager.getInstance().setSwitchToWf(mConfigEntity.udesk_im);

                //启动页播放视频开关
                if (mConfigEntity.start_video_config != null) {
                    // Stored under "splash_start_video", and only when start_video_config is
                    // present; otherwise the previously saved flag stays.
                    boolean ann5 = mConfigEntity.start_video_config.ann5;
                    SPFactory.createOtherSP().saveBoolValue("splash_start_video", ann5);
                }

                //启用原生/h5路由
                boolean native_webview_switch = mConfigEntity.isNative_webview_switch();
                // Both webview switches are written on every call, unlike the splash flag, so they
                // always reflect the latest config.
                SPFactory.createOtherSP().saveBoolValue("native_webview_switch", native_webview_switch);

                //启用dzh原生页面
                boolean dzh_native_webview_switch = mConfigEntity.isDzh_native_webview_switch();
                SPFactory.createOtherSP().saveBoolValue("dzh_native_webview_switch", dzh_native_webview_switch);

                //oss上传日志开关
                DCAppConfigBean.OssObsLogAndroidBean oss_obs_log_android = mConfigEntity.getOss_obs_log_android();
                // The OSS/OBS block and its inner oss_log are read without null checks; a null
                // value here throws, the catch below takes over, and no later step runs.
                AbmObsManager.getInstance().setOssLogMaterial(oss_obs_log_android.getOss_log().isMaterial());

                //加速域名配置
                AccelerateManager.getInstance().accelerateJudge(mConfigEntity.getAccelerateHostV2());

                //是否拦截H5请求
                X5WebViewManager.getInstance().setInterceptH5Request(mConfigEntity.isWebview_http_android());

                //是否拦截H5所有图片
                X5WebViewManager.getInstance().setInterceptImage(mConfigEntity.isWebview_intercept_image());

                //webview
                if (mConfigEntity.getWebViewConfig() != null) {

                    UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
                    // Web-view config is applied only for a current user whose id code is at least
                    // 1; otherwise none of the three web-view steps run.
                    if (currentUser != null && currentUser.getIdCode() >= 1L) {

                        // Preflights are processed before the config object is handed to
                        // X5WebViewManager.
                        WebDataUtil.processPreflights(mConfigEntity.getWebViewConfig().getPreflights());

                        X5WebViewManager.getInstance().setWebViewConfig(mConfigEntity.getWebViewConfig());

                        // pages is captured by the Runnable below, so it must stay effectively
                        // final.
                        List<String> pages = mConfigEntity.getWebViewConfig().getPreHeatPages();
                        if (EmptyUtil.isNotEmpty(pages)) {
                            // initX5WebPool is posted to the UI thread, so preheating happens
                            // after this method has returned when called off the main thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AbmApplicationLike.getLikeInstance().initX5WebPool(pages);
                                }
                            });
                        }
                    }
                }

            } catch (Exception e) {
                // Printing is the only handling; the method returns normally even if only part of
                // the config was applied.
                e.printStackTrace();
            }

        }
    }

}
