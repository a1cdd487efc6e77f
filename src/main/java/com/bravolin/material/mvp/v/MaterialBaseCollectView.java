/*
 * Base callback contract: implementers must accept a MaterialSuperBean result and may override the
 * empty network-error hook.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.MaterialSuperBean;
import com.dalverix.library.framework.base.IView;

public interface MaterialBaseCollectView extends IView {
    void getMaterialOfFavorites(MaterialSuperBean result);

    default void showNetErrorView(String type, String msg){

    }
}
