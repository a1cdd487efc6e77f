/*
 * Lists the tracking events of the material library screens, each constant pairing a reported id
 * string with a readable name. Constants go through one of two constructors, and the fields they
 * fill are public, so callers read id and name straight off the constant. Ids are not unique
 * across constants, so an event must be picked by constant rather than looked up by id.
 */
package com.bravolin.material.buriedpoint.event;

public enum MaterialEvent {

    ABM_16("abm_16", "素材馆_一级标签"),
    ABM_17("abm_17", "素材馆_二级标签"),
    ABM_MATERAIL_1_7("abm_materail_1_7","商品（品牌）素材_问答_一键复制"),
    ABM_22("abm_22", "素材_品牌商品_素材列表"),
    ABM_23("ABM_23", "MaterialLibrary_GoodsList_Goods"),
    ABM_120("abm_120", "素材_搜索"),
    ABM_131("abm_131", "素材馆_feed流_话题"),
    ABM_137("abm_137", "素材馆_收藏按钮"),
    ABM_161("abm_161", "素材馆_三级标签_视频"),
    /**
     * Built with the id-only constructor, so its name stays null.
     */
    ABM_000022("abm_000022"),
    ABM_000157("abm_000157", "素材馆_我的"),  //统计我的素材馆曝光材料
    ABM_000158("abm_000158", "素材馆_首页_话题"),   //统计话题
    ABM_000159("abm_000159", "素材馆_首页_话题_全部话题"),
    ABM_000160("abm_000160", "素材馆_排序标签"),
    ABM_000161("abm_000161", "素材馆_feed流_单条feed曝光"),  //统计素材曝光
    /**
     * Shares its id with ABM_000162_VIDEO below; only the name tells the image and video variants
     * apart.
     */
    ABM_000162_IMG("abm_000162", "素材_feed流_图片"),
    ABM_000162_VIDEO("abm_000162", "素材_feed流_视频"),
    ABM_000163("abm_000163", "素材_feed流_商品"),
    ABM_000164("abm_000164", "素材_feed流_专题"),
    ABM_000165("abm_000165", "素材馆_品牌素材页_icon区"),
    ABM_000166("abm_000166", "素材馆_品牌素材页_品牌商品_单商品"),
    ABM_000167("abm_000167", "素材馆_品牌素材页_品牌商品_全部商品"),
    ABM_000169("abm_000169", "素材馆_商品素材页_品牌入口"),
    ABM_000197("abm_000197", "素材馆_标签展开"),  //标签展开按钮点击
    ABM_000198("abm_000198", "素材_feed流_头像"),  //点击头像
    ABM_000199("abm_000199", "素材_feed流_话题"),  //点击话题标签
    ABM_000200("abm_000200", "素材馆_商品素材页_常见问答_一键复制"),  //商品素材页，腰部文案复制
    ABM_000201("abm_000201", "素材馆_标签素材页_频道入口"),  //标签素材页，底部的频道入口
    ABM_000202("abm_000202", "materiallibrary_tag"),  //标签素材页，标签 id
    ABM_000203("abm_000203", "素材_品牌馆_品牌"),  //品牌馆卡片点击
    ABM_000204("abm_000204", "素材_品牌商品_一级标签"),  //品牌素材页，一级标签
    ABM_000205("abm_000205", "素材_品牌商品_排序标签"),    //品牌素材页，排序
    ABM_000206("abm_000206", "商品素材_话术课程"),    //商品素材页，话术课程
    ABM_000207("abm_000207", "素材_搜索_确定搜索"),
    ABM_000208("abm_000208", "素材_搜索_热门搜索"),    //素材库热词搜索
    ABM_000209("abm_000209", "素材_搜索_历史搜索"),
    ABM_000210("abm_000210", "素材_搜索结果_一级标签"),
    ABM_000211("abm_000211", "素材_发布_添加图片"),
    ABM_000212("abm_000212", "素材_素材正文_长按保存文字"),
    ABM_000213("abm_000213", "素材_素材正文_长按保存图片"),
    ABM_000214("abm_000214", "素材_素材正文_长按保存视频"),
    ABM_000192("abm_000192", "素材馆-商品素材-商品一卡通"),
    ABM_000267("abm_000267", "品牌素材页-我要反馈"),
    ABM_000310("abm_000310", "素材馆_常见问答_标签点击"),
    ABM_000311("abm_000311", "常见问答——保存图片"),

    /**
     * The semicolon closes the constant list, which Java needs before the fields and constructors
     * that follow.
     */
    ;

    public String id;
    public String name;

    /**
     * Leaves name null; only ABM_000022 is declared this way.
     */
    MaterialEvent(String id) {
        this.id = id;
    }

    MaterialEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "MaterialEvent{" +
                "id='" + id + '\''+
                "name='" + name + '\'' +
                '}';
    }

}
