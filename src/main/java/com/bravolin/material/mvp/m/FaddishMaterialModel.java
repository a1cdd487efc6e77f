/*
 * Model for several material screens that forwards each request straight to MaterialHomeService
 * and returns its RxJava Observable unchanged. The service proxy is built per instance from the
 * shared ApiClient, so the no-arg constructor is all a caller needs. No method subscribes, caches
 * or alters its arguments; subscription and threading belong to the caller.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.model.qa.QaLabelRes;
import com.bravolin.material.model.qa.QaListRes;
import com.bravolin.material.model.search.QueryToastBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class FaddishMaterialModel extends BaseModel {
    /**
     * Created during field initialisation from ApiClient's singleton; unlike most models here, no
     * service is injected.
     */
    private MaterialHomeService apiService = ApiClient.getInstance().create(MaterialHomeService.class);
    public FaddishMaterialModel() {
    }

    public Observable<GoodDetailBean> getGoodsDetail(String goodsId) {
        return apiService.getGoodsDetail(goodsId);
    }

    public Observable<QueryToastBean> getqueryToast(String searchStr, String positionType) {
        return apiService.getqueryToast(searchStr, positionType);
    }

    /**
     * uerid is forwarded as the first argument and params unchanged; getNewLanguageSkillList does
     * the same against a separate service method.
     */
    public Observable<LanguageSkillListBean> getLanguageSkillList(String uerid, Map<String, String> params) {
        return apiService.getLanguageSkillList(uerid, params);
    }
    public Observable<LanguageSkillListBean> getNewLanguageSkillList(String uerid, Map<String, String> params) {
        return apiService.getNewLanguageSkillList(uerid, params);
    }

    public Observable<LanguageSkillTagsBean> getLanguageSkillTags(String contentId, String tagId) {
        return apiService.getLanguageSkillTags(contentId, tagId);
    }

    public Observable<BrandBarCodeUserTotalBean> getbrandBarCodeUserTotal(String brandId) {
        return apiService.getbrandBarCodeUserTotal(brandId);
    }

    /**
     * Takes Object-valued params, unlike getQaList, and hands the map over as given.
     */
    public Observable<QaLabelRes> getQaLabel(Map<String, Object> params) {
        return apiService.getQaLabel(params);
    }

    public Observable<QaListRes> getQaList(Map<String, String> params) {
        return apiService.getQaList(params);
    }
}
