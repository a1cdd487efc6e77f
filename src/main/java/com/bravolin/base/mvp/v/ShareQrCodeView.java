/*
 * Declares one view callback that hands a ShareQrCodeResp to its implementer.
 */
package com.bravolin.base.mvp.v;

import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.dalverix.library.framework.base.IView;

public interface ShareQrCodeView extends IView {

    void qrCodeSuccess(ShareQrCodeResp respone);
}
