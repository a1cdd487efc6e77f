/*
 * Response body whose data wraps a list of region entities under children.
 */
package com.bravolin.mine.ui.address;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class AddressCityResponse extends BaseRespEntity {
    public Entity data;
    public static class Entity {
        public List<AddressRegionResponse.Entity> children;
    }
}
