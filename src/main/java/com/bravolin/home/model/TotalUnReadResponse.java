package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 未读消息总数: data is the number of unread messages (the header's red dot shows when above 0).
 */
public class TotalUnReadResponse extends BaseRespEntity {

    private Integer data;

    public Integer getData() {
        return data;
    }
}
