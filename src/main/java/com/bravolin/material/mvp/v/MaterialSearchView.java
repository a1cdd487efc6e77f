/*
 * Search result callbacks: a MaterialBean list with isLoad and isNodata flags, an error message
 * with the same isLoad flag, and an optional network-error hook.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.MaterialBean;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface MaterialSearchView extends IView {

    void getMaterialSearchData(List<MaterialBean> data, boolean isLoad, boolean isNodata);

    void getMaterialSearchDataError(String msg, boolean isLoad);

    default void showNetErrorView(String type, String msg) {

    }
}
