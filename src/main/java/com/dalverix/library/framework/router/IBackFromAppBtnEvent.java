package com.dalverix.library.framework.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Records the exposure and clicks of the "back to the other app" button (BackFromAppView).
 */
public interface IBackFromAppBtnEvent extends IProvider {

    void recordExpEvent();

    void recordClkEvent();
}
