/*
 * Holds the page id and display name for each material-library page and for the app's screen page,
 * one nested interface per page. Id case is mixed: most are lower case, but Rule and BrandList
 * start with capitals.
 */
package com.bravolin.buriedpoint.material.event.constants;

/**
 * 页面事件
 */
public interface PageEvent {

    /**
     * 素材馆本地，收藏夹页面
     */
    interface Collect_Page{
        /**
         * Both the id and the name end in an underscore, as in CommodityMaterial_Page. The other
         * pages' values do not.
         */
        String ID = "materiallibrary_favorite_";
        String NAME = "素材馆收藏夹页_";
    }

    /**
     * 素材馆个人中心页面
     */
    interface Material_Personal{
        String ID = "materiallibrary_personal";
        String NAME = "素材馆个人中心页";
    }

    /**
     * 素材馆搜索结果页面
     */
    interface Material_Search_Result{
        String ID = "materiallibrary_search";
        String NAME = "素材馆搜索结果页";
    }


    /**
     * 素材馆搜索页面
     */
    interface Material_Search{
        String ID = "materiallibrary_search_search";
        String NAME = "素材馆搜索页";
    }

    /**
     * 素材馆_新手必发发圈圈规范
     */
    interface Rule{
        String ID = "MaterialLibrary_Rule";
        String NAME = "素材馆_新手必发发圈圈规范";
    }

    /**
     * 素材馆_品牌商品页
     */
    interface GoodsList{
        String ID = "materiallibrary_goodslist";
        String NAME = "素材馆_品牌商品页";
    }

    /**
     * 素材馆_品牌馆页
     */
    interface BrandList{
        String ID = "MaterialLibrary_BrandList";
        String NAME = "素材馆_品牌馆页";
    }

    /**
     * 素材馆_文件管理页
     */
    interface FileManagement_Dynamic{
        /**
         * This id is FileManagement's id with "_file" added.
         */
        String ID = "materiallibrary_filemanagement_file";
        String NAME = "素材馆_文件管理页";
    }
    /**
     * 文件管理
     */
    interface FileManagement{
        String ID = "materiallibrary_filemanagement";
        String NAME = "素材馆_综合物料【文件管理】";
    }


    /**
     * 素材馆_招商工具文件页
     */
    interface Investment_File{
        String ID = "materiallibrary_investment_file";
        String NAME = "素材馆_招商工具文件页";
    }

    /**
     * 素材馆_发布页
     */
    interface Publish_Page{
        String ID = "materiallibrary_release";
        String NAME = "素材馆_发布页";
    }

    /**
     * 素材馆_商品页
     */
    interface CommodityMaterial_Page{
        /**
         * This id is GoodsList's id "materiallibrary_goodslist" followed by an underscore.
         */
        String ID = "materiallibrary_goodslist_";
        String NAME = "素材馆_商品页_";
    }

    /**
     * ABM开屏页
     */
    interface ABM_Screen{
        /**
         * The only page here outside the material library.
         */
        String ID = "abm_screen";
        String NAME = "ABM开屏页";
    }
}
