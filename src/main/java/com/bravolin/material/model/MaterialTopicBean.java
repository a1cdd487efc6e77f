/*
 * Topic list response; data is a public list of Entity items read directly, with no getters.
 */
package com.bravolin.material.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The topics a publisher can pick from.
 */
public class MaterialTopicBean extends BaseRespEntity {
    public List<Entity> data;

    public static class Entity implements Serializable {
        public long id;
        /**
         * A String here while id is a long, so the two are not interchangeable.
         */
        public String tagId;
        public String name;
        public String icon;
        public String url;
        public int type;
    }
}
