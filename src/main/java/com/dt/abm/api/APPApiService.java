/*
 * Declares Retrofit requests of the app, each returning an RxJava Observable of the parsed reply.
 * Most carry the Domain-Name header gate and a path relative to the base URL. The two @Url
 * requests instead take a full URL from the caller.
 */
package com.dt.abm.api;

import com.dalverix.library.network.base.entity.BaseIntResp;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.LiveBean;
import com.dt.abm.model.VersionBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's own requests: version and Weex config, grey app config and H5 offline packages (by their full
 * url), logout and push unbinding, and the live room.
 */
public interface APPApiService {

    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/appVersion/weexConfig")
    Observable<VersionBean> getWeexConfig(@QueryMap Map<String, String> params);

    @GET
    Observable<AppConfigEntity> getGrayAppInfo(@Url String url);

    @GET
    Observable<OfflineInfo> getH5OfflineInfo(@Url String url);

    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/appVersion/appConfig")
    Observable<VersionBean> getAPPConfig(@QueryMap Map<String, String> params);

    /**
     * Here the token travels as a token header, while unbindCID sends it as a query parameter.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/account/logout")
    Observable<BaseRespEntity> accountLogout(@Header("token") String token);

    @Headers("Domain-Name: gate")
    @POST("api/message-push/push/unbindCid")
    Observable<BaseRespEntity> unbindCID(@Query("token") String token, @Query("platformId") String platformId);

    /**
     * videoId fills the {videoId} segment, so video 42 gives abmapp/live/42/member, and the params
     * are appended as query pairs.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/live/{videoId}/member")
    Observable<BaseIntResp> getLiveMember(@Path("videoId") String videoId, @QueryMap Map<String, String> params);

    @Headers("Domain-Name: gate")
    @GET("abmapp/live/{videoId}/info")
    Observable<LiveBean> getLiveInfo(@Path("videoId") String videoId, @QueryMap Map<String, String> params);
}
