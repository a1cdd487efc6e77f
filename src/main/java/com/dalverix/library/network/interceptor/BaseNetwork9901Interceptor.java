package com.dalverix.library.network.interceptor;

import android.text.TextUtils;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.api.TokenChangeInterface;
import com.dalverix.library.network.base.entity.RefreshTokenReq;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Code 9901 means the access token has expired: the interceptor trades the refresh token for a new
 * pair once (calls that expire meanwhile reuse it), lets the app store it (updateUserToken) and
 * repeats the call with the new token. When the refresh fails, the 9901 answer goes on to the
 * caller; a refresh token the server no longer knows is answered with 9001, which makes the app ask
 * the user to sign in again.
 */
public abstract class BaseNetwork9901Interceptor implements Interceptor {

    public static final int CODE_TOKEN_EXPIRED = 9901;
    private static final String TOKEN = "token";

    /** Stores the new pair for the account it belongs to. */
    public abstract void updateUserToken(RefreshTokenResp refreshTokenResp);

    /** The signed-in user's access token. */
    public abstract String getToken();

    /** The signed-in user's refresh token. */
    public abstract String getRefreshToken();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (codeOf(response) != CODE_TOKEN_EXPIRED) {
            return response;
        }
        String usedToken = request.header(TOKEN);
        String newToken;
        synchronized (BaseNetwork9901Interceptor.class) {
            newToken = getToken();
            if (TextUtils.isEmpty(newToken) || TextUtils.equals(newToken, usedToken)) {
                newToken = refresh(newToken);
            }
        }
        if (TextUtils.isEmpty(newToken)) {
            return response;
        }
        response.close();
        return chain.proceed(request.newBuilder().header(TOKEN, newToken).build());
    }

    /**
     * The new access token, or null when the refresh failed.
     */
    private String refresh(String oldToken) {
        String refreshToken = getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        RefreshTokenReq req = new RefreshTokenReq();
        req.refreshToken = refreshToken;
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(oldToken)) {
            headers.put("immutableToken", oldToken);
        }
        try {
            retrofit2.Response<WrapperRespEntity<RefreshTokenResp>> resp = ApiClient.getInstance()
                    .create(TokenChangeInterface.class).syncRefreshToken(req, headers).execute();
            WrapperRespEntity<RefreshTokenResp> body = resp.body();
            if (body == null || body.getCode() != 0 || body.data == null || TextUtils.isEmpty(body.data.accessToken)) {
                return null;
            }
            updateUserToken(body.data);
            return body.data.accessToken;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int codeOf(Response response) {
        try {
            if (response.body() == null) {
                return -1;
            }
            return new JSONObject(response.peekBody(1024 * 1024).string()).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
