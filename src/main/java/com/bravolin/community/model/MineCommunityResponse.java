/*
 * Maps the user's own published items: the server time, a count of items refused in review and a
 * page of essays.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * 发布
 */
public class MineCommunityResponse extends BaseRespEntity {
    public long serverTime;
    public DataBean data;

    public static class DataBean {
        public int reviewRefuseNum;
        /**
         * The nested page bean has the same paging fields as EssayResponse.Entity but is a
         * separate type, so the two cannot be swapped.
         */
        public FeedItemVOPageDTOBean feedItemVOPageDTO;

        public static class FeedItemVOPageDTOBean {
            //总页数
            public int pages;
            //总数
            public int total;
            //是否有下一页
            public boolean hasNext;
            //当前页
            public int pageNum;
            //一页条数
            public int pageSize;
            public List<EssayEntity> list;


        }
    }
}
