// Part of the backend stand-in (see abmserver.AbmServer): the endpoints of the study center
// (com.bravolin.learncenter) and the community pages (com.bravolin.community): courses, course
// packages and their sections, study progress, collecting and liking, search, my collection,
// certificates, the course columns/tags, and the community topics, essays, comments and regions.
// Seed data: seed/learn.json.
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
import java.util.List;

public class LearnRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        // study center
        server.authRoute("GET", "/abmapp/study/course/courseDetail", this::courseDetail);
        server.authRoute("POST", "/abmapp/study/course/toCollect", this::toCollect);
        server.authRoute("POST", "/abmapp/study/userLike/operation", this::likeOperation);
        server.authRoute("GET", "/abmapp/study/userLike/getArticleLikeCount/{contentId}/{type}", this::likeCount);
        server.authRoute("POST", "/abmapp/study/course/packageList", this::packageList);
        server.authRoute("GET", "/abmapp/study/course/compulsoryPackage", this::compulsoryPackage);
        server.authRoute("GET", "/abmapp/study/course/section", this::section);
        server.authRoute("GET", "/abmapp/study/course/packageDetail", this::packageDetail);
        server.authRoute("POST", "/abmapp/study/course/markStudyProgressV2", this::markProgress);
        server.authRoute("POST", "/abmapp/study/course/uploadPlayDuration", this::uploadPlayDuration);
        server.authRoute("POST", "/api/learning-center/app/search/list", this::search);
        server.authRoute("POST", "/api/learning-center/app/collect/userCollect", this::userCollect);
        server.authRoute("GET", "/abmapp/study/certificate/getByExamId/{examId}", this::certificate);
        server.authRoute("GET", "/abmapp/study/course/classificationList/{flag}", call -> Reply.ok(Envelope.ok(list(call, "studyClassifications"))));
        server.authRoute("POST", "/abmapp/study/course/totalCourses", this::totalCourses);
        server.authRoute("GET", "/api/tag-center/app/channel/listByParentIdAppCode", this::channels);
        server.authRoute("GET", "/api/tag-center/app/tag/listByParentIdAppCode", this::tags);
        server.authRoute("POST", "/api/learning-center/app/search/coursePackage/list", this::courseData);
        server.authRoute("GET", "/abmapp/hotArea/getHotAreaInfo", this::hotArea);
        // community
        server.authRoute("GET", "/content-material-app/app/community/config/head/page", call -> first(call, "communityHeadConfig"));
        server.authRoute("GET", "/content-material-app//app/community/config/byTopic/{topicId}", call -> topicConfig(call));
        server.authRoute("GET", "/content-material-app/app/community/config/byTopic/{topicId}", call -> topicConfig(call));
        server.authRoute("GET", "/content-material-app/app/community/topic/query/{id}", this::topicTabs);
        server.authRoute("GET", "/content-material-app/app/community/contribution/statistic/v5/query", this::summary);
        server.authRoute("POST", "/content-material-app/app/content/feed/list", this::essays);
        server.authRoute("POST", "/content-material-app/app/content/feed/area/list", this::areaEssays);
        server.authRoute("POST", "/content-material-app/app/community/comment/list", this::comments);
        server.authRoute("POST", "/content-material-app/app/community/comment/release", this::releaseComment);
        server.authRoute("POST", "/content-material-app/app/userLike/operation", this::communityLike);
        server.authRoute("POST", "/content-material-app/app/content/myPublish", this::myPublish);
        server.authRoute("POST", "/content-material-app/app/content/remove/{contentId}", this::removePublish);
        server.authRoute("GET", "/content-material-app/app/community/address/country/list", call -> Reply.ok(Envelope.ok(list(call, "communityCountries"))));
        server.authRoute("GET", "/content-material-app/app/community/address/byCode/{areaCode}", this::region);
        server.authRoute("GET", "/content-material-app/app/sec/member/list", call -> Reply.ok(Envelope.ok(list(call, "communityTeams"))));
    }

    // ---- study center ----

    private static boolean mine(JsonObject o, Call call) {
        return o.has("idCode") && o.get("idCode").getAsLong() == call.idCode();
    }

    private static int intOf(JsonObject o, String field, int def) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private JsonObject course(Call call, int courseId) {
        return call.store().find("studyCourses", "courseId", courseId);
    }

    private boolean collected(Call call, String field, int id) {
        return !call.store().query("studyCollects", c -> mine(c, call) && c.has(field) && c.get(field).getAsInt() == id).isEmpty();
    }

    private boolean liked(Call call, String contentId, String type) {
        return !call.store().query("studyLikes", l -> mine(l, call) && l.get("contentId").getAsString().equals(contentId)
                && l.get("type").getAsString().equals(type)).isEmpty();
    }

    private JsonObject progressOf(Call call, int sectionId) {
        List<JsonObject> p = call.store().query("studyProgress", o -> mine(o, call) && o.get("sectionId").getAsInt() == sectionId);
        return p.isEmpty() ? null : p.get(0);
    }

    /** One course: 1 video, 2 image-text, 3 audio; off the shelf (onShelf 2) when so seeded. */
    private Reply courseDetail(Call call) {
        JsonObject c = course(call, call.intParam("courseId", -1));
        if (c == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "课程不存在"));
        }
        JsonObject data = c.deepCopy();
        data.remove("classificationId");
        data.remove("tagIds");
        data.remove("channelId");
        data.addProperty("courseCollect", collected(call, "courseId", c.get("courseId").getAsInt()) ? 1 : 0);
        JsonObject p = progressOf(call, -c.get("courseId").getAsInt());
        data.addProperty("videoProgress", p == null ? 0 : p.get("videoProgress").getAsLong());
        return Reply.ok(Envelope.ok(data));
    }

    /** Collects (status 1) or un-collects (status 0) a course (courseId) or a package (packageId). */
    private Reply toCollect(Call call) {
        String field = call.param("packageId") != null ? "packageId" : "courseId";
        int id = call.intParam(field, -1);
        boolean exists = "packageId".equals(field)
                ? call.store().find("studyPackages", "packageId", id) != null : course(call, id) != null;
        if (!exists) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "内容不存在"));
        }
        call.store().query("studyCollects", c -> mine(c, call) && c.has(field) && c.get(field).getAsInt() == id)
                .forEach(c -> call.store().remove("studyCollects", "id", c.get("id").getAsLong()));
        if ("1".equals(call.param("status"))) {
            JsonObject c = new JsonObject();
            c.addProperty("id", call.store().nextId());
            c.addProperty("idCode", call.idCode());
            c.addProperty(field, id);
            c.addProperty("time", System.currentTimeMillis());
            call.store().insert("studyCollects", c);
        }
        return Reply.ok(Envelope.ok(true));
    }

    /** operation 1 likes, 2 removes the like; type 1 = package, 3 = course. */
    private Reply likeOperation(Call call) {
        String contentId = call.param("contentId");
        String type = call.param("type");
        if (contentId == null || type == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "参数错误"));
        }
        call.store().query("studyLikes", l -> mine(l, call) && l.get("contentId").getAsString().equals(contentId)
                && l.get("type").getAsString().equals(type))
                .forEach(l -> call.store().remove("studyLikes", "id", l.get("id").getAsLong()));
        if ("1".equals(call.param("operation"))) {
            JsonObject l = new JsonObject();
            l.addProperty("id", call.store().nextId());
            l.addProperty("idCode", call.idCode());
            l.addProperty("contentId", contentId);
            l.addProperty("type", type);
            call.store().insert("studyLikes", l);
        }
        return Reply.ok(Envelope.ok(true));
    }

    private Reply likeCount(Call call) {
        String contentId = call.pathVar("contentId");
        String type = call.pathVar("type");
        int count = call.store().query("studyLikes", l -> l.get("contentId").getAsString().equals(contentId)
                && l.get("type").getAsString().equals(type)).size();
        JsonObject data = new JsonObject();
        data.addProperty("contentLikeCount", count);
        data.addProperty("isLike", liked(call, contentId, type));
        return Reply.ok(Envelope.ok(data));
    }

    /** The learned / total course counts of a package for the caller. */
    private JsonObject packageItem(Call call, JsonObject pkg) {
        JsonObject o = new JsonObject();
        int packageId = pkg.get("packageId").getAsInt();
        o.addProperty("packageId", packageId);
        o.addProperty("packageName", pkg.get("packageName").getAsString());
        o.addProperty("coverUrl", pkg.get("coverUrl").getAsString());
        o.addProperty("examId", pkg.get("examId").getAsLong());
        o.addProperty("packageLearnedPeople", pkg.get("learnedNum").getAsLong());
        o.addProperty("fileType", 1);
        o.addProperty("isCollect", collected(call, "packageId", packageId) ? 1 : 0);
        JsonArray sections = pkg.getAsJsonArray("sections");
        int done = 0;
        for (JsonElement s : sections) {
            JsonObject p = progressOf(call, s.getAsJsonObject().get("sectionId").getAsInt());
            if (p != null && p.get("finished").getAsBoolean()) done++;
        }
        o.addProperty("totalCourseNum", sections.size());
        o.addProperty("learnedCourseNum", done);
        o.addProperty("packageStatus", done == 0 ? 2 : done == sections.size() ? 1 : 3);
        if (pkg.has("unlockToast")) o.addProperty("unlockToast", pkg.get("unlockToast").getAsString());
        return o;
    }

    /** The required packages of one level (a page of them) with the level's shell. */
    private Reply packageList(Call call) {
        int level = call.intParam("level", 1);
        JsonObject shell = call.store().find("studyPackageShells", "packageShellLevel", level);
        if (shell == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "等级不存在"));
        }
        List<JsonObject> pkgs = call.store().query("studyPackages", p -> p.get("level").getAsInt() == level);
        JsonArray list = new JsonArray();
        for (JsonObject p : Store.page(pkgs, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
            list.add(packageItem(call, p));
        }
        JsonObject data = shell.deepCopy();
        data.add("packageList", list);
        return Reply.ok(Envelope.ok(data));
    }

    private Reply compulsoryPackage(Call call) {
        int size = call.intParam("size", 3);
        JsonArray data = new JsonArray();
        for (JsonObject shell : call.store().all("studyPackageShells")) {
            JsonObject o = shell.deepCopy();
            JsonArray list = new JsonArray();
            int level = shell.get("packageShellLevel").getAsInt();
            for (JsonObject p : Store.page(call.store().query("studyPackages", x -> x.get("level").getAsInt() == level), 1, size)) {
                list.add(packageItem(call, p));
            }
            o.add("packageList", list);
            data.add(o);
        }
        return Reply.ok(Envelope.ok(data));
    }

    /** A package with its sections, each with the caller's state (1 learned, 2 not started, 3 learning). */
    private Reply section(Call call) {
        JsonObject pkg = call.store().find("studyPackages", "packageId", call.intParam("packageId", -1));
        if (pkg == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "课程包不存在"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("packageName", pkg.get("packageName").getAsString());
        data.addProperty("packageDetail", pkg.get("packageDetail").getAsString());
        data.addProperty("packageCoverUrl", pkg.get("coverUrl").getAsString());
        data.addProperty("examId", pkg.get("examId").getAsLong());
        data.addProperty("learnedNum", pkg.get("learnedNum").getAsLong());
        data.addProperty("isShare", 1);
        data.addProperty("onShelf", 1);
        data.addProperty("visible", true);
        data.addProperty("isCompulsory", pkg.get("isCompulsory").getAsBoolean());
        data.addProperty("collect", collected(call, "packageId", pkg.get("packageId").getAsInt()));
        for (String k : new String[]{"shareTitle", "shareIntro", "shareImg", "shareUrl"}) {
            data.addProperty(k, pkg.has(k) ? pkg.get(k).getAsString() : "");
        }
        JsonArray sections = new JsonArray();
        int last = 0;
        for (JsonElement e : pkg.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonObject p = progressOf(call, s.get("sectionId").getAsInt());
            s.addProperty("status", p == null ? 2 : p.get("finished").getAsBoolean() ? 1 : 3);
            s.addProperty("studyProgress", p == null ? 0 : p.get("videoProgress").getAsInt());
            if (p != null) last = s.get("sectionId").getAsInt();
            sections.add(s);
        }
        data.addProperty("lastStudySectionId", last);
        data.add("sectionList", sections);
        return Reply.ok(Envelope.ok(data));
    }

    /** The course behind one section of a package. */
    private Reply packageDetail(Call call) {
        int sectionId = call.intParam("sectionId", -1);
        for (JsonObject pkg : call.store().all("studyPackages")) {
            for (JsonElement e : pkg.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("sectionId").getAsInt() != sectionId) continue;
                JsonObject c = course(call, s.get("courseId").getAsInt());
                JsonObject data = c.deepCopy();
                data.remove("classificationId");
                data.remove("tagIds");
                data.remove("channelId");
                data.addProperty("packageName", pkg.get("packageName").getAsString());
                data.addProperty("packageCollect", collected(call, "packageId", pkg.get("packageId").getAsInt()) ? 1 : 0);
                data.addProperty("courseCollect", collected(call, "courseId", c.get("courseId").getAsInt()) ? 1 : 0);
                JsonObject p = progressOf(call, sectionId);
                data.addProperty("videoProgress", p == null ? 0 : p.get("videoProgress").getAsLong());
                if (pkg.has("teacher")) data.add("teacherBaseInfoVO", pkg.get("teacher"));
                return Reply.ok(Envelope.ok(data));
            }
        }
        return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "章节不存在"));
    }

    /**
     * Stores the caller's position in a section, or in a single course (no sectionId) under
     * -courseId, where courseDetail reads it; reaching the total length finishes it.
     */
    private Reply markProgress(Call call) {
        int sectionId = call.intParam("sectionId", -call.intParam("courseId", 0));
        if (sectionId == 0) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "参数错误"));
        }
        long position = call.intParam("videoProgress", call.intParam("textProgress", 0));
        long total = call.intParam("totalPlayTime", 0);
        JsonObject p = progressOf(call, sectionId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("idCode", call.idCode());
            p.addProperty("sectionId", sectionId);
            p.addProperty("finished", false);
            call.store().insert("studyProgress", p);
        }
        p.addProperty("videoProgress", position);
        if (total > 0 && position >= total) p.addProperty("finished", true);
        return Reply.ok(Envelope.ok("ok"));
    }

    private Reply uploadPlayDuration(Call call) {
        JsonObject d = call.json().deepCopy();
        d.addProperty("idCode", call.idCode());
        call.store().insert("studyPlayDurations", d);
        return Reply.ok(Envelope.ok("ok"));
    }

    /** Courses and packages whose name holds the key word (type 1 = package, 2 = course). */
    private Reply search(Call call) {
        String key = call.param("keyWord") == null ? "" : call.param("keyWord").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : call.store().all("studyPackages")) {
            if (!key.isEmpty() && p.get("packageName").getAsString().contains(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", p.get("packageName").getAsString());
                o.addProperty("coverUrl", p.get("coverUrl").getAsString());
                o.addProperty("type", 1);
                o.addProperty("packageId", p.get("packageId").getAsInt());
                o.addProperty("learnedNum", p.get("learnedNum").getAsInt());
                found.add(o);
            }
        }
        for (JsonObject c : call.store().all("studyCourses")) {
            if (!key.isEmpty() && c.get("courseName").getAsString().contains(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c.get("courseName").getAsString());
                o.addProperty("coverUrl", c.get("coverURL").getAsString());
                o.addProperty("type", 2);
                o.addProperty("courseId", c.get("courseId").getAsInt());
                o.addProperty("fileType", c.get("fileType").getAsInt());
                o.addProperty("learnedNum", c.get("learnedNum").getAsInt());
                o.addProperty("courseStatus", 1);
                found.add(o);
            }
        }
        JsonArray data = new JsonArray();
        Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20)).forEach(data::add);
        return Reply.ok(Envelope.ok(data));
    }

    /** The caller's collected packages (collectType 1, package layout) and courses, newest first. */
    private Reply userCollect(Call call) {
        List<JsonObject> mineList = new ArrayList<>(call.store().query("studyCollects", c -> mine(c, call)));
        mineList.sort(Comparator.comparingLong((JsonObject c) -> c.get("time").getAsLong()).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : mineList) {
            JsonObject o = new JsonObject();
            if (c.has("packageId")) {
                JsonObject p = call.store().find("studyPackages", "packageId", c.get("packageId").getAsInt());
                if (p == null) continue;
                JsonObject item = packageItem(call, p);
                o.addProperty("collectType", 1);
                o.addProperty("packageId", p.get("packageId").getAsInt());
                o.addProperty("name", p.get("packageName").getAsString());
                o.addProperty("coverUrl", p.get("coverUrl").getAsString());
                o.addProperty("isCompulsory", p.get("isCompulsory").getAsBoolean() ? 1 : 0);
                o.addProperty("compulsoryStatus", item.get("learnedCourseNum").getAsInt() == 0 ? 1 : 2);
                o.addProperty("learnedCourseNum", item.get("learnedCourseNum").getAsInt());
                o.addProperty("totalCourseNum", item.get("totalCourseNum").getAsInt());
                o.addProperty("learnedNum", p.get("learnedNum").getAsInt());
                o.addProperty("examId", p.get("examId").getAsLong());
            } else {
                JsonObject cs = course(call, c.get("courseId").getAsInt());
                if (cs == null) continue;
                o.addProperty("collectType", 2);
                o.addProperty("courseId", cs.get("courseId").getAsInt());
                o.addProperty("fileType", cs.get("fileType").getAsInt());
                o.addProperty("name", cs.get("courseName").getAsString());
                o.addProperty("coverUrl", cs.get("coverURL").getAsString());
                o.addProperty("learnedNum", cs.get("learnedNum").getAsInt());
            }
            items.add(o);
        }
        JsonArray data = new JsonArray();
        Store.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 20)).forEach(data::add);
        return Reply.ok(Envelope.ok(data));
    }

    /** The caller's certificate of an exam (none until the caller passed it). */
    private Reply certificate(Call call) {
        String examId = call.pathVar("examId");
        List<JsonObject> found = call.store().query("studyCertificates", c -> mine(c, call) && c.get("examId").getAsString().equals(examId));
        if (found.isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "证书不存在"));
        }
        JsonObject data = found.get(0).deepCopy();
        data.remove("idCode");
        data.remove("examId");
        return Reply.ok(Envelope.ok(data));
    }

    private Reply channels(Call call) {
        JsonObject node = call.store().find("studyChannels", "sceneId", call.intParam("sceneId", -1));
        return Reply.ok(Envelope.ok(node == null ? new JsonArray() : node.get("data")));
    }

    private Reply tags(Call call) {
        JsonObject node = call.store().find("studyTags", "parentId", call.intParam("parentId", -1));
        if (node == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "标签不存在"));
        }
        JsonObject data = node.deepCopy();
        data.remove("parentId");
        return Reply.ok(Envelope.ok(data));
    }

    /** The courses on the shelf of one category (classificationId), one page (pageNum from 1, pageSize). */
    private Reply totalCourses(Call call) {
        JsonObject body = call.json();
        int classificationId = intOf(body, "classificationId", -1);
        String classificationName = classificationName(list(call, "studyClassifications"), classificationId);
        if (classificationName == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "分类不存在"));
        }
        List<JsonObject> found = call.store().query("studyCourses",
                c -> intOf(c, "classificationId", -2) == classificationId && intOf(c, "onShelf", 1) == 1);
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(found, intOf(body, "pageNum", 1), intOf(body, "pageSize", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("type", 2);
            o.addProperty("courseId", c.get("courseId").getAsInt());
            o.addProperty("name", c.get("courseName").getAsString());
            o.addProperty("learnedNum", c.get("learnedNum").getAsLong());
            o.addProperty("coverUrl", c.get("coverURL").getAsString());
            o.addProperty("classificationId", classificationId);
            o.addProperty("classificationName", classificationName);
            o.addProperty("fileType", c.get("fileType").getAsInt());
            list.add(o);
        }
        return Reply.ok(Envelope.ok(list));
    }

    private static String classificationName(JsonArray tree, int id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            String name = intOf(c, "classificationId", -1) == id ? c.get("classificationName").getAsString()
                    : c.has("classification") ? classificationName(c.getAsJsonArray("classification"), id) : null;
            if (name != null) return name;
        }
        return null;
    }

    /** The courses of a channel (channel true) or of tags (tagIds), one page in the app's page form. */
    private Reply courseData(Call call) {
        JsonObject body = call.json();
        boolean channel = !body.has("channel") || body.get("channel").getAsBoolean();
        int channelId = intOf(body, "channelId", -1);
        List<Integer> tagIds = new ArrayList<>();
        if (body.has("tagIds") && body.get("tagIds").isJsonArray()) {
            body.getAsJsonArray("tagIds").forEach(t -> tagIds.add(t.getAsInt()));
        }
        List<JsonObject> found = call.store().query("studyCourses", c -> {
            if (channel && channelId != -1) return intOf(c, "channelId", -2) == channelId;
            if (!tagIds.isEmpty() && c.has("tagIds")) {
                for (JsonElement t : c.getAsJsonArray("tagIds")) if (tagIds.contains(t.getAsInt())) return true;
                return false;
            }
            return channelId == -1 && tagIds.isEmpty();
        });
        int pageNum = intOf(body, "pageNum", 1);
        int pageSize = intOf(body, "pageSize", 20);
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(found, pageNum, pageSize)) {
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", intOf(c, "classificationId", 0));
            o.addProperty("categoryName", "");
            o.addProperty("courseId", c.get("courseId").getAsInt());
            o.addProperty("coverUrl", c.get("coverURL").getAsString());
            o.addProperty("fileType", c.get("fileType").getAsInt());
            o.addProperty("learnedNum", c.get("learnedNum").getAsInt());
            o.addProperty("name", c.get("courseName").getAsString());
            o.addProperty("packageId", 0);
            o.addProperty("type", 2);
            list.add(o);
        }
        int pages = (found.size() + pageSize - 1) / pageSize;
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("size", list.size());
        data.addProperty("total", found.size());
        data.addProperty("pages", pages);
        data.addProperty("isFirstPage", pageNum == 1);
        data.addProperty("isLastPage", pageNum >= pages);
        data.addProperty("hasNextPage", pageNum < pages);
        data.addProperty("hasPreviousPage", pageNum > 1);
        data.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        data.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        data.addProperty("startRow", (pageNum - 1) * pageSize + 1);
        data.addProperty("endRow", (pageNum - 1) * pageSize + list.size());
        return Reply.ok(Envelope.ok(data));
    }

    private Reply hotArea(Call call) {
        JsonObject area = call.store().find("studyHotAreas", "position", call.param("position"));
        return Reply.ok(Envelope.ok(area == null ? new JsonArray() : area.get("rows")));
    }

    // ---- community ----

    private static JsonArray list(Call call, String collection) {
        JsonArray a = new JsonArray();
        call.store().all(collection).forEach(a::add);
        return a;
    }

    private static Reply first(Call call, String collection) {
        List<JsonObject> all = call.store().all(collection);
        return Reply.ok(Envelope.ok(all.isEmpty() ? null : all.get(0)));
    }

    private static boolean owns(JsonObject o, Call call) {
        return o.has("owner") && o.get("owner").getAsLong() == call.idCode();
    }

    private Reply topicConfig(Call call) {
        JsonObject t = call.store().find("communityTopicConfigs", "topicId", call.pathVar("topicId"));
        return Reply.ok(Envelope.ok(t));
    }

    /** A topic (the anniversary) with its tabs. */
    private Reply topicTabs(Call call) {
        JsonObject t = call.store().find("communityTopics", "id", call.pathVar("id"));
        return Reply.ok(t == null ? Envelope.fail(Envelope.CODE_BAD_REQUEST, "话题不存在") : Envelope.ok(t));
    }

    private Reply summary(Call call) {
        List<JsonObject> s = call.store().query("communitySummaries", o -> owns(o, call));
        if (s.isEmpty()) {
            return Reply.ok(Envelope.ok(null));
        }
        JsonObject data = s.get(0).deepCopy();
        data.remove("owner");
        return Reply.ok(Envelope.ok(data));
    }

    /** An essay as the feed shows it: its likes (with the caller's) and its latest comments. */
    private JsonObject essay(Call call, JsonObject e) {
        JsonObject o = e.deepCopy();
        String id = e.get("contentId").getAsString();
        for (String k : new String[]{"owner", "topicId", "tabId", "reviewStatus"}) o.remove(k);
        List<JsonObject> likes = call.store().query("communityLikes", l -> l.get("contentId").getAsString().equals(id));
        JsonObject like = new JsonObject();
        like.addProperty("isLike", likes.stream().anyMatch(l -> owns(l, call)));
        like.addProperty("contentLikeCount", likes.size());
        JsonArray likers = new JsonArray();
        for (JsonObject l : likes) {
            JsonObject u = new JsonObject();
            u.addProperty("idCode", l.get("owner").getAsString());
            u.addProperty("nickName", l.has("nickName") ? l.get("nickName").getAsString() : "");
            u.addProperty("headImage", "");
            likers.add(u);
        }
        like.add("contentUserLikeData", likers);
        o.add("likeModuleData", like);
        List<JsonObject> comments = commentsOf(call, id);
        JsonObject cm = new JsonObject();
        JsonArray latest = new JsonArray();
        for (JsonObject c : Store.page(comments, 1, 3)) {
            JsonObject x = new JsonObject();
            x.add("headImage", c.get("headImage"));
            x.add("nickname", c.get("nickname"));
            x.add("idCode", c.get("idCode"));
            x.add("comment", c.get("comment"));
            x.addProperty("commentTime", c.get("commentTime").getAsString());
            latest.add(x);
        }
        cm.add("commentList", latest);
        cm.addProperty("total", comments.size());
        o.add("commentModuleData", cm);
        return o;
    }

    /** One page of essays in the feed's page form; sortType 1 = most liked first, else newest first. */
    private JsonObject essayPage(Call call, List<JsonObject> found) {
        found = new ArrayList<>(found);
        if ("1".equals(call.param("sortType"))) {
            found.sort(Comparator.comparingInt((JsonObject e) -> call.store().query("communityLikes",
                    l -> l.get("contentId").getAsString().equals(e.get("contentId").getAsString())).size()).reversed());
        } else {
            found.sort(Comparator.comparingLong((JsonObject e) -> e.get("publishTime").getAsLong()).reversed());
        }
        int pageNum = call.intParam("pageNum", 1);
        int pageSize = call.intParam("pageSize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject e : Store.page(found, pageNum, pageSize)) {
            list.add(essay(call, e));
        }
        int pages = (found.size() + pageSize - 1) / Math.max(1, pageSize);
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pages", pages);
        data.addProperty("total", found.size());
        data.addProperty("hasNext", pageNum < pages);
        data.add("list", list);
        return data;
    }

    /** The published essays of a topic (and of one of its tabs when given). */
    private Reply essays(Call call) {
        String topicId = call.param("topicId");
        String tabId = call.param("tabId");
        return Reply.ok(Envelope.ok(essayPage(call, call.store().query("communityEssays", e -> e.get("reviewStatus").getAsInt() == 1
                && (topicId == null || e.get("topicId").getAsString().equals(topicId))
                && (tabId == null || tabId.isEmpty() || (e.has("tabId") && e.get("tabId").getAsString().equals(tabId)))))));
    }

    /** The published essays of an area (areaType 1, regionCode) or a team (areaType 2, secCode), with the area. */
    private Reply areaEssays(Call call) {
        String areaCode = call.param("areaCode") == null ? "" : call.param("areaCode");
        boolean team = "2".equals(call.param("areaType"));
        String field = team ? "secCode" : "regionCode";
        List<JsonObject> found = call.store().query("communityEssays", e -> e.get("reviewStatus").getAsInt() == 1
                && (areaCode.isEmpty() || (e.has(field) && e.get(field).getAsString().startsWith(areaCode))));
        JsonObject area = new JsonObject();
        area.addProperty("areaCode", areaCode);
        area.addProperty("areaType", team ? 2 : 1);
        JsonObject named = team ? call.store().find("communityTeams", "areaCode", areaCode) : findRegion(call, areaCode);
        area.addProperty("areaName", named == null ? "" : named.get("name").getAsString());
        area.addProperty("areaIcon", "");
        area.addProperty("areaRankStatValue", String.valueOf(found.size()));
        JsonObject data = new JsonObject();
        data.add("areaData", area);
        data.add("contentPageList", essayPage(call, found));
        return Reply.ok(Envelope.ok(data));
    }

    private JsonObject findRegion(Call call, String code) {
        JsonObject c = call.store().find("communityCountries", "areaCode", code);
        if (c != null) return c;
        for (JsonObject r : call.store().all("communityRegions")) {
            for (JsonElement e : r.getAsJsonArray("children")) {
                if (e.getAsJsonObject().get("areaCode").getAsString().equals(code)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> commentsOf(Call call, String contentId) {
        List<JsonObject> found = new ArrayList<>(call.store().query("communityComments", c -> c.get("contentId").getAsString().equals(contentId)));
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("commentTime").getAsLong()).reversed());
        return found;
    }

    private Reply comments(Call call) {
        List<JsonObject> found = commentsOf(call, call.param("contentId"));
        int pageNum = call.intParam("pageNum", 1);
        int pageSize = call.intParam("pageSize", 20);
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(found, pageNum, pageSize)) {
            JsonObject o = c.deepCopy();
            o.remove("contentId");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(Envelope.ok(data));
    }

    /** Stores a comment of the caller on an essay (1 to 200 characters). */
    private Reply releaseComment(Call call) {
        String contentId = call.param("contentId");
        String text = call.param("comment");
        if (contentId == null || call.store().find("communityEssays", "contentId", contentId) == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "内容不存在"));
        }
        if (text == null || text.trim().isEmpty() || text.length() > 200) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "评论内容不合法"));
        }
        JsonObject user = call.store().find("users", "idCode", call.idCode());
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(call.store().nextId()));
        c.addProperty("contentId", contentId);
        c.addProperty("idCode", String.valueOf(call.idCode()));
        c.addProperty("comment", text);
        c.addProperty("commentTime", System.currentTimeMillis() / 1000);
        c.addProperty("nickname", user != null && user.has("nickName") ? user.get("nickName").getAsString() : "用户" + call.idCode());
        c.addProperty("userRegTime", 0);
        c.addProperty("headImage", "");
        call.store().insert("communityComments", c);
        JsonObject data = c.deepCopy();
        data.remove("contentId");
        data.add("commendId", data.remove("id"));
        return Reply.ok(Envelope.ok(data));
    }

    /** Likes (operation 1) or un-likes (2) an essay (contentId). */
    private Reply communityLike(Call call) {
        String contentId = call.param("contentId");
        if (contentId == null || call.store().find("communityEssays", "contentId", contentId) == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "内容不存在"));
        }
        call.store().query("communityLikes", l -> owns(l, call) && l.get("contentId").getAsString().equals(contentId))
                .forEach(l -> call.store().remove("communityLikes", "id", l.get("id").getAsLong()));
        if ("1".equals(call.param("operation"))) {
            JsonObject user = call.store().find("users", "idCode", call.idCode());
            JsonObject l = new JsonObject();
            l.addProperty("owner", call.idCode());
            l.addProperty("contentId", contentId);
            l.addProperty("nickName", user != null && user.has("nickName") ? user.get("nickName").getAsString() : "");
            call.store().insert("communityLikes", l);
        }
        return Reply.ok(Envelope.ok());
    }

    /** The caller's essays of one review state (1 published, with those waiting for review; 2 refused) and the refused count. */
    private Reply myPublish(Call call) {
        int status = call.intParam("reviewStatus", 1);
        JsonObject data = new JsonObject();
        data.addProperty("reviewRefuseNum", call.store().query("communityEssays", e -> owns(e, call) && e.get("reviewStatus").getAsInt() == 2).size());
        data.add("feedItemVOPageDTO", essayPage(call, call.store().query("communityEssays", e -> owns(e, call)
                && (status == 1 ? e.get("reviewStatus").getAsInt() != 2 : e.get("reviewStatus").getAsInt() == status))));
        return Reply.ok(Envelope.ok(data));
    }

    private Reply removePublish(Call call) {
        String id = call.pathVar("contentId");
        JsonObject e = call.store().find("communityEssays", "contentId", id);
        if (e == null || !owns(e, call)) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "内容不存在"));
        }
        call.store().remove("communityEssays", "contentId", id);
        return Reply.ok(Envelope.ok("ok"));
    }

    /** The cities (children) of a province. */
    private Reply region(Call call) {
        JsonObject r = call.store().find("communityRegions", "areaCode", call.pathVar("areaCode"));
        JsonObject data = new JsonObject();
        data.add("children", r == null ? new JsonArray() : r.get("children"));
        return Reply.ok(Envelope.ok(data));
    }
}
