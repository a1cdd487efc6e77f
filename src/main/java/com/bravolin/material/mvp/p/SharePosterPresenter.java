/*
 * Hands out the share poster request as a Flowable from SharePosterModel, with no view and no
 * callbacks; the caller subscribes and handles results and errors itself.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.material.model.SharePosterBean;
import com.bravolin.material.mvp.m.SharePosterModel;

import io.reactivex.Flowable;

import java.util.Map;

public class SharePosterPresenter{

    private static final String TAG = "SharePosterPresenter ---- ";
    /**
     * Created once; each getSharePoster call forwards its parameter map to it unchanged.
     */
    private SharePosterModel mSharePosterModel;

    public SharePosterPresenter() {
        mSharePosterModel = new SharePosterModel();
    }

    /**
     * Returns the model's Flowable directly; this class adds no threading or error handling.
     */
    public Flowable<SharePosterBean> getSharePoster(Map<String,Object> paramMap) {
        return mSharePosterModel.getSharePoster(paramMap);
    }

}
