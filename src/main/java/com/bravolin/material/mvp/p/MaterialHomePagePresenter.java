/*
 * Loads and edits home-page data: another user's head info, the user's intro text, and another
 * user's collect list. Requests come from one MaterialHomePageModel built in the constructor from
 * the service ApiClient returns. Each request goes through the inherited loadNetData with a
 * callback that maps the outcome to a view call. The head-info callback turns an empty bean or a
 * failure into null. The intro callback reports false on those paths. The collect-list callback
 * toasts instead of calling the view.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.homepage.MaterialHomePageService;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageEditBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.mvp.m.MaterialHomePageModel;
import com.bravolin.material.mvp.v.MaterialHomePageView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.toast.ToastUtils;

import java.util.Map;

public class MaterialHomePagePresenter extends BasePresenter<MaterialHomePageView> {

    private static final String TAG = "MaterialHomePagePresenter---- ";

    /**
     * Set once in the constructor. The service it wraps is kept only as a local there, since no
     * other member uses it.
     */
    private final MaterialHomePageModel mHomePageModel;

    public MaterialHomePagePresenter(MaterialHomePageView view) {
        super(view);
        MaterialHomePageService mService = ApiClient.getInstance().create(MaterialHomePageService.class);
        mHomePageModel = new MaterialHomePageModel(mService);
    }

    //进入他人主页 头部信息
    public void getHomePageInfo(Map<String, Object> reqBean) {
        // errId is sent with the request and captured by the callback. A network error then shows
        // the error view for that same id.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(mHomePageModel.getHomePageInfo(errId, reqBean), new INetCallBack<HomepageUserInfoBean>() {
            @Override
            public void onSuccess(HomepageUserInfoBean data) {
                AbmLogger.i(TAG, data.toString());
                // An empty bean gives the view null, the same value it receives on failure, so
                // both cases reach the view through one path.
                if (EmptyUtil.isNotEmpty(data)) {
                    getView().getHomePageInfo(data.getData());
                } else {
                    getView().getHomePageInfo(null);
                }
            }

            @Override
            public void onFailed(String msg, HomepageUserInfoBean data) {
                AbmLogger.i(TAG, msg);
                getView().getHomePageInfo(null);
            }

            @Override
            public void onNetErrorType(String netErrType) {
                getView().showNetErrorView(errId, netErrType);
            }
        });
    }

    //修改简介(我的主页上 更新简介
    public void getHomePageEditIntro(String intro) {
        loadNetData(mHomePageModel.getHomePageEditIntro(intro), new INetCallBack<HomepageEditBean>() {
            @Override
            public void onSuccess(HomepageEditBean data) {
                AbmLogger.i(TAG, data.toString());
                // There are three outcomes. A non-empty bean with code 0 reports true. A non-empty
                // bean with any other code only toasts its msg and makes no view call. An empty
                // bean reports false.
                if (EmptyUtil.isNotEmpty(data)) {
                    if (data.getCode() == 0) {
                        getView().getHomePageEditIntro(true);
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                } else {
                    getView().getHomePageEditIntro(false);
                }
            }

            @Override
            public void onFailed(String msg, HomepageEditBean data) {
                AbmLogger.i(TAG, msg);
                getView().getHomePageEditIntro(false);
            }
        });
    }

    // 进入他人主页 获取收藏列表
    public void getOtherCollectList(Long userId) {
        // userId is a boxed Long passed unchanged to the model.
        loadNetData(mHomePageModel.getOtherCollectList(userId), new INetCallBack<CollectListBean>() {
            @Override
            public void onSuccess(CollectListBean data) {
                AbmLogger.i(TAG, data.toString());
                if (EmptyUtil.isNotEmpty(data)) {
                    getView().getOtherCollectList(data);
                } else {
                    // An empty bean is shown as the fixed toast "系统异常", and the view is not
                    // called.
                    ToastUtils.show("系统异常");
                }
            }

            @Override
            public void onFailed(String msg, CollectListBean data) {
                AbmLogger.i(TAG, msg);
                // The failure message is toasted through ToastUtils directly, not through the
                // view.
                ToastUtils.show(msg);
            }
        });
    }

}
