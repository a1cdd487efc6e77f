/*
 * Groups click-event constants as nested interfaces, each holding an id and a name, and for most
 * also the event type. TAB_BAR holds the same id and name that MainTabAgent.tabBarEvent hard-codes
 * rather than reading from here.
 */
package com.bravolin.buriedpoint.material.event.constants;

public interface ClickEvent {

    interface TAB_BAR{
        String ID = "ABM_400";
        String NAME = "tab";
    }

    interface CHANNEL_SON {

        // ===============  招商工具  ===============
        /**
         * 招商工具
         */
        interface ATTRACT_INVESTMENT_FILE {
            String NAME = "MaterialLibrary_AttractInvestment_File";
            String ID = "ABM_24";
            String TYPE = "Click";
        }

        //===============  文件管理  ================
        /**
         * 文件管理
         */
        interface FileManagement_DYNAMIC {
            /**
             * Unlike the other groups, this one has no TYPE constant.
             */
            String NAME = "MaterialLibrary_FileManagement";
            String ID = "ABM_173";
        }
    }

    //================  全部商品  ====================
    interface COMMODITY_MATERIALS {

        /**
         * 全部商品-左侧点击
         */
        interface LEFT_SORT {
            String ID = "ABM_20";
            String NAME = "MaterialLibrary_CommodityMaterials_LeftSort";
            String TYPE = "Click";
        }

        /**
         * 全部商品-顶部分类点击
         */
        interface TOP_SORT {
            String ID = "ABM_21";
            String NAME = "MaterialLibrary_CommodityMaterials_TopSort";
            String TYPE = "Click";
        }
    }
}
