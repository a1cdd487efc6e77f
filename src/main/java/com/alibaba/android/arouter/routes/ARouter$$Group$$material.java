/*
 * Fills the material group of ARouter's route table with one fragment route for the tab and
 * sixteen activity routes, five of which carry a parameter-type map built by strings(). Those maps
 * mark each listed key as a string. When a route is reached through a uri, ARouter copies just
 * those query params into the extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.CardPreviewActivity;
import com.bravolin.material.ui.activity.CollectActivity;
import com.bravolin.material.ui.activity.CommonProblemActivity;
import com.bravolin.material.ui.activity.DraftsActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.bravolin.material.ui.activity.OtherCollectActivity;
import com.bravolin.material.ui.activity.OtherHomePageActivity;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.activity.PriceWebViewActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.activity.channel.BrandPavilionActivity;
import com.bravolin.material.ui.fragement.MaterialFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "material": the material tab (page url abm://material/index) and the screens of
 * MaterialRouterConstants. The channel paths that com.dt.abm RouterUtil registers at runtime
 * (newPepNeed, giftBagSell, merchantsMaterial, wealWed, newShopPublish, groupInformation,
 * singleShopMaterial, compositeMaterial) stay with it. String params of the Autowired screens are
 * listed so that URI query params reach them (8 = TypeKind.STRING). /material/search is the results page
 * (MaterialSearchNewDetailActivity): the search page itself navigates there with the keyword.
 */
public class ARouter$$Group$$material implements IRouteGroup {
    /**
     * ARouter calls this on first use of any /material path. Each put replaces an entry with the
     * same key, so a repeated path would keep only the last target.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A fragment route is returned to the caller as a new instance rather than started, and it
        // bypasses interceptors.
        atlas.put("/material/index", RouteMeta.build(RouteType.FRAGMENT, MaterialFragment.class, "/material/index", "material", null, -1, -2147483648));
        atlas.put("/material/minehomepage", RouteMeta.build(RouteType.ACTIVITY, PersonalHomePageActivity.class, "/material/minehomepage", "material", null, -1, -2147483648));
        // Example: a uri ending /material/otherhomepage?userId=7&tab=2 puts userId into the extras
        // as the string "7". tab is not listed, so it is not copied, and userType and idCode,
        // being absent, stay unset.
        atlas.put("/material/otherhomepage", RouteMeta.build(RouteType.ACTIVITY, OtherHomePageActivity.class, "/material/otherhomepage", "material", strings("userId", "userType", "idCode"), -1, -2147483648));
        atlas.put("/material/draft", RouteMeta.build(RouteType.ACTIVITY, DraftsActivity.class, "/material/draft", "material", null, -1, -2147483648));
        atlas.put("/material/publish", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/material/publish", "material", null, -1, -2147483648));
        atlas.put("/material/collect", RouteMeta.build(RouteType.ACTIVITY, CollectActivity.class, "/material/collect", "material", null, -1, -2147483648));
        // The nested path still belongs to the material group, which is taken from the first
        // segment only.
        atlas.put("/material/collect/otherUser", RouteMeta.build(RouteType.ACTIVITY, OtherCollectActivity.class, "/material/collect/otherUser", "material", null, -1, -2147483648));
        atlas.put("/material/productMaterial", RouteMeta.build(RouteType.ACTIVITY, FaddishActivity.class, "/material/productMaterial", "material", null, -1, -2147483648));
        atlas.put("/material/goodsPrice", RouteMeta.build(RouteType.ACTIVITY, PriceWebViewActivity.class, "/material/goodsPrice", "material", null, -1, -2147483648));
        // keyword, tagId and tagName arrive as strings even if they look numeric, so the screen
        // has to parse them itself.
        atlas.put("/material/search", RouteMeta.build(RouteType.ACTIVITY, MaterialSearchNewDetailActivity.class, "/material/search", "material", strings("keyword", "tagId", "tagName"), -1, -2147483648));
        atlas.put("/material/imagePreview", RouteMeta.build(RouteType.ACTIVITY, CardPreviewActivity.class, "/material/imagePreview", "material", null, -1, -2147483648));
        atlas.put("/material/topic/list", RouteMeta.build(RouteType.ACTIVITY, AllTopicActivity.class, "/material/topic/list", "material", null, -1, -2147483648));
        atlas.put("/material/topic/detail", RouteMeta.build(RouteType.ACTIVITY, GambitActivity.class, "/material/topic/detail", "material", strings("tagId"), -1, -2147483648));
        atlas.put("/material/commonProblem", RouteMeta.build(RouteType.ACTIVITY, CommonProblemActivity.class, "/material/commonProblem", "material", null, -1, -2147483648));
        atlas.put("/material/brandPavilion", RouteMeta.build(RouteType.ACTIVITY, BrandPavilionActivity.class, "/material/brandPavilion", "material", null, -1, -2147483648));
        atlas.put("/material/brandAggregation", RouteMeta.build(RouteType.ACTIVITY, BrandAggregationActivity.class, "/material/brandAggregation", "material", strings("brandId", "anchorTagId", "brandName"), -1, -2147483648));
        // All six keys, including flags such as hideSearch, are typed as strings, so a query value
        // true reaches the screen as the text true, not as a boolean.
        atlas.put("/material/channel/common", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/channel/common", "material", strings("router", "brandType", "tagId", "isGroupInfo", "newPepNeed", "hideSearch"), -1, -2147483648));
    }

    /**
     * Builds a parameter-type map that gives every key the code 8, the string kind; for example,
     * strings("tagId") gives {tagId=8}.
     */
    private static Map<String, Integer> strings(String... keys) {
        // A fresh map per call keeps routes from sharing one mutable map.
        Map<String, Integer> params = new HashMap<>();
        // With no keys the loop is skipped and an empty map comes back, which types no params. A
        // repeated key is stored once.
        for (String key : keys) {
            params.put(key, 8);
        }
        return params;
    }
}
