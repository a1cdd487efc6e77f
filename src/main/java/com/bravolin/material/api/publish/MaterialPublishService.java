/*
 * Declares the Retrofit endpoints that publish material and anniversary content. Each returns an
 * RxJava Observable of the shared base response, and no request is sent until a caller subscribes.
 */
package com.bravolin.material.api.publish;

import com.bravolin.community.model.AnniversaryPublishEntity;
import com.bravolin.material.model.MaterialReleaseEntity;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MaterialPublishService {

    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/material")
    Observable<BaseRespEntity>
    addMaterial(@Body MaterialReleaseEntity entity);

    /**
     * Uses the same path prefix as addMaterial but posts to the content route, with an anniversary
     * body.
     */
    @Headers({"Domain-Name: gate"})
    @POST("content-material-app/app/content")
    Observable<BaseRespEntity>
    addAnniversary(@Body AnniversaryPublishEntity entity);


}
