/*
 * Maps a list of teams, each a pick-list node with an account code and avatar.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class TeamResponse extends BaseRespEntity{

    public List<Entity> data;

    /**
     * The type argument makes the children region nodes, not teams, so a team list has teams at
     * the top and regions beneath.
     */
    public static class Entity extends ChooseItemEntity<RegionResponse.Entity>{
        //account
        public String idCode;
        public String headImage;
    }

}
