/*
 * Wraps an injected MaterialCollectService for collection operations: listing collections, adding
 * a material to one, cancelling, fetching a collection's materials and uploading an operate log.
 * Two methods build a request body from their arguments; the others pass through. Most responses
 * arrive as raw Strings.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.collect.MaterialCollectService;
import com.bravolin.material.model.AddCollectListEntity;
import com.bravolin.material.model.MaterialSuperBean;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MaterialCollectModel extends BaseModel {
    private MaterialCollectService service;

    public MaterialCollectModel(MaterialCollectService service) {
        this.service = service;
    }


    public Observable<String> getCollectList() {
        return service.getCollectList();
    }

    public Observable<String> addCollectList(long id, String name, String materialId,boolean isReal) {
        AddCollectListEntity entity = new AddCollectListEntity();
        // An id of 0 means no existing collection, so the collect ID is left unset rather than
        // sent as "0"; any other id, such as 42, is sent as the string "42".
        if (id != 0) {
            entity.setMaterialCollectId(String.valueOf(id));
        }
        entity.setMaterialCollectName(name);
        entity.setMaterialId(materialId);
        // isReal is stored as the entity's lock flag.
        entity.setLock(isReal);
        return service.addCollectList(entity);
    }


    public Observable<String> cancleCollectList(String materialId) {
        // Request map with the single key materialId; the value is not checked for null or empty.
        Map<String, String> params = new HashMap<>();
        params.put("materialId", materialId);
        return service.cancleCollectList(params);
    }

    public Observable<MaterialSuperBean> getMaterialOfFavorites(String accountId, Map<String, String> params) {
        return service.getMaterialOfFavorites(accountId, params);
    }


    public Observable<String> uploadOperateLog(Map<String, String> params) {
        return service.uploadOperateLog(params);
    }
}
