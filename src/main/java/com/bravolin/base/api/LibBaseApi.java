/*
 * Declares Retrofit endpoints on the host selected by the gate Domain-Name header, each returning
 * a Flowable of the parsed response. One posts a string map to get a mini-program QR URL, one
 * queries a password style by typeId and type, and one fetches share info for a product spuId.
 */
package com.bravolin.base.api;

import com.bravolin.base.bean.GoodShareInfoResponse;
import com.bravolin.base.bean.PasswordStyleResponse;
import com.bravolin.base.bean.resp.ShareQrCodeResp;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LibBaseApi {

    /**
     * 获取分享链接二维码
     */
    @POST("api/short-link/qr/getMiniProgramQrUrl")
    @Headers({"Domain-Name: gate"})
    Flowable<ShareQrCodeResp> getMiniProQrUrl(@Body Map<String,String> map);

    /**
     * 获取数字口令样式
     */
    @GET("api/goods-detail/goods/page/getPasswordStyle")
    @Headers({"Domain-Name: gate"})
    Flowable<PasswordStyleResponse> getPasswordStyle(@Query("typeId") String typeId, @Query("type") String type);


    /**
     * 获取商品分享相关数据信息
     * spuId  商品id
     */
    @GET("api/goods-detail/goods/page/getShareInfo")
    @Headers({"Domain-Name: gate"})
    Flowable<GoodShareInfoResponse> getShareInfo(@Query("spuId") String spuId);
}
