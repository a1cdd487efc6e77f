/*
 * Receives the "data" field of the area-code response as raw JSON text.
 */
package com.bravolin.user.area.view;

import com.dalverix.library.framework.base.IView;

public interface AreaView extends IView {
    void areaRequest(String dataBean);
}
