/*
 * Forwards favorites and collect-list requests to an injected MineCollectAboutService and returns
 * each Observable as it is. Nothing is subscribed, scheduled or transformed here. Delete, add and
 * amend calls yield the raw String response, so reading their result falls to the caller.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.mine.MineCollectAboutService;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.search.PublishCollectListEntity;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class MineCollectAboutModel extends BaseModel {
    private MineCollectAboutService service;

    /**
     * The service is supplied by the caller instead of being created from ApiClient as in the
     * sibling models. A null argument is stored as given and only fails, with a
     * NullPointerException, when one of the request methods is called.
     */
    public MineCollectAboutModel(MineCollectAboutService collectService) {
        service = collectService;
    }

    public Observable<MaterialSuperBean> getMaterialOfFavorites(Map<String, String> params) {
        return service.getMaterialOfFavorites(params);
    }

    public Observable<CollectListBean> getCollectByUserAll(String collectUserId) {
        return service.getCollectByUserAll(collectUserId);
    }

    public Observable<String> deleteByMaterialCollectId(Map<String, String> params) {
        return service.deleteByMaterialCollectId(params);
    }

    public Observable<String> addPublishCollectList(PublishCollectListEntity entity) {
        return service.addPublishCollectList(entity);
    }

    public Observable<String> amendPublishCollectList(PublishCollectListEntity entity) {
        return service.amendPublishCollectList(entity);
    }
}
