package com.dalverix.library.sharewidget.api;

import com.dalverix.library.sharewidget.bean.resp.ShortLinkBean;
import com.dalverix.library.sharewidget.bean.resp.ShotSaveOriginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The short-link service of shares.
 */
public interface ShareApiService {

    /** The WeChat mini-program short link of a page path ({"path": ...}). */
    @Headers("Domain-Name: gate")
    @POST("api/short-link/app/short/getWeChatMiniShortLink")
    Observable<ShortLinkBean> generateShortLink(@Body Map<String, String> body);

    /** Keeps a url and answers its short link ({"url": ...}). */
    @Headers("Domain-Name: gate")
    @POST("api/short-link/app/short/saveOrigin")
    Observable<ShotSaveOriginBean> shotSaveOrigin(@Body Map<String, String> body);
}
