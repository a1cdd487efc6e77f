/*
 * Wraps an injected MaterialHomePageService for a user's homepage: profile info as
 * HomepageUserInfoBean, the intro-edit call and another account's collect list. Each method
 * forwards its arguments and returns the service Observable.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.homepage.MaterialHomePageService;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageEditBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialHomePageModel extends BaseModel {
    private MaterialHomePageService service;

    public MaterialHomePageModel(MaterialHomePageService service) {
        this.service = service;
    }

    public Observable<HomepageUserInfoBean> getHomePageInfo(String userId, Map<String, Object> params) {
        return service.getHomePageInfo(userId, params);
    }
    public Observable<HomepageEditBean> getHomePageEditIntro(String userId) {
        return service.getHomePageEditIntro(userId);
    }
    /**
     * accountId is a boxed Long, so null reaches the service unchanged, while HomepageUserInfoBean
     * exposes account IDs as primitive long.
     */
    public Observable<CollectListBean> getOtherCollectList(Long accountId) {
        return service.getOtherCollectList(accountId);
    }
}
