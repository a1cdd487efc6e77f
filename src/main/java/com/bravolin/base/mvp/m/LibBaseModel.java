/*
 * Builds and sends the request for a mini-program QR code that opens a goods detail page. The API
 * interface is created once per instance from the shared network client, and a single Gson turns
 * the share parameters into JSON. The request goes out as a string map holding the target page, a
 * business query string and that JSON. The returned Flowable subscribes on RxJava's IO scheduler,
 * and the caller decides where results are observed.
 */
package com.bravolin.base.mvp.m;

import com.bravolin.base.api.LibBaseApi;
import com.bravolin.base.bean.ShortLinkParamBean;
import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.dalverix.library.network.ApiClient;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LibBaseModel {

    private LibBaseApi mApi;
    private Gson mGson;

    public LibBaseModel() {
        mApi = ApiClient.getInstance().create(LibBaseApi.class);
        mGson = new Gson();
    }

    /**
     * shareIdCode fills share_idcode, source_share_idcode and the "c" business parameter, and
     * share_plat_from is always 1.
     */
    public Flowable<ShareQrCodeResp> getMiniProQrUrl(boolean isNowEntryIsMaterialLibrary, String goodsIdCode, long shareIdCode, String apm, int shareScene) {
        ShortLinkParamBean shortLinkParamBean = new ShortLinkParamBean();
        shortLinkParamBean.setApm(apm);
        shortLinkParamBean.setShare_plat_from(1);
        shortLinkParamBean.setShare_idcode(shareIdCode);
        shortLinkParamBean.setSource_share_idcode(shareIdCode);
        shortLinkParamBean.setS(shareScene);
        shortLinkParamBean.setShare_page_id(isNowEntryIsMaterialLibrary ? "abm_materiallibrary" : "abm_workbench");

        Map<String, String> map = new HashMap<>();
        // The values are joined as-is, so goodsIdCode "A1" with shareIdCode 42 gives "id=A1&c=42".
        map.put("businessParams", "id=" + goodsIdCode + "&c=" + shareIdCode);
        map.put("page", "packageGoods/pages/goods/detail");
        map.put("shortLinkParams", mGson.toJson(shortLinkParamBean));
        return mApi.getMiniProQrUrl(map).subscribeOn(Schedulers.io());
    }


}
