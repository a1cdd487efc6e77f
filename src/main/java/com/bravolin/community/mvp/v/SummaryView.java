/*
 * Declares a single callback that hands the implementing view a summary entity.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.SummaryResponse;
import com.dalverix.library.framework.base.IView;

public interface SummaryView extends IView {

    void getSummaryData(SummaryResponse.Entity response);
}
