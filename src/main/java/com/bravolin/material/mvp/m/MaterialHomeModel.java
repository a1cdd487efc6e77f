/*
 * Home-screen model that adds channel, hot-search, query-toast, goods-detail, hot-tag and gambit
 * calls to the feed calls inherited from MaterialCommonModel. The one MaterialHomeService passed
 * in serves both layers. Each method forwards its arguments and returns the service Observable
 * unchanged.
 */
package com.bravolin.material.mvp.m;

import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.GambitDetailBean;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.search.QueryToastBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchHotWordRes;

import io.reactivex.Observable;

import java.util.Map;

public class MaterialHomeModel extends MaterialCommonModel {

    /**
     * Holds the same instance given to super, because the parent's field is private and cannot be
     * reached here.
     */
    private MaterialHomeService apiService;

    public MaterialHomeModel(MaterialHomeService apiService) {
        super(apiService);
        this.apiService = apiService;
    }

    /**
     * Takes Object-valued params and passes them to getChannelList as-is.
     */
    public Observable<HomeChannelBean> getHomeChannel(Map<String, Object> params) {
        return apiService.getChannelList(params);
    }

    /**
     * The two hot-word calls differ: this one takes no params and returns SearchHotWordBean, while
     * getMaterialHotWord takes params and returns SearchHotWordRes.
     */
    public Observable<SearchHotWordBean> getHotSearchWord() {
        return apiService.getHotSearchWord();
    }

    public Observable<SearchHotWordRes> getMaterialHotWord(Map<String, String> params) {
        return apiService.getMaterialHotWord(params);

    }

    public Observable<QueryToastBean> getqueryToast(String searchStr, String positionType) {
        return apiService.getqueryToast(searchStr, positionType);
    }

    public Observable<GoodDetailBean> getGoodsDetail(String goodsId) {
        return apiService.getGoodsDetail(goodsId);
    }

    public Observable<HotTagTopicBean> getHotTagTopic() {
        return apiService.getHotTagTopic();
    }

    public Observable<GambitDetailBean> getGambitDetail(String tagId) {
        return apiService.getGambitDetail(tagId);
    }

}
