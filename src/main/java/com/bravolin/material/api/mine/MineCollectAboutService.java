/*
 * Declares Retrofit endpoints for managing collection folders: creating and saving a folder from a
 * PublishCollectListEntity, listing all of the user's folders including published ones, paging a
 * folder's materials and deleting a folder by its id. Each returns a cold RxJava Observable tagged
 * with the header Domain-Name: gate.
 */
package com.bravolin.material.api.mine;

import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.search.PublishCollectListEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * getCollectByUserAll hits the same byUser path as MaterialCollectService.getCollectList but
 * parses the result into CollectListBean instead of returning a String.
 */
public interface MineCollectAboutService {

    //发布收藏夹
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/materialCollect/add")
    Observable<String> addPublishCollectList(@Body PublishCollectListEntity entity);

    //修改收藏夹
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/materialCollect/save")
    Observable<String> amendPublishCollectList(@Body PublishCollectListEntity entity);

    //获取我的所有收藏(包括发布)
    @GET("content-material-app/app/materialCollect/byUser")
    @Headers({"Domain-Name: gate"})
    Observable<CollectListBean> getCollectByUserAll(@Header("ERR-TRACE-ID") String traceId);

    /**
     * The same path is declared in MaterialMineService and MaterialCollectService; only the
     * MaterialCollectService version also sends an ERR-TRACE-ID header.
     */
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/materialCollectRel/byMaterialCollectId")
    Observable<MaterialSuperBean> getMaterialOfFavorites(@Body Map<String, String> map);

    //根据收藏夹Id删除收藏夹
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/materialCollectRel/deleteByMaterialCollectId")
    Observable<String> deleteByMaterialCollectId(@Body Map<String, String> map);
}
