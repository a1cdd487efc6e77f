/*
 * Callback through which a list of ABMTabBean entries is handed to an implementer.
 */
package com.dt.abm.callback;

import com.dt.abm.entity.ABMTabBean;

import java.util.List;

public interface MenuDataCallBack {

    void getMenuData(List<ABMTabBean> tabBeans);

}
