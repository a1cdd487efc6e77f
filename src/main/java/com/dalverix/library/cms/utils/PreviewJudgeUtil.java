/*
 * Reports whether the current page is a CMS preview by asking the ICmsProvider found through
 * ARouter, and answers false when none is registered.
 */
package com.dalverix.library.cms.utils;

import com.dalverix.library.cms.provider.ICmsProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreviewJudgeUtil {

    public static boolean isCMSPreviewPage() {
        ICmsProvider provider = ARouter.getInstance().navigation(ICmsProvider.class);
        if (provider == null) {
            return false;
        }
        return provider.isCMSPreviewPage();
    }
}
