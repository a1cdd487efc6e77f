/*
 * Integer view types that AbmCmsAdapter compares against to choose the business view holder.
 */
package com.bravolin.cms;

public interface CmsItemType {
    int TYPE_SLIDE = 1000100;//横滑
    int TYPE_ONE_DRAG_MULTI = 1000101;//1拖多
}
