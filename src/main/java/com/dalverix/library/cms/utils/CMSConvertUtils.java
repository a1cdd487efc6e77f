/*
 * Turns a JSON array of CMS component descriptions into component beans, choosing the bean class
 * from each item's type field. Known types are parsed with Gson directly. Tab components have each
 * tab's own item list parsed recursively into nested beans. Other types go to an ICmsProvider
 * found through ARouter. Each converted item yields one bean, an empty placeholder when nothing
 * else fits, and each bean is stamped with the page code.
 */
package com.dalverix.library.cms.utils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.bean.EmptyCMSComponentBean;
import com.dalverix.library.cms.component.tab.bean.TabComponentBean;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.model.CountdownComponentBean;
import com.dalverix.library.cms.model.HotComponentBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.KingKongComponentBean;
import com.dalverix.library.cms.provider.ICmsProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMSConvertUtils {
    public static ArrayList<BaseCMSComponentBean> parseItem(String resData, String pageCode) {
        ArrayList<BaseCMSComponentBean> result = new ArrayList<>();
        // Any exception, such as malformed JSON, ends parsing at that point and returns the beans
        // converted so far; the list is empty if the array itself could not be read.
        try {
            JSONArray itemArray = new JSONArray(resData);
            for (int i = 0; i < itemArray.length(); i++) {
                result.add(convertToCompBean(itemArray.optJSONObject(i), pageCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseCMSComponentBean convertToCompBean(JSONObject item, String pageCode) {
        BaseCMSComponentBean result = null;
        String componentType = item.optString("type");
        switch (componentType) {
            case "access-marketing-countdown":
                result = GsonUtils.fromJson(item.toString(), CountdownComponentBean.class);
                break;
            case "access-marketing-hotplace":
                result = GsonUtils.fromJson(item.toString(), KingKongComponentBean.class);
                break;
            case "access-marketing-picture":
                result = GsonUtils.fromJson(item.toString(), HotComponentBean.class);
                break;
            case "access-picture-v2":
                result = GsonUtils.fromJson(item.toString(), ImageComponentBean.class);
                break;
            case "access-nav-tab":
                result = convertTabBean(item, pageCode);
                break;
            default:
                // Without a registered provider, unknown types fall through to the empty
                // placeholder.
                ICmsProvider provider = ARouter.getInstance().navigation(ICmsProvider.class);
                if (provider != null) {
                    result = provider.convertToCompBean(item.toString(), componentType);
                }
                break;
        }

        // The placeholder keeps the output one bean per converted item and free of nulls.
        if (result == null) {
            //创建默认的组件信息
            result = new EmptyCMSComponentBean();
        }

        result.pageCode = pageCode;
        return result;
    }

    private static TabComponentBean convertTabBean(JSONObject item, String pageCode) {
        TabComponentBean componentBean = GsonUtils.fromJson(item.toString(), TabComponentBean.class);
        if (componentBean != null && componentBean.details != null) {
            for (TabNavConfigBean.TabInfo tab : componentBean.details) {
                if (tab.list != null) {
                    // Tab items are serialized back to JSON, so they go through the same parseItem
                    // path and get the same page code.
                    tab.cmsBeanList = parseItem(GsonUtils.toJson(tab.list), pageCode);
                }
            }
        }
        return componentBean;
    }

}
