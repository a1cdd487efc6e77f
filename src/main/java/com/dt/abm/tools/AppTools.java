/*
 * Reads the page id and page name of the activity at the top of the UI stack, for buried-point
 * use. The getter pair is chosen by the activity's type. The result is null when that activity is
 * finished, and otherwise a two-element array {pageId, pageName}.
 */
package com.dt.abm.tools;

import android.app.Activity;

import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dt.abm.ui.activity.MainActivity;

public final class AppTools {
    /**
     * 获取当前任务栈最上面的 页面信息
     *
     * @return 页面id和页面名称，页面已结束时为null
     */
    public static String[] getTaskTopPageInfo() {
        String pageId = null;
        String pageName = null;
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        // When the helper reports the top activity as finished, null is returned rather than an
        // array of nulls, so callers must check for both cases.
        if(CommonUtil.pageIsFinished(lastActivity)){
            return null;
        }

        // The instanceof checks run in order, so an activity matching more than one type uses the
        // first matching branch; MainActivity is tested first.
        if (lastActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) lastActivity;
            pageId = mainActivity.getBpPageId();
            pageName = mainActivity.getBpPageName();

        } else if (lastActivity instanceof BaseBuriedPointActivity) {
            BaseBuriedPointActivity baseBuriedPointActivity = (BaseBuriedPointActivity) lastActivity;
            pageId = baseBuriedPointActivity.getPageId();
            pageName = baseBuriedPointActivity.getPageName();

        } else if (lastActivity instanceof BaseBuriedPointLinkActivity) {
            // Activities of any other type leave the page id and name null.
            BaseBuriedPointLinkActivity baseBuriedPointLinkActivity = (BaseBuriedPointLinkActivity) lastActivity;
            pageId = baseBuriedPointLinkActivity.getBpPageId();
            pageName = baseBuriedPointLinkActivity.getBpPageName();
        }

        // Index 0 is the page id and index 1 the page name; either can be null.
        return new String[]{pageId, pageName};
    }
}
