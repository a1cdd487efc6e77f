/*
 * Maps a list of regions for pick lists, where each node may hold child regions.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class RegionResponse extends BaseRespEntity{

    public List<Entity> data;

    /**
     * Binds ChooseItemEntity's type to itself, so children are again Entity lists and can nest to
     * any depth.
     */
    public static class Entity extends ChooseItemEntity<Entity>{
    }
}
