/*
 * Live-studio callbacks that report the live entity or an error message, and the member count.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.model.LiveBean;

public interface OnAirStudioView extends IView {

    void getLiveInfoSuccess(LiveBean.LiveEntity result);
    void getLiveInfoFail(String msg);
    void getLiveMemberSuccess(int size);
}
