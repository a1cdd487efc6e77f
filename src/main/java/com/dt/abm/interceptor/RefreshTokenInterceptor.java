/*
 * OkHttp interceptor that, while the user is logged in, drops any token header and sends the
 * currently stored token instead. Logged-out requests pass unchanged.
 */
package com.dt.abm.interceptor;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RefreshTokenInterceptor implements Interceptor {

    /**
     * Created once per interceptor instance, so each request reads from the same UserSp.
     */
    private UserSp userSP;

    public RefreshTokenInterceptor() {
        this.userSP = SPFactory.createUserSP();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (userSP.isLogin()) {
                return chain.proceed(chain.request().newBuilder().
                        removeHeader("token").
                        addHeader("token", userSP.isLogin() ? userSP.getToken() : "")
                        .build());
        }
        return chain.proceed(chain.request());
    }
}
