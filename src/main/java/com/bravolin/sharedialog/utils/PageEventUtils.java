/*
 * Maps the class name of the top activity on the UI stack to a SharePageEvent. Names are matched
 * by substring, checked in a fixed order, so the first match wins. Any other non-empty name falls
 * back to ABM_MATERIALLIBRARY, and only an empty name gives null.
 */
package com.bravolin.sharedialog.utils;

import com.bravolin.sharedialog.buriedpoint.event.SharePageEvent;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;

public class PageEventUtils {
    /*
        ABM素材库入口页面   ABM_MATERIALLIBRARY
        标签素材列表页(Tag)   MATERIALLIBRARY_TAG
        商品详情页(Goodsdetail)   MATERIALLIBRARY_GOODSDETAIL
    */
    public static SharePageEvent getPageEvent() {
        // getLocalClassName drops the app package prefix, so the checks look for the activity
        // subpackage plus the class name.
        String localClassName = UIStackHelper.getInstance().getLastActivity().getLocalClassName();
        if (EmptyUtil.isNotEmpty(localClassName)) {
            if (localClassName.contains("activity.BrandMaterialActivity")) {
                return SharePageEvent.MATERIALLIBRARY_TAG;
            } else if (localClassName.contains("activity.FaddishActivity")) {
                return SharePageEvent.MATERIALLIBRARY_GOODSDETAIL;
            } else if (localClassName.contains("activity.BrandAggregationActivity")) {
                return SharePageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL;
            } else if (localClassName.contains("activity.GambitActivity")) {
                return SharePageEvent.MATERIALLIBRARY_CONVERSATION;
            } else {
                return SharePageEvent.ABM_MATERIALLIBRARY;
            }
        } else {
            // 页面名字为空
            return null;
        }
    }
}
