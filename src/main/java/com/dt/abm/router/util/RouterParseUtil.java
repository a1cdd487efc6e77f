/*
 * Turns a material jump path into an ARouter navigation, filling the given bundle with routing
 * extras and returning whether the path was handled. Returns false on an empty or unknown path, or
 * on any exception.
 */
package com.dt.abm.router.util;

import android.os.Bundle;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterParseUtil {

    public static boolean parseJumpUrlToRouterUrl(String router, String jumpPath, Bundle jumpBundle) {
        try {
            if (EmptyUtil.isEmpty(jumpPath)) return false;
            // The caller's bundle is reused, not copied, so the extras written below also appear
            // in the caller's Bundle object.
            Bundle materBundle;
            if (jumpBundle != null) {
                materBundle = jumpBundle;
            } else {
                materBundle = new Bundle();
            }
            switch (jumpPath) {
                // Four more paths below share the same common channel page; this one and
                // groupInformation only add their own boolean flag.
                case "/material/newPepNeed":
                    materBundle.putString("router", router);
                    materBundle.putBoolean("newPepNeed", true);
                    materBundle.putString("brandType", getBrandType(jumpPath));
                    ARouter.getInstance().build("/material/channel/common").with(materBundle).navigation();
                    return true;
                case "/material/merchantsMaterial":
                case "/material/giftBagSell":
                case "/material/wealWed":
                case "/material/newShopPublish":
                    materBundle.putString("router", router);
                    materBundle.putString("brandType", getBrandType(jumpPath));
                    ARouter.getInstance().build("/material/channel/common").with(materBundle).navigation();
                    return true;
                case "/material/groupInformation":
                    materBundle.putString("router", router);
                    materBundle.putBoolean("isGroupInfo", true);
                    materBundle.putString("brandType", getBrandType(jumpPath));
                    ARouter.getInstance().build("/material/channel/common").with(materBundle).navigation();
                    return true;
                // Unlike the common channel cases, no "router" extra is added here. getBrandType
                // has no entry for this path, so brandType is "".
                case "/material/singleShopMaterial":
                    materBundle.putString("brandType", getBrandType(jumpPath));
                    ARouter.getInstance().build("/material/singleShopMaterial").with(materBundle).navigation();
                    return true;
                case "/material/compositeMaterial":
                    // A missing tagId counts as "0", which opens the file manager root. Any other
                    // value opens the file list.
                    String tagId = materBundle.getString("tagId", "0");
                    if ("0".equals(tagId)) {
                        ARouter.getInstance().build("/fileManager/fileManager").with(materBundle).navigation();
                    } else {
                        ARouter.getInstance().build("/fileManager/fileList").with(materBundle).navigation();
                    }
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getBrandType(String jumpPath) {
        // Gives the display label for each channel path. Any other path, singleShopMaterial
        // included, yields "".
        switch (jumpPath) {
            case "/material/newPepNeed":
                return "新手必发";
            case "/material/merchantsMaterial":
                return "招商素材";
            case "/material/giftBagSell":
                return "礼包销售";
            case "/material/wealWed":
                return "福利星期三";
            case "/material/newShopPublish":
                return "新品首发";
            case "/material/groupInformation":
                return "集团资讯";
            default:
                return "";
        }
    }
}
