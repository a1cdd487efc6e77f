/*
 * Exposes a group-buy goods line read-only: every field has a getter and none has a setter, so
 * values can arrive only through something that writes the private fields directly, such as a JSON
 * parser.
 */
package com.bravolin.sharedialog.bean;

import java.util.List;

/**
 * One goods of a group-buy share (goods_list_share_dialog): picture, title, chosen sku, count,
 * prices and category tags.
 */
public class GroupShareGoodsBean {
    private String image;
    private String title;
    private String skuText;
    private int count;
    /**
     * Prices are strings and are never parsed or computed here; count is an int that reads 0 when
     * absent.
     */
    private String price;
    private String marketPrice;
    private List<String> navCategoryNames;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSkuText() {
        return skuText;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public List<String> getNavCategoryNames() {
        return navCategoryNames;
    }
}
