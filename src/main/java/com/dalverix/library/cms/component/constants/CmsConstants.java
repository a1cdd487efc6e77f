/*
 * Integer item type codes that components return from getItemType to pick their list layout.
 */
package com.dalverix.library.cms.component.constants;

public interface CmsConstants {

    /**
     * Each code identifies one item layout and must stay distinct from the others; all but the
     * banner code sit in the 10001 to 10024 range.
     */
    interface CmsItemType {
        int CMS_ITEM_TYPE_EMPTY = 10001;/*空布局*/
        int CMS_ITEM_TYPE_TAB = 10002;/*PageFragment TAB*/
        int CMS_ITEM_TYPE_IMG_1 = 10003;/*图片组件*/
        int CMS_ITEM_TYPE_IMG_2 = 10004;/*双列图片组件 双列间不留白*/
        int CMS_ITEM_TYPE_IMG_3 = 10005;/*双列图片组件 屏宽自适应*/
        int CMS_ITEM_TYPE_IMG_4 = 10006;/*双列图片组件 屏宽自适应*/
        /**
         * 方型单行图片 每个子项之间留白
         */
        int CMS_ITEM_TYPE_IMG_12 = 10007;

        /**
         * 方型单行图片 每个子项之间连续不留白
         */
        int CMS_ITEM_TYPE_IMG_21 = 10008;
        int CMS_ITEM_TYPE_IMG_BANNER = 100010;
        int CMS_ITEM_TYPE_IMG_SCROLL = 10009;
        int CMS_ITEM_TYPE_COUNTDOWN = 10021;

        int CMS_ITEM_TYPE_TASK = 10022;

        int CMS_ITEM_TYPE_KINGKONG = 10023;
        int CMS_ITEM_TYPE_HOT_SPOT = 10024;

    }

}
