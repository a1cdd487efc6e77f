/*
 * Bind reply whose data entity adds head image, nickname, openId and unionId to all login entity
 * fields, so it can go to syncUserInfo.
 */
package com.bravolin.user.bean.resp;

import androidx.annotation.Keep;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class WechatBindResponse extends BaseRespEntity {

    public Entity data;

    @Keep
    public static class Entity extends LoginNewResponse.Entity{
        public String headImage;
        public String nickName;
        public String openId;
        public String unionId;
    }

}
