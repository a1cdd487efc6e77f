/*
 * Response entity whose data is a boxed Boolean, so it may be null rather than false.
 */
package com.dt.abm.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class ForceBlankResponse extends BaseRespEntity {
    public Boolean data;
}
