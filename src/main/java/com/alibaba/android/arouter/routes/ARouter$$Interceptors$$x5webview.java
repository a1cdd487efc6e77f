package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.dalverix.library.x5webview.x5.live.interceptor.LiveInterceptor;

import java.util.Map;

/**
 * Interceptors of the web module by priority (lower runs first; one interceptor per priority,
 * app-wide): a /web/native page marked "_acg_live=1" goes to the live page.
 */
public class ARouter$$Interceptors$$x5webview implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(20, LiveInterceptor.class);
    }
}
