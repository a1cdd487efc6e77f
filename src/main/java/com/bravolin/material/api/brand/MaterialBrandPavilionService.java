/*
 * Declares Retrofit endpoints for brand data: the brand hall, a brand's detail, its goods and
 * category pages, its channel list, child tags and a brand customer list. Each method returns an
 * RxJava Observable, so no request is sent until a caller subscribes, and every request carries
 * the fixed header Domain-Name: gate. Several calls also take a per-call ERR-TRACE-ID header value
 * and post their filters as a string map body, leaving field names and paging to the caller.
 */
package com.bravolin.material.api.brand;

import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.BrandChannelBean;
import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MaterialBrandPavilionService {
    /**
     * 查询品牌大厅
     */
    @Headers({"Domain-Name: gate"})
    @POST("api/material/app/brand/getBrandHallData")
    Observable<BrandPavilionBean> getBrandListName();



    @Headers({"Domain-Name: gate"})
    @POST("abmapp/user/contentBrandCustomerList")
    Observable<ContentBrandCustomerListBean> getContentBrandCustomerList(@Body Map<String, String> map);


    @Headers({"Domain-Name: gate"})
    @POST("api/material/app/brand/getBrandDetailInfo")
    Observable<BrandAggregationDetailInfoBean> getBrandDetailInfo(@Header("ERR-TRACE-ID") String traceId,@Body Map<String, String> map);


    /**
     * The response is parsed as GoodDetailRequest, and the body map holds the filter fields posted
     * to listByPage.
     */
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/material/listByPage")
    Observable<GoodDetailRequest> getGoodsOfBrand(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

    /**
     * 标签栏品牌数 列表
     */
    @GET("api/material/app/brand/getBrandChannelList")
    @Headers({"Domain-Name: gate"})
    Observable<BrandChannelBean> getBrandChannelList(@Query("brandId") String brandId);


    /**
     * parentId fills the {parentId} path segment and brandId becomes a query parameter, and the
     * body comes back unparsed as a String; MaterialHomeService.getLabel calls the same path
     * without brandId.
     */
    @GET("content-material-app/app/tag/childs/{parentId}")
    @Headers({"Domain-Name: gate"})
    Observable<String> getLabel(@Header("ERR-TRACE-ID") String traceId, @Path("parentId") String parentId, @Query("brandId") String brandId);

    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/material/listCategoryByPage")
    Observable<GoodsCategoryRequest> getGoodsCategoryList(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

}
