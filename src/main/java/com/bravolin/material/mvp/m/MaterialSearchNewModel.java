/*
 * Wraps an injected MaterialSearchService for the search screen: a preset keyword, hot words,
 * associate words for a typed string, the search itself and operate-log upload. Each method
 * forwards its arguments and returns the service Observable without subscribing.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.search.MaterialSearchService;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchKeywordBean;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialSearchNewModel extends BaseModel {

    private MaterialSearchService service;

    public MaterialSearchNewModel(MaterialSearchService service) {
        this.service = service;
    }

    public Observable<SearchKeywordBean> getSearchKeyword() {
        return service.getSearchKeyword();
    }
    public Observable<SearchHotWordBean> getHotSearchWord() {
        return service.getHotSearchWord();
    }
    /**
     * searchStr is passed as typed, with no trimming or empty check here.
     */
    public Observable<SearchAssociateWord> getAssociateWord(String searchStr) {
        return service.getAssociateWord(searchStr);
    }
    /**
     * The search result comes back as a raw String for the subscriber to parse; the entity is sent
     * exactly as the caller built it.
     */
    public Observable<String> getSearch(String token, MaterialSearchEntity entity) {
        return service.getSearch(token, entity);
    }

    public Observable<String> uploadOperateLog(Map<String, String> params) {
        return service.uploadOperateLog(params);
    }
}
