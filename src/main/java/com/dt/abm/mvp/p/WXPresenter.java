/*
 * Loads content for a URL through WXModel and passes the outcome to a WXView. getWXWithUrl hands
 * the model's request and a callback to the inherited loadNetData, and the callback turns the
 * result into one requestWXContent call.
 */
package com.dt.abm.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dt.abm.mvp.m.WXModel;
import com.dt.abm.mvp.v.WXView;

public class WXPresenter extends BasePresenter<WXView> {

    private WXModel model = new WXModel();

    public WXPresenter(WXView view) {
        super(view);
    }

    public void getWXWithUrl(String url) {
        loadNetData(model.getWXContent(url), new INetCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // Both callbacks check getView() for null before delivering. On failure, the code
                // and message are dropped, and the view gets false with a null result.
                if (getView() != null) {
                    getView().requestWXContent(true, result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (getView() != null) {
                    getView().requestWXContent(false, null);
                }
            }
        });

    }
}
