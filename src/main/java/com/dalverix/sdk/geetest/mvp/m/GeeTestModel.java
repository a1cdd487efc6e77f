/*
 * Passes the two Geetest requests straight through to the given GeeTestService, returning its
 * Observables unchanged for the caller to subscribe to. API1 takes the caller's full url plus
 * branchId. API2 posts the challenge, validate and seccode fields.
 */
package com.dalverix.sdk.geetest.mvp.m;

import com.dalverix.library.network.base.BaseModel;
import com.dalverix.sdk.geetest.api.GeeTestService;

import io.reactivex.Observable;

/**
 * The Geetest requests of GeeTestPresenter.
 */
public class GeeTestModel extends BaseModel {
    private final GeeTestService mService;

    public GeeTestModel(GeeTestService service) {
        this.mService = service;
    }

    public Observable<String> getRequestAPI1(String url, String branchId) {
        return mService.getRequestAPI1(url, branchId);
    }

    public Observable<String> getRequestAPI2(String challenge, String validate, String seccode) {
        return mService.getRequestAPI2(challenge, validate, seccode);
    }
}
