package com.dalverix.library.router.provider;

import android.content.Context;

/**
 * The VTN app's router: adds the goods-detail and H5-by-id entry points.
 */
public interface IVTNMultipleIntentProvider extends IMultipleIntentProvider {

    void executeIntentToGoods(Context context, String goodId);

    void executeIntentH5WithId(Context context, String id);
}
