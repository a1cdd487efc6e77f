/*
 * Response whose data carries a user's head image, nickname, ID and invite code. data is null if
 * the body has no data object.
 */
package com.bravolin.user.bean.resp;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * Describe:邀请码
 */
public class InviteCodeResponse extends BaseRespEntity {

    public Entity data;

    public static class Entity  {
        public String headImage;
        public String nickname;
        public String id;
        public String inviteCode;
    }
}
