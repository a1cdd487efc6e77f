/*
 * Fetches share-poster data through a SharePosterService taken from the shared ApiClient and
 * returns it as a Flowable.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.shareposter.SharePosterService;
import com.bravolin.material.model.SharePosterBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SharePosterModel extends BaseModel {

    private SharePosterService apiService;

    public SharePosterModel() {
        apiService = ApiClient.getInstance().create(SharePosterService.class);
    }

    public Flowable<SharePosterBean> getSharePoster(Map<String, Object> map) {
        // The upstream request is subscribed on the RxJava io scheduler so the network work leaves
        // the caller's thread. The thread that receives results is still chosen by the subscriber.
        return apiService.getSharePoster(map).subscribeOn(Schedulers.io());
    }
}
