/*
 * Declares three Retrofit requests: a patch lookup and an origin-data lookup under gate, and a
 * JSON config file under weex-config.
 */
package com.dt.abm.api;

import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.ParamsConvertResp;
import com.dt.abm.model.VersionBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The start screen's requests: the hot-fix patch, the product's app config file and the conversion of a
 * shared link's origin key.
 */
public interface SplashService {

    /**
     * All three arguments become query parameters, and Retrofit leaves out any that is null.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/appVersion/patch")
    Observable<VersionBean> requestPatchUrl(@Query("version") String version, @Query("device") String device,
                                            @Query("from") String from);

    /**
     * config and appType name the file, so c and t give appResource/c/t.json. The timestamp makes
     * each URL new, so a URL-keyed cache cannot reuse an older reply.
     */
    @Headers("Domain-Name: weex-config")
    @GET("appResource/{config}/{appType}.json")
    Observable<AppConfigEntity> getAppConfig(@Path("config") String config, @Path("appType") String appType,
                                             @Query("timestamp") long timestamp);

    /**
     * The reply comes wrapped in WrapperRespEntity around the converted parameters.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/shortLink/originData")
    Observable<WrapperRespEntity<ParamsConvertResp>> getOriginData(@Query("originKey") String originKey);
}
