/*
 * Callbacks through which the presenter reports the balance query: the whole response bean, or one
 * failure message.
 */
package com.bravolin.dzhwebview.mvp.v;

import com.bravolin.dzhwebview.bean.XiaMenAccountBalanceBean;
import com.dalverix.library.framework.base.IView;

public interface XiaMenAccountBalanceView extends IView {
    void onSuccess(XiaMenAccountBalanceBean data);
    void onFail(String msg);
}
