// Part of the backend stand-in (see abmserver.AbmServer): the sdk part's endpoints - the captcha services
// (TianYu app id, Geetest register/validate). The customer-service chat's endpoints are in ChatRoutes.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class SdkRoutes implements Routes {
    @Override
    public void register(AbmServer server) {
        server.route("GET", "/service-base-sms/open-api/captcha/aid", this::captchaAid);
        server.route("GET", "/service-base-sms/open-api/verify-code/register", this::geetestRegister);
        server.route("POST", "/service-base-sms/open-api/verify-code/validate", this::geetestValidate);
    }

    // ---- captcha ----

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The TianYu captcha app id of a channel, as the page needs it (encoded). */
    private Reply captchaAid(Call call) {
        JsonObject channel = call.store().find("captchaChannels", "channel", call.query("channel"));
        if (channel == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "未知的渠道"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("aidEncrypted", Base64.getEncoder().encodeToString(
                (str(channel, "appId") + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(Envelope.ok(data));
    }

    /** Geetest API1: a new challenge (kept until it is validated once). */
    private Reply geetestRegister(Call call) {
        String challenge = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("challenge", challenge);
        row.addProperty("branchId", call.query("branchId") == null ? "" : call.query("branchId"));
        call.store().insert("geetestChallenges", row);
        JsonObject data = new JsonObject();
        data.addProperty("success", 1);
        data.addProperty("gt", "abm-geetest");
        data.addProperty("challenge", challenge);
        data.addProperty("new_captcha", true);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("data", data);
        return Reply.ok(out);
    }

    /**
     * Geetest API2: success when the challenge (sent as "validate-" + challenge) was issued and not
     * used yet, and seccode is validate + "|jordan".
     */
    private Reply geetestValidate(Call call) {
        String challenge = call.param("geetest_challenge");
        String validate = call.param("geetest_validate");
        String seccode = call.param("geetest_seccode");
        String issued = challenge != null && challenge.startsWith("validate-") ? challenge.substring(9) : "";
        boolean ok = !issued.isEmpty() && validate != null && !validate.isEmpty()
                && (validate + "|jordan").equals(seccode)
                && call.store().remove("geetestChallenges", "challenge", issued) > 0;
        JsonObject out = new JsonObject();
        out.addProperty("result", ok ? "success" : "fail");
        return Reply.ok(out);
    }
}
