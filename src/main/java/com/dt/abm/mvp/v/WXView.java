/*
 * A view that receives a content request's success flag and its result.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;

public interface WXView extends IView {

    void requestWXContent(boolean success, String result);

}
