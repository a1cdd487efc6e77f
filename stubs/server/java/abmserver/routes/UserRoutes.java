// Part of the backend stand-in (see abmserver.AbmServer): the user part's endpoints - SMS/voice codes
// it issues and checks, login by code, by password and by WeChat (with binding a phone), registration
// with an invite code, password forget/set/change, phone change, the area-code list, user info of a
// token, logout, the push client id (cid) bound to a user, and the Xiamen bank account status of the
// multi-certificate web flow. Users, WeChat
// identities, invite codes, area codes and bank accounts are seeded from seed/user.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;
import abmserver.Store;
import abmserver.Tokens;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UserRoutes implements Routes {

    /** The key and cipher the app encrypts mobile numbers with (LoginHelper.getEncodeAndAESMobile). */
    private static final String AES_KEY = "AES_KEY_PLACEHLD";
    private static final String AES_ALGORITHM = "AES/ECB/PKCS5Padding";
    /** A code is valid this long after it was sent. */
    public static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** Wrong passwords in a row after which a password login needs a passed captcha. */
    public static final int FAILS_BEFORE_CAPTCHA = 3;

    public static final int CODE_NOT_REGISTERED = 50007;
    public static final int CODE_MOBILE_IS_USER = 50006;
    public static final int CODE_BAD_INVITE = 50009;
    public static final int CODE_BAD_VERIFY_CODE = 202306003;
    public static final int CODE_BAD_PASSWORD = 202306004;
    public static final int CODE_NO_PASSWORD = 202306005;
    public static final int CODE_BAD_STEP = 202306006;
    public static final int CODE_MOBILE_BOUND_TO_OTHER_WECHAT = 202306027;
    public static final int CODE_WECHAT_NOT_BOUND = 202306065;
    public static final int CODE_BAD_WECHAT_CODE = 202306066;
    public static final int CODE_NEED_CAPTCHA = 202307010;

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(AbmServer server) {
        server.route("POST", "/api/message-push/baseSms/open-api/verify-code/tianYuSendVerifyCode", this::sendCode);
        server.route("POST", "/abmapp/noTokenValid/loginAndRegister/loginByMobileAndVerifyCode", this::loginByCode);
        server.route("POST", "/abmapp/noTokenValid/loginAndRegister/loginByMobileAndPassword/v3", this::loginByPassword);
        server.route("POST", "/abmapp/noTokenValid/loginAndRegister/loginByWeChat", this::loginByWeChat);
        server.route("POST", "/abmapp/noTokenValid/loginAndRegister/loginByBindMobile", this::loginByBindMobile);
        server.route("POST", "/member-aggregation/login/checkMobileExist", this::checkMobileExist);
        server.route("POST", "/member-aggregation/ucenterApiAdaptive/checkVerifyCode", this::checkVerifyCode);
        server.route("POST", "/member-aggregation/ucenterApiAdaptive/resetPassword", this::resetPassword);
        server.route("POST", "/member-aggregation/ucenterApiAdaptive/updatePassword", this::updatePassword);
        server.authRoute("POST", "/member-aggregation/ucenterApiAdaptive/changeMobile", this::changeMobile);
        server.route("POST", "/member-aggregation/ucenterApiAdaptive/checkInviteCode", this::checkInviteCode);
        server.route("POST", "/member-aggregation/ucenterApiAdaptive/loginMobileVerifyCodeReg", this::registerWithInvite);
        server.route("GET", "/member-aggregation/user/area_code", this::areaCodes);
        server.route("GET", "/get_user_message", this::userMessage);
        server.authRoute("GET", "/brace-business/account/queryDetail", this::xiaMenAccount);
        server.authRoute("POST", "/abmapp/account/logout", call -> {
            call.server().tokens().revoke(call.idCode());
            return Reply.ok(Envelope.ok());
        });
        server.authRoute("POST", "/api/message-push/push/bindCid", this::bindCid);
        server.route("POST", "/api/message-push/push/unbindCid", this::unbindCid);
    }

    // ---------------------------------------------------------------- push client id

    /** A device's cid receives the pushes of the user who bound it last (one cid per user and platform). */
    private Reply bindCid(Call call) {
        String cid = call.param("registerId");
        String platformId = call.param("platformId");
        if (isEmpty(cid) || isEmpty(platformId)) {
            return fail(Envelope.CODE_BAD_REQUEST, "参数错误");
        }
        call.store().remove("pushCids", "cid", cid);
        unbind(call.store(), call.idCode(), platformId);
        JsonObject row = new JsonObject();
        row.addProperty("idCode", call.idCode());
        row.addProperty("platformId", platformId);
        row.addProperty("type", call.param("type"));
        row.addProperty("cid", cid);
        call.store().insert("pushCids", row);
        return Reply.ok(Envelope.ok());
    }

    private Reply unbindCid(Call call) {
        Tokens.Session session = call.server().tokens().sessionOf(call.query("token"));
        if (session == null) {
            return fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        unbind(call.store(), session.idCode, call.query("platformId"));
        return Reply.ok(Envelope.ok());
    }

    private static void unbind(Store store, long idCode, String platformId) {
        for (JsonObject row : store.query("pushCids", r -> r.get("idCode").getAsLong() == idCode
                && str(r, "platformId").equals(platformId))) {
            store.remove("pushCids", "id", row.get("id").getAsLong());
        }
    }

    // ---------------------------------------------------------------- codes

    private Reply sendCode(Call call) {
        String mobile = mobileOf(call);
        if (mobile == null) {
            return fail(Envelope.CODE_BAD_REQUEST, "手机号格式错误");
        }
        // The captcha ticket and randstr are only checked for being present here; nothing verifies
        // them with the captcha service, as a real backend would before sending a code.
        if (isEmpty(call.param("ticket")) || isEmpty(call.param("randstr"))) {
            return fail(Envelope.CODE_BAD_REQUEST, "请先完成安全验证");
        }
        String scene = call.param("codeBiType");
        JsonObject user = userByMobile(call.store(), mobile);
        if (("forget_pwd".equals(scene) || "reset_pwd".equals(scene) || "normal".equals(scene)) && user == null) {
            return fail(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        if ("change_mobile".equals(scene) && user != null) {
            return fail(CODE_MOBILE_IS_USER, "该手机号已注册，请更换其他手机号");
        }
        // a new code replaces any earlier one of this mobile
        call.store().remove("smsCodes", "mobile", mobile);
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        // The six-digit code is only kept in the smsCodes store and no SMS or voice call goes out,
        // unlike a real send-code service, which delivers the code to the phone.
        code.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        code.addProperty("scene", scene);
        code.addProperty("codeType", "voice".equals(call.param("codeType")) ? "voice" : "text");
        code.addProperty("sentAt", System.currentTimeMillis());
        call.store().insert("smsCodes", code);
        return Reply.ok(Envelope.ok());
    }

    /** True (and the code used up) when code is the live code last sent to mobile. */
    private static boolean takeCode(Store store, String mobile, String code) {
        JsonObject sent = store.find("smsCodes", "mobile", mobile);
        if (sent == null || code == null || !code.equals(sent.get("code").getAsString())
                || sent.get("sentAt").getAsLong() + CODE_TTL_MS < System.currentTimeMillis()) {
            return false;
        }
        store.remove("smsCodes", "mobile", mobile);
        return true;
    }

    // ---------------------------------------------------------------- login

    private Reply loginByCode(Call call) {
        String mobile = mobileOf(call);
        if (mobile == null || !takeCode(call.store(), mobile, call.param("verifyCode"))) {
            return fail(CODE_BAD_VERIFY_CODE, "验证码错误或已过期");
        }
        JsonObject user = userByMobile(call.store(), mobile);
        if (user == null) {
            user = newUser(call.store(), mobile, null, null, null);
        }
        return Reply.ok(Envelope.ok(loginData(call, user)));
    }

    private Reply loginByPassword(Call call) {
        String mobile = mobileOf(call);
        JsonObject user = mobile == null ? null : userByMobile(call.store(), mobile);
        if (user == null) {
            return fail(CODE_NOT_REGISTERED, "该手机号尚未注册，请使用验证码登录");
        }
        int fails = user.has("passwordFails") ? user.get("passwordFails").getAsInt() : 0;
        if (fails >= FAILS_BEFORE_CAPTCHA && (isEmpty(call.param("ticket")) || isEmpty(call.param("randstr")))) {
            return fail(CODE_NEED_CAPTCHA, "请完成安全验证");
        }
        if (!user.has("password") || user.get("password").isJsonNull()) {
            return fail(CODE_NO_PASSWORD, "该账号未设置密码，请使用验证码登录");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(String.valueOf(call.param("password")))) {
            user.addProperty("passwordFails", fails + 1);
            return fail(CODE_BAD_PASSWORD, "账号或密码错误");
        }
        user.addProperty("passwordFails", 0);
        return Reply.ok(Envelope.ok(loginData(call, user)));
    }

    private Reply loginByWeChat(Call call) {
        // The WeChat code is looked up in seeded rows here, not exchanged with WeChat for the
        // user's openId and unionId as WeChat's OAuth login does, so only seeded codes work, each
        // of them once.
        JsonObject identity = call.store().find("wechatAuthCodes", "code", call.param("weChatCode"));
        if (identity == null || identity.has("used")) {
            return fail(CODE_BAD_WECHAT_CODE, "微信授权失败，请重试");
        }
        identity.addProperty("used", true);
        JsonObject user = call.store().find("users", "unionId", identity.get("unionId").getAsString());
        if (user == null) {
            // no phone bound yet: the app asks for one, passing these fields back to loginByBindMobile
            JsonObject o = Envelope.fail(CODE_WECHAT_NOT_BOUND, "请绑定手机号");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"openId", "unionId", "nickName", "headImage"}) {
                data.add(k, identity.get(k));
            }
            o.add("data", data);
            return Reply.ok(o);
        }
        JsonObject data = loginData(call, user);
        data.add("openId", identity.get("openId"));
        data.add("unionId", identity.get("unionId"));
        return Reply.ok(Envelope.ok(data));
    }

    private Reply loginByBindMobile(Call call) {
        String mobile = mobileOf(call);
        String unionId = call.param("unionId");
        if (isEmpty(unionId) || call.store().query("wechatAuthCodes", o -> unionId.equals(str(o, "unionId"))).isEmpty()) {
            return fail(CODE_BAD_WECHAT_CODE, "微信授权失败，请重试");
        }
        if (mobile == null || !takeCode(call.store(), mobile, call.param("verifyCode"))) {
            return fail(CODE_BAD_VERIFY_CODE, "验证码错误或已过期");
        }
        JsonObject user = userByMobile(call.store(), mobile);
        if (user != null && !isEmpty(str(user, "unionId")) && !unionId.equals(str(user, "unionId"))) {
            return fail(CODE_MOBILE_BOUND_TO_OTHER_WECHAT, "该手机号已绑定其他微信");
        }
        if (user == null) {
            user = newUser(call.store(), mobile, call.param("nickName"), call.param("headImage"), null);
        }
        user.addProperty("unionId", unionId);
        user.addProperty("openId", call.param("openId"));
        return Reply.ok(Envelope.ok(loginData(call, user)));
    }

    // ---------------------------------------------------------------- password, registration, phone

    private Reply checkMobileExist(Call call) {
        String mobile = mobileOf(call);
        if (isEmpty(call.param("ticket")) || isEmpty(call.param("randstr"))) {
            return fail(Envelope.CODE_BAD_REQUEST, "请先完成安全验证");
        }
        if (mobile == null || userByMobile(call.store(), mobile) == null) {
            return fail(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        return Reply.ok(Envelope.ok(true));
    }

    /** Checks the code sent to a mobile and hands out a one-time step pair for the next step. */
    private Reply checkVerifyCode(Call call) {
        String mobile = mobileOf(call);
        if (mobile == null || !takeCode(call.store(), mobile, call.param("verifyCode"))) {
            return fail(CODE_BAD_VERIFY_CODE, "验证码错误或已过期");
        }
        JsonObject step = new JsonObject();
        step.addProperty("mobile", mobile);
        step.addProperty("stepCode", "step-" + UUID.randomUUID());
        step.addProperty("stepCodeToken", UUID.randomUUID().toString());
        call.store().insert("userSteps", step);
        JsonObject user = userByMobile(call.store(), mobile);
        JsonObject data = user == null ? new JsonObject() : publicUser(user);
        data.addProperty("stepCode", step.get("stepCode").getAsString());
        data.addProperty("stepCodeToken", step.get("stepCodeToken").getAsString());
        return Reply.ok(Envelope.ok(data));
    }

    /** The live step of a step pair (mobile, stepCode, stepCodeToken), or null. */
    private static JsonObject step(Store store, String stepCode, String stepCodeToken) {
        JsonObject step = store.find("userSteps", "stepCode", stepCode);
        return step == null || stepCodeToken == null || !stepCodeToken.equals(str(step, "stepCodeToken")) ? null : step;
    }

    /** The mobile a live step pair was issued for (the pair is used up), or null. */
    private static String takeStep(Store store, String stepCode, String stepCodeToken) {
        JsonObject step = step(store, stepCode, stepCodeToken);
        if (step == null) {
            return null;
        }
        store.remove("userSteps", "stepCode", stepCode);
        return str(step, "mobile");
    }

    private Reply resetPassword(Call call) {
        String mobile = mobileOf(call);
        String stepMobile = takeStep(call.store(), call.param("stepCode"), call.param("stepCodeToken"));
        if (mobile == null || !mobile.equals(stepMobile)) {
            return fail(CODE_BAD_STEP, "验证已失效，请重新获取验证码");
        }
        JsonObject user = userByMobile(call.store(), mobile);
        if (user == null) {
            return fail(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        setPassword(user, call.param("password"));
        return Reply.ok(Envelope.ok(loginUser(call, user)));
    }

    private Reply updatePassword(Call call) {
        Tokens.Session session = call.server().tokens().sessionOf(call.param("token"));
        if (session == null) {
            session = call.session();
        }
        if (session == null) {
            return fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        JsonObject user = call.store().find("users", "idCode", session.idCode);
        String stepMobile = takeStep(call.store(), call.param("stepCode"), call.param("stepCodeToken"));
        if (user == null || stepMobile == null || !stepMobile.equals(str(user, "mobile"))) {
            return fail(CODE_BAD_STEP, "验证已失效，请重新获取验证码");
        }
        setPassword(user, decode(call.param("password")));
        return Reply.ok(Envelope.ok(loginUser(call, user)));
    }

    private Reply changeMobile(Call call) {
        JsonObject user = call.store().find("users", "idCode", call.idCode());
        JsonObject step = step(call.store(), call.param("stepCode"), call.param("stepCodeToken"));
        if (user == null || step == null || !str(step, "mobile").equals(str(user, "mobile"))) {
            return fail(CODE_BAD_STEP, "请先验证原手机号");
        }
        String mobile = mobileOf(call);
        if (mobile == null || !takeCode(call.store(), mobile, call.param("verifyCode"))) {
            return fail(CODE_BAD_VERIFY_CODE, "验证码错误或已过期");
        }
        if (userByMobile(call.store(), mobile) != null) {
            return fail(CODE_MOBILE_IS_USER, "该手机号已注册，请更换其他手机号");
        }
        takeStep(call.store(), call.param("stepCode"), call.param("stepCodeToken"));
        user.addProperty("mobile", mobile);
        return Reply.ok(Envelope.ok(loginUser(call, user)));
    }

    private Reply checkInviteCode(Call call) {
        JsonObject inviter = call.store().find("users", "inviteCode", call.param("inviteCode"));
        if (inviter == null) {
            return fail(CODE_BAD_INVITE, "邀请码不存在，请核对后重新输入");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(inviter.get("id").getAsLong()));
        data.addProperty("inviteCode", str(inviter, "inviteCode"));
        data.addProperty("nickname", str(inviter, "nickName"));
        data.addProperty("headImage", str(inviter, "headImg"));
        return Reply.ok(Envelope.ok(data));
    }

    /** The last registration step: a step pair from checkVerifyCode plus an optional invite code. */
    private Reply registerWithInvite(Call call) {
        String inviteCode = call.param("inviteCode");
        JsonObject inviter = isEmpty(inviteCode) ? null : call.store().find("users", "inviteCode", inviteCode);
        if (!isEmpty(inviteCode) && inviter == null) {
            return fail(CODE_BAD_INVITE, "邀请码不存在，请核对后重新输入");
        }
        String stepMobile = takeStep(call.store(), call.param("stepCode"), call.param("stepCodeToken"));
        String mobile = mobileOf(call);
        if (stepMobile == null || (mobile != null && !mobile.equals(stepMobile))) {
            return fail(CODE_BAD_STEP, "验证已失效，请重新获取验证码");
        }
        JsonObject user = userByMobile(call.store(), stepMobile);
        if (user == null) {
            user = newUser(call.store(), stepMobile, null, null, inviter);
        }
        return Reply.ok(Envelope.ok(loginUser(call, user)));
    }

    // ---------------------------------------------------------------- lists and info

    /** {"hot": [...], "item": [{"alpha", "item": [...]}]} grouped and sorted by letter. */
    private Reply areaCodes(Call call) {
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject c : call.store().all("areaCountries")) {
            JsonObject item = new JsonObject();
            item.add("name", c.get("name"));
            item.add("alpha", c.get("alpha"));
            item.add("area_code", c.get("area_code"));
            groups.computeIfAbsent(str(c, "alpha"), k -> new JsonArray()).add(item);
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                JsonObject h = new JsonObject();
                h.add("name", c.get("name"));
                h.add("sort_name", c.get("alpha"));
                h.add("area_code", c.get("area_code"));
                hot.add(h);
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("alpha", e.getKey());
            g.add("item", e.getValue());
            items.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("hot", hot);
        data.add("item", items);
        return Reply.ok(Envelope.ok(data));
    }

    /** The user a token belongs to (the account list fills in accounts stored without a mobile). */
    private Reply userMessage(Call call) {
        Tokens.Session s = call.server().tokens().sessionOf(call.query("token"));
        JsonObject user = s == null ? null : call.store().find("users", "idCode", s.idCode);
        if (user == null) {
            return fail(Envelope.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        JsonObject data = publicUser(user);
        data.addProperty("token", s.accessToken);
        data.addProperty("accessToken", s.accessToken);
        data.addProperty("refreshToken", s.refreshToken);
        return Reply.ok(Envelope.ok(data));
    }

    /** Status of the signed-in user's Xiamen bank fund account ("D": opened, "N": none yet). */
    private Reply xiaMenAccount(Call call) {
        JsonObject account = call.store().find("xiamenAccounts", "idCode", call.idCode());
        JsonObject data = new JsonObject();
        data.addProperty("status", account == null ? "N" : str(account, "status"));
        return Reply.ok(Envelope.ok(data));
    }

    // ---------------------------------------------------------------- helpers

    /** The plain "+86-13800000000" form of the call's "mobile" (the app sends it AES-encrypted). */
    static String mobileOf(Call call) {
        return decryptMobile(call.param("mobile"));
    }

    public static String decryptMobile(String value) {
        if (isEmpty(value)) {
            return null;
        }
        String text = decode(value);
        if (text.matches("\\+\\d{1,4}-\\d{5,20}")) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            return plain.matches("\\+\\d{1,4}-\\d{5,20}") ? plain : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject userByMobile(Store store, String mobile) {
        return store.find("users", "mobile", mobile);
    }

    private static JsonObject newUser(Store store, String mobile, String nickName, String headImg, JsonObject inviter) {
        long id = store.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("idCode", id);
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", nickName == null ? "" : nickName);
        user.addProperty("headImg", headImg == null ? "" : headImg);
        user.addProperty("inviteCode", "AB" + id);
        user.addProperty("channel", "DT");
        user.addProperty("level_name", "会员");
        user.addProperty("levelValue", 1);
        if (inviter != null) {
            user.addProperty("inviterIdCode", inviter.get("idCode").getAsLong());
        }
        return store.insert("users", user);
    }

    private static void setPassword(JsonObject user, String md5) {
        user.addProperty("password", md5 == null ? null : md5.toLowerCase());
        user.addProperty("passwordFails", 0);
    }

    /** What the app may see of a user (no password, no WeChat ids). */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "idCode", "nickName", "mobile", "headImg", "inviteCode", "channel", "level_name"}) {
            if (user.has(k)) o.add(k, user.get(k));
        }
        o.addProperty("heading", str(user, "headImg"));
        o.addProperty("name", str(user, "nickName"));
        return o;
    }

    /** A user with a fresh token pair, as the LoginResponse entity (UserInfoBean fields). */
    private static JsonObject loginUser(Call call, JsonObject user) {
        Tokens.Session s = call.server().tokens().issue(user.get("idCode").getAsLong());
        JsonObject o = publicUser(user);
        o.addProperty("token", s.accessToken);
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        o.addProperty("menuLevel", user.has("levelValue") ? user.get("levelValue").getAsInt() : 1);
        return o;
    }

    /** LoginSuccessResp: the token pair, the user and its level. */
    private static JsonObject loginData(Call call, JsonObject user) {
        JsonObject userInfo = loginUser(call, user);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", str(userInfo, "accessToken"));
        data.addProperty("refreshToken", str(userInfo, "refreshToken"));
        data.addProperty("token", str(userInfo, "token"));
        data.add("userInfo", userInfo);
        JsonObject level = new JsonObject();
        level.addProperty("levelValue", user.has("levelValue") ? user.get("levelValue").getAsInt() : 1);
        level.addProperty("levelName", str(user, "level_name"));
        data.add("abmLevelInfo", level);
        return data;
    }

    private static Reply fail(int code, String msg) {
        return Reply.ok(Envelope.fail(code, msg));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
