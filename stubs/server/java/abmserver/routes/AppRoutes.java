// Part of the backend stand-in (see abmserver.AbmServer): the endpoints of the app itself (com.dt.abm):
// the tab menu and the app config (files on the "weex-config" host), the version/patch check, the grey
// mode switch, real-name info, push settings and the policy upgrade check. Seed data: seed/app.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        // the tab menu: TabMenuBean<ABMTabBean> = the envelope with the tab list as data
        server.route("GET", "/appResource/menu/{menuCode}/{appTag}/{menuVer}", this::menu);
        // the app config: AppConfigEntity, a plain JSON file
        server.route("GET", "/appResource/app_config/{appType}", this::appConfig);
        server.route("GET", "/abmapp/noTokenValid/appVersion/appConfig", call -> Reply.ok(Envelope.ok(first(call, "appVersion"))));
        server.route("GET", "/abmapp/noTokenValid/appVersion/weexConfig", call -> Reply.ok(Envelope.ok(first(call, "appVersion"))));
        server.route("GET", "/abmapp/noTokenValid/appVersion/patch", call -> Reply.ok(Envelope.ok(first(call, "appVersion"))));
        server.route("GET", "/abmapp/noTokenValid/appConfig/forceBlank", call -> Reply.ok(Envelope.ok(false)));
        server.authRoute("GET", "/abmapp/realName/getInfo", call -> Reply.ok(Envelope.ok(byUser(call, "realNames"))));
        server.authRoute("GET", "/abmapp/policy/checkPolicyIsNeedUpgrade", call -> Reply.ok(Envelope.ok(byUser(call, "policyUpgrades"))));
        server.authRoute("GET", "/abmapp/push/getPushInfo", call -> Reply.ok(Envelope.ok(byUser(call, "pushSettings"))));
        server.authRoute("POST", "/abmapp/push/setPushInfo", this::setPushInfo);
    }

    private Reply menu(Call call) {
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : call.store().all("appMenu")) {
            tabs.add(tab);
        }
        JsonObject menu = Envelope.ok(tabs);
        menu.addProperty("menuCode", call.pathVar("menuCode"));
        return Reply.ok(menu);
    }

    // the web view config's preflight calls are paths of this server, sent as its full urls
    private Reply appConfig(Call call) {
        JsonObject config = first(call, "appConfig").deepCopy();
        for (JsonElement preflight : config.getAsJsonObject("webViewConfig").getAsJsonArray("preflights")) {
            JsonObject item = preflight.getAsJsonObject();
            item.addProperty("url", call.server().baseUrl() + item.get("url").getAsString());
        }
        return Reply.ok(config);
    }

    private Reply setPushInfo(Call call) {
        JsonObject setting = byUser(call, "pushSettings");
        JsonObject body = call.json();
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("idCode", call.idCode());
            call.store().insert("pushSettings", setting);
        }
        for (String key : body.keySet()) {
            setting.add(key, body.get(key));
        }
        return Reply.ok(Envelope.ok(setting));
    }

    private static JsonObject first(Call call, String collection) {
        return call.store().all(collection).isEmpty() ? new JsonObject() : call.store().all(collection).get(0);
    }

    private static JsonObject byUser(Call call, String collection) {
        return call.store().find(collection, "idCode", call.idCode());
    }
}
