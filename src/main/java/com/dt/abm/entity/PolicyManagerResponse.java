package com.dt.abm.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * The privacy manager switches: whether spreaders and customers may be added on WeChat.
 */
public class PolicyManagerResponse extends BaseRespEntity {

    public Entity data;

    public static class Entity {
        public boolean wxAddSpreader;
        public boolean wxAddCustomer;
    }
}
