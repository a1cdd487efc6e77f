package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 当前用户是否是主邀请码下用户: data is true for a user under the company's main invite code.
 */
public class IsCompanySubordinateResponse extends BaseRespEntity {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
