/*
 * Defines the material library's second-phase click-tracking events as enum constants, each
 * holding an event id, an optional event name and an event type. Most constants use the
 * three-argument constructor. Seven of them (ABM_15, ABM_16, ABM_17, ABM_19, ABM_22, ABM_147 and
 * ABM_157) use the two-argument one, so their name stays null. The nested DynamicName interface
 * holds string prefixes ending in an underscore, and no constant in this enum refers to them.
 */
package com.bravolin.buriedpoint.material.event.second;

/**
 * @describe 二期事件埋点
 */
public enum SecondEvent {
    //搜索确定按钮埋点
    MATERIAL_LIBRARY_SEARCH_DETERMINE("ABM_121", "MaterialLibrary_Search_Determine", "Click"),
    //全部Tab按钮埋点
    MATERIAL_LIBRARY_SEARCH_TABALL("ABM_122", "MaterialLibrary_Search_Taball", "Click"),
    //商品Tab按钮埋点
    MATERIAL_LIBRARY_SEARCH_TABGOODS("ABM_123", "MaterialLibrary_Search_Tabgoods", "Click"),
    //品牌Tab按钮埋点
    MATERIAL_LIBRARY_SEARCH_TABBRAND("ABM_124", "MaterialLibrary_Search_Tabbrand", "Click"),
    //用户Tab按钮埋点
    MATERIAL_LIBRARY_SEARCH_TABUSER("ABM_125", "MaterialLibrary_Search_Tabuser", "Click"),
    //视频筛选点击埋点
    MATERIAL_LIBRARY_SEARCH_VIDEO("ABM_126", "MaterialLibrary_Search_Video", "Click"),
    //头像点击埋点
    MATERIAL_LIBRARY_HEADPORTRAIT("ABM_127", "MaterialLibrary_Headportrait", "Click"),
    //个人中心-素材发布点击埋点
    MATERIAL_LIBRARY_PERSONAL_RELEASE("ABM_128", "MaterialLibrary_Personal_Release", "Click"),
    //个人中心-素材收藏点击埋点
    MATERIAL_LIBRARY_PERSONAL_COLLECTION("ABM_129", "MaterialLibrary_Personal_Collection", "Click"),
    //素材详情跳转链接填充收藏下单按钮点击埋点
    POPUP_BUY("ABM_133", "Popup_buy", "Click"),
    //删除埋点
    SCREEN_DELETE("ABM_135", "Screen_Delete", "Click"),
    //素材详情--分享按钮
    MATERIAL_LIBRARY_MATERIAL_SHARE("ABM_136", "MaterialLibrary_Material_Share", "Click"),
    //素材详情--收藏
    MATERIAL_LIBRARY_MATERIAL_COLLECTION("ABM_137", "MaterialLibrary_Material_Collection", "Click"),
    //素材详情--发布
    MATERIAL_LIBRARY_MATERIAL_RELEASE("ABM_138", "MaterialLibrary_Material_Release", "Click"),
    //发布弹窗-素材点击埋点
    Material_Library_Release_Material("ABM_139", "MaterialLibrary_Release_Material", "Click"),
    //发布弹窗-主题点击埋点
    MATERIAL_LIBRARY_RELEASE_THEME("ABM_140", "MaterialLibrary_Release_Theme", "Click"),
    //素材详情-分享按钮-分享微信
    MATERIAL_LIBRARY_MATERIAL_SHARE_WECHAT("ABM_141", "MaterialLibrary_Material_Share_WeChat", "Click"),
    //素材详情-分享按钮-分享朋友圈
    MATERIAL_LIBRARY_MATERIAL_SHARE_MOMENTS("ABM_142", "MaterialLibrary_Material_Share_Moments", "Click"),
    //素材详情-分享按钮-分享保存
    MATERIAL_LIBRARY_MATERIAL_SHARE_PRESERVATION("ABM_143", "MaterialLibrary_Material_Share_Preservation", "Click"),
    //素材详情-收藏按钮-取消收藏
    MATERIAL_LIBRARY_MATERIAL_COLLECTION_DELETE("ABM_144", "MaterialLibrary_Material_Collection_Delete", "Click"),
    //搜索页热搜搜索埋点
    MATERIAL_LIBRARY_SEARCH_HOT("ABM_145", "MaterialLibrary_Search_Hot", "Click"),
    //发布弹窗-教程
    MaterialLibrary_Release_Course("ABM_146", "MaterialLibrary_Release_Course", "Click"),
    //个人中心-素材发布-已发布-主题
    MATERIAL_LIBRARY_PERSONAL_RELEASE_PUBLISHED("ABM_149", "MaterialLibrary_Personal_Release_Published", "Click"),
    //个人中心-素材发布-失败-主题
    MATERIAL_LIBRARY_PERSONAL_RELEASE_FAILED("ABM_150", "MaterialLibrary_Personal_Release_Failed", "Click"),
    //个人中心-素材发布-草稿-主题
    MATERIAL_LIBRARY_PERSONAL_RELEASE_DRAFTS("ABM_151", "MaterialLibrary_Personal_Release_Drafts", "Click"),
    //个人中心-素材发布-视频筛选点击埋点
    MATERIAL_LIBRARY_PERSONAL_RELEASE_VIDEO("ABM_152", "MaterialLibrary_Personal_Release_Video", "Click"),
    //个人中心-素材收藏-全部-主题
    MATERIAL_LIBRARY_PERSONAL_COLLECTION_ALL("ABM_153", "MaterialLibrary_Personal_Collection_All", "Click"),
    //个人中心-素材收藏-收藏-主题
    MATERIAL_LIBRARY_PERSONAL_COLLECTION_FAVORITE("ABM_154", "MaterialLibrary_Personal_Collection_Favorite", "Click"),
    //个人中心-素材收藏-视频筛选
    MATERIAL_LIBRARY_PERSONAL_COLLECTION_VIDEO("ABM_155", "MaterialLibrary_Personal_Collection_Video", "Click"),
    //我的标签-推荐
    MATERIAL_LIBRARY_TIMELIST_RECOMMEND("ABM_158", "MaterialLibrary_TimeList_Recommend", "Click"),
    //我的标签-最新
    MATERIAL_LIBRARY_TIMELIST_NEWEST("ABM_159", "MaterialLibrary_TimeList_Newest", "Click"),
    //我的标签-最热
    MATERIAL_LIBRARY_TIMELIST_HOTTEST("ABM_160", "MaterialLibrary_TimeList_Hottest", "Click"),
    //我的标签-视频
    MATERIAL_LIBRARY_TIMELIST_VIDEO("ABM_161", "MaterialLibrary_TimeList_Video", "Click"),
    //品牌tab页商品素材-推荐
    MATERIAL_LIBRARY_GOODSLIST_LABEL_RECOMMEND("ABM_162", "MaterialLibrary_GoodsList_Label_Recommend", "Click"),
    //品牌tab页商品素材-口碑
    MATERIAL_LIBRARY_GOODSLIST_LABEL_PUBLICPRAISE("ABM_163", "MaterialLibrary_GoodsList_Label_PublicPraise", "Click"),
    //品牌tab页商品素材-视频
    MATERIAL_LIBRARY_GOODSLIST_LABEL_VIDEO("ABM_164", "MaterialLibrary_GoodsList_Label_Video", "Click"),
    //品牌tab页商品素材-全部
    MATERIAL_LIBRARY_GOODSLIST_LABEL_ALL("ABM_165", "MaterialLibrary_GoodsList_Label_All", "Click"),
    /**
     * 素材库banner
     */
    MATERIAL_LIBRARY_BANNER_ID("ABM_15", "Click"),
    /**
     * 素材库推荐列表（品牌推荐，口播推荐）
     */
    MATERIAL_LIBRARY_RECOMMENDED_LIST_ID("ABM_16", "Click"),
    /**
     * 素材库标签列表（全部，商品，品牌）
     */
    MATERIAL_LIBRARY_LABEL_LIST_ID("ABM_17", "Click"),
    /**
     * 品牌列表
     */
    MATERIAL_LIBRARY_BRAND_LIST_ID("ABM_19", "Click"),
    /**
     * 商品素材
     */
    MATERIAL_LIBRARY_GOODS_LIST_ID("ABM_22", "Click"),
    /**
     * 用户素材
     */
    MaterialLibrary_UsersList_ID("ABM_147", "Click"),
    /**
     * 标签列表
     */
    MATERIAL_LIBRARY_TAG_ID("ABM_157", "Click"),
    //素材详情列表查看广告详情
    ABM_MATERAIL_1_1("ABM_materail_1_1", "price_list", "Click"),
    //素材详情查看款式同款
    ABM_MATERAIL_1_2("ABM_materail_1_2", "pd_detail", "Click"),
    //素材详情回复评论意向用户
    ABM_MATERAIL_1_3("ABM_materail_1_3", "intent_customer", "Click"),
    //一级学习板块显隐
    ABM_MATERAIL_1_4("ABM_materail_1_4", "first_tab", "Click"),
    //二级课程点击
    ABM_MATERAIL_1_5("ABM_materail_1_5", "second_tab", "Click"),
    //私信该课程点击
    ABM_MATERAIL_1_6("ABM_materail_1_6", "private_chat_cource", "Click"),
    //复制
    ABM_MATERAIL_1_7("ABM_materail_1_7", "copy", "Click");

    /**
     * Event id such as ABM_121. It is public and not final, so callers read it directly and could
     * reassign it. Because each enum constant is a single shared instance, a reassignment would
     * change the id for every later use of that constant.
     */
    public String id;
    /**
     * Event name. It stays null for the seven constants built with the two-argument constructor,
     * so code reading it must handle null.
     */
    public String name;
    /**
     * Event type, which is Click for every constant here. It is private and has no accessor, so
     * within this enum only toString reads it.
     */
    private String type;

    /**
     * Used by the id-only constants. It never assigns name, so name keeps its default of null.
     */
    SecondEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Used by every other constant. It stores the three values as given, without checks.
     */
    SecondEvent(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null. For example, MATERIAL_LIBRARY_BANNER_ID gives
        // SecondEvent{id='ABM_15', name='null', type='Click'}.
        return "SecondEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Interface fields are implicitly public static final, so these prefixes are compile-time
     * constants. Each one ends in an underscore so that a suffix can be appended.
     */
    public interface DynamicName {
        String MATERIAL_LIBRARY_BANNER_ = "MaterialLibrary_Banner_";
        String MATERIAL_LIBRARY_RECOMMENDEDLIST_ = "MaterialLibrary_RecommendedList_";
        String MATERIAL_LIBRARY_LABELLIST_ = "MaterialLibrary_LabelList_";
        String MATERIAL_LIBRARY_BRANDLIST_ = "MaterialLibrary_BrandList_";
        String MATERIAL_LIBRARY_GOODSLIST_ = "MaterialLibrary_GoodsList_";
        String MATERIAL_LIBRARY_TAG_ = "MaterialLibrary_tag_";
        String MATERIAL_LIBRARY_USERSLIST_ = "MaterialLibrary_UsersList_";
        String MATERIAL_LIBRARY_THEME_ = "MaterialLibrary_Theme_";
    }
}
