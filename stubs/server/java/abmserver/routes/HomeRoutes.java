// Part of the backend stand-in (see abmserver.AbmServer): the endpoints of the home tab (user header,
// user level, medals, unread messages, in-site mail, calendar and its reservations, page settings,
// policies, invite code and invite share), of the personal-info screens (mine), of the help center
// (service), a tenant's site channels and the goods share data the share dialogs read.
// Seed data: seed/home.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class HomeRoutes implements Routes {

    private static final long MINUTE = 60_000L;

    @Override
    public void register(AbmServer server) {
        // --- user header / personal info ---
        server.authRoute("GET", "/abmapp/userCenter/userDetailInfo", this::userDetailInfo);
        server.authRoute("POST", "/abmapp/userCenter/userBaseInfoUpdate", this::userBaseInfoUpdate);
        server.authRoute("POST", "/abmapp/user/updateSelfWxNo", this::updateSelfWxNo);
        server.authRoute("POST", "/abmapp/userCenter/fillUserDetail", this::fillUserDetail);
        server.authRoute("GET", "/abmapp/user/listUserExtraInfo/{id}", this::listUserExtraInfo);
        server.authRoute("GET", "/user/detail", this::userExtraDetail);
        server.authRoute("GET", "/member-aggregation/ucenterApiAdaptive/user/detail", this::addressDetail);
        server.route("GET", "/member-aggregation/regions/countries", this::countries);
        server.route("GET", "/member-aggregation/regions/country", this::regionsOfCountry);
        server.route("GET", "/member-aggregation/regions/freeLogin/channelInfoByTenant", this::channelsOfTenant);
        server.authRoute("GET", "/abmapp/user/getUserLevel", this::userLevel);

        // --- home header: medals, unread, in-site mail, page setting ---
        server.authRoute("GET", "/abmapp/madel/getObtainedMadel", this::obtainedMedals);
        server.authRoute("GET", "/abmapp/madel/getAlert", this::medalAlert);
        server.authRoute("POST", "/abmapp/madel/alertLog", this::medalAlertLog);
        server.authRoute("GET", "/abmapp/message/getTotalUnRead", this::totalUnread);
        server.authRoute("GET", "/abmapp/inMail/queryHomeInMail", this::homeInMail);
        server.authRoute("GET", "/abmapp/inMail/queryPop", this::inMailPop);
        server.authRoute("POST", "/abmapp/inMail/updateMailStatus", this::updateMailStatus);
        server.authRoute("GET", "/abmapp/pageSetting/getPageSetting", this::pageSetting);
        server.authRoute("POST", "/abmapp/userRole/getPromotionPosterInfo", this::promotionPoster);

        // --- calendar ---
        server.authRoute("GET", "/abmapp/marketing/calendar/getAllBranchVenues", this::branchVenues);
        server.authRoute("GET", "/abmapp/marketing/calendar/getBrandVenueList", this::brandVenueList);
        server.authRoute("POST", "/abmapp/marketing/calendar/getBranchVenueGoods", this::branchVenueGoods);
        server.authRoute("POST", "/abmapp/marketing/calendar/branchVenueRserve/{id}", this::reserveVenue);
        server.authRoute("GET", "/abmapp/marketing/calendar/{calendarBar}", this::calendarBar);

        // --- policies and invite code ---
        server.authRoute("POST", "/abmapp/userRole/queryNeedPolicyList", this::needPolicies);
        server.authRoute("POST", "/abmapp/userRole/signRolePolicy/{type}", this::signPolicy);
        server.authRoute("POST", "/abmapp/gradeRelation/accessUserQuery", this::accessUserQuery);
        server.authRoute("POST", "/abmapp/gradeRelation/changeSuperior", this::changeSuperior);
        server.authRoute("GET", "/abmapp/gradeRelation/isCompanySubordinate", this::isCompanySubordinate);
        server.authRoute("POST", "/abmapp/invite/shareInvite/v2", this::shareInvite);

        // --- goods share data (share dialogs, calendar goods) ---
        server.route("GET", "/api/goods-detail/goods/page/getShareInfo", this::goodsShareInfo);
        server.route("GET", "/api/goods-detail/goods/page/getPasswordStyle", this::goodsPasswordStyle);

        // --- help center ---
        server.authRoute("GET", "/abmapp/customerCenter/isShowPoint", this::showPoint);
        server.authRoute("GET", "/abmapp/customerCenter/hotKeyword", this::hotKeywords);
        server.authRoute("GET", "/abmapp/customerCenter/helpTypeList", this::helpTypes);
        server.authRoute("GET", "/abmapp/customerCenter/solutionTitleList", this::solutionTitles);
        server.authRoute("GET", "/abmapp/customerCenter/solutionSearch", this::solutionSearch);
        server.authRoute("GET", "/abmapp/customerCenter/feedbackTypeList", this::feedbackTypes);
        server.authRoute("POST", "/abmapp/customerCenter/addSuggest", call -> publish(call, "suggestions"));
        server.authRoute("POST", "/abmapp/customerCenter/addCeoMail", call -> publish(call, "ceoMails"));
        server.authRoute("GET", "/abmapp/customerCenter/alert", this::ceoAlert);
    }

    // ------------------------------------------------------------------ user

    private static JsonObject user(Call call) {
        return call.store().find("users", "idCode", call.idCode());
    }

    /** The caller's profile of the personal-info screens, made on first use. */
    private static JsonObject profile(Call call) {
        JsonObject p = call.store().find("homeProfiles", "idCode", call.idCode());
        if (p == null) {
            p = new JsonObject();
            p.addProperty("idCode", call.idCode());
            p.addProperty("wxCustomerNo", "");
            p.addProperty("realName", "");
            p.addProperty("verify", 0);
            p.addProperty("isNewVersion", false);
            for (String k : new String[]{"careers", "channel", "hobby", "purchaseCountry"}) p.addProperty(k, "");
            p.addProperty("isPurchase", 1);
            p.addProperty("superiorIdCode", 1);
            call.store().insert("homeProfiles", p);
        }
        return p;
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int intOf(JsonObject o, String k, int def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    private static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    private static int filled(JsonObject p, String k) {
        return str(p, k).isEmpty() ? 0 : 1;
    }

    private Reply userDetailInfo(Call call) {
        JsonObject u = user(call);
        if (u == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "用户不存在"));
        JsonObject p = profile(call);
        JsonObject d = new JsonObject();
        d.addProperty("idCode", call.idCode());
        d.addProperty("nickname", str(u, "nickName"));
        d.addProperty("headImage", str(u, "headImg"));
        d.addProperty("mobile", str(u, "mobile"));
        d.addProperty("abmLevel", intOf(u, "levelValue", 1));
        d.addProperty("userLevel", intOf(u, "levelValue", 1));
        d.addProperty("levelName", str(u, "level_name"));
        d.addProperty("inviteCode", str(u, "inviteCode"));
        d.addProperty("isNewVersion", bool(p, "isNewVersion"));
        d.addProperty("wxCustomerNo", str(p, "wxCustomerNo"));
        d.addProperty("isBindWx", str(p, "wxCustomerNo").isEmpty() ? 0 : 1);
        d.addProperty("realName", str(p, "realName"));
        d.addProperty("verify", intOf(p, "verify", 0));
        d.addProperty("isAddAddress", p.has("countryId") && !p.get("countryId").isJsonNull() ? 1 : 0);
        d.addProperty("isAddNewCareer", filled(p, "careers"));
        d.addProperty("isAddChannel", filled(p, "channel"));
        d.addProperty("isAddHobby", filled(p, "hobby"));
        d.addProperty("isAddPurchase", intOf(p, "isPurchase", 1) == 2 ? filled(p, "purchaseCountry") : 1);
        return Reply.ok(Envelope.ok(d));
    }

    /** The caller's menu level and its name; tjLevel only where the user row holds one. */
    private Reply userLevel(Call call) {
        JsonObject u = user(call);
        if (u == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "用户不存在"));
        JsonObject d = new JsonObject();
        d.addProperty("userLevel", intOf(u, "levelValue", 1));
        d.addProperty("levelName", str(u, "level_name"));
        d.addProperty("tjLevel", intOf(u, "tjLevel", 0));
        return Reply.ok(Envelope.ok(d));
    }

    private Reply userBaseInfoUpdate(Call call) {
        JsonObject u = user(call);
        if (u == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "用户不存在"));
        String nick = call.param("nickName");
        String head = call.param("headImage");
        if (nick == null && head == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "没有要修改的内容"));
        if (nick != null) {
            if (nick.trim().isEmpty() || nick.length() > 16) {
                return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "昵称需为1-16个字"));
            }
            u.addProperty("nickName", nick.trim());
        }
        if (head != null) u.addProperty("headImg", head);
        return Reply.ok(Envelope.ok());
    }

    private Reply updateSelfWxNo(Call call) {
        String wx = call.param("selfWxNo");
        if (wx == null || !wx.matches("[A-Za-z][-_A-Za-z0-9]{5,19}")) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "微信号格式不正确"));
        }
        profile(call).addProperty("wxCustomerNo", wx);
        return Reply.ok(Envelope.ok());
    }

    /** The tag kinds of listUserExtraInfo: 5 careers, 4 channel, 3 hobby, 2 purchase countries. */
    private static final String[][] TAG_FIELDS = {{"careers", "5"}, {"channel", "4"}, {"hobby", "3"}, {"purchaseCountry", "2"}};

    private Reply fillUserDetail(Call call) {
        JsonObject body = call.json();
        JsonObject p = profile(call);
        boolean changed = false;
        for (String[] f : TAG_FIELDS) {
            if (!body.has(f[0])) continue;
            String ids = body.get(f[0]).isJsonNull() ? "" : body.get(f[0]).getAsString();
            Set<String> valid = new LinkedHashSet<>();
            for (JsonObject t : call.store().query("userExtraTags", t -> String.valueOf(t.get("kind").getAsInt()).equals(f[1]))) {
                valid.add(t.get("id").getAsString());
            }
            List<String> chosen = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                if (!valid.contains(id.trim())) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "标签不存在：" + id));
                chosen.add(id.trim());
            }
            if (chosen.size() > 3) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "最多选择3个"));
            p.addProperty(f[0], String.join(",", chosen));
            changed = true;
        }
        if (body.has("isPurchase")) {
            p.addProperty("isPurchase", call.intParam("isPurchase", 1));
            changed = true;
        }
        for (String k : new String[]{"countryId", "provinceId", "cityId", "districtId"}) {
            if (body.has(k)) {
                JsonObject region = call.store().find("regions", "id", body.get(k).getAsString());
                if (region == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "地区不存在"));
                if (!"countryId".equals(k) && p.has("countryId") && !p.get("countryId").isJsonNull() && !body.has("countryId")) {
                    return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "常住地已设置"));
                }
                p.addProperty(k, region.get("id").getAsLong());
                changed = true;
            }
        }
        if (!changed) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "没有要修改的内容"));
        return Reply.ok(Envelope.ok(true));
    }

    private Reply listUserExtraInfo(Call call) {
        String kind = call.pathVar("id");
        JsonArray list = new JsonArray();
        for (JsonObject t : call.store().query("userExtraTags", t -> t.get("kind").getAsString().equals(kind))) {
            JsonObject o = new JsonObject();
            o.add("id", t.get("id"));
            o.add("title", t.get("title"));
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply userExtraDetail(Call call) {
        JsonObject p = profile(call);
        JsonObject d = new JsonObject();
        for (String[] f : TAG_FIELDS) d.addProperty(f[0], str(p, f[0]));
        d.addProperty("isPurchase", intOf(p, "isPurchase", 1));
        return Reply.ok(Envelope.ok(d));
    }

    private Reply addressDetail(Call call) {
        JsonObject p = profile(call);
        JsonObject d = new JsonObject();
        d.addProperty("userId", call.idCode());
        String[][] levels = {{"countryId", "countryName"}, {"provinceId", "provinceName"}, {"cityId", "cityName"}, {"districtId", "districtName"}};
        for (String[] l : levels) {
            if (p.has(l[0]) && !p.get(l[0]).isJsonNull()) {
                d.add(l[0], p.get(l[0]));
                JsonObject region = call.store().find("regions", "id", p.get(l[0]).getAsString());
                d.addProperty(l[1], region == null ? "" : str(region, "name"));
            }
        }
        for (String[] f : TAG_FIELDS) d.addProperty(f[0], str(p, f[0]));
        d.addProperty("isPurchase", intOf(p, "isPurchase", 1));
        return Reply.ok(Envelope.ok(d));
    }

    private static JsonObject region(Store store, JsonObject r, boolean withChildren) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("name", r.get("name"));
        if (r.has("areaCode")) o.add("areaCode", r.get("areaCode"));
        List<JsonObject> kids = store.query("regions", k -> k.get("parentId").getAsString().equals(r.get("id").getAsString()));
        o.addProperty("hasNext", !kids.isEmpty());
        if (withChildren && !kids.isEmpty()) {
            JsonArray arr = new JsonArray();
            for (JsonObject k : kids) arr.add(region(store, k, true));
            o.add("children", arr);
        }
        return o;
    }

    private Reply countries(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject r : call.store().query("regions", r -> r.get("parentId").getAsInt() == 0)) {
            list.add(region(call.store(), r, false));
        }
        return Reply.ok(Envelope.ok(list));
    }

    /** The site channels of a tenant (AppChannelInfo), which the app keeps for its H5 pages. */
    private Reply channelsOfTenant(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store().query("appChannels", c -> str(c, "tenant").equals(call.query("tenant")))) {
            JsonObject o = c.deepCopy();
            o.remove("tenant");
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply regionsOfCountry(Call call) {
        JsonObject country = call.store().find("regions", "id", call.query("countryId"));
        if (country == null || country.get("parentId").getAsInt() != 0) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "国家不存在"));
        }
        JsonObject d = region(call.store(), country, true);
        if (!d.has("children")) d.add("children", new JsonArray());
        return Reply.ok(Envelope.ok(d));
    }

    // ------------------------------------------------------------------ home header

    private Reply obtainedMedals(Call call) {
        int total = call.store().query("medals", m -> m.get("idCode").getAsLong() == call.idCode()).size();
        JsonObject d = new JsonObject();
        d.addProperty("isShow", total > 0);
        d.addProperty("total", total);
        return Reply.ok(Envelope.ok(d));
    }

    private JsonObject pendingMedalAlert(Call call) {
        List<JsonObject> alerts = call.store().query("medalAlerts",
                a -> a.get("idCode").getAsLong() == call.idCode() && !bool(a, "logged"));
        return alerts.isEmpty() ? null : alerts.get(0);
    }

    private Reply medalAlert(Call call) {
        JsonObject a = pendingMedalAlert(call);
        JsonObject d = new JsonObject();
        d.addProperty("needAlert", a != null);
        if (a != null) {
            for (String k : new String[]{"type", "achievementRate", "topTitle", "title", "jumpLink"}) d.add(k, a.get(k));
            JsonArray list = new JsonArray();
            for (JsonObject m : call.store().query("medals", m -> m.get("idCode").getAsLong() == call.idCode())) {
                JsonObject o = new JsonObject();
                o.add("image", m.get("image"));
                o.add("jumpUrl", m.get("jumpUrl"));
                o.add("title", m.get("title"));
                list.add(o);
            }
            JsonObject vo = new JsonObject();
            vo.add("list", list);
            d.add("obtainedMadelListVO", vo);
        }
        return Reply.ok(Envelope.ok(d));
    }

    /** The dialog was shown: the pending alert of that type is not offered again. */
    private Reply medalAlertLog(Call call) {
        int type = call.intParam("type", -1);
        for (JsonObject a : call.store().query("medalAlerts",
                a -> a.get("idCode").getAsLong() == call.idCode() && a.get("type").getAsInt() == type)) {
            a.addProperty("logged", true);
        }
        return Reply.ok(Envelope.ok());
    }

    private Reply totalUnread(Call call) {
        int n = call.store().query("homeMessages", m -> m.get("idCode").getAsLong() == call.idCode() && !bool(m, "read")).size();
        return Reply.ok(Envelope.ok(n));
    }

    private List<JsonObject> unreadMails(Call call, String flag) {
        return call.store().query("inMails", m -> m.get("idCode").getAsLong() == call.idCode() && bool(m, flag) && !bool(m, "read"));
    }

    private Reply homeInMail(Call call) {
        List<JsonObject> mails = unreadMails(call, "important");
        JsonObject d = new JsonObject();
        d.addProperty("unReadCount", mails.size());
        if (!mails.isEmpty()) {
            JsonObject m = mails.get(0);
            for (String k : new String[]{"inMailId", "batchId", "userType", "channelId", "title", "jumpLink"}) d.add(k, m.get(k));
            d.addProperty("readType", "0");
        }
        return Reply.ok(Envelope.ok(d));
    }

    private Reply inMailPop(Call call) {
        List<JsonObject> mails = unreadMails(call, "pop");
        if (mails.isEmpty()) return Reply.ok(Envelope.ok(JsonNull.INSTANCE));
        JsonObject m = mails.get(0);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"inMailId", "title", "content", "link", "popCanClose"}) d.add(k, m.get(k));
        d.addProperty("isPop", true);
        return Reply.ok(Envelope.ok(d));
    }

    private Reply updateMailStatus(Call call) {
        JsonObject m = call.store().find("inMails", "inMailId", call.param("inMailId"));
        if (m == null || m.get("idCode").getAsLong() != call.idCode()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "站内信不存在"));
        }
        boolean changed = !bool(m, "read");
        m.addProperty("read", true);
        return Reply.ok(Envelope.ok(changed));
    }

    private Reply pageSetting(Call call) {
        String type = call.query("pageType");
        JsonArray list = new JsonArray();
        for (JsonObject s : call.store().query("pageSettings", s -> str(s, "pageType").equals(type))) {
            JsonObject o = new JsonObject();
            o.add("key", s.get("key"));
            o.add("value", s.get("value"));
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply promotionPoster(Call call) {
        JsonObject u = user(call);
        JsonObject poster = call.store().find("promotionPosters", "idCode", call.idCode());
        JsonObject d = new JsonObject();
        d.addProperty("backGroundImg", str(poster, "backGroundImg"));
        d.addProperty("promotionDate", poster == null
                ? new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date()) : str(poster, "promotionDate"));
        d.addProperty("headImage", str(u, "headImg"));
        d.addProperty("nickname", str(u, "nickName"));
        return Reply.ok(Envelope.ok(d));
    }

    // ------------------------------------------------------------------ calendar

    private static boolean isPre(String pre) {
        return "true".equalsIgnoreCase(pre);
    }

    private Reply calendarBar(Call call) {
        String which = call.pathVar("calendarBar");
        boolean pre;
        if ("getCalendarBar".equals(which)) pre = false;
        else if ("getPrePubCalendarBar".equals(which)) pre = true;
        else return Reply.status(404, Envelope.fail(404, "no such endpoint"));
        List<JsonObject> bars = call.store().query("calendarBars", b -> bool(b, "pre") == pre);
        JsonArray list = new JsonArray();
        int type = 1;
        for (JsonObject b : bars) {
            type = intOf(b, "type", 1);
            JsonObject o = b.deepCopy();
            o.remove("pre");
            o.remove("type");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentTimestamp", System.currentTimeMillis());
        d.addProperty("type", type);
        d.add("calendarBar", list);
        return Reply.ok(Envelope.ok(d));
    }

    private static boolean reserved(Call call, long venueId) {
        return !call.store().query("venueReservations",
                r -> r.get("idCode").getAsLong() == call.idCode() && r.get("venueId").getAsLong() == venueId).isEmpty();
    }

    private JsonObject venue(Call call, JsonObject v, long now) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "style", "activityType", "bannerUrl", "bannerWidth", "bannerHeight",
                "goodsBackground", "themeBackground", "showReserve", "canReserve", "goodsList"}) {
            if (v.has(k)) o.add(k, v.get(k));
        }
        long id = v.get("id").getAsLong();
        int base = intOf(v, "reserveCount", 0);
        int count = base + call.store().query("venueReservations", r -> r.get("venueId").getAsLong() == id).size();
        o.addProperty("reserveCount", count);
        o.addProperty("isReserved", reserved(call, id) ? 1 : 0);
        o.addProperty("currentTimestamp", now);
        o.addProperty("startTimestamp", now + intOf(v, "startInMinutes", 0) * MINUTE);
        o.addProperty("endTimestamp", now + intOf(v, "endInMinutes", 0) * MINUTE);
        return o;
    }

    private Reply branchVenues(Call call) {
        boolean pre = isPre(call.query("isPre"));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store().query("calendarItems", c -> bool(c, "pre") == pre)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"calendarId", "title", "weekAt", "type"}) o.add(k, c.get(k));
            o.addProperty("startTimestamp", now + intOf(c, "startInMinutes", 0) * MINUTE);
            o.addProperty("endTimestamp", now + intOf(c, "endInMinutes", 0) * MINUTE);
            JsonArray venues = new JsonArray();
            long cid = c.get("calendarId").getAsLong();
            for (JsonObject v : call.store().query("calendarVenues", v -> v.get("calendarId").getAsLong() == cid)) {
                venues.add(venue(call, v, now));
            }
            o.add("branchVenueList", venues);
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply brandVenueList(Call call) {
        String cid = call.query("calendarId");
        long now = System.currentTimeMillis();
        JsonArray venues = new JsonArray();
        for (JsonObject v : call.store().query("calendarVenues", v -> v.get("calendarId").getAsString().equals(cid))) {
            venues.add(venue(call, v, now));
        }
        JsonObject d = new JsonObject();
        d.add("calendarList", venues);
        return Reply.ok(Envelope.ok(d));
    }

    /** The goods of each branch venue asked for (the body is a JSON array of venue ids). */
    private Reply branchVenueGoods(Call call) {
        JsonElement body = call.jsonValue();
        if (body == null || !body.isJsonArray()) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "缺少分会场"));
        JsonArray out = new JsonArray();
        for (JsonElement idEl : body.getAsJsonArray()) {
            JsonObject v = call.store().byId("calendarVenues", idEl.getAsString());
            if (v == null) continue;
            JsonArray goods = new JsonArray();
            for (JsonElement g : v.getAsJsonArray("goodsList")) {
                JsonObject detail = call.store().find("calendarGoods", "goodsId", g.getAsJsonObject().get("goodsId").getAsString());
                if (detail != null) goods.add(detail.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("branchVenueId", v.get("id"));
            o.add("goodsList", goods);
            out.add(o);
        }
        return Reply.ok(Envelope.ok(out));
    }

    private Reply reserveVenue(Call call) {
        JsonObject v = call.store().byId("calendarVenues", call.pathVar("id"));
        if (v == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "分会场不存在"));
        if (intOf(v, "canReserve", 0) != 1) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "该分会场不支持预约"));
        long id = v.get("id").getAsLong();
        if (reserved(call, id)) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "您已预约"));
        JsonObject r = new JsonObject();
        r.addProperty("idCode", call.idCode());
        r.addProperty("venueId", id);
        call.store().insert("venueReservations", r);
        return Reply.ok(Envelope.ok());
    }

    // ------------------------------------------------------------------ policies, invite code

    private boolean signed(Call call, String roleType) {
        return !call.store().query("policySigns",
                s -> s.get("idCode").getAsLong() == call.idCode() && str(s, "roleType").equals(roleType)).isEmpty();
    }

    private Reply needPolicies(Call call) {
        String role = call.param("policyQueryRoleType");
        JsonArray list = new JsonArray();
        if (!signed(call, role)) {
            for (JsonObject p : call.store().query("policies", p -> str(p, "roleType").equals(role))) {
                JsonObject o = new JsonObject();
                o.add("title", p.get("title"));
                o.add("content", p.get("content"));
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("policyList", list);
        return Reply.ok(Envelope.ok(d));
    }

    private Reply signPolicy(Call call) {
        String role = call.pathVar("type");
        if (call.store().query("policies", p -> str(p, "roleType").equals(role)).isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "协议不存在"));
        }
        if (!signed(call, role)) {
            JsonObject s = new JsonObject();
            s.addProperty("idCode", call.idCode());
            s.addProperty("roleType", role);
            call.store().insert("policySigns", s);
        }
        return Reply.ok(Envelope.ok(true));
    }

    private JsonObject inviter(Call call, String code) {
        if (code == null || code.trim().isEmpty()) return null;
        JsonObject u = call.store().find("users", "inviteCode", code.trim());
        if (u == null) {
            JsonObject c = call.store().find("homeCompany", "inviteCode", code.trim());
            if (c == null) return null;
            JsonObject o = new JsonObject();
            o.add("idCode", c.get("idCode"));
            o.add("nickName", c.get("nickName"));
            o.add("headImage", c.get("headImage"));
            return o;
        }
        JsonObject o = new JsonObject();
        o.add("idCode", u.get("idCode"));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("headImage", str(u, "headImg"));
        return o;
    }

    private Reply accessUserQuery(Call call) {
        JsonObject o = inviter(call, call.param("inviteCodeComplex"));
        if (o == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "邀请码不存在"));
        if (o.get("idCode").getAsLong() == call.idCode()) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "不能填写自己的邀请码"));
        return Reply.ok(Envelope.ok(o));
    }

    private Reply changeSuperior(Call call) {
        String id = call.param("superiorIdCode");
        JsonObject u = call.store().find("users", "idCode", id);
        JsonObject o = u != null ? u : call.store().find("homeCompany", "idCode", id);
        if (o == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "邀请码不存在"));
        if (o.get("idCode").getAsLong() == call.idCode()) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "不能填写自己的邀请码"));
        profile(call).add("superiorIdCode", o.get("idCode"));
        JsonObject ok = Envelope.ok();
        ok.addProperty("msg", "绑定成功");
        return Reply.ok(ok);
    }

    /** The caller's invite share (kept, with its own code): link with the invite code, name, avatar, posters. */
    private Reply shareInvite(Call call) {
        JsonObject u = user(call);
        JsonObject share = new JsonObject();
        share.addProperty("idCode", call.idCode());
        share.addProperty("shortLinkParams", call.param("shortLinkParams"));
        share.addProperty("shareUniqueId", UUID.randomUUID().toString());
        JsonObject stored = call.store().insert("inviteShares", share);
        JsonArray adUrls = new JsonArray();
        for (JsonObject p : call.store().all("invitePosters")) adUrls.add(p.get("picture"));
        JsonObject d = new JsonObject();
        d.addProperty("shareContent", call.server().baseUrl() + "/h5/invite.html?inviteCode=" + str(u, "inviteCode"));
        d.addProperty("inviteQrCodeUrl", call.server().baseUrl() + "/h5/qr/invite-" + stored.get("id").getAsString() + ".png");
        d.addProperty("nickname", str(u, "nickName"));
        d.addProperty("headImage", str(u, "headImg"));
        d.add("adUrls", adUrls);
        d.add("adUrl", adUrls.size() == 0 ? null : adUrls.get(0));
        d.add("shareUniqueId", stored.get("shareUniqueId"));
        return Reply.ok(Envelope.ok(d));
    }

    private Reply isCompanySubordinate(Call call) {
        JsonObject p = profile(call);
        boolean underCompany = call.store().find("homeCompany", "idCode", str(p, "superiorIdCode")) != null;
        return Reply.ok(Envelope.ok(underCompany));
    }

    // ------------------------------------------------------------------ goods share

    private Reply goodsShareInfo(Call call) {
        JsonObject g = call.store().find("shareGoods", "goodsId", call.query("spuId"));
        if (g == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "商品不存在"));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"backgroundUrl", "imageUrl", "name", "sharePrice", "sharePriceTitle", "apm"}) d.add(k, g.get(k));
        JsonObject u = call.session() == null ? null : user(call);
        d.addProperty("nickName", str(u, "nickName"));
        d.addProperty("headImage", str(u, "headImg"));
        return Reply.ok(Envelope.ok(d));
    }

    private Reply goodsPasswordStyle(Call call) {
        JsonObject g = call.store().find("shareGoods", "goodsId", call.query("typeId"));
        if (g == null) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "商品不存在"));
        JsonObject d = new JsonObject();
        d.add("desc", g.get("desc"));
        d.addProperty("idCode", call.idCode());
        d.add("title", g.get("name"));
        return Reply.ok(Envelope.ok(d));
    }

    // ------------------------------------------------------------------ help center

    private Reply showPoint(Call call) {
        boolean unread = !call.store().query("serviceProgress",
                s -> s.get("idCode").getAsLong() == call.idCode() && bool(s, "unread")).isEmpty();
        return Reply.ok(Envelope.ok(unread));
    }

    private Reply hotKeywords(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject w : call.store().all("helpHotKeywords")) list.add(w.get("word"));
        return Reply.ok(Envelope.ok(list));
    }

    private Reply helpTypes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject t : call.store().all("helpTypes")) list.add(t.deepCopy());
        return Reply.ok(Envelope.ok(list));
    }

    private static JsonObject solution(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "isHot", "jumpLink", "title"}) o.add(k, s.get(k));
        return o;
    }

    private Reply solutionTitles(Call call) {
        String type = call.query("questionType");
        JsonArray list = new JsonArray();
        for (JsonObject s : call.store().query("helpSolutions", s -> s.get("questionType").getAsString().equals(type))) {
            list.add(solution(s));
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply solutionSearch(Call call) {
        String keyword = call.query("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请输入搜索内容"));
        }
        String kw = keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject s : call.store().query("helpSolutions", s -> str(s, "title").toLowerCase(Locale.ROOT).contains(kw))) {
            list.add(solution(s));
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply feedbackTypes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject p : call.store().query("feedbackTypes", t -> t.get("parentId").getAsInt() == 0)) {
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("name", p.get("name"));
            JsonArray kids = new JsonArray();
            for (JsonObject c : call.store().query("feedbackTypes", t -> t.get("parentId").getAsInt() == p.get("id").getAsInt())) {
                JsonObject k = new JsonObject();
                k.add("id", c.get("id"));
                k.add("name", c.get("name"));
                kids.add(k);
            }
            o.add("children", kids);
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    /** A CEO mail or a function feedback: its text is required; attachments must be uploads of this server. */
    private Reply publish(Call call, String collection) {
        JsonObject body = call.json();
        String content = str(body, "content").trim();
        if (content.isEmpty()) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "请填写内容"));
        if (content.length() > 500) return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "内容不能超过500字"));
        if ("suggestions".equals(collection) && intOf(body, "questionType", 0) > 0
                && call.store().byId("feedbackTypes", body.get("questionType").getAsInt()) == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "反馈类型不存在"));
        }
        JsonObject stored = body.deepCopy();
        stored.addProperty("idCode", call.idCode());
        stored.addProperty("createdAt", System.currentTimeMillis());
        if (!stored.has("attachment") || stored.get("attachment").isJsonNull()) stored.add("attachment", new JsonArray());
        call.store().insert(collection, stored);
        return Reply.ok(Envelope.ok());
    }

    /** The first CEO reply the user has not seen yet; it is shown once. */
    private Reply ceoAlert(Call call) {
        List<JsonObject> replies = call.store().query("ceoReplies",
                r -> r.get("idCode").getAsLong() == call.idCode() && !bool(r, "seen"));
        JsonObject d = new JsonObject();
        d.addProperty("needAlert", !replies.isEmpty());
        if (!replies.isEmpty()) {
            JsonObject r = replies.get(0);
            for (String k : new String[]{"id", "content", "reply", "time"}) d.add(k, r.get(k));
            r.addProperty("seen", true);
        }
        return Reply.ok(Envelope.ok(d));
    }
}
