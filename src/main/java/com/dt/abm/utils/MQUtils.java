/*
 * Builds a string-keyed map of the user's profile fields plus the user tags from the config
 * manager singleton, and leaves out the profile keys when the user is null.
 */
package com.dt.abm.utils;

import com.bravolin.base.bean.UserInfoBean;
import com.dt.abm.weex.WXConfigManager;

import java.util.HashMap;
import java.util.Map;

public class MQUtils {

    public static Map<String, Object> convertUserInfoBeanBeanToMap(UserInfoBean user) {
        Map<String, Object> userParams = new HashMap<>();
        if (user != null) {
            // Empty string when the token-3 logic flag is set, otherwise the old token.
            userParams.put("token", user.isUseToken3Logic()?"":user.getOldToken());
            userParams.put("brandProviderLevel", user.getBrandProviderLevel());
            userParams.put("verify", user.getVerify());
            userParams.put("mobile", user.getMobile());
            userParams.put("idCode", user.getIdCode());
            userParams.put("headImage", user.getHeadImg());
            userParams.put("nickName", user.getNickName());
            userParams.put("inviteCode", user.getInviteCode());
            userParams.put("levelName", user.getLevel_name());
        }
        // Added even for a null user, so the map always holds this key.
        userParams.put("acgUserTags", WXConfigManager.getInstance().getUserTags());
        return userParams;
    }

}
