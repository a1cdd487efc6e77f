/*
 * Loads the material home screen: search labels, hot search words and selected hot-tag topics. One
 * MaterialHomeModel built in the constructor supplies each request, which goes through the
 * inherited loadNetData. The label call receives raw JSON and checks its code field itself,
 * reporting failure to the view as requestFail with the fixed type 19. The other two calls receive
 * typed beans and give the view null on failure.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.search.SearchHotWordRes;
import com.bravolin.material.mvp.m.MaterialHomeModel;
import com.bravolin.material.mvp.v.MaterialHomeView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialHomePresenter extends BasePresenter<MaterialHomeView> {
    private  static  final  String  TAG="MaterialHomePresenter";
    private MaterialHomeService apiService;
    private MaterialHomeModel homeModel;
     public    MaterialHomePresenter(MaterialHomeView view){
         super(view);
         apiService = ApiClient.getInstance().create(MaterialHomeService.class);
         homeModel=new MaterialHomeModel(apiService);

     }

    //素材搜索标签
    public void getHomeLabel(String from){
        // errId travels with the request to the model. This callback does not override
        // onNetErrorType, so the id is not handed back to the view here.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(homeModel.getLabel(errId, from), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Missing code, a non-zero code or unparsable JSON each call requestFail(19,
                    // ""). Code 0 with a data object passes that object re-serialized as a string,
                    // while code 0 without data calls nothing. For example
                    // {"code":0,"data":{"a":1}} yields getMaterialLabel("{\"a\":1}"), and
                    // {"code":3} yields requestFail(19, "").
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 0) {
                            if (jsonObject.has("data")) {
                                // getJSONObject throws JSONException when data is not an object.
                                // That lands in the catch below, which also reports requestFail.
                                JSONObject lableEntityArray = jsonObject.getJSONObject("data");
                                getView().getMaterialLabel(lableEntityArray.toString());
                            }
                        } else {
                            getView().requestFail(19, "");
                        }
                    } else {
                        getView().requestFail(19, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().requestFail(19, "");
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                // A transport or server failure passes its message, unlike the empty message used
                // on the JSON paths above.
                getView().requestFail(19, msg);
            }
        });

    }
    //素材热词
    public   void   getMaterialHotWord(Map<String, String> reqBean)  {
        loadNetData(homeModel.getMaterialHotWord(reqBean), new INetCallBack<SearchHotWordRes>() {
            @Override
            public void onSuccess(SearchHotWordRes data) {
                AbmLogger.i(TAG, data.toString());
                SearchHotWordRes.DataBean dataBase = data.data;
                // These null checks keep the view call from running when getView() returns null.
                // The other methods in this class call getView() without such a check.
                if (getView() != null) {
                    getView().getMaterialHotWord(dataBase);
                }
            }

            @Override
            public void onFailed(String msg, SearchHotWordRes data) {
                AbmLogger.i(TAG, msg);
                if (getView() != null) {
                    getView().getMaterialHotWord(null);
                }
            }
        });
    }

    //素材 精选标签
    public   void   getHotTagTopic()  {
        loadNetData(homeModel.getHotTagTopic(), new INetCallBack<HotTagTopicBean>() {
            @Override
            public void onSuccess(HotTagTopicBean data) {
                // The bean is passed to the view unchecked, and null is passed on failure.
                getView().getHotTagTopic(data);
            }

            @Override
            public void onFailed(String msg, HotTagTopicBean data) {
                getView().getHotTagTopic(null);
            }
        });
    }
}
