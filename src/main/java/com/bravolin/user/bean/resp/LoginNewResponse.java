/*
 * Holds the parsed login reply: a data entity with user info, a token and two level records. A
 * static helper copies the token and the abm level onto the user info object.
 */
package com.bravolin.user.bean.resp;

import androidx.annotation.Keep;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.network.base.entity.BaseRespEntity;

public class LoginNewResponse extends BaseRespEntity {

    public Entity data;

    @Keep
    public static class Entity{
        public AbmLevelInfo abmLevelInfo;
        public BaseLevelInfo baseLevelInfo;
        public UserInfoBean userInfo;
        public String token;

        @Keep
        public static class AbmLevelInfo{
            public String levelName;
            public int levelValue;
        }

        @Keep
        public static class BaseLevelInfo{
            public String levelName;
            public int levelValue;
        }
    }

    /**
     * Returns null when the entity or its userInfo is null. Otherwise it mutates the entity's own
     * userInfo instance and returns it, so the entity sees the change too. baseLevelInfo is not
     * read here, and the token is set even when abmLevelInfo is null.
     */
    public static UserInfoBean syncUserInfo(Entity entityData) {
        UserInfoBean userInfo = null;
        if (entityData != null && entityData.userInfo != null) {
            userInfo = entityData.userInfo;
            if (entityData.abmLevelInfo != null){
                userInfo.setLevel_name(entityData.abmLevelInfo.levelName);
                userInfo.setBrandProviderLevel(entityData.abmLevelInfo.levelValue);
            }
            userInfo.setToken(entityData.token);
        }
        return userInfo;
    }

}
