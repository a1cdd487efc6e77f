/*
 * Thin wrapper over an injected MaterialBrandPavilionService for brand-pavilion data: brand lists,
 * brand detail, goods categories and goods, labels, channels and brand customers. Each method
 * returns the service's Observable without subscribing. Only getBrandDetailInfo builds its own
 * request map; the rest pass caller-supplied tokens and maps through unchanged.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.brand.MaterialBrandPavilionService;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.BrandChannelBean;
import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MaterialBrandPavilionModel extends BaseModel {

    /**
     * Set once in the constructor; a null service fails only when a method is called.
     */
    private MaterialBrandPavilionService service;

    public MaterialBrandPavilionModel(MaterialBrandPavilionService service) {
        this.service = service;
    }

    public Observable<BrandPavilionBean> getBrandListName() {
        return service.getBrandListName();
    }

    public Observable<BrandAggregationDetailInfoBean> getBrandDetailInfo(String token, String brandParentId) {
        // A new single-entry map per call: the brandParentId argument is sent under the key
        // brandId, and a null value is put as-is.
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandParentId);
        return service.getBrandDetailInfo(token, params);
    }

    public Observable<GoodsCategoryRequest> getGoodsCategoryList(String token, Map<String, String> params) {
        return service.getGoodsCategoryList(token, params);
    }

    public Observable<GoodDetailRequest> getGoodsList(String token, Map<String, String> params) {
        // Delegates to the service's getGoodsOfBrand; the model method carries a different name.
        return service.getGoodsOfBrand(token, params);
    }

    /**
     * Returns the raw response as a String, leaving parsing to the subscriber.
     */
    public Observable<String> getLabel(String token, String contentId, String tagId) {
        return service.getLabel(token, contentId, tagId);
    }

    public Observable<BrandChannelBean> getBrandChannelList(String token) {
        return service.getBrandChannelList(token);
    }

    public Observable<ContentBrandCustomerListBean> getContentBrandCustomerList(Map<String, String> params) {
        return service.getContentBrandCustomerList(params);
    }
}
