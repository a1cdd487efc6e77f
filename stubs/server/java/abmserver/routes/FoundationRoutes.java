// Part of the backend stand-in (see abmserver.AbmServer): the foundation part's endpoints - the
// resource slots (content put per page and slot, the slot list of a page, previews, the course
// recommendations of recommend sliders, the agent entrance figures) and the CMS resource-direct
// niches (splash ad, home ad dialog, paster, page atmosphere) with the recommended courses of the CMS
// course components. "${base}" in seeded texts stands for this server's address.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the slot, niche and course replies from the store's seeded resourceSlots, nicheSpecial,
 * courses and agentEntrance rows, replacing "${base}" in their text with this server's address.
 * Each slot holds a single contentPut, which is sent with activeStatus fixed at 1. The no/login
 * paths and the plain paths share the same handlers.
 */
public class FoundationRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        // one resource slot's content put (ApiService.getContentPutInfoByResourceId, + no/login)
        server.route("GET", "/api/market-adcontent/content/put/getContentPutInfoByResourceId", this::contentOfSlot);
        server.route("GET", "/api/market-adcontent/content/put/no/login/getContentPutInfoByResourceId", this::contentOfSlot);
        // the slots of a page (getResourceListByPageId, + no/login)
        server.route("GET", "/api/market-adcontent/content/put/getResourceListByPageId", this::slotsOfPage);
        server.route("GET", "/api/market-adcontent/content/put/no/login/getResourceListByPageId", this::slotsOfPage);
        // the content puts of several slots of a page
        server.route("POST", "/api/market-adcontent/content/put/getContentPutInfo", this::contentOfSlots);
        // previews: the content of a slot whatever its status
        server.route("POST", "/api/market-adcontent/content/put/getPreviewPutContent", this::previewOfSlot);
        server.route("POST", "/api/market-adcontent/content/put/getPreviewPutContentList", this::contentOfSlots);
        // the courses a recommend slider asks for, in the asked order
        server.route("POST", "/api/market-adcontent/recommend/module/getRecommendModuleInfo", this::recommendModule);
        // the agent entrance figures of the signed-in user
        server.route("GET", "/abmapp/agent/getAgentEntrance", this::agentEntrance);

        // CMS resource-direct niches by type (CmsApiService.getResourceDirectInfo / getPageSettingInfo)
        server.route("POST", "/api/niche/app/niche/special/launch", this::nicheSpecial);
        // the courses of the CMS course components (one-drag-N, side slip)
        server.route("POST", "/api/learning-center/app/search/recommendCourse/op", this::recommendCourses);
    }

    private static String withBase(Call call, String text) {
        return text.replace("${base}", call.server().baseUrl());
    }

    private static JsonObject slot(Call call, String pageCode, String resourceId) {
        for (JsonObject slot : call.store().all("resourceSlots")) {
            if ((pageCode == null || pageCode.equals(slot.get("pageCode").getAsString()))
                    && slot.get("resourceId").getAsString().equals(resourceId)) {
                return slot;
            }
        }
        return null;
    }

    /** A slot as ContentPutInfoByResourceIdResponse.DataBean; contentPutInfoDTO only when the slot is on (or forced). */
    private static JsonObject slotData(Call call, JsonObject slot, boolean force) {
        JsonObject data = new JsonObject();
        data.add("id", slot.get("id"));
        data.add("resourceName", slot.get("resourceName"));
        data.add("pageCode", slot.get("pageCode"));
        data.add("resourceStatus", slot.get("resourceStatus"));
        data.add("businessType", slot.get("businessType"));
        data.add("resourceNumb", slot.get("resourceNumb"));
        boolean on = slot.get("resourceStatus").getAsInt() == 1;
        if ((on || force) && slot.has("contentPut")) {
            JsonObject put = slot.getAsJsonObject("contentPut");
            JsonObject dto = new JsonObject();
            dto.add("id", put.get("id"));
            dto.add("resourceId", slot.get("resourceId"));
            dto.add("weight", put.get("weight"));
            dto.addProperty("activeStatus", 1);
            dto.add("contentTitle", put.get("contentTitle"));
            // the server's clock, in the zone-less form the app compares banner date ranges with
            dto.addProperty("nowTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format(new Date()));
            JsonObject json = new JsonObject();
            json.add("componentJsonData", put.get("components"));
            dto.addProperty("componentJsonData", withBase(call, json.toString()));
            data.add("contentPutInfoDTO", dto);
        }
        return data;
    }

    private Reply contentOfSlot(Call call) {
        JsonObject slot = slot(call, call.query("pageCode"), call.query("resourceId"));
        if (slot == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "资源位不存在"));
        }
        return Reply.ok(Envelope.ok(slotData(call, slot, false)));
    }

    private Reply previewOfSlot(Call call) {
        JsonObject slot = slot(call, call.param("pageCode"), call.param("resourceId"));
        if (slot == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "资源位不存在"));
        }
        return Reply.ok(Envelope.ok(slotData(call, slot, true)));
    }

    private Reply slotsOfPage(Call call) {
        String pageCode = call.query("pageCode");
        List<JsonObject> slots = call.store().query("resourceSlots", s -> s.get("pageCode").getAsString().equals(pageCode));
        slots.sort(Comparator.comparingInt(s -> s.get("resourceNumb").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject s : slots) {
            JsonObject item = new JsonObject();
            item.add("resourceId", s.get("resourceId"));
            item.add("resourceStatus", s.get("resourceStatus"));
            item.add("resourceNumb", s.get("resourceNumb"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCode", pageCode);
        data.addProperty("business", call.intParam("business", 1));
        data.add("resourceIdList", list);
        return Reply.ok(Envelope.ok(data));
    }

    private Reply contentOfSlots(Call call) {
        JsonObject body = call.json();
        String pageCode = body.has("pageCode") && !body.get("pageCode").isJsonNull() ? body.get("pageCode").getAsString() : null;
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"resourceIdList", "resourceIds"}) {
            if (body.has(key) && body.get(key).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(key)) ids.add(e.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject slot = slot(call, pageCode, id);
            if (slot != null) list.add(slotData(call, slot, call.path().endsWith("List")));
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply recommendModule(Call call) {
        JsonArray list = new JsonArray();
        JsonObject body = call.json();
        if (body.has("courseRecommendRequestList") && body.get("courseRecommendRequestList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("courseRecommendRequestList")) {
                JsonObject course = call.store().byId("courses", e.getAsJsonObject().get("courseId").getAsString());
                if (course == null) continue;
                JsonObject item = new JsonObject();
                item.add("id", course.get("id"));
                item.add("title", course.get("title"));
                item.addProperty("coverUrl", withBase(call, course.get("coverUrl").getAsString()));
                item.add("fileType", course.get("fileType"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("courseList", list);
        return Reply.ok(Envelope.ok(data));
    }

    private Reply agentEntrance(Call call) {
        JsonObject row = call.store().find("agentEntrance", "idCode", call.idCode());
        if (row == null) row = call.store().find("agentEntrance", "idCode", 0);
        JsonObject data = row.deepCopy();
        data.remove("idCode");
        return Reply.ok(Envelope.ok(data));
    }

    private Reply nicheSpecial(Call call) {
        String type = call.param("type");
        JsonArray niches = new JsonArray();
        for (JsonObject n : call.store().query("nicheSpecial", o -> o.get("type").getAsString().equals(type))) {
            JsonObject content = new JsonObject();
            content.add("nichelineId", n.get("nichelineId"));
            content.addProperty("content", withBase(call, n.get("content").toString()));
            JsonArray contents = new JsonArray();
            contents.add(content);
            JsonObject pit = new JsonObject();
            pit.add("pitPositionId", n.get("pitPositionId"));
            pit.add("pitPositionContents", contents);
            JsonArray pits = new JsonArray();
            pits.add(pit);
            JsonObject niche = new JsonObject();
            niche.add("nicheId", n.get("nicheId"));
            niche.add("pitPositionList", pits);
            niches.add(niche);
        }
        JsonObject data = new JsonObject();
        data.add("nicheList", niches);
        return Reply.ok(Envelope.ok(data));
    }

    private Reply recommendCourses(Call call) {
        JsonArray list = new JsonArray();
        JsonObject body = call.json();
        if (body.has("courseRecommendRequestList") && body.get("courseRecommendRequestList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("courseRecommendRequestList")) {
                JsonObject course = call.store().byId("courses", e.getAsJsonObject().get("courseId").getAsString());
                if (course == null) continue;
                list.add(withBaseTree(call, course));
            }
        }
        JsonObject data = new JsonObject();
        data.add("courseList", list);
        return Reply.ok(Envelope.ok(data));
    }

    private static JsonElement withBaseTree(Call call, JsonObject o) {
        return com.google.gson.JsonParser.parseString(withBase(call, o.toString()));
    }
}
