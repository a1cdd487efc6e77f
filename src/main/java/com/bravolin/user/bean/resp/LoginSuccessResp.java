/*
 * Login result holding access, refresh and plain tokens, the user info and an optional level
 * record.
 */
package com.bravolin.user.bean.resp;

import com.bravolin.base.bean.IUserLevel;
import com.bravolin.base.bean.UserInfoBean;

public class LoginSuccessResp implements IUserLevel {

    public String accessToken;
    public String refreshToken;
    public UserInfoBean userInfo;
    public LevelInfo abmLevelInfo;
    public String token;

    @Override
    public int getVTNLevel() {
        // Defaults to level 1 when no level record came back. For example, a null abmLevelInfo
        // gives 1, and a levelValue of 3 gives 3.
        return abmLevelInfo == null ? 1 : abmLevelInfo.levelValue;
    }

    public static class LevelInfo {
        public int levelValue;
        public String levelName;
    }
}
