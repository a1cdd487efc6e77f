/*
 * Replaces the product material route with a full-screen goods info page opened through the
 * multiple-intent provider, passing the "goodsId" extra as spuId; every other path continues
 * unchanged.
 */
package com.dt.abm.router.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 商品路由拦截器
 */

public class GoodsRouterInterceptor implements IInterceptor {

    private static final String TAG = "GoodsRouterInterceptor";

    public static final String PATH = "/material/productMaterial";

    private Context mContext;


    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath().trim();
        if (!EmptyUtil.isEmpty(path) && TextUtils.equals(path, PATH)) {
            String goodsId = postcard.getExtras().getString("goodsId");
            // goodsId is concatenated as is, so goodsId "88" gives "...&spuId=88", and a missing
            // extra gives "spuId=null".
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, "wap-abm://v3/goods-info?fullScreen=1&spuId=" + goodsId);
            // The page has already been opened here, so the original route is stopped.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        // The context from init is the one passed to executeIntent in process.
        mContext = context;
    }

}
