/*
 * Response from MaterialHomeModel.getMaterialHotWord. Its DataBean holds four lists of one shared
 * keyword-and-id item type.
 */
package com.bravolin.material.model.search;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.io.Serializable;
import java.util.List;

public class SearchHotWordRes extends BaseRespEntity {
    public DataBean data;

    /**
     * DataBean and its items declare Serializable, while the outer response class does not.
     */
    public static class DataBean implements Serializable{
        public List<HotListBean> hotList;

        public List<HotListBean> goodsHotSearchList;
        public List<HotListBean> brandHotSearchList;
        public List<HotListBean> everyoneSearchList;

        public static class HotListBean implements Serializable{
            public String keyword;
            public int id;
        }
    }
}
