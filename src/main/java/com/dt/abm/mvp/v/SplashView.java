/*
 * Splash-screen callbacks, each of which delivers one loaded value to the screen.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.entity.ABMTabBean;

import java.util.List;

public interface SplashView extends IView {
    void getMenuData(List<ABMTabBean> menus);  // 获取Menu数据
    void obtainPatchUrl(String url);    //热修复路径
}
