// Part of the backend stand-in (see AbmServer): the envelope the app's BaseRespEntity/WrapperRespEntity
// read: {"code": 0 on success, "msg": text, "shortCode": detail code, "data": payload, "timestamp": ms}.
package abmserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Envelope {
    public static final int CODE_OK = 0;
    /** token unknown, revoked or missing: the app's ReLoginInterceptorJava asks the user to sign in again */
    public static final int CODE_RELOGIN = 9001;
    /** access token expired: the app's BaseNetwork9901Interceptor refreshes it and repeats the call */
    public static final int CODE_TOKEN_EXPIRED = 9901;
    public static final int CODE_BAD_SIGN = 9002;
    public static final int CODE_BAD_REQUEST = 400;
    /** the service is stopped for maintenance (the app's StopServerConstants.STOP_SERVER_CODE) */
    public static final int CODE_STOP_SERVER = 102069999;

    private static final Gson GSON = new Gson();

    private Envelope() {
    }

    public static JsonObject ok(Object data) {
        JsonObject o = base(CODE_OK, "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data
                : data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    public static JsonObject fail(int code, String msg) {
        return base(code, msg);
    }

    private static JsonObject base(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("shortCode", code);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }
}
