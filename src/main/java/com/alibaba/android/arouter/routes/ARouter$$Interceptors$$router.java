package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.dalverix.library.router.interceptor.PageThrottleInterceptor;

import java.util.Map;

/**
 * Interceptors of the library router module by priority (lower runs first; a priority may be used
 * by one interceptor only, app-wide). Dropping a repeated jump comes before any rewriting.
 */
public class ARouter$$Interceptors$$router implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, PageThrottleInterceptor.class);
    }
}
