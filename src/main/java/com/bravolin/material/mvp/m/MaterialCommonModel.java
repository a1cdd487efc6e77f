/*
 * Base model wrapping an injected MaterialHomeService for material feeds, labels and operate-log
 * upload; MaterialHomeModel extends it with more calls on the same service. Each method forwards
 * its arguments and returns the service's Observable.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.MaterialSuperBean;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialCommonModel extends BaseModel {

    /**
     * Private, so a subclass must keep its own reference to the same service.
     */
    private MaterialHomeService service;

    public MaterialCommonModel(MaterialHomeService service) {
        this.service = service;
    }

    /**
     * Maps to the service's getHomeMaterial, with userId and params unchanged.
     */
    public Observable<MaterialSuperBean> getMaterial(String userId, Map<String, String> params) {
        return service.getHomeMaterial(userId, params);
    }

    public Observable<MaterialSuperBean> getPraiseMaterial(String userId, Map<String, String> params) {
        return service.getPraiseMaterial(userId, params);
    }

    public Observable<String> getLabel(String token,String contentId) {
        return service.getLabel(token,contentId);
    }


    public Observable<String> uploadOperateLog(Map<String, String> params) {
        return service.uploadOperateLog(params);
    }
}
