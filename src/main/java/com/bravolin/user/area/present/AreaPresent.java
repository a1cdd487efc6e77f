/*
 * Asks the model for the area-code response and hands it to loadNetData. On success it pulls the
 * "data" field out of the JSON text and passes it, still as a string, to the view's areaRequest.
 */
package com.bravolin.user.area.present;

import com.bravolin.user.area.model.AreaModel;
import com.bravolin.user.area.view.AreaView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:区号P
 */
public class AreaPresent extends BasePresenter<AreaView> {

    private AreaModel areaModel = new AreaModel();

    public AreaPresent(AreaView iView) {
        super(iView);
    }

    /**
     * 请求区号地区接口
     */
    public void requestAReaData() {
        loadNetData(areaModel.AreaDataRequest(), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // A new JSONObject is parsed on every success, and nothing is kept between
                // requests.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    // getString throws if "data" is absent. The catch below then only prints the
                    // trace, and the view is never called.
                    String dataBean = jsonObject.getString("data");
                    getView().areaRequest(dataBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorCode, String msg) {

            }
        });
    }
}
