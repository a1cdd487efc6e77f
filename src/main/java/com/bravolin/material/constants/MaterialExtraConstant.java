/*
 * Key strings for passing a search keyword, goods id, tag name, brand id and brand name as extras.
 */
package com.bravolin.material.constants;

public interface MaterialExtraConstant {
    String KEYWORD_EXTRA_KEY = "keyword";
    String GOODS_ID_EXTRA_KEY = "goodsId";
    String TAG_NAME_EXTRA_KEY = "tagName";
    String BRAND_ID = "brand_id";
    String BRAND_NAME = "brand_name";
}
