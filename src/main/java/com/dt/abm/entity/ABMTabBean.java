package com.dt.abm.entity;

import com.dalverix.library.tabbar.bean.TabMenuBean;

/**
 * One tab of the app's server menu (TabMenuBean&lt;ABMTabBean&gt;): the app's own type for the tab bar's
 * DataBean, so that the menu can be parsed, cached and handed between Splash and Main as one list type.
 */
public class ABMTabBean extends TabMenuBean.DataBean {
}
