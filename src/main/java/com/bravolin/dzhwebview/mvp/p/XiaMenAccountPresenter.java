/*
 * Runs the account-balance query and sends the outcome to the attached view. The request comes
 * from the model, and loadNetData runs it and calls back success or failure. Those results are
 * filtered before they reach the view.
 */
package com.bravolin.dzhwebview.mvp.p;

import com.bravolin.dzhwebview.bean.XiaMenAccountBalanceBean;
import com.bravolin.dzhwebview.mvp.m.XiaMenAccountBalanceModel;
import com.bravolin.dzhwebview.mvp.v.XiaMenAccountBalanceView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;

public class XiaMenAccountPresenter extends BasePresenter<XiaMenAccountBalanceView> {
    private XiaMenAccountBalanceModel mModel;

    public XiaMenAccountPresenter(XiaMenAccountBalanceView view) {
        super(view);
        mModel = new XiaMenAccountBalanceModel();
    }

    public void queryXiaMenAccountBalanceApi(){
        loadNetData(mModel.queryXiaMenAccountBalance(), new INetCallBack<XiaMenAccountBalanceBean>() {
            @Override
            public void onSuccess(XiaMenAccountBalanceBean data) {
                // Success reaches the view only when both the response and its data payload are
                // present; otherwise the result is dropped and the view hears nothing.
                if (data != null && data.getData() != null) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onFailed(String msg, XiaMenAccountBalanceBean data) {
                if (EmptyUtil.isNotEmpty(data) && EmptyUtil.isNotEmpty(data.getMsg())) {
                    getView().onFail(data.getMsg());
                } else if (EmptyUtil.isNotEmpty(msg)) {
                    getView().onFail(msg);
                }
            }
        });
    }
}
