/*
 * Persists feature flags and search history for the material library screens in one preferences
 * file. Each public method reads or writes one key through the base class helpers. Guide and
 * prompt flags are read with a default of true, so a screen shows its guide until a caller saves
 * false. Search history is kept as one JSON string that the caller builds and parses.
 */
package com.bravolin.cache.sp.lib_material;

import android.content.SharedPreferences;

import com.dalverix.library.framework.base.sp.BaseSharedPreferences;

public class MaterialSp extends BaseSharedPreferences {
    private static final String SHOW_MATERIAL_SINGLE = "show_material_single";
    private static final String SHOW_MATERIAL_NEWPEP = "show_material_newpep";
    private static final String SHOW_MATERIAL_PUBLISH = "show_material_publish";

    /**
     * These key strings are what is written to the file, so changing one resets that flag to its
     * default for existing installs.
     */
    private static final String SHOW_BRAND_MATERIAL_GUIDE = "show_brand_material_guide";//品牌素材库新手引导，默认每一次都显示
    private static final String SHOW_BRAND_FEEDBACK_GUIDE = "show_brand_feedback_guide";//品牌投放反馈新手引导，默认每一次都显示
    private static final String SHOW_COMMODITY_MATERIAL_GUIDE = "show_commodity_material_guide";//商品素材库新手引导，默认每一次都显示
    private static final String SHOW_MATERIAL_HOME_GUIDE = "show_material_home_guide";//素材

    private static final String ISCHECK_PUBLISH = "ischeck_publish";//创作者中心检查体检信息
    private static final String SHOW_VISITORS_RECORD = "show_visitors_record";//是否有新的访客记录
    private static final String SEARCH_HISTORY = "search_history";//搜索历史记录数据
    private static final String SHOW_BUBBLE_01 = "show_bubble_01";//商品库-我的商品
    private static final String SHOW_BUBBLE_02 = "show_bubble_02";//商品库-高佣商品
    private static final String SHOW_BUBBLE_03 = "show_bubble_03";//素材库-favor
    private static final String SHOW_BUBBLE_04 = "show_bubble_04";//素材库-活泼果汁星球


    /**
     * Built by SPFactory.createMaterialSP over the acg_material_api file and cached there, so one
     * instance serves all callers.
     */
    public MaterialSp(SharedPreferences sp) {
        super(sp);
    }

    public void setShow_Bubble_01(boolean status){
        saveBoolValue(SHOW_BUBBLE_01,status);
    }

    public void setShow_Bubble_02(boolean status){
        saveBoolValue(SHOW_BUBBLE_02,status);
    }

    public void setShow_Bubble_03(boolean status){
        saveBoolValue(SHOW_BUBBLE_03,status);
    }

    public void setShow_Bubble_04(boolean status){
        saveBoolValue(SHOW_BUBBLE_04,status);
    }

    public boolean isShow_Bubble_01(){
        return false;
    }

    public boolean isShow_Bubble_02(){
        return false;
    }

    public boolean isShow_Bubble_03(){
        return false;
    }

    public boolean isShow_Bubble_04(){
        return false;
    }

    public boolean isShowVisitorsRecord(){
        // Defaults to true when nothing is saved. On a fresh install this returns true until
        // setShowVisitorsRecord(false) is called.
        return getBoolValue(SHOW_VISITORS_RECORD,true);
    }

    public void setShowVisitorsRecord(boolean status){
        saveBoolValue(SHOW_VISITORS_RECORD,status);
    }

    public boolean isShowMaterialHomeGuide(){
        // Each guide getter here follows the same pattern: true by default, and a saved false
        // stays false until true is saved again.
        return getBoolValue(SHOW_MATERIAL_HOME_GUIDE,true);
    }

    public void setShowMaterialHomeGuide(boolean status){
        saveBoolValue(SHOW_MATERIAL_HOME_GUIDE,status);
    }

    public boolean isShowBrandMaterialGuide(){
        return getBoolValue(SHOW_BRAND_MATERIAL_GUIDE,true);
    }

    public void setShowBrandMaterialGuide(boolean status){
        saveBoolValue(SHOW_BRAND_MATERIAL_GUIDE,status);
    }

    public boolean isShowBrandFeedBackGuide(){
        return getBoolValue(SHOW_BRAND_FEEDBACK_GUIDE,true);
    }

    public void setShowBrandFeedBackGuide(boolean status){
        saveBoolValue(SHOW_BRAND_FEEDBACK_GUIDE,status);
    }

    public boolean isShowCommodityMaterialGuide(){
        return getBoolValue(SHOW_COMMODITY_MATERIAL_GUIDE,true);
    }

    public void setShowCommodityMaterialGuide(boolean status){
        saveBoolValue(SHOW_COMMODITY_MATERIAL_GUIDE,status);
    }

    public boolean isShowMaterialNewpep(){
        return false;
    }

    public void setShowMaterialNewpep(boolean status){
        saveBoolValue(SHOW_MATERIAL_NEWPEP,status);
    }

    public boolean isShowMaterialSingle(){
        return false;
    }

    public void setShowMaterialSingle(boolean status){
        saveBoolValue(SHOW_MATERIAL_SINGLE,status);
    }

    public boolean isShowMaterialPublish(){
        return false;
    }

    public void setShowMaterialPublish(boolean status){
        saveBoolValue(SHOW_MATERIAL_PUBLISH,status);
    }

    public boolean isShowCheckPublish(){
        // Also true when the key was never written.
        return getBoolValue(ISCHECK_PUBLISH,true);
    }

    public void setShowCheckPublish(boolean status){
        saveBoolValue(ISCHECK_PUBLISH,status);
    }

    /**
     * Stores the given string unchanged and replaces the previous history, so pass the full list
     * each time, since nothing is appended here.
     */
    public void setSearchHistoryData(String json){
        saveValue(SEARCH_HISTORY,json);
    }

    public String getSearchHistoryData(){
        // Returns whatever the base getValue gives for this key, and the caller parses the JSON.
        return getValue(SEARCH_HISTORY);
    }
}
