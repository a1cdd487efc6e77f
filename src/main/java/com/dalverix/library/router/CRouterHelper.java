/*
 * A lazily created singleton over ARouter. build returns a new DCPostcard for a route path, and
 * findRouterServer asks ARouter for the service registered for a provider type.
 */
package com.dalverix.library.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.router.provider.IMultipleIntentProvider;

/**
 * Entry point of the library router: postcards by path and services by type, both on ARouter.
 */
public class CRouterHelper {

    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile CRouterHelper sInstance;

    public static CRouterHelper getInstance() {
        if (sInstance == null) {
            synchronized (CRouterHelper.class) {
                // The second null check inside the lock stops two threads from each creating a
                // helper.
                if (sInstance == null) {
                    sInstance = new CRouterHelper();
                }
            }
        }
        return sInstance;
    }

    private CRouterHelper() {
    }

    public DCPostcard build(String path) {
        return new DCPostcard(path);
    }

    public <T extends IProvider> T findRouterServer(Class<T> provider) {
        // Whatever ARouter returns for this type comes straight back to the caller.
        return ARouter.getInstance().navigation(provider);
    }

    /**
     * This is shorthand for findRouterServer with the IMultipleIntentProvider type.
     */
    public IMultipleIntentProvider findMultipleIntentProvider() {
        return findRouterServer(IMultipleIntentProvider.class);
    }
}
