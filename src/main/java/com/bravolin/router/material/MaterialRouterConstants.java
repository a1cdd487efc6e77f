/*
 * Route paths for the material sharing pages, grouped as ordinary entries, channel material
 * entries and weex script locations.
 */
package com.bravolin.router.material;

/**
 * @decs: 素材分享 路由表
 */
public interface MaterialRouterConstants {
    /**
     * Every path in OTHER_ENTER and CHANNEL_ENTER starts with /material/, matching this group
     * name.
     */
    String GROUP = "material";

    /**
     * 普通跳转
     */
    interface OTHER_ENTER {
        String MINE_HOMEPAGE = "/material/minehomepage";
        String OTHER_HOMEPAGE = "/material/otherhomepage";
        String DRAFT = "/material/draft";
        String PUBLISH = "/material/publish";
        String COLLECT = "/material/collect";
        /**
         * Adds a segment to COLLECT's path, making it a separate route rather than a parameter of
         * COLLECT.
         */
        String OTHER_COLLECT = "/material/collect/otherUser";
        String COMMODITY_MATERIAL = "/material/productMaterial";
        String GOODS_PRICE = "/material/goodsPrice";
        String SEARCH = "/material/search";
        String IMAGE_PREVIEW = "/material/imagePreview";
        String TOPIC_LIST = "/material/topic/list";
        String TOPIC_DETAIL = "/material/topic/detail";
        //常见问题
        String COMMON_PROBLEM = "/material/commonProblem";
    }

    /**
     * 渠道素材
     */
    interface CHANNEL_ENTER {

        String MERCHANTS_MATERIAL = "/material/merchantsMaterial";
        String GROUP_INFORMATION = "/material/groupInformation";    //社群信息
        String SINGLE_SHOP_MATERIAL = "/material/singleShopMaterial";
        String COMPOSITE_MATERIAL = "/material/compositeMaterial";
        String BRAND_PAVILION = "/material/brandPavilion";
        String WEAL_WED = "/material/wealWed";
        String NEW_PEP_NEED = "/material/newPepNeed";
        String BRAND_AGGREGATION = "/material/brandAggregation";
        /**
         * A shared channel route with a three-segment path, unlike the other two-segment channel
         * entries.
         */
        String CHANNEL_COMMON = "/material/channel/common";
        String NEW_SHOP_PUBLISH = "/material/newShopPublish";
        String GIFT_BAG_SELL = "/material/giftBagSell";
    }

    /**
     * weex 跳转 path
     */
    interface WEEX {
        String MATERIAL_HOME = "weex://material/materialHow.weex.js";
        String MINE = "weex://material/myPublish.weex.js";
        String GOODS_DETAIL = "weex://shop/goodsDetails.weex.js";

    }

}
