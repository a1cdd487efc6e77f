/*
 * Callbacks a view implements for a poster request: success delivers the poster bean, and failure
 * carries no detail.
 */
package com.bravolin.home.mvp.v;

import com.bravolin.home.model.response.PromotionPosterResp;
import com.dalverix.library.framework.base.IView;

public interface PromotionPosterView extends IView {
    void getPosterInfoSucc(PromotionPosterResp.PromotionPosterBean bean);

    void getPosterInfoFail();
}
