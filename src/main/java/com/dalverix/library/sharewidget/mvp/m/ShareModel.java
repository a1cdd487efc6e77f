/*
 * Builds the two short-link requests of ShareApiService, wrapping each single argument in a
 * one-entry map that becomes the request body.
 */
package com.dalverix.library.sharewidget.mvp.m;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.sharewidget.api.ShareApiService;
import com.dalverix.library.sharewidget.bean.resp.ShortLinkBean;
import com.dalverix.library.sharewidget.bean.resp.ShotSaveOriginBean;

import java.util.Collections;

import io.reactivex.Observable;

/**
 * Short links for shares.
 */
public class ShareModel extends BaseModel {

    /**
     * The field initializer runs as each ShareModel is constructed, so every model creates its own
     * service instance.
     */
    private final ShareApiService mApi = ApiClient.getInstance().create(ShareApiService.class);

    public Observable<ShortLinkBean> generateShortLink(String path) {
        // singletonMap gives an immutable body {"path": path}. A null path is kept as a null value
        // rather than rejected.
        return mApi.generateShortLink(Collections.singletonMap("path", path));
    }

    public Observable<ShotSaveOriginBean> shotSaveOrigin(String url) {
        return mApi.shotSaveOrigin(Collections.singletonMap("url", url));
    }
}
