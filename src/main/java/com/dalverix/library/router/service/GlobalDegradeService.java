/*
 * ARouter degrade service that reports lost or failed navigations through AliLogManager. Each call
 * with a postcard sends one entry with a fixed keyword and log type and the postcard's text under
 * "url"; a null postcard is ignored.
 */
package com.dalverix.library.router.service;

import android.content.Context;

import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.HashMap;
import java.util.Map;

public class GlobalDegradeService implements DegradeService {

    /**
     * 无法找到目标路由地址时或发生跳转错误时 执行此方法
     *
     * @param postcard 此对象包含页面路由信息
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        if (postcard == null) {
            return;
        }
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("native_weex_oncreate_try");
        builder.setLogType("business-native");
        Map<String, String> other = new HashMap<>();
        // Stores the postcard's toString() rather than its URI, so the entry is filled even when
        // the postcard has no URI.
        other.put("url", postcard.toString());
        builder.setOther(other);
        AliLogManager.sendLog(builder);
    }


    /**
     * 初始化方法
     */
    @Override
    public void init(Context context) {
    }
}
