// Part of the backend stand-in (see abmserver.AbmServer): the brand endpoints of the material tab
// (com.bravolin.material brand pavilion, brand aggregation and brand shop pages): the brand hall
// grouped by type, a brand's detail (info, goods, label tree), its channel icons, the caller's
// customers of a brand, the goods categories of the shop and the goods of a category.
// Seed data: seed/material-brand.json (the brand label trees join materialLabels of material.json).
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MaterialBrandRoutes implements Routes {

    @Override
    public void register(AbmServer server) {
        server.authRoute("POST", "/api/material/app/brand/getBrandHallData", this::brandHall);
        server.authRoute("POST", "/api/material/app/brand/getBrandDetailInfo", this::brandDetail);
        server.authRoute("GET", "/api/material/app/brand/getBrandChannelList", this::brandChannels);
        server.authRoute("POST", "/abmapp/user/contentBrandCustomerList", this::brandCustomers);
        server.authRoute("POST", "/content-material-app/app/material/listCategoryByPage", this::goodsCategories);
        server.authRoute("POST", "/content-material-app/app/material/listByPage", this::goodsOfCategory);
    }

    /** The brands grouped by their type, each with the number of published materials under its tags. */
    private Reply brandHall(Call call) {
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject b : call.store().all("materialBrands")) {
            JsonObject o = new JsonObject();
            o.add("brandId", b.get("brandId"));
            o.add("brandName", b.get("brandName"));
            o.add("picUrl", b.get("picUrl"));
            o.addProperty("materialNum", materialsOfBrand(call, b).size());
            byType.computeIfAbsent(b.get("typeName").getAsString(), k -> new JsonArray()).add(o);
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("typeName", e.getKey());
            t.add("brandList", e.getValue());
            types.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("typeBrandInfoList", types);
        return Reply.ok(Envelope.ok(data));
    }

    /** A brand's info, its label tree id, its shop category and its goods with their material counts. */
    private Reply brandDetail(Call call) {
        JsonObject brand = call.store().find("materialBrands", "brandId", call.param("brandId"));
        if (brand == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "品牌不存在"));
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"brandName", "brandLogoImage", "brandBgImage", "note", "intro"}) {
            info.add(k, brand.get(k));
        }
        JsonArray goods = new JsonArray();
        for (JsonObject g : call.store().query("materialGoods", g -> g.get("brandId").equals(brand.get("brandId")))) {
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("id"));
            o.add("name", g.get("name"));
            o.add("image", g.get("image"));
            o.add("apm", g.get("apm"));
            o.add("goodsNotice", g.get("goodsNotice"));
            o.addProperty("contentNum", materialsOfGoods(call, g.get("id").getAsLong()));
            o.addProperty("contentAddNum", 0);
            goods.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("brandInfo", info);
        data.add("brandGoodList", goods);
        data.add("tagId", brand.get("tagId"));
        data.add("categoryId", brand.get("categoryId"));
        return Reply.ok(Envelope.ok(data));
    }

    private Reply brandChannels(Call call) {
        JsonObject brand = call.store().find("materialBrands", "brandId", call.query("brandId"));
        if (brand == null) {
            return Reply.ok(Envelope.fail(Envelope.CODE_BAD_REQUEST, "品牌不存在"));
        }
        return Reply.ok(Envelope.ok(brand.getAsJsonArray("channels").deepCopy()));
    }

    /** The caller's customers who bought the brand: how many, and the first pageSize of them. */
    private Reply brandCustomers(Call call) {
        String brandId = call.param("brandId");
        long user = call.idCode();
        List<JsonObject> mine = call.store().query("materialBrandCustomers",
                c -> c.get("brandId").getAsString().equals(brandId) && c.get("userId").getAsLong() == user);
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(mine, 1, call.intParam("pageSize", 3))) {
            JsonObject o = new JsonObject();
            o.add("headImage", c.get("headImage"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", mine.size());
        data.add("customerDTOList", list);
        data.addProperty("jumpLink", "");
        return Reply.ok(Envelope.ok(data));
    }

    /** The shop's goods categories (of one scene when given), one page. */
    private Reply goodsCategories(Call call) {
        String scene = call.param("scene");
        List<JsonObject> found = call.store().query("materialGoodsCategories",
                c -> scene == null || scene.equals(c.get("scene").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
            JsonObject o = c.deepCopy();
            o.remove("scene");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return Reply.ok(Envelope.ok(data));
    }

    /**
     * The goods of one category (categoryId), one page: recommended order (isNew 0) or newest on
     * the shelf first (isNew 1); contentNum counts the published materials of each.
     */
    private Reply goodsOfCategory(Call call) {
        String categoryId = call.param("categoryId");
        List<JsonObject> found = new ArrayList<>(call.store().query("materialGoods",
                g -> categoryId == null || g.get("categoryId").getAsString().equals(categoryId)));
        if (call.intParam("isNew", 0) == 1) {
            found.sort(Comparator.comparingLong((JsonObject g) -> g.get("onShelfTime").getAsLong()).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : Store.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "image", "price", "newStatus", "apm", "goodsNotice"}) {
                o.add(k, g.get(k));
            }
            o.addProperty("contentNum", materialsOfGoods(call, g.get("id").getAsLong()));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", found.size());
        return Reply.ok(Envelope.ok(data));
    }

    private static int materialsOfGoods(Call call, long goodsId) {
        return call.store().query("materials", m -> m.has("goodsId")
                && m.get("goodsId").getAsLong() == goodsId && m.get("reviewStatus").getAsInt() == 1).size();
    }

    /** Published materials carrying the brand's (or a topic's) label or any tag of its label tree. */
    static List<JsonObject> materialsOfBrand(Call call, JsonObject brand) {
        Set<Long> tags = new HashSet<>();
        tags.add(brand.get("tagId").getAsLong());
        JsonObject label = call.store().find("materialLabels", "parentId", brand.get("tagId").getAsString());
        if (label != null && label.has("childs")) {
            for (JsonElement c : label.getAsJsonArray("childs")) {
                tags.add(c.getAsJsonObject().get("tagId").getAsLong());
                if (c.getAsJsonObject().has("childs")) {
                    for (JsonElement cc : c.getAsJsonObject().getAsJsonArray("childs")) {
                        tags.add(cc.getAsJsonObject().get("tagId").getAsLong());
                    }
                }
            }
        }
        return call.store().query("materials", m -> {
            if (m.get("reviewStatus").getAsInt() != 1) {
                return false;
            }
            for (JsonElement t : m.getAsJsonArray("tagIds")) {
                if (tags.contains(t.getAsLong())) {
                    return true;
                }
            }
            return false;
        });
    }
}
