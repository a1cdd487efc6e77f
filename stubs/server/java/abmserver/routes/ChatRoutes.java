// Part of the backend stand-in (see abmserver.AbmServer): the chat part's endpoints - the customer-service
// IM (its MGW gateway: login, hot questions, robot and agent answers by polling, history, suggestions,
// ratings, voice upload, statistics) and the orders and cart goods its cards show. Seed: seed/chat.json.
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
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ChatRoutes implements Routes {
    /** sendType of the stored chat messages: the user's, the robot's, the agent's, system notices. */
    static final String SEND_USER = "1";
    static final String SEND_ROBOT = "2";
    static final String SEND_AGENT = "3";
    static final String SEND_SYSTEM = "4";
    static final String SATISFACTION_PUSH = "【主动推送满意度】";

    @Override
    public void register(AbmServer server) {
        server.route("POST", "/MGW/hotQuestion.do", this::hotQuestion);
        server.route("POST", "/MGW/imLogin.do", this::imLogin);
        server.route("POST", "/MGW/forward.do", this::forward);
        server.route("POST", "/MGW/pulling.do", this::pulling);
        server.route("POST", "/MGW/history.do", this::history);
        server.route("POST", "/MGW/suggest.do", this::suggest);
        server.route("POST", "/MGW/commentTags.do", this::commentTags);
        server.route("POST", "/MGW/satisfied.do", this::satisfied);
        server.route("POST", "/MGW/file.do", this::upload);
        server.route("GET", "/MGW/files/{key}", this::download);
        server.route("POST", "/MGW/point.do", call -> {
            call.store().insert("chatPoints", call.json());
            return Reply.ok(new JsonObject());
        });
        server.authRoute("GET", "/order-center/orders", this::orders);
        server.authRoute("GET", "/shopping-cart/front/shoppingCart/serviceCartList", this::cartGoods);
    }

    // ---- the IM ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private Reply hotQuestion(Call call) {
        JsonObject body = call.json();
        JsonObject hot = call.store().find("chatHot", "appID", str(body, "appID"));
        if (hot == null) {
            return Reply.ok(new JsonObject());
        }
        JsonObject out = hot.deepCopy();
        out.remove("appID");
        int max = call.intParam("maxReturn", 10);
        JsonArray words = out.getAsJsonArray("lxywantList");
        if (words != null && words.size() > max) {
            JsonArray cut = new JsonArray();
            for (int i = 0; i < max; i++) cut.add(words.get(i));
            out.add("lxywantList", cut);
        }
        return Reply.ok(out);
    }

    /** The open human session of the account is taken up again; otherwise a new robot session starts. */
    private Reply imLogin(Call call) {
        JsonObject body = call.json();
        String account = str(body, "UID");
        if (account.isEmpty()) {
            JsonObject fail = new JsonObject();
            fail.addProperty("resultCode", "1");
            fail.addProperty("resultMsg", "no account");
            return Reply.ok(fail);
        }
        JsonObject session = null;
        for (JsonObject s : call.store().query("chatSessions", o -> account.equals(str(o, "account")))) {
            if ("1".equals(str(s, "isSession"))) session = s;
        }
        if (session == null) {
            session = new JsonObject();
            session.addProperty("sessionId", "S" + call.store().nextId());
            session.addProperty("account", account);
            session.addProperty("isSession", "0");
            session.addProperty("createTime", now());
            call.store().insert("chatSessions", session);
        }
        session.addProperty("active", true);
        for (JsonObject s : call.store().query("chatSessions", o -> account.equals(str(o, "account")))) {
            if (s != session) s.addProperty("active", false);
        }
        JsonObject agent = call.store().all("chatAgents").get(0);
        JsonObject out = new JsonObject();
        out.addProperty("sessionId", str(session, "sessionId"));
        out.addProperty("isSession", str(session, "isSession"));
        out.addProperty("userName", str(agent, "userName"));
        out.addProperty("workNo", str(agent, "workNo"));
        out.addProperty("welcomeMessage", "<p>您好，我是智能客服<b>小A</b>，请问有什么可以帮您？</p>");
        out.addProperty("channelCode", "1012");
        return Reply.ok(out);
    }

    private JsonObject session(Call call, String sessionId) {
        return call.store().find("chatSessions", "sessionId", sessionId);
    }

    private JsonObject message(JsonObject session, String sendType, String msgType, String content, String followData) {
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", str(session, "sessionId"));
        m.addProperty("account", str(session, "account"));
        m.addProperty("sendType", sendType);
        m.addProperty("msgType", msgType);
        m.addProperty("content", content);
        m.addProperty("followData", followData);
        m.addProperty("createTime", now());
        m.addProperty("isSession", str(session, "isSession"));
        m.addProperty("delivered", SEND_USER.equals(sendType));
        return m;
    }

    /** A message of the chat (request /MGW/customMessage.do): stored, then answered by the robot or the agent. */
    private Reply forward(Call call) {
        JsonObject body = call.json();
        JsonObject fail = new JsonObject();
        fail.addProperty("resultCode", "1");
        if (!"/MGW/customMessage.do".equals(str(body, "request"))) {
            fail.addProperty("resultMsg", "unknown request");
            return Reply.ok(fail);
        }
        JsonObject params;
        try {
            params = JsonParser.parseString(str(body, "params")).getAsJsonObject();
        } catch (Exception e) {
            fail.addProperty("resultMsg", "bad params");
            return Reply.ok(fail);
        }
        JsonObject session = session(call, str(params, "sessionId"));
        if (session == null || !str(session, "account").equals(str(params, "sendAccount"))) {
            fail.addProperty("resultMsg", "会话已失效");
            return Reply.ok(fail);
        }
        String msgType = str(params, "msgType");
        String content = str(params, "content");
        Store store = call.store();
        JsonObject mine = message(session, SEND_USER, msgType, content, str(params, "followData"));
        mine.addProperty("sendAccount", str(params, "sendAccount"));
        store.insert("chatMessages", mine);

        boolean human = "1".equals(str(session, "isSession"));
        boolean toRobot = "1".equals(str(params, "to_robot"));
        if ("text".equals(msgType)) {
            if ("人工".equals(content) && !human) {
                session.addProperty("isSession", "1");
                JsonObject agent = store.all("chatAgents").get(0);
                JsonObject follow = new JsonObject();
                follow.addProperty("type", "CONNECT");
                follow.addProperty("userName", str(agent, "userName"));
                follow.addProperty("workNo", str(agent, "workNo"));
                store.insert("chatMessages", message(session, SEND_AGENT, "text",
                        "客服" + str(agent, "userName") + "为您服务", follow.toString()));
            } else if ("#".equals(content) && human) {
                session.addProperty("isSession", "0");
                store.insert("chatMessages", message(session, SEND_SYSTEM, "text", SATISFACTION_PUSH, ""));
            } else if (human && !toRobot) {
                store.insert("chatMessages", message(session, SEND_AGENT, "text", "您好，客服已收到您的消息，请稍候。", ""));
            } else {
                JsonObject faq = faq(store, content);
                if (faq != null && "news".equals(str(faq, "msgType"))) {
                    JsonObject news = new JsonObject();
                    JsonArray articles = new JsonArray();
                    for (JsonElement a : faq.getAsJsonArray("articles")) {
                        JsonObject article = a.getAsJsonObject().deepCopy();
                        String url = str(article, "url");
                        if (url.startsWith("/")) article.addProperty("url", call.server().baseUrl() + url);
                        articles.add(article);
                    }
                    news.add("articles", articles);
                    store.insert("chatMessages", message(session, SEND_ROBOT, "news", news.toString(), ""));
                } else {
                    store.insert("chatMessages", message(session, SEND_ROBOT, "text",
                            faq != null ? str(faq, "answer") : "抱歉，我还没有学会这个问题，您可以输入“人工”联系在线客服。", ""));
                }
            }
        } else if (human) {
            store.insert("chatMessages", message(session, SEND_AGENT, "text", "已收到您发送的内容。", ""));
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("resultCode", "0");
        ok.addProperty("resultMsg", "success");
        ok.addProperty("sessionId", str(session, "sessionId"));
        return Reply.ok(ok);
    }

    /** The FAQ entry the question asks (the same question, or one the text contains); null when none. */
    private static JsonObject faq(Store store, String question) {
        JsonObject faq = store.find("chatFaq", "question", question);
        if (faq == null) {
            for (JsonObject f : store.all("chatFaq")) {
                String q = str(f, "question");
                if (q.length() > 2 && question.contains(q)) {
                    return f;
                }
            }
        }
        return faq;
    }

    /** The account's next answer not yet fetched, or {} when there is none. */
    private Reply pulling(Call call) {
        JsonObject body = call.json();
        String account = str(body, "sendAccount");
        JsonObject next = null;
        synchronized (ChatRoutes.class) {
            for (JsonObject m : call.store().query("chatMessages", o -> account.equals(str(o, "account")))) {
                if (!m.get("delivered").getAsBoolean()) {
                    next = m;
                    m.addProperty("delivered", true);
                    break;
                }
            }
        }
        if (next == null) {
            return Reply.ok(new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", 0);
        out.addProperty("acceptedAccount", str(body, "acceptedAccount"));
        out.addProperty("sessionId", str(next, "sessionId"));
        out.addProperty("sendType", str(next, "sendType"));
        out.addProperty("msgType", str(next, "msgType"));
        if ("news".equals(str(next, "msgType"))) {
            out.add("content", JsonParser.parseString(str(next, "content")));
        } else {
            out.addProperty("content", str(next, "content"));
        }
        out.addProperty("createTime", str(next, "createTime"));
        out.addProperty("isSession", str(next, "isSession"));
        String follow = str(next, "followData");
        if (!follow.isEmpty()) out.addProperty("followData", follow);
        return Reply.ok(out);
    }

    /**
     * The messages of one earlier session of the account (sendAccount comes Base64-encoded):
     * cur_sessionId empty gives the newest one with messages (the session in use is left out),
     * next_sessionId names the one before it ("" when there is none).
     */
    private Reply history(Call call) {
        JsonObject body = call.json();
        String account;
        try {
            account = new String(Base64.getDecoder().decode(str(body, "sendAccount")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            JsonObject fail = new JsonObject();
            fail.addProperty("resultCode", "1");
            fail.addProperty("resultMsg", "bad account");
            return Reply.ok(fail);
        }
        List<String> earlier = new ArrayList<>();
        for (JsonObject s : call.store().query("chatSessions", o -> account.equals(str(o, "account")))) {
            boolean active = s.has("active") && s.get("active").getAsBoolean();
            String id = str(s, "sessionId");
            if (!active && !call.store().query("chatMessages", m -> id.equals(str(m, "sessionId"))).isEmpty()) {
                earlier.add(id);
            }
        }
        String wanted = str(body, "cur_sessionId");
        int index = wanted.isEmpty() ? earlier.size() - 1 : earlier.indexOf(wanted);
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", "0");
        JsonObject data = new JsonObject();
        if (index < 0) {
            out.addProperty("cur_sessionId", "none");
            out.addProperty("next_sessionId", "");
            data.add("none", new JsonArray());
        } else {
            String cur = earlier.get(index);
            out.addProperty("cur_sessionId", cur);
            out.addProperty("next_sessionId", index > 0 ? earlier.get(index - 1) : "");
            JsonArray list = new JsonArray();
            for (JsonObject m : call.store().query("chatMessages", o -> cur.equals(str(o, "sessionId")))) {
                JsonObject row = new JsonObject();
                row.addProperty("sessionId", cur);
                row.addProperty("sendType", str(m, "sendType"));
                row.addProperty("msgType", str(m, "msgType"));
                row.addProperty("content", str(m, "content"));
                row.addProperty("createTime", str(m, "createTime"));
                row.addProperty("followData", str(m, "followData"));
                row.addProperty("sendAccount", SEND_USER.equals(str(m, "sendType")) ? account : "robot");
                list.add(row);
            }
            data.add(cur, list);
        }
        out.add("data", data);
        return Reply.ok(out);
    }

    private Reply suggest(Call call) {
        JsonObject body = call.json();
        String question = str(body, "question");
        int max = call.intParam("maxReturn", 3);
        JsonArray found = new JsonArray();
        for (JsonObject f : call.store().all("chatFaq")) {
            String q = str(f, "question");
            if (found.size() < max && !question.isEmpty() && q.length() > 2 && q.contains(question)) found.add(q);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", "0");
        out.add("suggestedsquestion", found);
        return Reply.ok(out);
    }

    private Reply commentTags(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : call.store().all("chatCommentTags")) {
            JsonObject group = new JsonObject();
            group.add("tagInfoList", g.get("tags").deepCopy());
            groups.add(group);
        }
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", "0");
        out.add("data", groups);
        return Reply.ok(out);
    }

    /** Rates a session once: "0" rated, "1" already rated, "2" unknown session or score. */
    private Reply satisfied(Call call) {
        JsonObject body = call.json();
        String sessionId = str(body, "sessionId");
        JsonObject out = new JsonObject();
        int score;
        try {
            score = Integer.parseInt(str(body, "commentScore"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (session(call, sessionId) == null || score < 1 || score > 5) {
            out.addProperty("resultCode", "2");
            out.addProperty("resultMsg", "无效的评价");
        } else if (call.store().find("chatRatings", "sessionId", sessionId) != null) {
            out.addProperty("resultCode", "1");
            out.addProperty("resultMsg", "已评价");
        } else {
            call.store().insert("chatRatings", body.deepCopy());
            out.addProperty("resultCode", "0");
            out.addProperty("resultMsg", "success");
        }
        return Reply.ok(out);
    }

    /** A multipart upload (form field "file"); the answer names where it can be fetched. */
    private Reply upload(Call call) {
        String type = call.header("Content-Type");
        byte[] data = null;
        String fileName = "file";
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "");
            String text = new String(call.body(), StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                if (!head.contains("name=\"file\"")) continue;
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        JsonObject out = new JsonObject();
        if (data == null) {
            out.addProperty("resultCode", "1");
            out.addProperty("resultMsg", "no file");
            return Reply.ok(out);
        }
        String key = UUID.randomUUID().toString().replace("-", "") + "_" + fileName;
        call.store().putBlob("chat", key, data, "application/octet-stream");
        out.addProperty("resultCode", "0");
        JsonObject d = new JsonObject();
        d.addProperty("filePath", call.server().baseUrl() + "/MGW/files/" + key);
        out.add("data", d);
        return Reply.ok(out);
    }

    private Reply download(Call call) {
        Store.Blob blob = call.store().blob("chat", call.pathVar("key"));
        if (blob == null) {
            return Reply.status(404, Envelope.fail(404, "no such file"));
        }
        return Reply.bytes(200, blob.contentType, blob.data);
    }

    // ---- the order and goods cards ----

    private Reply orders(Call call) {
        long idCode = call.idCode();
        String keyword = call.query("keyword") == null ? "" : call.query("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject o : call.store().query("chatOrders", x -> x.get("idCode").getAsLong() == idCode)) {
            boolean match = keyword.isEmpty() || str(o, "sn").contains(keyword);
            for (JsonElement g : o.getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "goods_name").contains(keyword)) match = true;
            }
            if (match) {
                JsonObject copy = o.deepCopy();
                copy.remove("idCode");
                list.add(copy);
            }
        }
        return Reply.ok(Envelope.ok(list));
    }

    private Reply cartGoods(Call call) {
        long idCode = call.idCode();
        JsonArray list = new JsonArray();
        for (JsonObject g : call.store().query("chatGoods", x -> x.get("idCode").getAsLong() == idCode)) {
            JsonObject copy = g.deepCopy();
            copy.remove("idCode");
            list.add(copy);
        }
        return Reply.ok(Envelope.ok(list));
    }
}
