// Part of the backend stand-in (see abmserver.AbmServer): the endpoints of the app's own screens of the
// app-weex part: the WeChat follow switches of the privacy settings (privacyManager, addSpreader,
// addCustomer), the policy upgrade signing, the app links' short keys, the live room's info and viewers, and a Weex page bundle the Weex page screen loads.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonObject;

public class AppWeexRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("GET", "/abmapp/policy/privacyManager", call -> Reply.ok(Envelope.ok(followSwitches(call))));
        server.authRoute("POST", "/abmapp/push/addSpreader", call -> setSwitch(call, "wxAddSpreader"));
        server.authRoute("POST", "/abmapp/push/addCustomer", call -> setSwitch(call, "wxAddCustomer"));
        // an app link's short key -> the share's original info (AppLinkJumpActivity); unknown key: empty data
        server.route("GET", "/abmapp/noTokenValid/shortLink/originData", call -> {
            JsonObject link = call.store().find("shortLinks", "originKey", call.query("originKey"));
            return Reply.ok(Envelope.ok(link));
        });
        // the live room (On_airStudioActivity): its info and its viewer count, from the "lives" collection
        server.route("GET", "/abmapp/live/{videoId}/info", call -> Reply.ok(Envelope.ok(live(call))));
        server.route("GET", "/abmapp/live/{videoId}/member", call -> {
            JsonObject live = live(call);
            return Reply.ok(Envelope.ok(live == null || !live.has("members") ? 0 : live.get("members").getAsInt()));
        });
        // the user agrees to a policy's new version (the main screen's policy upgrade dialog): by its article id
        // (seed/app.json policyArticles), that policy no longer needs an upgrade for this user
        server.authRoute("POST", "/abmapp/userRole/policy/sign", call -> {
            JsonObject article = call.store().find("policyArticles", "articleId", call.json().get("policyId").getAsString());
            if (article == null) {
                return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "协议不存在"));
            }
            JsonObject upgrade = call.store().find("policyUpgrades", "idCode", call.idCode());
            if (upgrade != null) {
                upgrade.addProperty(article.get("policy").getAsString() + "NeedUpgrade", false);
            }
            return Reply.ok(Envelope.ok(true));
        });
        // a page bundle (the stand-in engine runs no JS: any non-empty text renders)
        server.route("GET", "/weex/pages/{name}", call -> Reply.text(200, "application/javascript",
                "// weex page " + call.pathVar("name") + "\n"));
    }

    private static JsonObject live(Call call) {
        return call.store().find("lives", "id", call.pathVar("videoId"));
    }

    /** the caller's switches; both on until changed */
    private static JsonObject followSwitches(Call call) {
        JsonObject switches = call.store().find("followSwitches", "idCode", call.idCode());
        if (switches == null) {
            switches = new JsonObject();
            switches.addProperty("idCode", call.idCode());
            switches.addProperty("wxAddSpreader", true);
            switches.addProperty("wxAddCustomer", true);
            call.store().insert("followSwitches", switches);
        }
        return switches;
    }

    private static Reply setSwitch(Call call, String name) {
        JsonObject switches = followSwitches(call);
        switches.addProperty(name, Boolean.parseBoolean(call.json().get("isOpen").getAsString()));
        return Reply.ok(Envelope.ok(null));
    }
}
