package com.bravolin.testing;

import abmserver.AbmServer;
import abmserver.Tokens;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.google.gson.Gson;

import java.util.Collections;

/**
 * Signs a user in the way a login leaves the app: the stand-in issues the tokens, the account is
 * stored and selected in the user SharedPreferences.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Starts a test signed out with empty caches: SPFactory keeps the first Application's context
     * for the whole JVM, so what an earlier test stored is still there.
     */
    public static void nobody() {
        SPFactory.createUserSP().clearAll();
        SPFactory.createUserSP().delCurrUser();
        SPFactory.createOtherSP().clearAll();
        SPFactory.createHomeAdDlgSP().clearAll();
    }

    public static UserInfoBean user(AbmServer server, int idCode) {
        Tokens.Session session = server.tokens().issue(idCode);
        UserInfoBean user = new Gson().fromJson("{\"id\":" + idCode + ",\"idCode\":" + idCode
                + ",\"nickName\":\"用户" + idCode + "\",\"mobile\":\"1380000" + idCode + "\",\"token\":\"legacy-"
                + idCode + "\",\"accessToken\":\"" + session.accessToken + "\",\"refreshToken\":\""
                + session.refreshToken + "\",\"channel\":\"DT\",\"brandProviderLevel\":3}", UserInfoBean.class);
        UserSp sp = SPFactory.createUserSP();
        sp.saveAccounts(Collections.singletonList(user));
        sp.setCurrentUser(user);
        return user;
    }
}
