package com.dalverix.library.router;

import android.content.Context;

import com.dalverix.library.router.bridge.IBusiness;

/**
 * The router's process-wide settings, filled by the host app through {@link Builder}: the business
 * bridge every route consults, the app's package id, the Weex page that wraps H5 links, and the
 * context routes start from.
 */
public final class Router {

    public static IBusiness business;

    public static String packageId;

    public static String weexJs;

    public static Context context;

    private Router() {
    }

    /**
     * Each setter takes effect at once; there is no build step.
     */
    public static class Builder {

        public Builder(Context context) {
            Router.context = context;
        }

        public Builder setPackageId(String packageId) {
            Router.packageId = packageId;
            return this;
        }

        public Builder setWeexJs(String weexJs) {
            Router.weexJs = weexJs;
            return this;
        }

        public Builder setIvAbstractBusiness(IBusiness business) {
            Router.business = business;
            return this;
        }
    }
}
