/*
 * Builds query maps for essay pages and hands them to EssayApiService, which is created once per
 * instance. Both methods ask for a fixed page size of 10 and send every number as text.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.EssayApiService;
import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.EssayResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class EssayModel extends BaseModel {

    private EssayApiService apiService = ApiClient.getInstance().create(EssayApiService.class);
    /**
     * For example sortType 1 and pageNum 3 send "1" and "3" along with tabId and topicId.
     */
    public Observable<EssayResponse> getEssayData(String topicId,String tabId,int sortType,int pageNum) {
        Map<String,String> params = new HashMap<>();
        params.put("sortType", String.valueOf(sortType));
        params.put("tabId", tabId);
        params.put("topicId", topicId);
        params.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 10 here; callers cannot change it.
        params.put("pageSize", String.valueOf(10));
        return apiService.getEssayData(params);
    }

    /**
     * Adds areaType and areaCode in place of tabId, so the reply pairs area details with the essay
     * page.
     */
    public Observable<AreaEssayResponse> getAreaEssayData(String topicId,String areaCode,int areaType,int sortType,int pageNum) {
        Map<String,String> params = new HashMap<>();
        params.put("sortType", String.valueOf(sortType));
        params.put("topicId", topicId);
        params.put("areaType", String.valueOf(areaType));
        params.put("areaCode",areaCode);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        return apiService.getAreaEssayData(params);
    }

}
