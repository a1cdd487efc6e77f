package com.bravolin.resources.constants;

/**
 * <p>资源位组件类型</p>
 */
public interface WidgetType {
    /**
     * 营销HOTPLACE
     */
    String ACCESS_MARKETING_HOTPLACE = "access-marketing-hotplace";

    /**
     * 营销PICTURE
     */
    String ACCESS_MARKETING_PICTURE = "access-marketing-picture";

    /**
     * 营销BANNER
     */
    String ACCESS_MARKETING_BANNER = "access-marketing-banner";

    /**
     * 闪屏组件
     */
    String ACCESS_SPLASH_SCREEN = "access-splash-screen";

    /**
     * 纵向滚动组件，例如公告，金刚位，
     */
    String ACCESS_MODEL_COMP = "access-model-comp";

    /**
     * 横向滚动组件，例如industry
     */
    String ACCESS_SLICING = "access-slicing";

    /**
     * 模块2->首页->推荐
     */
    String ACCESS_TRANSVERSE_SLIDER_RECOMMEND = "access-transverse-slider-recommend";

    /**
     * 模块3->首页->推荐滚动的banner
     */
    String ACCESS_BANNER_SLIDER_RECOMMEND = "access-banner-slider-recommend";
}
