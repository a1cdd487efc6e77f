/*
 * Declares Retrofit endpoints for a user's favorites: listing their collections, adding and
 * cancelling collected materials, paging the materials in one collection, and logging user
 * operations. Every call returns a cold RxJava Observable and carries the header Domain-Name:
 * gate. Four of the calls hand back the raw response body as a String, so any parsing is left to
 * the subscriber.
 */
package com.bravolin.material.api.collect;

import com.bravolin.material.model.AddCollectListEntity;
import com.bravolin.material.model.MaterialSuperBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MaterialCollectService {



    //通过用户id在查询收藏
    @GET("content-material-app/app/materialCollect/byUser")
    @Headers({"Domain-Name: gate"})
    Observable<String> getCollectList();


    //添加收藏
    @POST("content-material-app/app/materialCollectRel/add")
    @Headers({"Domain-Name: gate"})
    Observable<String> addCollectList(@Body AddCollectListEntity entity);

    //取消收藏
    @POST("content-material-app/app/materialCollectRel/cancel")
    @Headers({"Domain-Name: gate"})
    Observable<String> cancleCollectList(@Body Map<String, String> map);

    //获取用户的收藏图片,我的发布
    @POST("content-material-app/app/materialCollectRel/byMaterialCollectId")
    @Headers({"Domain-Name: gate"})
    Observable<MaterialSuperBean> getMaterialOfFavorites(@Header("ERR-TRACE-ID") String traceId,@Body Map<String, String> map);

    //记录用户操作日志
    @POST("content-material-app/app/material/operate/log")
    @Headers({"Domain-Name: gate"})
    Observable<String> uploadOperateLog(@Body Map<String, String> map);

}
