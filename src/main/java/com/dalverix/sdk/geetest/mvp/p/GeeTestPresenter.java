/*
 * Runs the two server requests of a GeeTest challenge through GeeTestModel and reports each result
 * to its view. getRequestAPI1 fetches registration data and passes the view the "data" object when
 * the response code is 0. It passes null for any other code, a parse error or a network failure.
 * getRequestAPI2 submits the user's answer and passes the raw response text, or null on failure.
 */
package com.dalverix.sdk.geetest.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;
import com.dalverix.sdk.geetest.api.GeeTestService;
import com.dalverix.sdk.geetest.mvp.m.GeeTestModel;
import com.dalverix.sdk.geetest.mvp.v.GeeTestView;

import org.json.JSONException;
import org.json.JSONObject;

public class GeeTestPresenter extends BasePresenter<GeeTestView> {

    private final GeeTestModel mSearchNewModel;


    /*默认的构造函数，初始化Presenter并把View的定义，Presenter与View进行关联*/
    public GeeTestPresenter(GeeTestView view) {
        super(view);
        // The service comes from the shared ApiClient instance, and the model sends every request
        // through it.
        GeeTestService searchNewService = ApiClient.getInstance().create(GeeTestService.class);

        mSearchNewModel = new GeeTestModel(searchNewService);
    }


    public void getRequestAPI1(String url, String branchid, Boolean isUseOriginUrl) {
        String finalUrl = url;
        if (!isUseOriginUrl && !url.contains("?")) {
            finalUrl = url + "service-base-sms/open-api/verify-code/register";
        }

        loadNetData(mSearchNewModel.getRequestAPI1(finalUrl, branchid), new INetCallBack<String>() {
            @Override
            public void onSuccess(String results) {
                try {
                    JSONObject jsonArray = new JSONObject(results);
                    // getInt throws JSONException when "code" is missing or not numeric, and the
                    // catch below then reports null.
                    if (jsonArray.getInt("code") == 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject("data");
                        getView().getRequestAPI1(jsonObject);
                    } else
                        getView().getRequestAPI1(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getRequestAPI1(null);
                }
            }

            @Override
            public void onFailed(String errno, String errMessage) {
                getView().getRequestAPI1(null);
            }
        });
    }

    public void getRequestAPI2(String challenge, String validate, String seccode) {
        // The challenge is sent with a "validate-" prefix, e.g. "abc" is sent as "validate-abc".
        challenge = "validate-" + challenge;
        loadNetData(mSearchNewModel.getRequestAPI2(challenge, validate, seccode), new INetCallBack<String>() {
            @Override
            public void onSuccess(String results) {
                getView().getRequestAPI2(results);
            }

            @Override
            public void onFailed(String errno, String errMessage) {
                getView().getRequestAPI2(null);
            }
        });
    }
}
