// Part of the backend stand-in (see AbmServer): one received HTTP call, as the endpoints read it.
package abmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    private final AbmServer server;
    private final HttpExchange ex;
    private final String method;
    private final String path;
    private final String rawPath;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final byte[] body;
    private Map<String, String> pathVars = Collections.emptyMap();
    private Tokens.Session session;

    Call(AbmServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        this.method = ex.getRequestMethod();
        java.net.URI uri = ex.getRequestURI();
        // a path that starts with "//" is read as an authority: put it back, and take repeated
        // slashes as one, as a server's front does
        boolean slashes = uri.getScheme() == null && uri.getRawAuthority() != null;
        this.rawPath = slashes ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        this.path = (slashes ? "//" + uri.getAuthority() + uri.getPath() : uri.getPath()).replaceAll("/{2,}", "/");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        this.body = AbmServer.readAll(ex.getRequestBody());
    }

    public AbmServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** A {name} segment of the route pattern; "**" holds the rest of the path. */
    public String pathVar(String name) {
        return pathVars.get(name);
    }

    void setPathVars(Map<String, String> vars) {
        this.pathVars = vars;
    }

    /** A query parameter (null when absent). */
    public String query(String name) {
        return query.get(name);
    }

    public boolean hasQuery(String name) {
        return query.containsKey(name);
    }

    public Map<String, String> queryMap() {
        return query;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return AbmServer.utf8(body);
    }

    /** The body as a JSON object; form bodies (a=1&b=2) and empty bodies give an object too. */
    public JsonObject json() {
        String text = bodyText().trim();
        if (text.startsWith("{")) {
            return AbmServer.parse(text).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        if (!text.isEmpty() && !text.startsWith("[")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    o.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return o;
    }

    /** The body as any JSON value (JsonNull when empty). */
    public JsonElement jsonValue() {
        String text = bodyText().trim();
        return text.isEmpty() ? JsonNull.INSTANCE : AbmServer.parse(text);
    }

    /** A value from the JSON/form body, or else from the query. */
    public String param(String name) {
        JsonObject o = json();
        if (o.has(name) && !o.get(name).isJsonNull()) {
            JsonElement e = o.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query(name);
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user of an authRoute (null on open routes without a valid token). */
    public Tokens.Session session() {
        if (session == null) session = server.tokens().sessionOf(header("token"));
        return session;
    }

    /** idCode of the signed-in user, or 0. */
    public long idCode() {
        Tokens.Session s = session();
        return s == null ? 0 : s.idCode;
    }

    /**
     * The app's HeaderAddSignatureInterceptor signs each call: sign = md5(METHOD \n rawPath \n
     * sign-timestamp \n sign-nonce \n md5(body)). Calls without a sign (SDKs, config client) pass.
     */
    boolean signatureValid() {
        String sign = header("sign");
        if (sign == null) return true;
        String expected = md5(method + "\n" + rawPath + "\n" + header("sign-timestamp") + "\n"
                + header("sign-nonce") + "\n" + md5(body));
        return expected.equalsIgnoreCase(sign);
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    Map<String, String> headersCopy() {
        Map<String, String> m = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> m.put(k, v.isEmpty() ? "" : v.get(0)));
        return m;
    }
}
