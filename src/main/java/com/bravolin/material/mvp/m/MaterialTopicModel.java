/*
 * Wraps the topic endpoints of MaterialTopicService. The constructor obtains the service from the
 * shared ApiClient, and each method returns the service's Observable unchanged, so subscribing and
 * choosing threads are left to the caller.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.publish.MaterialTopicService;
import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 素材-话题
 */
public class MaterialTopicModel extends BaseModel {

    private MaterialTopicService service;

    public MaterialTopicModel() {
        service = ApiClient.getInstance().create(MaterialTopicService.class);
    }

    public Observable<MaterialTopicBean> getMaterialTopic() {
        return service.getMaterialTopic();
    }

    public Observable<MaterialTopicBean> getCommunityTopic(String limit) {
        return service.getCommunityTopic(limit);
    }

    /**
     * tagId is passed as its own argument and map is passed untouched, so the caller must build
     * every other request value before calling.
     */
    public Observable<MaterialAllTopicBean> getListByPageTagTopic(String tagId, Map<String, Object> map) {
        return service.getListByPageTagTopic(tagId, map);
    }

    public Observable<MaterialAllTopicBean> getMaterialListTopic(String tagId, Map<String, Object> map) {
        return service.getMaterialListTopic(tagId, map);
    }
}
