/*
 * Wraps the child regions returned for one region code as RegionResponse.Entity nodes.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class CityResponse extends BaseRespEntity{
    public Entity data;

    public static class Entity{
        public List<RegionResponse.Entity> children;
    }
}
