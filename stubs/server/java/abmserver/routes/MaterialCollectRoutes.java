// Part of the backend stand-in (see abmserver.AbmServer): the material library's folders and pages
// of one user (com.bravolin.material): a folder's materials, another user's folders, renaming and
// deleting a folder, my published/rejected materials with their review counts, deleting my own
// material, and the common problems (questions and answers by label, or as the speech records of a
// brand page's type-5 tab) of a brand or goods.
// Seed data: seed/material-collect.json (folders and their materials also in seed/material.json,
// served by MaterialRoutes).
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialCollectRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("POST", "/content-material-app/app/materialCollectRel/byMaterialCollectId", this::folderMaterials);
        server.authRoute("GET", "/content-material-app/app/materialCollect/other", this::otherFolders);
        server.authRoute("POST", "/content-material-app/app/materialCollect/save", this::renameFolder);
        server.authRoute("POST", "/content-material-app/app/materialCollectRel/deleteByMaterialCollectId", this::deleteFolder);
        server.authRoute("POST", "/content-material-app/app/material/list", this::myMaterials);
        server.authRoute("POST", "/content-material-app/app/material/reviewStatus/count", this::reviewCount);
        server.authRoute("DELETE", "/content-material-app/app/material/{materialId}", this::deleteMaterial);
        server.authRoute("GET", "/api/material/app/issue/queryContentProperty", this::qaLabels);
        server.authRoute("POST", "/api/material/app/issue/pageList", this::qaList);
        server.authRoute("POST", "/content-material-app/app/languageSkill/list", this::languageSkills);
    }

    /** The materials in one of the caller's folders, the latest collected first, one page. */
    private Reply folderMaterials(Call call) {
        JsonObject folder = ownFolder(call, call.param("materialCollectId"));
        if (folder == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "收藏夹不存在"));
        }
        long id = folder.get("id").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> rels = call.store().query("materialCollectRels", r -> r.get("materialCollectId").getAsLong() == id);
        for (int i = rels.size() - 1; i >= 0; i--) {
            JsonObject m = call.store().find("materials", "materialId", rels.get(i).get("materialId").getAsLong());
            if (m != null) {
                found.add(m);
            }
        }
        return Reply.ok(Envelope.ok(page(found, call, 1)));
    }

    /** Another user's folders (idCode) with their material counts; locked folders stay private. */
    private Reply otherFolders(Call call) {
        String idCode = call.query("idCode");
        if (idCode == null || idCode.isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "缺少用户"));
        }
        long owner = Long.parseLong(idCode);
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store().query("materialCollects", c -> c.get("userId").getAsLong() == owner
                && !(c.has("lock") && c.get("lock").getAsBoolean()))) {
            JsonObject o = c.deepCopy();
            long id = c.get("id").getAsLong();
            o.addProperty("num", call.store().query("materialCollectRels", r -> r.get("materialCollectId").getAsLong() == id).size());
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    /** Renames one of the caller's folders and sets its lock. */
    private Reply renameFolder(Call call) {
        JsonObject folder = ownFolder(call, call.param("id"));
        String name = call.param("name");
        if (folder == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "收藏夹不存在"));
        }
        if (name == null || name.trim().isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入收藏夹名称"));
        }
        folder.addProperty("name", name.trim());
        folder.addProperty("lock", Boolean.parseBoolean(call.param("lock")));
        return Reply.ok(Envelope.ok(String.valueOf(folder.get("id").getAsLong())));
    }

    /** Deletes one of the caller's folders and takes its materials out of the caller's collection. */
    private Reply deleteFolder(Call call) {
        JsonObject folder = ownFolder(call, call.param("materialCollectId"));
        if (folder == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "收藏夹不存在"));
        }
        long id = folder.get("id").getAsLong();
        call.store().remove("materialCollectRels", "materialCollectId", id);
        call.store().remove("materialCollects", "id", id);
        return Reply.ok(Envelope.ok());
    }

    /**
     * The caller's own materials, newest first, one page: of one review status (reviewStatus: 0
     * waiting, 1 passed, 2 rejected) or else all but the rejected ones; contentType narrows them.
     */
    private Reply myMaterials(Call call) {
        long user = call.idCode();
        String status = call.param("reviewStatus");
        String type = call.param("contentType");
        List<JsonObject> found = new ArrayList<>(call.store().query("materials", m -> m.get("idCode").getAsLong() == user
                && (status == null || status.isEmpty() ? m.get("reviewStatus").getAsInt() != 2
                : m.get("reviewStatus").getAsInt() == Integer.parseInt(status))
                && (type == null || type.isEmpty() || m.get("contentType").getAsInt() == Integer.parseInt(type))));
        found.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        return Reply.ok(Envelope.ok(page(found, call, -1)));
    }

    /** How many of the caller's materials have the review status asked for. */
    private Reply reviewCount(Call call) {
        long user = call.idCode();
        int status = call.intParam("reviewStatus", 2);
        JsonObject data = new JsonObject();
        data.addProperty("count", call.store().query("materials", m -> m.get("idCode").getAsLong() == user
                && m.get("reviewStatus").getAsInt() == status).size());
        return Reply.ok(Envelope.ok(data));
    }

    /** Deletes one of the caller's own materials; it leaves every folder it was collected in. */
    private Reply deleteMaterial(Call call) {
        long id;
        try {
            id = Long.parseLong(call.pathVar("materialId"));
        } catch (NumberFormatException e) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "素材不存在"));
        }
        JsonObject m = call.store().find("materials", "materialId", id);
        if (m == null || m.get("idCode").getAsLong() != call.idCode()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "只能删除自己发布的素材"));
        }
        call.store().remove("materials", "materialId", id);
        call.store().remove("materialCollectRels", "materialId", id);
        return Reply.ok(Envelope.ok(true));
    }

    /** The labels that have questions for a brand (brandId) or goods (spuId). */
    private Reply qaLabels(Call call) {
        Set<Long> used = new HashSet<>();
        for (JsonObject issue : issuesOf(call, call.query("brandId"), call.query("spuId"))) {
            used.add(issue.get("propertyId").getAsLong());
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : call.store().query("materialQaProperties", p -> used.contains(p.get("propertyId").getAsLong()))) {
            list.add(p.deepCopy());
        }
        return Reply.ok(Envelope.ok(list));
    }

    /** The questions of a brand or goods under one label (tagIds), one page. */
    private Reply qaList(Call call) {
        String tag = call.param("tagIds");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject issue : issuesOf(call, call.param("brandId"), call.param("spuId"))) {
            if (tag != null && tag.equals(issue.get("propertyId").getAsString())) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"issueId", "question", "answer", "imgUrl"}) {
                    o.add(k, issue.get(k));
                }
                found.add(o);
            }
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20)).forEach(list::add);
        data.add("list", list);
        data.addProperty("total", found.size());
        return Reply.ok(Envelope.ok(data));
    }

    /** The questions of a brand (brandId) or goods (goodsId), one speech record each, one page. */
    private Reply languageSkills(Call call) {
        JsonArray records = new JsonArray();
        for (JsonObject issue : Store.page(issuesOf(call, call.param("brandId"), call.param("goodsId")),
                call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
            JsonObject qa = new JsonObject();
            qa.add("question", issue.get("question"));
            qa.add("answer", issue.get("answer"));
            JsonObject record = new JsonObject();
            record.add("id", issue.get("issueId"));
            record.add("content", new JsonArray());
            record.getAsJsonArray("content").add(qa);
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return Reply.ok(Envelope.ok(data));
    }

    private static List<JsonObject> issuesOf(Call call, String brandId, String spuId) {
        boolean byBrand = brandId != null && !brandId.isEmpty();
        String key = byBrand ? brandId : spuId;
        if (key == null || key.isEmpty()) {
            return new ArrayList<>();
        }
        return call.store().query("materialQaIssues", i -> key.equals(i.get(byBrand ? "brandId" : "spuId").getAsString()));
    }

    private static JsonObject ownFolder(Call call, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JsonObject folder;
        try {
            folder = call.store().find("materialCollects", "id", Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return folder != null && folder.get("userId").getAsLong() == call.idCode() ? folder : null;
    }

    /** One page of materials as the feeds read them (isCollect: 1 inside a folder, else the caller's). */
    private static JsonObject page(List<JsonObject> found, Call call, int isCollect) {
        long user = call.idCode();
        JsonArray list = new JsonArray();
        for (JsonObject m : Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
            JsonObject o = MaterialRoutes.card(call, m);
            long id = m.get("materialId").getAsLong();
            o.addProperty("isCollect", isCollect >= 0 ? isCollect : call.store().query("materialCollectRels",
                    r -> r.get("userId").getAsLong() == user && r.get("materialId").getAsLong() == id).isEmpty() ? 0 : 1);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return data;
    }
}
