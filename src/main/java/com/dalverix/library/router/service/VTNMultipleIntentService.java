/*
 * Extends the generic router service with two entry points that build a URL from string resources:
 * a goods detail page and a special H5 page. All routing still runs through the parent's dispatch.
 */
package com.dalverix.library.router.service;

import android.content.Context;

import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.router.R;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.provider.IVTNMultipleIntentProvider;

public class VTNMultipleIntentService extends MultipleIntentService implements IVTNMultipleIntentProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void executeIntentToGoods(Context context, String goodId) {
        // A finished page is skipped before its resources are used.
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }
        // The goods id fills the goodDetail format resource, and the result is routed like any
        // other URL.
        executeIntent(context, context.getResources().getString(R.string.goodDetail, goodId));
    }

    @Override
    public void executeIntentH5WithId(Context context, String id) {
        // The "http" prefix already matches "https" ids. A null id throws here. Other ids fill the
        // h5_special_url format resource.
        if (id.startsWith("http") || id.startsWith("https")) {
            intentToH5(context, id, null);
        } else {
            intentToH5(context, context.getResources().getString(R.string.h5_special_url, id), null);
        }
    }

    @Override
    protected void dealWithRouter(Context context, String routerUrl, int enterAnim, int exitAnim, RouterCallBack callBack) {
        // Delegates straight to the parent's interception and scheme dispatch.
        super.dealWithRouter(context, routerUrl, enterAnim, exitAnim, callBack);
    }
}
