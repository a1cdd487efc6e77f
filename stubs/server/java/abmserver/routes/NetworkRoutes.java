// Part of the backend stand-in (see abmserver.AbmServer): the network part's endpoints - host config,
// token refresh/upgrade and domain tokens, stop-server status, the caller's region (accelerate), cloud upload credentials (STS)
// and the object storage that OSS/OBS uploads land in and downloads read from.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;
import abmserver.Tokens;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkRoutes implements Routes {

    /** uploadId -> parts of a multipart upload in progress (partNumber -> bytes) */
    private final Map<String, Map<Integer, byte[]>> multipart = new ConcurrentHashMap<>();

    @Override
    public void register(AbmServer server) {
        // host config: every host of the app points at this server
        server.route("GET", "/appResource/hosts_json/{file}", call -> Reply.ok(hostConfig(call.server())));

        // token refresh (TokenChangeInterface): the refresh token buys a new pair, else sign in again
        server.route("POST", "/member-aggregation/token/refresh", call -> {
            Tokens.Session s = call.server().tokens().refresh(call.param("refreshToken"));
            if (s == null) {
                return Reply.ok(Envelope.fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录"));
            }
            return Reply.ok(Envelope.ok(s.toJson()));
        });

        // tokens for the H5 domains of the signed-in user (UserModuleApiService.fetchDomainToken)
        server.authRoute("POST", "/member-aggregation/token/fetchDomain", call -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            JsonObject body = call.json();
            if (body.has("domain") && body.get("domain").isJsonArray()) {
                for (com.google.gson.JsonElement d : body.getAsJsonArray("domain")) {
                    JsonObject t = call.server().tokens().issue(call.idCode()).toJson();
                    t.addProperty("domain", d.getAsString());
                    list.add(t);
                }
            }
            JsonObject data = new JsonObject();
            data.add("tokenList", list);
            return Reply.ok(Envelope.ok(data));
        });

        // trades valid older tokens for new (version 3.0) pairs (AccountApiService.upgradeToken)
        server.route("POST", "/member-aggregation/token/upgrade", call -> {
            com.google.gson.JsonArray results = new com.google.gson.JsonArray();
            JsonObject body = call.json();
            if (body.has("tokenList") && body.get("tokenList").isJsonArray()) {
                for (com.google.gson.JsonElement old : body.getAsJsonArray("tokenList")) {
                    Tokens.Session s = call.server().tokens().sessionOf(old.getAsString());
                    if (s == null) continue;
                    JsonObject t = call.server().tokens().issue(s.idCode).toJson();
                    t.addProperty("oldToken", old.getAsString());
                    results.add(t);
                }
            }
            if (results.size() == 0) {
                return Reply.ok(Envelope.fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录"));
            }
            JsonObject data = new JsonObject();
            data.add("tokenResultList", results);
            return Reply.ok(Envelope.ok(data));
        });

        // stop-server status (StopServerConfigService); while stopped, AbmServer answers the stop code
        server.route("GET", "/gateway/shortcut/status", call -> {
            JsonObject row = call.store().find("stopServer", "from", call.query("from"));
            JsonObject o = Envelope.ok();
            o.addProperty("shortCode", row == null ? 0 : row.get("status").getAsInt());
            return Reply.ok(o);
        });

        // region of the caller (accelerate ApiModel)
        server.route("GET", "/basic-service/ip/region", call -> {
            JsonObject row = call.store().find("region", "ip", "127.0.0.1");
            return Reply.ok(Envelope.ok(row));
        });

        // temporary upload credentials for a bucket (CloudApiService)
        server.route("POST", "/file-center/sts/config", call -> sts(call, call.param("appId")));
        server.route("GET", "/file-center/sts/tj/config", call -> sts(call, call.query("appId")));

        // object storage (OSS/OBS path style): upload, multipart upload, download
        server.fallback("PUT", "/{bucket}/**", this::put);
        server.fallback("POST", "/{bucket}/**", this::post);
        server.fallback("GET", "/{bucket}/**", this::get);
        server.fallback("HEAD", "/{bucket}/**", this::get);
    }

    /** {"hosts": {key: url}, "h5Hosts": {key: url}} - the app's HostConfigBean. */
    public static JsonObject hostConfig(AbmServer server) {
        JsonObject hosts = new JsonObject();
        JsonObject h5 = new JsonObject();
        for (JsonObject row : server.store().all("hostConfig")) {
            String url = server.baseUrl() + row.get("path").getAsString();
            if (row.has("h5") && row.get("h5").getAsBoolean()) {
                h5.addProperty(row.get("key").getAsString(), url);
            } else {
                hosts.addProperty(row.get("key").getAsString(), url);
            }
        }
        JsonObject o = new JsonObject();
        o.add("hosts", hosts);
        o.add("h5Hosts", h5);
        return o;
    }

    private Reply sts(Call call, String appId) {
        JsonObject bucket = call.store().find("stsBuckets", "appId", appId);
        if (bucket == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "unknown appId " + appId));
        }
        String base = call.server().baseUrl();
        JsonObject key = new JsonObject();
        key.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        key.addProperty("accessKeySecret", UUID.randomUUID().toString());
        key.addProperty("securityToken", UUID.randomUUID().toString());
        key.addProperty("bucket", bucket.get("bucket").getAsString());
        key.addProperty("kind", "sts");
        call.store().insert("storageKeys", key);
        JsonObject data = new JsonObject();
        data.addProperty("accessKeyId", key.get("accessKeyId").getAsString());
        data.addProperty("accessKeySecret", key.get("accessKeySecret").getAsString());
        data.addProperty("stsToken", key.get("securityToken").getAsString());
        data.addProperty("endPoint", base);
        data.addProperty("bucket", bucket.get("bucket").getAsString());
        data.addProperty("bucketDomain", base + "/" + bucket.get("bucket").getAsString() + "/");
        data.addProperty("folder", bucket.get("folder").getAsString());
        data.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
        return Reply.ok(Envelope.ok(data));
    }

    private static final Pattern AUTH_KEY = Pattern.compile("^(?:OSS|OBS|AWS)\\s+([^:]+):");

    /** Only the buckets this server holds take storage calls; any other path is an unknown endpoint. */
    private static boolean isBucket(Call call, String bucket) {
        return call.store().find("stsBuckets", "bucket", bucket) != null || call.store().find("storageKeys", "bucket", bucket) != null;
    }

    /** Writes need an Authorization naming a key this server issued (STS) or holds for that bucket. */
    private static boolean mayWrite(Call call, String bucket) {
        String auth = call.header("Authorization");
        if (auth == null) return false;
        // Only the access key id is read from the header; the signature after the colon is never
        // checked, unlike OSS and OBS, which reject a request whose signature does not match.
        Matcher m = AUTH_KEY.matcher(auth);
        if (!m.find()) return false;
        JsonObject key = call.store().find("storageKeys", "accessKeyId", m.group(1));
        return key != null && key.get("bucket").getAsString().equals(bucket);
    }

    private static Reply denied() {
        return Reply.text(403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Error><Code>AccessDenied</Code><Message>unknown access key</Message><RequestId>"
                + UUID.randomUUID() + "</RequestId></Error>");
    }

    private static Reply stored(String etag) {
        return Reply.text(200, "application/xml", "").header("ETag", "\"" + etag + "\"")
                .header("x-oss-request-id", UUID.randomUUID().toString())
                .header("x-obs-request-id", UUID.randomUUID().toString());
    }

    private Reply put(Call call) {
        String bucket = call.pathVar("bucket");
        String key = call.pathVar("**");
        if (!isBucket(call, bucket)) return AbmServer.notFound(call);
        if (!mayWrite(call, bucket)) return denied();
        if (call.hasQuery("uploadId")) {
            Map<Integer, byte[]> parts = multipart.get(call.query("uploadId"));
            if (parts == null) return Reply.text(404, "application/xml", "<Error><Code>NoSuchUpload</Code></Error>");
            parts.put(Integer.parseInt(call.query("partNumber")), call.body());
            return stored(md5(call.body()));
        }
        String type = call.header("Content-Type");
        call.store().putBlob(bucket, key, call.body(), type == null ? "application/octet-stream" : type);
        return stored(md5(call.body()));
    }

    private Reply post(Call call) {
        String bucket = call.pathVar("bucket");
        String key = call.pathVar("**");
        if (!isBucket(call, bucket)) return AbmServer.notFound(call);
        if (!mayWrite(call, bucket)) return denied();
        if (call.hasQuery("uploads")) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            multipart.put(uploadId, new ConcurrentHashMap<>());
            return Reply.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        }
        if (call.hasQuery("uploadId")) {
            Map<Integer, byte[]> parts = multipart.remove(call.query("uploadId"));
            if (parts == null) return Reply.text(404, "application/xml", "<Error><Code>NoSuchUpload</Code></Error>");
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            // Joins every part received, in part-number order, and ignores the part list in the
            // request body, unlike OSS, OBS and S3, which assemble only the parts named in that
            // list and check their ETags.
            parts.keySet().stream().sorted().forEach(n -> all.writeBytes(parts.get(n)));
            byte[] data = all.toByteArray();
            call.store().putBlob(bucket, key, data, "application/octet-stream");
            // Plain MD5 of the joined data, unlike S3 and OSS, whose ETag for a multipart object
            // is not the MD5 of its data.
            String etag = md5(data);
            return Reply.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<CompleteMultipartUploadResult><Location>" + call.server().baseUrl() + "/" + bucket + "/" + key
                    + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + etag
                    + "\"</ETag></CompleteMultipartUploadResult>").header("ETag", "\"" + etag + "\"");
        }
        return Reply.status(400, Envelope.fail(Envelope.CODE_BAD_REQUEST, "unsupported storage call"));
    }

    private Reply get(Call call) {
        Store.Blob blob = call.store().blob(call.pathVar("bucket"), call.pathVar("**"));
        if (blob == null) {
            // A missing object gets a JSON envelope here, while OSS and OBS answer a missing key
            // with an XML NoSuchKey error.
            return Reply.status(404, Envelope.fail(404, "no such object"));
        }
        return Reply.bytes(200, blob.contentType, blob.data).header("ETag", "\"" + md5(blob.data) + "\"");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
