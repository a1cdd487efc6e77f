/*
 * Holds one tracking attribute bean and, on request, its JSON form for upload. setAttribute only
 * stores the bean, while jsonAttribute also turns JSON strings in the bean's business and page
 * business into sorted maps, then serializes the whole bean into the public attribute field.
 */
package com.dalverix.library.bigdata.upload.builder.base;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.buriedpoint.utils.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class BaseBuilder {
    public AttributeBean mBean;

    /**
     * Shared by all builders; with HTML escaping off, characters such as <, > and & stay literal
     * in the JSON instead of becoming unicode escapes.
     */
    private static Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Leaves attribute untouched, so it keeps its earlier value, null on a new builder, until
     * jsonAttribute runs.
     */
    public BaseBuilder setAttribute(AttributeBean bean) {
        mBean = bean;
        return this;
    }

    /**
     * A null bean leaves both mBean and attribute unchanged.
     */
    public BaseBuilder jsonAttribute(AttributeBean bean) {
        if (bean != null) {
            mBean = bean;
            try {
                // A business String that JsonUtil.isJSON accepts is replaced by a TreeMap, so it
                // serializes as a nested object with sorted keys rather than as one quoted string;
                // keys b then a come out as a then b.
                if (mBean.getBusiness() != null && mBean.getBusiness() instanceof String && JsonUtil.isJSON(mBean.getBusiness().toString())) {
                    mBean.setBusiness((TreeMap<String, Object>) JsonUtil.getBuinessGson().fromJson(mBean.getBusiness().toString(),
                            new TypeToken<TreeMap<String, Object>>() {}.getType()));
                }
                PageBean pageBean = mBean.getPage();
                if (pageBean != null && pageBean.getPage_business() != null && pageBean.getPage_business() instanceof String && JsonUtil.isJSON(pageBean.getPage_business().toString())) {
                    pageBean.setPage_business((TreeMap<String, Object>) JsonUtil.getBuinessGson().fromJson(pageBean.getPage_business().toString(),
                            new TypeToken<TreeMap<String, Object>>() {}.getType()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            attribute = sGson.toJson(mBean);
            // Debug builds log the tracking chain, but only for "browse" and "Click" events.
            if (LibBuriedPointManager.isDebug()) {
                EventBean eventBean = mBean.getEvent();
                PageBean pageBean = mBean.getPage();
                if (eventBean != null && ("browse".equals(eventBean.getEvent_type()) || "Click".equals(eventBean.getEvent_type()))) {
                    BuriedPointLogger.e_big_link("发射链路：curr_page = " + (pageBean != null ? pageBean.getPage_id() : null)
                            + ">>>event_type = " + eventBean.getEvent_type()
                            + ">>>span_e_id = " + eventBean.getSpan_e_id()
                            + ">>>unique_id = " + eventBean.getUnique_id()
                            + ">>>user_id = " + LibBuriedPointManager.getUserId());
                }
            }
        }
        return this;
    }

    /**
     * Null until jsonAttribute serializes a non-null bean.
     */
    public String attribute;

    /**
     * Returns the bean itself, not the JSON string held in attribute.
     */
    public AttributeBean getAttribute() {
        return mBean;
    }
}
