/*
 * Uses the image-share dialog from its base class and hides the auto-copy icon on the Moments
 * item.
 */
package com.bravolin.sharedialog.template;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.sharewidget.bean.ShareBottomBean;

import java.util.List;

public class MoreImageShareDialog extends MoreImageShareDialogBase {

    public MoreImageShareDialog(Context mContext) {
        super(mContext);
    }

    //朋友圈不显示自动复制文案的图标
    @Override
    protected void createShareBottomBean() {
        // The base builds mShareBottomBean first. The loop below needs it and its item list to be
        // non-null.
        super.createShareBottomBean();

        List<ShareBottomBean.ShareBarItems> shareBarItemsList = mShareBottomBean.getItems();
        for (ShareBottomBean.ShareBarItems shareBarItems : shareBarItemsList) {
            // Every item whose action is "shareToWechatTimeline" is changed, so duplicates are all
            // covered.
            if(TextUtils.equals(shareBarItems.getShareAction(), "shareToWechatTimeline")) {
                 shareBarItems.setShowAutoIcon(false);
            }
        }
    }
}
