/*
 * Extends the common callbacks with channel lists, hot tag topics and goods details, which every
 * implementer must handle. It also adds hot word, tag detail and network-error hooks, which have
 * empty defaults.
 */
package com.bravolin.material.mvp.v;

import com.bravolin.material.model.GambitDetailBean;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.search.SearchHotWordRes;

import java.util.List;

public interface MaterialHomeView extends MaterialCommonView {

    //获取频道信息
    void getChannelData(List<HomeChannelBean.DataBean> channels);

    void getHotTagTopic(HotTagTopicBean bean);

    void getGoodsDetail(GoodDetailBean.GoodDetailData response);

    //获取热门标签
    default void getMaterialHotWord(SearchHotWordRes.DataBean msgList) {

    }

    /**
     * 获取标签详情
     * @param dataBeans
     */
    default void getGambitDetail(GambitDetailBean.DataBean dataBeans){

    }

    //显示无网络
    default void showNetErrorView(String type, String msg) {

    }

    /**
     * Nested holder for three int failure codes.
     */
    interface FailSource {

        /**
         * The codes 17, 18 and 19 are distinct, so a receiver can tell the three sources apart by
         * value.
         */
        int CHANNEL_FAIL = 17;

        int BANNER_FAIL = 18;

        int LABEL_FAIL = 19;
    }
}
