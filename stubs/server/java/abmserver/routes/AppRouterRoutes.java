// Part of the backend stand-in (see abmserver.AbmServer): the endpoints behind the app's router providers
// (com.dt.abm.router.provider): the clipboard goods command (command key -> goods id -> the goods shown in
// the command dialog) and binding the signed-in user's account to WeChat with the code the WeChat app
// answered (the codes the WeChat stand-in hands out are the "wechatAuthCodes" of the seed data).
// Seed data: seed/app-router.json.
package abmserver.routes;

import abmserver.AbmServer;
import abmserver.Call;
import abmserver.Envelope;
import abmserver.Reply;
import abmserver.Routes;

import com.google.gson.JsonObject;

public class AppRouterRoutes implements Routes {

    static final int CODE_NOT_FOUND = 404;
    static final int CODE_BAD_WECHAT_CODE = 50010;
    /** the WeChat account already belongs to another user (the app tells the user so) */
    static final int CODE_WECHAT_TAKEN = 50011;

    @Override
    public void register(AbmServer server) {
        server.authRoute("GET", "/api/access-admin-fusion-service/app/base/kv/get", this::commandGoodsId);
        server.authRoute("GET", "/api/material/app/goods/detail", this::commandGoods);
        server.authRoute("POST", "/member-aggregation/ucenterApiAdaptive/abm/bindWechat", this::bindWechat);
    }

    private Reply commandGoodsId(Call call) {
        JsonObject command = call.store().find("goodsCommands", "key", call.query("key"));
        if (command == null) {
            return Reply.ok(Envelope.fail(CODE_NOT_FOUND, "口令已失效"));
        }
        return Reply.ok(Envelope.ok(command.get("spuId")));
    }

    private Reply commandGoods(Call call) {
        JsonObject goods = call.store().find("commandGoods", "id", call.query("spuId"));
        if (goods == null) {
            return Reply.ok(Envelope.fail(CODE_NOT_FOUND, "商品不存在"));
        }
        return Reply.ok(Envelope.ok(goods));
    }

    private Reply bindWechat(Call call) {
        JsonObject identity = call.store().find("wechatAuthCodes", "code", call.param("wxCode"));
        if (identity == null || identity.has("used")) {
            return Reply.ok(Envelope.fail(CODE_BAD_WECHAT_CODE, "微信授权失败，请重试"));
        }
        identity.addProperty("used", true);
        String unionId = identity.get("unionId").getAsString();
        JsonObject owner = call.store().find("users", "unionId", unionId);
        if (owner != null && owner.get("idCode").getAsLong() != call.idCode()) {
            return Reply.ok(Envelope.fail(CODE_WECHAT_TAKEN, "此微信已绑定其他手机"));
        }
        JsonObject user = call.store().find("users", "idCode", call.idCode());
        user.addProperty("unionId", unionId);
        user.add("openId", identity.get("openId"));
        return Reply.ok(Envelope.ok());
    }
}
