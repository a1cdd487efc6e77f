package com.dt.abm.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: Tinker's loader application, which loads an installed patch and then
 * hands every lifecycle callback to {@link AbmApplicationLike}.
 */
public class AbmApplication extends TinkerApplication {

    public AbmApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.dt.abm.app.AbmApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
