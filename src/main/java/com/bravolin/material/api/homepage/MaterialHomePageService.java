/*
 * Declares Retrofit endpoints for a user's homepage: another user's collections looked up by
 * idCode, the account info shown on the page, and an edit of the intro text. Each returns a cold
 * RxJava Observable and sends the header Domain-Name: gate.
 */
package com.bravolin.material.api.homepage;

import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageEditBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MaterialHomePageService {

    @GET("content-material-app/app/materialCollect/other")
    @Headers({"Domain-Name: gate"})
    Observable<CollectListBean> getOtherCollectList(@Query("idCode") Long idCode);

    /**
     * Each parmsMap entry becomes a query parameter, and the ERR-TRACE-ID header is sent only when
     * traceId is non-null.
     */
    @GET("content-material-app/app/account/info")
    @Headers({"Domain-Name: gate"})
    Observable<HomepageUserInfoBean> getHomePageInfo(@Header("ERR-TRACE-ID") String traceId,@QueryMap Map<String,Object> parmsMap);


    /**
     * 编辑个人信息
     */
    @POST("content-material-app/app/account/edit/intro")
    @Headers({"Domain-Name: gate"})
    Observable<HomepageEditBean> getHomePageEditIntro(@Query("intro")String parmsMap );


}
