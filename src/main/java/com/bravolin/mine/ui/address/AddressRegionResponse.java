/*
 * Response body holding a list of regions whose entity type nests its own children and can feed
 * the picker.
 */
package com.bravolin.mine.ui.address;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class AddressRegionResponse extends BaseRespEntity {
    public List<Entity> data;
    public static class Entity extends AddressItemEntity<Entity>{}
}
