// Part of the backend stand-in (see abmserver.AbmServer): the endpoints of the material tab
// (com.bravolin.material): the tag tree of the tab, the material feed of a tag, hot topics, hot
// words, channels, the operate log, and collecting materials into the user's folders, a topic's
// detail, the goods poster of a material, the caller's intro, and the seeded material files.
// Content types are the app's: 1 text, 2 pictures, 3 text with pictures, 4 video.
// Seed data: seed/material.json; files: resources/abmserver/files/materials.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("GET", "/content-material-app/app/tag/childs/{parentId}", this::tagChilds);
        server.authRoute("GET", "/content-material-app/app/search/material", this::searchMaterial);
        server.authRoute("GET", "/content-material-app/app/tag/hotTagTopic", this::hotTagTopic);
        server.authRoute("GET", "/content-material-app/app/channel/list", call -> list(call, "materialChannels"));
        server.authRoute("POST", "/api/tag-center/app/hotword/index", this::hotWordIndex);
        server.authRoute("GET", "/content-material-app/app/search/getHotSearchWord", this::hotSearchWord);
        server.authRoute("POST", "/content-material-app/app/material/operate/log", this::operateLog);
        server.authRoute("GET", "/content-material-app/app/materialCollect/byUser", this::collectsOfUser);
        server.authRoute("POST", "/content-material-app/app/materialCollectRel/add", this::addCollectRel);
        server.authRoute("POST", "/content-material-app/app/materialCollectRel/cancel", this::cancelCollectRel);
        server.authRoute("POST", "/content-material-app/app/search", this::search);
        server.authRoute("GET", "/content-material-app/app/search/getAssociateWord", this::associateWord);
        server.authRoute("POST", "/content-material-app/app/material", this::publish);
        server.authRoute("POST", "/content-material-app/app/materialCollect/add", this::addCollect);
        server.authRoute("POST", "/content-material-app/app/tag/listTopic", this::topics);
        server.authRoute("POST", "/content-material-app/app/tag/listByPageTagTopic", this::topics);
        server.authRoute("GET", "/content-material-app/app/account/info", this::accountInfo);
        server.authRoute("GET", "/content-material-app/app/tag/tagTopicDetail", this::topicDetail);
        server.authRoute("GET", "/content-material-app/app/tag/root", this::rootTopics);
        server.authRoute("GET", "/content-material-app/app/search/getSearchKeyword", this::searchKeyword);
        server.authRoute("GET", "/content-material-app/app/material/share", this::sharePoster);
        server.authRoute("POST", "/content-material-app/app/account/edit/intro", this::editIntro);
        server.route("GET", "/materials/{name}", this::materialFile);
    }

    /**
     * The material search of the search pages, the home pages and the folders: published materials
     * whose text holds keyWord (all when empty), narrowed by materialExtendQuery (tagIdList,
     * materialType 4 = videos, idCode = one publisher, materialCollectId / collectAll = the
     * caller's collections), newest first, one page.
     */
    private Reply search(Call call) {
        JsonObject body = call.json();
        String keyWord = str(body, "keyWord");
        JsonObject q = body.has("materialExtendQuery") && body.get("materialExtendQuery").isJsonObject()
                ? body.getAsJsonObject("materialExtendQuery") : new JsonObject();
        Set<Long> tags = new HashSet<>();
        String tagIdList = str(q, "tagIdList");
        if (tagIdList != null) {
            for (String t : tagIdList.split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(Long.parseLong(t.trim()));
                }
            }
        }
        long user = call.idCode();
        long collectId = q.has("materialCollectId") ? q.get("materialCollectId").getAsLong() : 0;
        boolean collectAll = q.has("collectAll") && q.get("collectAll").getAsBoolean();
        long idCode = q.has("idCode") ? q.get("idCode").getAsLong() : 0;
        int materialType = q.has("materialType") ? q.get("materialType").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>(call.store().query("materials", m ->
                m.get("reviewStatus").getAsInt() == 1
                        && (keyWord == null || keyWord.isEmpty() || m.get("contentIntro").getAsString().contains(keyWord)
                        || m.get("nickName").getAsString().contains(keyWord))
                        && (tags.isEmpty() || hasTag(m, tags))
                        && (materialType == 0 || m.get("contentType").getAsInt() == materialType)
                        && (idCode == 0 || collectId != 0 || collectAll || m.get("idCode").getAsLong() == idCode)
                        && (collectId == 0 || inFolder(call, m.get("materialId").getAsLong(), collectId))
                        && (!collectAll || collectedBy(call, idCode == 0 ? user : idCode, m.get("materialId").getAsLong()))));
        found.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (JsonObject m : Store.page(found, pageNum, pageSize)) {
            JsonObject o = card(call, m);
            o.addProperty("isCollect", isCollected(call, m.get("materialId").getAsLong()) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return Reply.ok(Envelope.ok(data));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean inFolder(Call call, long materialId, long collectId) {
        return !call.store().query("materialCollectRels", r -> r.get("materialId").getAsLong() == materialId
                && r.get("materialCollectId").getAsLong() == collectId).isEmpty();
    }

    /** The hot words that contain the typed text, as search suggestions. */
    private Reply associateWord(Call call) {
        String keyWord = call.query("keyWord");
        JsonArray list = new JsonArray();
        for (JsonObject w : call.store().all("materialHotWords")) {
            String word = w.get("keyword").getAsString();
            if (keyWord != null && !keyWord.isEmpty() && word.contains(keyWord)) {
                JsonObject o = new JsonObject();
                o.addProperty("associateWord", word);
                o.addProperty("length", word.length());
                list.add(o);
            }
        }
        return Reply.ok(Envelope.ok(list));
    }

    /**
     * Publishes a material of the caller: text (contentType 1), pictures (2), text with pictures (3)
     * or a video (4) with its
     * attachments and topics (tagIdActivityList). It waits for review (reviewStatus 0) unless the
     * app sends another status.
     */
    private Reply publish(Call call) {
        JsonObject body = call.json();
        String intro = str(body, "contentIntro");
        JsonArray attachments = body.has("attachmentVoList") && body.get("attachmentVoList").isJsonArray()
                ? body.getAsJsonArray("attachmentVoList") : new JsonArray();
        if ((intro == null || intro.trim().isEmpty()) && attachments.size() == 0) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入素材内容"));
        }
        JsonObject m = new JsonObject();
        long id = call.store().nextId();
        m.addProperty("materialId", id);
        JsonArray tagIds = new JsonArray();
        String topics = str(body, "tagIdActivityList");
        if (topics != null) {
            for (String t : topics.split(",")) {
                if (!t.trim().isEmpty()) {
                    tagIds.add(Long.parseLong(t.trim()));
                }
            }
        }
        m.add("tagIds", tagIds);
        m.addProperty("idCode", call.idCode());
        m.addProperty("accountId", call.idCode());
        m.addProperty("publisherType", 2);
        m.addProperty("nickName", str(body, "accountName") == null ? "" : str(body, "accountName"));
        m.addProperty("headPicUrl", "");
        m.addProperty("createTime", System.currentTimeMillis() / 1000);
        String type = str(body, "contentType");
        m.addProperty("contentType", type == null ? 1 : Integer.parseInt(type));
        m.addProperty("contentIntro", intro == null ? "" : intro);
        m.addProperty("apm", "m." + id);
        m.addProperty("isShare", 1);
        m.addProperty("shareCountTotal", 0);
        m.addProperty("downloadCountTotal", 0);
        String review = str(body, "reviewStatus");
        m.addProperty("reviewStatus", review == null || review.isEmpty() ? 0 : Integer.parseInt(review));
        m.add("attachmentVoList", attachments.deepCopy());
        call.store().insert("materials", m);
        return Reply.ok(Envelope.ok(String.valueOf(id)));
    }

    /** A new, empty folder of the caller (name, lock). */
    private Reply addCollect(Call call) {
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入收藏夹名称"));
        }
        long user = call.idCode();
        String trimmed = name.trim();
        if (!call.store().query("materialCollects", c -> c.get("userId").getAsLong() == user
                && c.get("name").getAsString().equals(trimmed)).isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "收藏夹已存在"));
        }
        JsonObject folder = new JsonObject();
        long id = call.store().nextId();
        folder.addProperty("id", id);
        folder.addProperty("name", trimmed);
        folder.addProperty("userId", user);
        folder.addProperty("lock", Boolean.parseBoolean(call.param("lock")));
        call.store().insert("materialCollects", folder);
        return Reply.ok(Envelope.ok(String.valueOf(id)));
    }

    /** The topics (hot topics of the tab), one page. */
    private Reply topics(Call call) {
        JsonObject body = call.json();
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        List<JsonObject> all = call.store().all("materialHotTopics");
        JsonObject data = new JsonObject();
        data.add("list", array(Store.page(all, pageNum, pageSize)));
        data.addProperty("total", all.size());
        return Reply.ok(Envelope.ok(data));
    }

    private Reply tagChilds(Call call) {
        JsonObject label = call.store().find("materialLabels", "parentId", call.pathVar("parentId"));
        if (label == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "标签不存在"));
        }
        JsonObject data = label.deepCopy();
        data.remove("parentId");
        return Reply.ok(Envelope.ok(data));
    }

    /**
     * The published materials of one or more tags (tagIdList, comma separated), one page (pageNum
     * from 1, pageSize), in the sort the app sends (sortField): 1 this week's and 2 this month's
     * newest, 3 newest, 4 hottest (most shared and downloaded), 10 videos only, newest first, and
     * newest first for 5 (recommended) too; isCollect tells whether the caller has collected each.
     */
    private Reply searchMaterial(Call call) {
        Set<Long> tags = new HashSet<>();
        String tagIdList = call.param("tagIdList");
        if (tagIdList != null) {
            for (String t : tagIdList.split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(Long.parseLong(t.trim()));
                }
            }
        }
        String sort = call.param("sortField") == null ? "" : call.param("sortField");
        long since = "1".equals(sort) ? System.currentTimeMillis() / 1000 - 7 * 86400L
                : "2".equals(sort) ? System.currentTimeMillis() / 1000 - 30 * 86400L : 0;
        List<JsonObject> found = call.store().query("materials", m -> m.get("reviewStatus").getAsInt() == 1
                && (tags.isEmpty() || hasTag(m, tags)) && m.get("createTime").getAsLong() >= since
                && (!"10".equals(sort) || m.get("contentType").getAsInt() == 4));
        found = new ArrayList<>(found);
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed();
        found.sort("4".equals(sort) ? Comparator.comparingInt((JsonObject m) -> m.get("shareCountTotal").getAsInt()
                + m.get("downloadCountTotal").getAsInt()).reversed().thenComparing(newest) : newest);
        List<JsonObject> page = Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (JsonObject m : page) {
            JsonObject o = card(call, m);
            o.addProperty("isCollect", isCollected(call, m.get("materialId").getAsLong()) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return Reply.ok(Envelope.ok(data));
    }

    private static boolean hasTag(JsonObject material, Set<Long> tags) {
        for (JsonElement t : material.getAsJsonArray("tagIds")) {
            if (tags.contains(t.getAsLong())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCollected(Call call, long materialId) {
        return collectedBy(call, call.idCode(), materialId);
    }

    /** With a folder or collectAll, idCode names whose collections are searched (the caller's by default). */
    private static boolean collectedBy(Call call, long user, long materialId) {
        return !call.store().query("materialCollectRels", r -> r.get("userId").getAsLong() == user
                && r.get("materialId").getAsLong() == materialId).isEmpty();
    }

    private Reply hotTagTopic(Call call) {
        JsonObject data = new JsonObject();
        data.add("tagTopicVOList", array(call.store().all("materialHotTopics")));
        data.add("topicJoinVOList", array(call.store().all("materialTopicJoins")));
        return Reply.ok(Envelope.ok(data));
    }

    private Reply list(Call call, String collection) {
        return Reply.ok(Envelope.ok(array(call.store().all(collection))));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }

    private Reply hotWordIndex(Call call) {
        JsonObject data = new JsonObject();
        JsonArray hot = array(call.store().all("materialHotWords"));
        data.add("hotList", hot);
        data.add("everyoneSearchList", hot.deepCopy());
        return Reply.ok(Envelope.ok(data));
    }

    private Reply hotSearchWord(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject w : call.store().all("materialHotWords")) {
            JsonObject o = new JsonObject();
            o.add("commonSearchWord", w.get("keyword"));
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply operateLog(Call call) {
        JsonObject log = call.json().deepCopy();
        log.addProperty("userId", call.idCode());
        call.store().insert("materialOperateLogs", log);
        return Reply.ok(Envelope.ok());
    }

    /**
     * The caller's folders with the number of materials in each.
     */
    private Reply collectsOfUser(Call call) {
        long user = call.idCode();
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store().query("materialCollects", c -> c.get("userId").getAsLong() == user)) {
            JsonObject o = c.deepCopy();
            long id = c.get("id").getAsLong();
            o.addProperty("num", call.store().query("materialCollectRels",
                    r -> r.get("materialCollectId").getAsLong() == id).size());
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    /**
     * Puts the material into the folder materialCollectId, or into a new folder named
     * materialCollectName (locked when lock is true) when no id is given.
     */
    private Reply addCollectRel(Call call) {
        long user = call.idCode();
        String materialId = call.param("materialId");
        if (materialId == null || call.store().find("materials", "materialId", Long.parseLong(materialId)) == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "素材不存在"));
        }
        long collectId;
        String idParam = call.param("materialCollectId");
        if (idParam == null) {
            String name = call.param("materialCollectName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入收藏夹名称"));
            }
            JsonObject folder = new JsonObject();
            collectId = call.store().nextId();
            folder.addProperty("id", collectId);
            folder.addProperty("name", name.trim());
            folder.addProperty("userId", user);
            folder.addProperty("lock", Boolean.parseBoolean(call.param("lock")));
            call.store().insert("materialCollects", folder);
        } else {
            collectId = Long.parseLong(idParam);
            JsonObject folder = call.store().find("materialCollects", "id", collectId);
            if (folder == null || folder.get("userId").getAsLong() != user) {
                return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "收藏夹不存在"));
            }
        }
        long mid = Long.parseLong(materialId);
        call.store().remove("materialCollectRels", "key", user + ":" + mid);
        JsonObject rel = new JsonObject();
        rel.addProperty("key", user + ":" + mid);
        rel.addProperty("userId", user);
        rel.addProperty("materialId", mid);
        rel.addProperty("materialCollectId", collectId);
        call.store().insert("materialCollectRels", rel);
        return Reply.ok(Envelope.ok(String.valueOf(collectId)));
    }

    private Reply cancelCollectRel(Call call) {
        String materialId = call.param("materialId");
        if (materialId == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "缺少素材"));
        }
        int removed = call.store().remove("materialCollectRels", "key", call.idCode() + ":" + materialId);
        return removed > 0 ? Reply.ok(Envelope.ok()) : Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "未收藏"));
    }

    /**
     * The material home page header of a user (idCode, or the caller): name, intro and the counts
     * of published, video and collected materials.
     */
    private Reply accountInfo(Call call) {
        String idParam = call.query("idCode");
        long idCode = idParam == null || idParam.isEmpty() ? call.idCode() : Long.parseLong(idParam);
        JsonObject account = call.store().find("materialAccounts", "idCode", idCode);
        JsonObject data = new JsonObject();
        data.addProperty("id", idCode);
        data.addProperty("accountId", idCode);
        data.addProperty("nickName", account == null ? "用户" + idCode : account.get("nickName").getAsString());
        data.addProperty("headPicUrl", "");
        data.addProperty("intro", account == null ? "" : account.get("intro").getAsString());
        data.addProperty("publisherType", account == null ? 2 : account.get("publisherType").getAsInt());
        List<JsonObject> mine = call.store().query("materials", m -> m.get("idCode").getAsLong() == idCode);
        JsonObject published = new JsonObject();
        published.addProperty("publishedNum", mine.stream().filter(m -> m.get("reviewStatus").getAsInt() == 1).count());
        published.addProperty("videoNum", mine.stream().filter(m -> m.get("contentType").getAsInt() == 4).count());
        published.addProperty("rejectedNum", mine.stream().filter(m -> m.get("reviewStatus").getAsInt() == 2).count());
        data.add("materialStatisticsVO", published);
        JsonObject collected = new JsonObject();
        List<JsonObject> rels = call.store().query("materialCollectRels", r -> r.get("userId").getAsLong() == idCode);
        boolean own = idCode == call.idCode();
        collected.addProperty("collectNum", call.store().query("materialCollects", c -> c.get("userId").getAsLong() == idCode
                && (own || !(c.has("lock") && c.get("lock").getAsBoolean()))).size());
        collected.addProperty("allMaterialNum", rels.size());
        collected.addProperty("videoNum", rels.stream().filter(r -> {
            JsonObject m = call.store().find("materials", "materialId", r.get("materialId").getAsLong());
            return m != null && m.get("contentType").getAsInt() == 4;
        }).count());
        data.add("collectStatisticsVO", collected);
        return Reply.ok(Envelope.ok(data));
    }

    /** A material as the feeds read it: no tag ids, its seeded files (paths) as addresses of this server. */
    static JsonObject card(Call call, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("tagIds");
        for (JsonElement a : o.getAsJsonArray("attachmentVoList")) {
            for (String k : new String[]{"fileUrl", "filePreviewUrl"}) {
                String url = str(a.getAsJsonObject(), k);
                if (url != null && url.startsWith("/")) {
                    a.getAsJsonObject().addProperty(k, call.server().baseUrl() + url);
                }
            }
        }
        return o;
    }

    /** A seeded material file (resources/abmserver/files/materials). */
    private Reply materialFile(Call call) throws java.io.IOException {
        String name = call.pathVar("name");
        try (java.io.InputStream in = MaterialRoutes.class.getClassLoader().getResourceAsStream("abmserver/files/materials/" + name)) {
            if (in == null) {
                return Reply.status(404, Envelope.fail(404, "no such file"));
            }
            return Reply.bytes(200, name.endsWith(".png") ? "image/png" : "application/octet-stream", in.readAllBytes());
        }
    }

    /** A topic's head (tagId): name, guide, description, picture, views and its published materials' count. */
    private Reply topicDetail(Call call) {
        JsonObject topic = call.store().find("materialHotTopics", "tagId", call.query("tagId"));
        if (topic == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "话题不存在"));
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"name", "description", "activityGuide", "url", "viewCount"}) {
            data.add(k, topic.get(k));
        }
        data.addProperty("materialCount", String.valueOf(MaterialBrandRoutes.materialsOfBrand(call, topic).size()));
        return Reply.ok(Envelope.ok(data));
    }

    /** The topics a material can be published to. */
    private Reply rootTopics(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject t : call.store().all("materialHotTopics")) {
            JsonObject o = new JsonObject();
            o.add("id", t.get("tagId"));
            o.add("tagId", t.get("tagId"));
            o.add("name", t.get("name"));
            o.add("icon", t.get("url"));
            o.add("url", t.get("jumpToUrl"));
            o.add("type", t.get("type"));
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    /** The word the search box offers: the first hot word. */
    private Reply searchKeyword(Call call) {
        List<JsonObject> words = call.store().all("materialHotWords");
        return Reply.ok(Envelope.ok(words.isEmpty() ? "" : words.get(0).get("keyword").getAsString()));
    }

    /** The goods poster of a material (goodsId): the goods' name and price; its QR code comes from the mini-program call. */
    private Reply sharePoster(Call call) {
        JsonObject goods = call.store().find("materialGoods", "id", call.query("goodsId"));
        if (goods == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "商品不存在"));
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"name", "price", "priceTitle"}) {
            data.add(k, goods.get(k));
        }
        return Reply.ok(Envelope.ok(data));
    }

    /** Sets the intro of the caller's material home page. */
    private Reply editIntro(Call call) {
        String intro = call.param("intro");
        if (intro == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "缺少简介"));
        }
        long idCode = call.idCode();
        JsonObject account = call.store().find("materialAccounts", "idCode", idCode);
        if (account == null) {
            JsonObject user = call.store().find("users", "idCode", idCode);
            account = new JsonObject();
            account.addProperty("idCode", idCode);
            account.addProperty("nickName", user != null && user.has("nickName") ? user.get("nickName").getAsString() : "用户" + idCode);
            account.addProperty("publisherType", 2);
            call.store().insert("materialAccounts", account);
        }
        account.addProperty("intro", intro);
        return Reply.ok(Envelope.ok());
    }
}
