// Part of the backend stand-in (see abmserver.AbmServer): the community endpoints of
// com.bravolin.community not served by LearnRoutes: the topics a story can be published to (the
// topic picker), and publishing a story (kept in communityEssays, which LearnRoutes serves).
// Seed data: seed/community.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class CommunityRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("GET", "/content-material-app/app/community/topic/all", this::publishTopics);
        server.authRoute("POST", "/content-material-app/app/content", this::publish);
    }

    /**
     * Stores a story of the caller for a topic (tagIdActivityList): its text, pictures or video
     * (attachmentVoList, contentType 1 text, 2 pictures, 3 text with pictures, 4 video), its region
     * (the city, else the province, else the country) and the review state the app sends.
     */
    private Reply publish(Call call) {
        JsonObject body = call.json();
        String intro = text(body, "contentIntro");
        JsonArray files = body.has("attachmentVoList") && body.get("attachmentVoList").isJsonArray()
                ? body.getAsJsonArray("attachmentVoList") : new JsonArray();
        String topicId = text(body, "tagIdActivityList");
        if (intro.trim().isEmpty() && files.size() == 0) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入内容"));
        }
        if (call.store().find("communityPublishTopics", "id", topicId) == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "话题不存在"));
        }
        long id = call.store().nextId();
        JsonObject user = call.store().find("users", "idCode", call.idCode());
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("contentId", String.valueOf(id));
        e.addProperty("owner", call.idCode());
        e.addProperty("idCode", String.valueOf(call.idCode()));
        e.addProperty("userId", call.idCode());
        e.addProperty("nickname", !text(body, "accountName").isEmpty() ? text(body, "accountName")
                : user != null ? user.get("nickName").getAsString() : "用户" + call.idCode());
        e.addProperty("headImage", user != null && user.has("headImg") ? user.get("headImg").getAsString() : "");
        e.addProperty("userRegTime", 0);
        e.addProperty("title", "");
        e.addProperty("contentIntro", intro);
        e.addProperty("contentType", text(body, "contentType").isEmpty() ? 1 : Integer.parseInt(text(body, "contentType")));
        e.addProperty("publisherType", 2);
        e.addProperty("publishTime", System.currentTimeMillis() / 1000);
        JsonArray attachments = new JsonArray();
        for (JsonElement f : files) {
            JsonObject a = new JsonObject();
            a.addProperty("attachmentId", String.valueOf(call.store().nextId()));
            for (String k : new String[]{"fileType", "fileUrl", "filePreviewUrl", "width", "height"}) {
                if (f.getAsJsonObject().has(k)) a.add(k, f.getAsJsonObject().get(k));
            }
            attachments.add(a);
        }
        e.add("attachmentList", attachments);
        String level = hasRegion(body, "City") ? "City" : hasRegion(body, "Province") ? "Province" : "Country";
        e.addProperty("regionCode", text(body, "region" + level + "Code"));
        e.addProperty("regionName", text(body, "region" + level + "Name"));
        e.addProperty("secCode", "");
        e.addProperty("secName", "");
        e.addProperty("reason", "");
        e.addProperty("topicId", topicId);
        e.addProperty("reviewStatus", text(body, "reviewStatus").isEmpty() ? 0 : Integer.parseInt(text(body, "reviewStatus")));
        call.store().insert("communityEssays", e);
        return Reply.ok(Envelope.ok(String.valueOf(id)));
    }

    private static boolean hasRegion(JsonObject body, String level) {
        return !(text(body, "region" + level + "Code") + text(body, "region" + level + "Name")).isEmpty();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The open topics a story can be published to, in their display order. */
    private Reply publishTopics(Call call) {
        List<JsonObject> open = call.store().query("communityPublishTopics", t -> t.get("open").getAsBoolean());
        open.sort(Comparator.comparingInt(t -> t.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject t : open) {
            JsonObject o = t.deepCopy();
            o.remove("open");
            o.remove("sort");
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }
}
