/*
 * Declares two Retrofit GET calls, both sent with a Domain-Name: gate header and each returning an
 * RxJava Observable of a WrapperRespEntity. One loads the material detail for a spuId; the other
 * passes a spuId as the key query parameter and yields a String.
 */
package com.dt.abm.router.provider.command.service;

import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MaterialCommandService {

    /**
     * 获取口令数据
     *
     * @param spuId spuId
     */
    @GET("/api/material/app/goods/detail")
    @Headers("Domain-Name: gate")
    Observable<WrapperRespEntity<MaterialCommandBean>> getMaterialDetail(@Query("spuId") String spuId);

    /**
     * 获取商品口令映射数据
     *
     * @param spuId spuId
     */
    @GET("/api/access-admin-fusion-service/app/base/kv/get")
    @Headers("Domain-Name: gate")
    Observable<WrapperRespEntity<String>> getGoodsIdMapping(@Query("key") String spuId);
}
