/*
 * Maps a material route path to an ARouter navigation and registers route tables at runtime.
 * parseJumpUrlToRouterUrl picks a destination for each handled path and fills a Bundle with extras
 * before navigating. For most paths these extras include the jump URL, a flag and a label from
 * getBrandType. dynamicAddRouter adds route groups that bind the material paths and a tab-switch
 * path to page classes.
 */
package com.dt.abm.router.util;

import android.os.Bundle;

import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.activity.channel.BrandShopActivity;
import com.dalverix.filemanager.ui.activity.FileActivity;
import com.dalverix.filemanager.ui.activity.FolderActivity;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dt.abm.ui.fragment.TabWebFragment;

public class RouterUtil {

    /**
     * Returns true only when routerUrl matched one of the handled paths and navigation was
     * started. An empty routerUrl, an unknown path or any exception gives false. A null bundle is
     * replaced by a new one; when the caller passes a bundle, that same bundle receives the
     * extras.
     */
    public static boolean parseJumpUrlToRouterUrl(String jumpUrl, String routerUrl, Bundle bundle) {
        try {
            String routerUrlx = routerUrl;
            Bundle bundlex = bundle;
            if (EmptyUtil.isEmpty(routerUrlx)) {
                return false;
            } else {
                if (bundlex == null)
                    bundlex = new Bundle();
                // Six paths share the "/material/channel/common" destination. The two with their
                // own case also put a string "true" flag that the other four lack. For example,
                // "/material/wealWed" gets only router=jumpUrl and the brandType label for that
                // path.
                switch (routerUrlx) {
                    case "/material/newPepNeed":
                        bundlex.putString("router", jumpUrl);
                        bundlex.putString("newPepNeed", String.valueOf(true));
                        bundlex.putString("brandType", getBrandType(routerUrlx));
                        ARouter.getInstance().build("/material/channel/common").with(bundlex).navigation();
                        return true;

                    case "/material/groupInformation":
                        bundlex.putString("router", jumpUrl);
                        bundlex.putString("isGroupInfo", String.valueOf(true));
                        bundlex.putString("brandType", getBrandType(routerUrlx));
                        ARouter.getInstance().build("/material/channel/common").with(bundlex).navigation();
                        return true;

                    case "/material/merchantsMaterial":
                    case "/material/giftBagSell":
                    case "/material/wealWed":
                    case "/material/newShopPublish":
                        bundlex.putString("router", jumpUrl);
                        bundlex.putString("brandType", getBrandType(routerUrlx));
                        ARouter.getInstance().build("/material/channel/common").with(bundlex).navigation();
                        return true;

                    case "/material/singleShopMaterial":
                        // getBrandType has no case for this path, so brandType is put as an empty
                        // string, and the jump URL is not put at all.
                        bundlex.putString("brandType", getBrandType(routerUrlx));
                        ARouter.getInstance().build("/material/singleShopMaterial").with(bundlex).navigation();
                        return true;
                    case "/material/compositeMaterial":
                        // 0 为文件夹的标识，其余为文件
                        String tagId = bundlex.getString("tagId", "0");
                        if ("0".equals(tagId)) {
                            ARouter.getInstance().build("/fileManager/fileManager").with(bundlex).navigation();
                        } else {
                            ARouter.getInstance().build("/fileManager/fileList").with(bundlex).navigation();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        } catch (Exception e) {
            // Exceptions from bundle access or navigation are printed, and the method then falls
            // through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a fixed label for six material paths and an empty string for every other path. A
     * null routerUrl makes the string switch throw a NullPointerException.
     */
    public static String getBrandType(String routerUrl) {
        String id = "";
        switch (routerUrl) {
            case "/material/newPepNeed":
                id = "新手必发";
                break;
            case "/material/merchantsMaterial":
                id = "招商素材";
                break;
            case "/material/giftBagSell":
                id = "礼包销售";
                break;
            case "/material/wealWed":
                id = "福利星期三";
                break;
            case "/material/newShopPublish":
                id = "新品首发";
                break;
            case "/material/groupInformation":
                id = "集团资讯";
                break;
        }
        return id;
    }

    /**
     * Adds two route groups to ARouter. The first maps the tab-switch path to TabWebFragment with
     * an unknown route type. The second maps the material paths to activity classes, six of them
     * to BrandMaterialActivity.
     */
    public static void dynamicAddRouter() {
        //供app使用的 。动态路由
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/dynamic/switchTabIndex", RouteMeta.build(RouteType.UNKNOWN, TabWebFragment.class, "/dynamic/switchTabIndex", "dynamic", 0, 0)));

        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/material/newPepNeed", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/newPepNeed", "material", 0, 0));
            atlas.put("/material/giftBagSell", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/giftBagSell", "material", 0, 0));
            atlas.put("/material/merchantsMaterial", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/merchantsMaterial", "material", 0, 0));
            atlas.put("/material/wealWed", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/wealWed", "material", 0, 0));
            atlas.put("/material/newShopPublish", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/newShopPublish", "material", 0, 0));
            atlas.put("/material/groupInformation", RouteMeta.build(RouteType.ACTIVITY, BrandMaterialActivity.class, "/material/groupInformation", "material", 0, 0));
            atlas.put("/material/singleShopMaterial", RouteMeta.build(RouteType.ACTIVITY, BrandShopActivity.class, "/material/singleShopMaterial", "material", 0, 0));
            atlas.put("/material/compositeMaterial", RouteMeta.build(RouteType.ACTIVITY, FolderActivity.class, "/material/compositeMaterial", "material", 0, 0));
            atlas.put("/material/compositeMaterial", RouteMeta.build(RouteType.ACTIVITY, FileActivity.class, "/material/compositeMaterial", "material", 0, 0));
        });
    }
}
