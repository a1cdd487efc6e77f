/*
 * Declares Retrofit endpoints that return RxJava Observables, so no request is sent until
 * something subscribes. The first two methods take the complete URL as an argument. The H5
 * offline-info call is marked @Streaming, so Retrofit does not buffer the whole response body in
 * memory first. The other methods use relative paths and send the "Domain-Name: gate" header. POST
 * calls send a string map as the body, and GET calls send an id query or a query map.
 */
package com.dalverix.library.x5webview.api;

import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dalverix.library.x5webview.bean.SpecialInviteResponse;
import com.dalverix.library.x5webview.share.bean.ShareArticleInfo;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeBean;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeWeexBean;
import com.dalverix.library.x5webview.share.bean.ShareSpecialInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface WebApiService {

    /**
     * 获取h5站点主文件
     */
    @GET
    Observable<String> getH5MainDoc(@Url String domain);

    /**
     * 获取h5站点离线可用资源包
     *
     * @param domain
     */
    @GET
    @Streaming
    Observable<OfflineInfo> getH5OfflineInfo(@Url String domain);

    //  获取最新邀请码渠道id、邀请码
    @Headers("Domain-Name: gate")
    @POST("abmapp/binviteb/getInviteParam")
    Observable<SpecialInviteResponse> getInviteParam(@Body Map<String, String> body);

    // 获取红包链接H5小程序获取二维码
    @Headers("Domain-Name: gate")
    @POST("api/short-link/qr/getMiniProgramQrUrl")
    Observable<ShareQrCodeBean> getMiniProQrUrl(@Body Map<String, String> body);

    // 获取文章分享
    @Headers("Domain-Name: gate")
    @GET("marketing-service/article/manage/share")
    Observable<ShareArticleInfo> getArticleShare(@Query("id") String param);

    // 获取专题页H5小程序获取二维码
    @Headers("Domain-Name: gate")
    @GET("api/dc-resource/page/version/share")
    Observable<ShareSpecialInfo> getSpecialShare(@Query("id") String param);

    // H5文章分享短链接
    @Headers("Domain-Name: gate")
    @POST("api/short-link/app/short/saveOrigin")
    Observable<ShareQrCodeWeexBean> getHttpShareShotLink(@Body Map<String, String> body);

    // weex中获取二维码
    @GET("member-aggregation/qr/getMiniProgramQrUrl")
    @Headers("Domain-Name: gate")
    Observable<ShareQrCodeWeexBean> getMiniProQrUrlByWeex(@QueryMap Map<String, String> params);
}
