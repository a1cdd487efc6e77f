package com.dalverix.library.router.utils;

import android.net.Uri;
import android.os.Bundle;

/**
 * Turns a route url's query into the extras of the page it opens.
 */
public final class RouterParamsSpliceUtils {

    private RouterParamsSpliceUtils() {
    }

    /**
     * Every query parameter becomes a decoded string extra; a repeated name keeps its first value.
     */
    public static Bundle parUriToBundle(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri == null || uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
