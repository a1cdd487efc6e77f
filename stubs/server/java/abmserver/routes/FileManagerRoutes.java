// Part of the backend stand-in (see abmserver.AbmServer): the material file manager of the user part -
// the folder tree (seed/user.json "fmNodes": folders type 1, files type 2, each under its parentId),
// name search inside a folder, the signed-in user's collect list, collect and cancel, and the files'
// bytes the preview downloads.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers the material file manager calls from the store's fmNodes and fmCollects rows. Folder
 * listing and name search follow parentId links, and collect and cancel add or remove per-user
 * fmCollects rows. page() strips parentId, sets isCollect and replaces "${base}" with this
 * server's address. The download route is registered without sign-in.
 */
public class FileManagerRoutes implements Routes {

    private static final String BASE = "/api/content-material-base/file/v1";

    @Override
    public void register(AbmServer server) {
        server.authRoute("POST", BASE + "/folder/list", this::folderList);
        server.authRoute("GET", BASE + "/collect/list", this::collectList);
        server.authRoute("POST", BASE + "/collect/confirm", call -> setCollect(call, true));
        server.authRoute("POST", BASE + "/collect/cancel", call -> setCollect(call, false));
        server.route("GET", "/fm/files/{name}", this::fileBytes);
    }

    /** The children of a folder, or with likeName the nodes anywhere below it whose name holds it. */
    private Reply folderList(Call call) {
        long parent = call.intParam("parentRawPackageId", 0);
        String like = call.param("likeName");
        List<JsonObject> nodes = new ArrayList<>();
        if (like == null || like.isEmpty()) {
            nodes.addAll(call.store().query("fmNodes", n -> n.get("parentId").getAsLong() == parent));
        } else {
            collectBelow(call.store(), parent, like, nodes);
        }
        nodes.sort(Comparator.comparingInt((JsonObject n) -> n.get("type").getAsInt())
                .thenComparingLong(n -> n.get("id").getAsLong()));
        return page(call, nodes, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
    }

    private static void collectBelow(Store store, long parent, String like, List<JsonObject> out) {
        for (JsonObject n : store.query("fmNodes", o -> o.get("parentId").getAsLong() == parent)) {
            if (n.get("name").getAsString().contains(like)) {
                out.add(n);
            }
            if (n.get("type").getAsInt() == 1) {
                collectBelow(store, n.get("id").getAsLong(), like, out);
            }
        }
    }

    /** The signed-in user's collected files, most recent first, optionally filtered by name. */
    private Reply collectList(Call call) {
        String key = call.query("searchKey");
        List<JsonObject> files = new ArrayList<>();
        List<JsonObject> collects = call.store().query("fmCollects", c -> c.get("idCode").getAsLong() == call.idCode());
        for (int i = collects.size() - 1; i >= 0; i--) {
            JsonObject file = call.store().byId("fmNodes", collects.get(i).get("fileId").getAsLong());
            if (file != null && (key == null || key.isEmpty() || file.get("name").getAsString().contains(key))) {
                files.add(file);
            }
        }
        return page(call, files, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
    }

    private Reply setCollect(Call call, boolean collect) {
        String ids = call.param("fileIds");
        if (ids == null || ids.isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请选择文件"));
        }
        List<Long> fileIds = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject file;
            try {
                file = call.store().byId("fmNodes", Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                file = null;
            }
            if (file == null || file.get("type").getAsInt() != 2) {
                return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "文件不存在"));
            }
            fileIds.add(file.get("id").getAsLong());
        }
        for (long fileId : fileIds) {
            boolean has = isCollected(call.store(), call.idCode(), fileId);
            if (collect && !has) {
                JsonObject c = new JsonObject();
                c.addProperty("idCode", call.idCode());
                c.addProperty("fileId", fileId);
                call.store().insert("fmCollects", c);
            } else if (!collect && has) {
                for (JsonObject c : call.store().query("fmCollects", o -> o.get("idCode").getAsLong() == call.idCode()
                        && o.get("fileId").getAsLong() == fileId)) {
                    call.store().remove("fmCollects", "id", c.get("id").getAsLong());
                }
            }
        }
        return Reply.ok(Envelope.ok(true));
    }

    static boolean isCollected(Store store, long idCode, long fileId) {
        return !store.query("fmCollects", c -> c.get("idCode").getAsLong() == idCode
                && c.get("fileId").getAsLong() == fileId).isEmpty();
    }

    private static Reply page(Call call, List<JsonObject> nodes, int pageNum, int pageSize) {
        JsonArray list = new JsonArray();
        for (JsonObject n : Store.page(nodes, pageNum, pageSize)) {
            JsonObject row = n.deepCopy();
            row.remove("parentId");
            if (row.has("url")) {
                row.addProperty("url", row.get("url").getAsString().replace("${base}", call.server().baseUrl()));
            }
            if (row.has("fileFormatIcon")) {
                row.addProperty("fileFormatIcon", row.get("fileFormatIcon").getAsString().replace("${base}", call.server().baseUrl()));
            }
            row.addProperty("isCollect", n.get("type").getAsInt() == 2
                    && isCollected(call.store(), call.idCode(), n.get("id").getAsLong()));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", nodes.size());
        return Reply.ok(Envelope.ok(data));
    }

    /** A file's bytes: a small PNG for images, a one-page PDF for pdf, text for the rest. */
    private Reply fileBytes(Call call) {
        // No stored file content is read. Image nodes get a solid 64x48 PNG whose colour is the
        // low 24 bits of the name's hash. PDF nodes get a bare PDF header and trailer followed by
        // the name, and every other format gets just the name's UTF-8 bytes.
        String name = call.pathVar("name");
        JsonObject file = null;
        for (JsonObject n : call.store().query("fmNodes", o -> o.has("url"))) {
            if (n.get("url").getAsString().endsWith("/fm/files/" + name)) {
                file = n;
            }
        }
        if (file == null) {
            return Reply.status(404, Envelope.fail(404, "no such file"));
        }
        String format = file.get("format").getAsString();
        if ("png".equals(format) || "jpg".equals(format) || "jpeg".equals(format)) {
            return Reply.bytes(200, "image/png", png(name.hashCode() & 0xFFFFFF, 64, 48));
        }
        if ("pdf".equals(format)) {
            return Reply.bytes(200, "application/pdf", ("%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n"
                    + file.get("name").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(200, "application/octet-stream", file.get("name").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int rgb, int w, int h) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
