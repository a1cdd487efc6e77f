/*
 * Retrofit interface with two POST endpoints that send their request objects as the JSON body.
 * Each carries a "Domain-Name: gate" header. Both return RxJava Observables of a CMSBaseResp
 * wrapper, and no request is sent until the Observable is subscribed.
 */
package com.dalverix.library.cms.model.api;

import com.dalverix.library.cms.model.CMSBaseResp;
import com.dalverix.library.cms.model.CMSReq;
import com.dalverix.library.cms.model.CMSResp;
import com.dalverix.library.cms.model.ContainerReq;
import com.dalverix.library.cms.model.resource.RespResource;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CMSApiService {
    /**
     * Sends a CMSReq and yields the page configuration entity inside CMSBaseResp.
     */
    @POST("/api/dc-resource/page/version/diff")
    @Headers({
            "Domain-Name: gate",
    })
    Observable<CMSBaseResp<CMSResp.Entity>> getCMSConfigStr(@Body CMSReq req);

    /**
     * Sends a ContainerReq and yields the RespResource payload inside CMSBaseResp.
     */
    @POST("/api/niche/app/niche/launch")
    @Headers({
            "Domain-Name: gate"
    })
    Observable<CMSBaseResp<RespResource>> requestResourceData(@Body ContainerReq resourceInfoReq);
}
