/*
 * Requests invite sharing data. shareInvite takes no arguments, while shareInviteNew packs
 * short-link settings into a JSON string and sends it as one form field.
 */
package com.dt.abm.mvp.m;

import com.bravolin.base.bean.ShortLinkParamBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dt.abm.api.InviteApiService;
import com.dt.abm.entity.InviteResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class InviteModel extends BaseModel {
    private InviteApiService mApiService;
    private Gson mGson;

    public InviteModel() {
        mApiService = ApiClient.getInstance().create(InviteApiService.class);
        // One Gson instance is kept per model and reused for every shareInviteNew call.
        mGson = new Gson();
    }

    /**
     * 分享邀请信息
     */
    public Observable<InviteResponse> shareInvite() {
        return mApiService.shareInvite();
    }

    public Observable<InviteResponse>  shareInviteNew(long shareIdCode) {
        String sharePageId = "abm_workbench";
        // The same code is set as both the share ID code and the source share ID code, with
        // platform-from 1, s 0, an empty apm and the fixed page ID "abm_workbench".
        ShortLinkParamBean shortLinkParamBean = new ShortLinkParamBean();
        shortLinkParamBean.setApm("");
        shortLinkParamBean.setShare_plat_from(1);
        shortLinkParamBean.setShare_idcode(shareIdCode);
        shortLinkParamBean.setSource_share_idcode(shareIdCode);
        shortLinkParamBean.setS(0);
        shortLinkParamBean.setShare_page_id(sharePageId);
        Map<String, String> param = new HashMap<>();
        // The whole bean goes to the server as a single JSON string under "shortLinkParams", not
        // as separate fields.
        param.put("shortLinkParams", mGson.toJson(shortLinkParamBean));
        return mApiService.shareInviteNew(param);
    }
}
