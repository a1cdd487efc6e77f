// Part of the backend stand-in (see abmserver.AbmServer): the router part's endpoints - the share
// widget's WeChat mini-program short links (ShareApiService.generateShortLink). Each link is kept
// in the store ("miniShortLinks") with the page path it stands for.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonObject;

public class RouterRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.route("POST", "/api/short-link/app/short/getWeChatMiniShortLink", this::miniShortLink);
    }

    /** {"path": page path} -> {"weChatMiniShortLink": "#小程序://ABM/<id>"}; the same path gets the same link. */
    private Reply miniShortLink(Call call) {
        String path = call.param("path");
        if (path == null || path.isEmpty()) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "path is required"));
        }
        JsonObject row = call.store().find("miniShortLinks", "path", path);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("path", path);
            row = call.store().insert("miniShortLinks", row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("weChatMiniShortLink", "#小程序://ABM/" + row.get("id").getAsString());
        return Reply.ok(Envelope.ok(data));
    }
}
