/*
 * Passes published-item requests to a CommunityPublishService given in the constructor, not one
 * built from ApiClient as the other models do. Both calls forward their arguments unchanged and
 * return the service's Observable.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.CommunityPublishService;
import com.bravolin.community.model.MineCommunityResponse;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 发布
 */
public class CommunityPublishModel extends BaseModel {
    private  CommunityPublishService service;
    public CommunityPublishModel(CommunityPublishService service){
        this.service=service;
    }

    /**
     * 获取发布的素材
     */
    public Observable<MineCommunityResponse> getPublishInfo(String topicId,Map<String,String> params) {
        return service.getPublishInfo(topicId,params);
    }
    /**
     * The delete reply is typed as a plain String, not a response entity.
     */
    public Observable<String> deleteCommunityPublish(String materialId) {
        return service.deleteCommunityPublish(materialId);
    }
}
