/*
 * String identifiers for the horizontal slider and the one-drag-many banner components.
 */
package com.bravolin.cms;

public interface ComponentStringType {
    /**
     * 横滑组件
     */
    String TYPE_SIDE_SLIP = "access-transverse-slider-recommend";

    /**
     * 1拖N
     */
    String TYPE_ONE_DRAG_N = "access-banner-slider-recommend";
}
