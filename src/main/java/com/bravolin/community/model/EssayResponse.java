/*
 * Maps one page of essays, with the page count, total and hasNext to drive paging.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class EssayResponse extends BaseRespEntity {
    public Entity data;

    public static class Entity {
        public int pages;
        public int total;
        /**
         * hasNext comes from the server, so paging can stop without working it out from total and
         * pageSize.
         */
        public boolean hasNext;
        public int pageNum;
        public int pageSize;

        public List<EssayEntity> list;
    }
}
