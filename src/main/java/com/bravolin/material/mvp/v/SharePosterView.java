/*
 * Poster callbacks: one receives a SharePosterBean on success, and the other signals failure
 * without arguments.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.SharePosterBean;
import com.dalverix.library.framework.base.IView;

public interface SharePosterView extends IView {

    //获取转发的bitmap
    void getSharePoster(SharePosterBean response);

    //获取转发bitmap失败
    void getSharePosterError();
}
