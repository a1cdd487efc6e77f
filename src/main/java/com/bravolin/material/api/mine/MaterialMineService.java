/*
 * Declares Retrofit endpoints for the user's own content: paging published materials, deleting one
 * by id, paging the materials of a collection and counting refused reviews. Every call returns a
 * cold RxJava Observable with the header Domain-Name: gate.
 */
package com.bravolin.material.api.mine;

import com.bravolin.material.model.MaterialSuperBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * deletePublishMaterial puts materialId into the path of an HTTP DELETE, and the delete and
 * review-count responses both come back as raw Strings.
 */
public interface MaterialMineService {

    //获取用户发布信息
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/material/list")
    Observable<MaterialSuperBean> getMaterialByUser2(@Header("ERR-TRACE-ID") String traceId, @Body Map<String, String> map);

    //删除发布信息
    @DELETE("content-material-app/app/material/{materialId}")
    @Headers({"Domain-Name: gate"})
    Observable<String> deletePublishMaterial(@Path("materialId") String materialId);



    //获取用户的收藏图片,我的发布
    @POST("content-material-app/app/materialCollectRel/byMaterialCollectId")
    @Headers({"Domain-Name: gate"})
    Observable<MaterialSuperBean> getMaterialOfFavorites(@Body Map<String, String> map);


    //获取审核拒绝的数量
    @POST("content-material-app/app/material/reviewStatus/count")
    @Headers({"Domain-Name: gate"})
    Observable<String> getReviewStatusRefuse(@Body Map<String, String> map);

}
