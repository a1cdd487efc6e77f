package com.dt.abm.utils;

import android.app.Activity;

import com.dt.abm.R;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.module.UtilsModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the share dialog, in the order its click handlers read them: 0 copies the text, 1 shares
 * to a WeChat chat, 2 to Moments, and (invites only) 3 shows the invite QR code.
 */
public class SDShareUtil {

    /** the goods share: copy, WeChat chat, Moments */
    public static List<ShareActModel> getShareLv(String url, String picUrl, String title, String desc, String copyValue) {
        List<ShareActModel> list = new ArrayList<>();
        list.add(item(R.drawable.icon_share_copy_command, "复制文案", url, picUrl, title, desc, copyValue));
        list.add(item(R.drawable.icon_share_wechat, "微信", url, picUrl, title, desc, copyValue));
        list.add(item(R.drawable.icon_share_wechat_friend, "朋友圈", url, picUrl, title, desc, copyValue));
        return list;
    }

    /** the invite share: the goods share's items plus the invite QR code */
    public static List<ShareActModel> getShareInvite(String url, String picUrl, String title, String desc, String copyValue) {
        List<ShareActModel> list = getShareLv(url, picUrl, title, desc, copyValue);
        list.add(item(R.drawable.icon_share_qr, "二维码", url, picUrl, title, desc, copyValue));
        return list;
    }

    /** shows the share dialog with items; callback hears "success" once a WeChat item is tapped */
    public static void shareWx(Activity activity, List<ShareActModel> items, JSCallback callback) {
        UtilsModule.shareWx(activity, items, callback);
    }

    private static ShareActModel item(int resId, String value, String url, String picUrl, String title, String desc,
                                      String copyValue) {
        ShareActModel model = new ShareActModel();
        model.setResId(resId);
        model.setValue(value);
        model.setShareUrl(url);
        model.setShareImg(picUrl);
        model.setShareTitle(title);
        model.setShareDes(desc);
        model.setCopyValue(copyValue);
        return model;
    }
}
