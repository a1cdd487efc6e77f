// Part of the backend stand-in (see AbmServer): the sign-in tokens it issues and checks.
// An access token reads like a JWT (header.payload.signature, base64url) whose payload carries
// {"idCode", "ver": "3.0", "exp"} - the fields the app's TokenUtils reads; the server itself keeps
// every issued token, so it can expire or revoke one.
package abmserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Tokens {

    /** Lifetime of an access token. */
    public static final long ACCESS_TTL_MS = 2 * 60 * 60 * 1000L;

    public static final class Session {
        public final long idCode;
        public final String accessToken;
        public final String refreshToken;
        volatile long expiresAt;

        Session(long idCode, String accessToken, String refreshToken, long expiresAt) {
            this.idCode = idCode;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }

        /** {"accessToken","refreshToken"} as the app's RefreshTokenResp and login responses read it. */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("accessToken", accessToken);
            o.addProperty("refreshToken", refreshToken);
            return o;
        }
    }

    private final Map<String, Session> byAccess = new ConcurrentHashMap<>();
    private final Map<String, Session> byRefresh = new ConcurrentHashMap<>();

    /** Issues a new pair for a user (e.g. on login). */
    public Session issue(long idCode) {
        long exp = System.currentTimeMillis() + ACCESS_TTL_MS;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("idCode", idCode);
        payload.addProperty("ver", "3.0");
        payload.addProperty("exp", exp / 1000);
        payload.addProperty("jti", UUID.randomUUID().toString());
        String access = b64(header.toString()) + "." + b64(payload.toString()) + "." + b64(UUID.randomUUID().toString());
        String refresh = "rt-" + UUID.randomUUID();
        Session s = new Session(idCode, access, refresh, exp);
        byAccess.put(access, s);
        byRefresh.put(refresh, s);
        return s;
    }

    /** The live session of a token, or null when unknown/expired. */
    public Session sessionOf(String accessToken) {
        if (accessToken == null) return null;
        Session s = byAccess.get(accessToken);
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    /** Null when the call's token is valid, else the envelope the app acts on (9901 expired, 9001 sign in again). */
    Reply check(Call call) {
        String token = call.header("token");
        Session s = token == null ? null : byAccess.get(token);
        if (s == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录"));
        }
        if (s.expiresAt <= System.currentTimeMillis()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_TOKEN_EXPIRED, "token已过期"));
        }
        return null;
    }

    /** Trades a refresh token for a new pair (the old pair stops working); null when the refresh token is unknown. */
    public Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) return null;
        byAccess.remove(old.accessToken);
        return issue(old.idCode);
    }

    /** Makes an access token expired now (its refresh token still works). */
    public void expire(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) s.expiresAt = 0;
    }

    /** Signs a user out everywhere: their tokens stop working. */
    public void revoke(long idCode) {
        byAccess.values().removeIf(s -> s.idCode == idCode);
        byRefresh.values().removeIf(s -> s.idCode == idCode);
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
