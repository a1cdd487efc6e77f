package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.dt.abm.router.interceptor.AIAssistantInterceptor;
import com.dt.abm.router.interceptor.GoodsRouterInterceptor;
import com.dt.abm.router.interceptor.MaterialRouterInterceptor;
import com.dt.abm.router.interceptor.SwitchTabRouterInterceptor;

import java.util.Map;

/**
 * Interceptors of the app module by priority (lower runs first; one interceptor per priority,
 * app-wide): the material and goods rewrites, the tab switch, then the AI assistant's web hook.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(30, MaterialRouterInterceptor.class);
        interceptors.put(31, GoodsRouterInterceptor.class);
        interceptors.put(32, SwitchTabRouterInterceptor.class);
        interceptors.put(33, AIAssistantInterceptor.class);
    }
}
