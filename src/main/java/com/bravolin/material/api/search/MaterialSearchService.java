/*
 * Declares the Retrofit endpoints behind material search: hot words, preset keywords, type-ahead
 * suggestions, the search itself and an operation-log upload. All of them are routed with the
 * Domain-Name: gate header.
 */
package com.bravolin.material.api.search;

import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchKeywordBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only getSearch takes a trace id. The hot-word, keyword and suggestion lookups are plain GETs
 * whose results map straight to beans.
 */
public interface MaterialSearchService {

    /**
     * 获取热门搜索
     */
    @GET("content-material-app/app/search/getHotSearchWord")
    @Headers({"Domain-Name: gate"})
    Observable<SearchHotWordBean>
    getHotSearchWord();

    /**
     * 获取关键字
     */
    @GET("content-material-app/app/search/getSearchKeyword")
    @Headers({"Domain-Name: gate"})
    Observable<SearchKeywordBean>
    getSearchKeyword();

    /**
     * 获取联想词
     *
     * @param keyWord 搜索关键字
     */
    @GET("content-material-app/app/search/getAssociateWord")
    @Headers({"Domain-Name: gate"})
    Observable<SearchAssociateWord>
    getAssociateWord(@Query("keyWord") String keyWord);


    /**
     * Returns the raw response body as a String rather than a mapped bean, so the caller parses
     * the result itself. The entity is sent as the request body and xyloid as ERR-TRACE-ID.
     */
    @POST("content-material-app/app/search")
    @Headers({"Domain-Name: gate"})
    Observable<String>
    getSearch(@Header("ERR-TRACE-ID") String xyloid,
              @Body MaterialSearchEntity entity);

    /**
     * 上传操作日志
     */
    @POST("content-material-app/app/material/operate/log")
    @Headers({"Domain-Name: gate"})
    Observable<String> uploadOperateLog(@Body Map<String, String> map);

}
