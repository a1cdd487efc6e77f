/*
 * Declares Retrofit requests for the home screen, each returning an Observable. The tab menu is
 * read from a JSON file under the weex-config domain, and the other requests go to gate paths.
 */
package com.dt.abm.api;

import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.entity.PolicyUpgradeVersionBean;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.RealNameResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The main screen's requests: the tab menu, the grey mode switch, real-name info, push settings and the
 * policy upgrade check.
 */
public interface HomeApiService {

    /**
     * The three path values build the file name: menuCode m, appTag a and menuVer 2 give
     * appResource/menu/m/a/2.json. The changing timestamp makes each URL differ, so a URL-keyed
     * cache cannot answer the request.
     */
    @Headers("Domain-Name: weex-config")
    @GET("appResource/menu/{menuCode}/{appTag}/{menuVer}.json")
    Observable<TabMenuBean<ABMTabBean>> getOSSAPPMenu(@Path("menuCode") String menuCode, @Path("appTag") String appTag,
                                                      @Path("menuVer") String menuVer, @Query("timestamp") long timestamp);

    @Headers("Domain-Name: gate")
    @GET("abmapp/noTokenValid/appConfig/forceBlank")
    Observable<ForceBlankResponse> isForceBlank();

    @Headers("Domain-Name: gate")
    @GET("abmapp/realName/getInfo")
    Observable<RealNameResponse> getInfo();

    /**
     * The reply is taken as a raw String rather than a parsed entity.
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/push/getRootPush")
    Observable<String> getRootPush(@Query("getRootAuth") boolean getRootAuth);

    /**
     * The map is sent as the request body, not as query pairs.
     */
    @Headers("Domain-Name: gate")
    @POST("api/message-push/push/bindCid")
    Observable<BaseRespEntity> bindCID(@Body Map<String, String> params);

    @Headers("Domain-Name: gate")
    @GET("abmapp/policy/checkPolicyIsNeedUpgrade")
    Observable<WrapperRespEntity<PolicyUpgradeVersionBean>> checkPolicyIsNeedUpgrade();
}
