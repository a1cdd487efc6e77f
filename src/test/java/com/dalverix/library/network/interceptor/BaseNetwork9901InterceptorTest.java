package com.dalverix.library.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import abmserver.AbmServer;
import abmserver.Tokens;

import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dt.abm.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An expired access token (9901) is traded for a new pair through ApiClient and the call is
 * repeated; a refresh token the server no longer knows leaves the 9901 answer (the refresh itself
 * is answered 9001: sign in again).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseNetwork9901InterceptorTest {

    private AbmServer server;
    /**
     * Slot 0 is the access token and slot 1 the refresh token; each test fills both before
     * calling.
     */
    private final String[] stored = new String[2];

    private final BaseNetwork9901Interceptor interceptor = new BaseNetwork9901Interceptor() {
        @Override
        public void updateUserToken(RefreshTokenResp resp) {
            stored[0] = resp.accessToken;
            stored[1] = resp.refreshToken;
        }

        @Override
        public String getToken() {
            return stored[0];
        }

        @Override
        public String getRefreshToken() {
            return stored[1];
        }
    };

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private JSONObject fetchDomainTokens() throws Exception {
        // RequestUrlInterceptor is added first, so it sees the request before the 9901 interceptor
        // does.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RequestUrlInterceptor.getInstance())
                .addInterceptor(interceptor)
                .build();
        Request request = new Request.Builder()
                .url(HostConfigManager.getInstance().obtainHostByScheme("globe") + "member-aggregation/token/fetchDomain")
                .header("Domain-Name", "gate")
                .header("token", stored[0])
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"domain\":[\"wap-abm\"]}"))
                .build();
        // try-with-resources closes the response after its body has been read into a JSONObject.
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndCallRepeated() throws Exception {
        Tokens.Session session = server.tokens().issue(4242);
        stored[0] = session.accessToken;
        stored[1] = session.refreshToken;
        // Expiring the access token makes the first attempt come back with 9901, which starts the
        // refresh.
        server.tokens().expire(session.accessToken);

        JSONObject body = fetchDomainTokens();

        assertEquals(0, body.getInt("code"));
        assertEquals("wap-abm", body.getJSONObject("data").getJSONArray("tokenList").getJSONObject(0).getString("domain"));
        // The stored token changed, the server knows the new one, and the old refresh token no
        // longer refreshes, so the refresh used it up.
        assertNotEquals(session.accessToken, stored[0]);
        assertNotNull(server.tokens().sessionOf(stored[0]));
        assertNull(server.tokens().refresh(session.refreshToken));
    }

    @Test
    public void unknownRefreshTokenLeavesExpiredAnswer() throws Exception {
        Tokens.Session session = server.tokens().issue(4343);
        stored[0] = session.accessToken;
        // A refresh token the server never issued.
        stored[1] = "rt-unknown";
        server.tokens().expire(session.accessToken);

        JSONObject body = fetchDomainTokens();

        assertEquals(BaseNetwork9901Interceptor.CODE_TOKEN_EXPIRED, body.getInt("code"));
        // An unchanged stored[0] shows that updateUserToken was not called.
        assertEquals(session.accessToken, stored[0]);
    }
}
