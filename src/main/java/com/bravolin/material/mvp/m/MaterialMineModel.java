/*
 * Wraps an injected MaterialMineService for the current user's content: published materials,
 * favourites, review refusals and deleting a published item. Methods forward their arguments
 * unchanged and return the service Observable; two of them yield raw Strings.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.mine.MaterialMineService;
import com.bravolin.material.model.MaterialSuperBean;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialMineModel extends BaseModel {
    private MaterialMineService service;

    public MaterialMineModel(MaterialMineService service) {
        this.service = service;
    }

    /**
     * Needs a token, unlike getMaterialOfFavorites here, which takes params only.
     */
    public Observable<MaterialSuperBean> getMaterialByUser2(String token, Map<String, String> params) {
        return service.getMaterialByUser2(token, params);
    }
    public Observable<MaterialSuperBean> getMaterialOfFavorites(Map<String, String> params) {
        return service.getMaterialOfFavorites(params);
    }
    public Observable<String> getReviewStatusRefuse(Map<String, String> params) {
        return service.getReviewStatusRefuse(params);
    }
    public Observable<String> deletePublishMaterial(String id) {
        return service.deletePublishMaterial(id);
    }
}
