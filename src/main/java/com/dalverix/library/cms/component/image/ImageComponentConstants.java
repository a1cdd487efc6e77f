package com.dalverix.library.cms.component.image;

/**
 * 图片组件常量
 */
public interface ImageComponentConstants {
    /**
     * IvComponentFactory only builds components for IMAGE_1, IMAGE_1N, IMAGE_NN, IMAGE_SCROLL and
     * IMAGE_BANNER.
     */
    interface TYPE {

        /**
         * 正常图片 通常分为 one
         */
        int IMAGE_1 = 1001;
        int IMAGE_2 = 1002;
        int IMAGE_3 = 1003;
        int IMAGE_4 = 1004;

        /**
         * 多种不同比例相结合
         */
        //left1_right2,left2_right1
        int IMAGE_12 = 2001;
        int IMAGE_21 = 2002;

        /**
         * 横向滑动
         */
        int IMAGE_SCROLL = 3001;
        //左右边距 和组件间边距 包含
        int IMAGE_BANNER = 4001;

        /**
         * 简称 1n
         * 这里是1排几个的数据
         * 最后通过 1n1n 1n1n 组成的 布局
         */
        int IMAGE_1N = 1100;
        int IMAGE_NN = 2200;
    }
}
