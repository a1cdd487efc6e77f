/*
 * Login response whose data is the user info, extended with a step code and a step code token.
 */
package com.bravolin.user.bean.resp;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.network.base.entity.BaseRespEntity;

public class LoginResponse extends BaseRespEntity {

    public Entity data;

    public static class Entity extends UserInfoBean {
        public String stepCodeToken;
        public String stepCode;

    }
}
