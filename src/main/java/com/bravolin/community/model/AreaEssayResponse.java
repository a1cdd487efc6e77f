/*
 * Pairs an area header (code, name, icon, type and rank text) with a page of essays from that
 * area.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class AreaEssayResponse extends BaseRespEntity{

    public Entity data;

    public static class Entity {

        public AreaEntity areaData;
        /**
         * Reuses the paging shape of EssayResponse.Entity, so essay lists can be handled the same
         * way in both responses.
         */
        public EssayResponse.Entity contentPageList;
    }

    public static class AreaEntity{

        public String areaCode;
        public String areaIcon;
        public String areaName;
        public int areaType;
        public String dataJsonExtra;
        public String areaRankStatValue;
    }
}
