// Part of the backend stand-in (see abmserver.AbmServer): the web part's endpoints - CMS page configs
// and their niche (placement) contents, the share info of H5 articles and special pages with their
// mini-program codes, invite links and short links, the H5 offline packages (list and zips) and the
// H5 pages themselves. "${base}" in seeded texts stands for this server's address.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        // CMS page config (CMSApiService.getCMSConfigStr): the page's containers, each with its
        // components and page config as JSON text; updateVersion 1 when the caller's version is
        // not the current one.
        server.route("POST", "/api/dc-resource/page/version/diff", this::cmsPage);
        // niche contents of the placement components (CMSApiService.requestResourceData)
        server.route("POST", "/api/niche/app/niche/launch", this::nicheLaunch);

        // share info of an H5 article / special page (WebApiService)
        server.route("GET", "/marketing-service/article/manage/share", call -> shareInfo(call, "webArticles"));
        server.route("GET", "/api/dc-resource/page/version/share", call -> shareInfo(call, "webSpecials"));
        // mini-program code of a share: the share is kept and gets its own id and code
        server.route("POST", "/api/short-link/qr/getMiniProgramQrUrl", this::miniProgramQr);
        server.route("GET", "/member-aggregation/qr/getMiniProgramQrUrl", this::miniProgramQrForWeex);
        // short link of an H5 share: kept, answered with its path
        server.route("POST", "/api/short-link/app/short/saveOrigin", this::shortLink);
        // invite link and code of the signed-in user for a shared page
        server.route("POST", "/abmapp/binviteb/getInviteParam", this::inviteParam);

        // H5 offline packages: the list (OfflineInfo, no envelope) and each package as a zip
        server.route("GET", "/h5/offline/info", this::offlineInfo);
        server.route("GET", "/h5/offline/{project}/{version}", this::offlineZip);
        // images of the H5 pages, CMS components and share codes: a small solid picture each
        server.route("GET", "/h5/img/{name}", call -> Reply.bytes(200, "image/png", png(call.pathVar("name"))));
        server.route("GET", "/h5/qr/{name}", call -> Reply.bytes(200, "image/png", png(call.pathVar("name"))));
        // the H5 pages
        server.route("GET", "/h5/**", this::h5Page);
    }

    private Reply cmsPage(Call call) {
        String pageCode = call.param("pageCode");
        String currentVersion = call.param("currentVersion");
        JsonObject page = call.store().find("cmsPages", "pageCode", pageCode);
        if (page == null) {
            return Reply.ok(Envelope.fail(404, "no cms page " + pageCode));
        }
        String version = page.get("version").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("pageId", page.has("pageId") ? page.get("pageId").getAsString() : pageCode);
        data.addProperty("newerVersion", version);
        data.addProperty("isDegrade", page.has("isDegrade") ? page.get("isDegrade").getAsInt() : 0);
        boolean update = !version.equals(currentVersion);
        data.addProperty("updateVersion", update ? 1 : 0);
        if (update) {
            JsonArray containers = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("containers")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject style = new JsonObject();
                style.addProperty("componentJsonData", withBase(call, c.get("components").toString()));
                style.addProperty("pageConfig", c.has("pageConfig") ? c.get("pageConfig").toString() : "{}");
                JsonObject out = new JsonObject();
                out.addProperty("containerId", c.get("containerId").getAsString());
                out.addProperty("containerCode", c.get("containerCode").getAsString());
                out.addProperty("styleContent", style.toString());
                containers.add(out);
            }
            data.add("containers", containers);
        }
        return Reply.ok(Envelope.ok(data));
    }

    private Reply nicheLaunch(Call call) {
        JsonObject body = call.json();
        JsonArray list = new JsonArray();
        if (body.has("nicheIds") && body.get("nicheIds").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("nicheIds")) {
                String nicheId = e.getAsJsonObject().get("nicheId").getAsString();
                JsonObject niche = call.store().find("cmsNiches", "nicheId", nicheId);
                if (niche != null) {
                    list.add(parse(withBase(call, niche.toString())));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("nicheList", list);
        return Reply.ok(Envelope.ok(data));
    }

    private Reply shareInfo(Call call, String collection) {
        JsonObject row = call.store().byId(collection, call.query("id"));
        if (row == null) {
            return Reply.ok(Envelope.fail(404, "nothing to share"));
        }
        JsonObject data = parse(withBase(call, row.toString())).getAsJsonObject();
        data.addProperty("userIdCode", call.idCode());
        data.addProperty("shareUniqueId", UUID.randomUUID().toString());
        return Reply.ok(Envelope.ok(data));
    }

    private Reply miniProgramQr(Call call) {
        JsonObject share = new JsonObject();
        share.addProperty("page", call.param("page"));
        share.addProperty("businessParams", call.param("businessParams"));
        share.addProperty("shortLinkParams", call.param("shortLinkParams"));
        share.addProperty("shareUniqueId", UUID.randomUUID().toString());
        JsonObject stored = call.store().insert("webShares", share);
        JsonObject params = parse(stored.get("shortLinkParams").getAsString()).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("apm", params.has("apm") && !params.get("apm").isJsonNull() ? params.get("apm").getAsString() : "apm-" + stored.get("id").getAsString());
        data.addProperty("shareUniqueId", stored.get("shareUniqueId").getAsString());
        // The link points at this server's /h5/qr image, a plain one-colour square, not a
        // scannable mini-program code of the kind WeChat's code service produces.
        data.addProperty("qrCodeUrl", call.server().baseUrl() + "/h5/qr/" + stored.get("id").getAsString() + ".png");
        return Reply.ok(Envelope.ok(data));
    }

    private Reply miniProgramQrForWeex(Call call) {
        JsonObject share = new JsonObject();
        share.addProperty("page", call.query("jump_url"));
        share.addProperty("businessParams", call.query("jump_url_params"));
        share.addProperty("source", call.query("source"));
        JsonObject stored = call.store().insert("webShares", share);
        return Reply.ok(Envelope.ok(call.server().baseUrl() + "/h5/qr/" + stored.get("id").getAsString() + ".png"));
    }

    private Reply shortLink(Call call) {
        JsonObject link = call.json();
        JsonObject stored = call.store().insert("webShortLinks", link);
        return Reply.ok(Envelope.ok("s/" + stored.get("id").getAsString()));
    }

    private Reply inviteParam(Call call) {
        long idCode = call.idCode();
        JsonObject invite = new JsonObject();
        invite.addProperty("idCode", idCode);
        invite.addProperty("url", call.param("url"));
        invite.addProperty("shortLinkParams", call.param("shortLinkParams"));
        invite.addProperty("shareUniqueId", UUID.randomUUID().toString());
        JsonObject stored = call.store().insert("webInvites", invite);
        String inviteCode = "I" + idCode;
        String url = call.param("url");
        JsonObject data = new JsonObject();
        data.addProperty("inviteCode", inviteCode);
        data.addProperty("shareUniqueId", stored.get("shareUniqueId").getAsString());
        data.addProperty("shareUrl", (url == null ? call.server().baseUrl() + "/h5/" : url)
                + ((url != null && url.contains("?")) ? "&" : "?") + "i=" + inviteCode);
        data.addProperty("shareQrCodeUrl", call.server().baseUrl() + "/h5/qr/invite-" + stored.get("id").getAsString() + ".png");
        return Reply.ok(Envelope.ok(data));
    }

    private Reply offlineInfo(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject p : call.store().all("h5Offline")) {
            JsonObject item = new JsonObject();
            String project = p.get("project").getAsString();
            String version = p.get("version").getAsString();
            item.addProperty("project", project);
            item.addProperty("version", version);
            item.addProperty("url", call.server().baseUrl() + "/h5/offline/" + project + "/" + version);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("h5Offlines", list);
        return Reply.ok(o);
    }

    /**
     * The package as the app unpacks it: a "package" folder holding index.json (project, version
     * and which online address each file stands for) and the files.
     */
    private Reply offlineZip(Call call) throws IOException {
        String project = call.pathVar("project");
        String version = call.pathVar("version");
        JsonObject pkg = null;
        for (JsonObject p : call.store().all("h5Offline")) {
            if (p.get("project").getAsString().equals(project) && p.get("version").getAsString().equals(version)) {
                pkg = p;
            }
        }
        if (pkg == null) {
            return Reply.status(404, Envelope.fail(404, "no package " + project + " " + version));
        }
        JsonObject index = new JsonObject();
        index.addProperty("project", project);
        index.addProperty("version", version);
        index.add("items", parse(withBase(call, pkg.get("items").toString())));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "package/index.json", index.toString());
            Set<String> seen = new HashSet<>();
            for (Map.Entry<String, JsonElement> f : pkg.getAsJsonObject("files").entrySet()) {
                if (seen.add(f.getKey())) {
                    put(zip, "package/" + f.getKey(), withBase(call, f.getValue().getAsString()));
                }
            }
        }
        return Reply.bytes(200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private Reply h5Page(Call call) {
        JsonObject page = call.store().find("h5Pages", "path", call.path());
        if (page == null) {
            return Reply.text(404, "text/html;charset=UTF-8", "<html><head><title>404</title></head><body>no page</body></html>");
        }
        String html = "<html><head><title>" + page.get("title").getAsString() + "</title></head><body>"
                + withBase(call, page.get("body").getAsString()) + "</body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }

    /** A 16x16 PNG of one colour taken from the name, so different images look different. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF;
        int n = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(n).putInt(n)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String withBase(Call call, String text) {
        return text.replace("${base}", call.server().baseUrl());
    }

    private static JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
