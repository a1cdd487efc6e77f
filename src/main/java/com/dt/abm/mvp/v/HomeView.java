/*
 * Callbacks for a home screen: real-name info, customer level, menu tabs or an empty-menu state,
 * and company-subordinate and force-blank flags. showNetErrorView has an empty default, so
 * implementers may leave it out.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.RealNameResponse;

import java.util.List;

public interface HomeView extends IView {
    void getInfo(RealNameResponse entity);

    void respLevel(boolean customer);

    void getMenuSuccess(List<ABMTabBean> tabs);

    void showEmptyMenuView();

    void isCompanySubordinate(boolean subordinateCompany);

    void isForceBlank(ForceBlankResponse entity);

    default void showNetErrorView(String msg){}
}
