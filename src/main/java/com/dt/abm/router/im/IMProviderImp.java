/*
 * Router provider that opens the IM screen. goToNextPage takes the first Bundle, if there is one,
 * and passes it to ImManager on the UI thread; init does nothing.
 */
package com.dt.abm.router.im;

import android.content.Context;
import android.os.Bundle;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.router.provider.common.ICommonProvider;
import com.dt.abm.im.ImManager;

public class IMProviderImp implements ICommonProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void goToNextPage(Context context, Bundle... bundles) {
        if (context == null) {
            return;
        }
        if (bundles != null && bundles.length > 0) {
            Bundle bundle = bundles[0];
            try {
                // Only the first bundle is used. If this call throws, it is retried once with a
                // null bundle.
                goToImNotParams(context, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                goToImNotParams(context, null);
            }
        } else {
            goToImNotParams(context, null);
        }
    }

    private void goToImNotParams(Context context, Bundle bundle) {
        // Posting to the UI thread lets goToNextPage be called from any thread.
        ThreadUtil.runOnUiThread(() -> {
            ImManager.getInstance().submitSelfIm(context, bundle);
        });
    }
}
