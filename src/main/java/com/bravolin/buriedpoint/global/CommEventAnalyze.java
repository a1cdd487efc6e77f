/*
 * Builds click events for the material library's category tabs and label filters and sends them to
 * the buried-point event manager for storage. Every public method ends in the four-argument
 * clkEvent. That method copies a SecondEvent's id and name into a new EventBean and hands it to
 * BPEventManager.sendEventToDb, together with the current page data, the previous page data and
 * any extra data. The tab and label methods first rewrite the name of a shared SecondEvent
 * constant, so that constant keeps whatever name the most recent call gave it.
 */
package com.bravolin.buriedpoint.global;

import android.text.TextUtils;

import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;

import java.util.HashMap;
import java.util.Map;

public final class CommEventAnalyze {

    /**
     * 分类的事件埋点
     *
     * @param name         按钮名
     * @param btnId        按钮id
     * @param pageBean     页面埋点数据
     * @param oldPageBean  前一页的页面埋点数据
     */
    public static void sortTabEvent(String name, String btnId, String iconId, PageBean pageBean, OldPageBean oldPageBean) {
        Map<String, String> params = new HashMap<>();
        params.put("btm_id", btnId);
        params.put("btm_name", name);
        // The icon id is added only when it is non-empty and not "0". For example, iconId "0"
        // leaves the map with just btm_id and btm_name.
        if(!TextUtils.isEmpty(iconId) && !"0".equals(iconId)){
            params.put("icon_id", iconId);
        }
        // Writes the tab id into the shared constant's name before sending; for example, btnId
        // "12" gives "MaterialLibrary_RecommendedList_12". The value stays set after this call
        // returns.
        SecondEvent.MATERIAL_LIBRARY_RECOMMENDED_LIST_ID.name = "MaterialLibrary_RecommendedList_" + btnId;

        clkEvent(pageBean, oldPageBean, SecondEvent.MATERIAL_LIBRARY_RECOMMENDED_LIST_ID, params);
    }

    /**
     * 分类的事件埋点-无上一页来源
     */
    public static void sortTabEvent(String name, String btnId, String iconId, PageBean pageBean) {
        sortTabEvent(name, btnId, iconId, pageBean, null);
    }

    /**
     * 标签的事件埋点
     *
     * @param labelId     标签id
     * @param pageBean    页面埋点数据
     * @param oldPageBean 前一页的页面埋点数据
     */
    public static void filtrateEvent(long labelId, Object data , PageBean pageBean, OldPageBean oldPageBean) {
        // Same pattern with the label id; for example, labelId 7 gives
        // "MaterialLibrary_LabelList_7". The data argument is passed through unchanged as the
        // extra data.
        SecondEvent.MATERIAL_LIBRARY_LABEL_LIST_ID.name = "MaterialLibrary_LabelList_" + labelId;

        clkEvent(pageBean, oldPageBean, SecondEvent.MATERIAL_LIBRARY_LABEL_LIST_ID, data);
    }

    /**
     * 按钮点击埋点
     *
     * @param pageBean    页面埋点数据
     * @param secondEvent 点击事件实体
     */
    public static void clkEvent(PageBean pageBean, SecondEvent secondEvent) {
        clkEvent(pageBean, null, secondEvent);
    }

    /**
     * 按钮点击埋点
     *
     * @param pageBean    页面埋点数据
     * @param oldPageBean 前一页的页面埋点数据
     * @param secondEvent 点击事件实体
     */
    public static void clkEvent(PageBean pageBean, OldPageBean oldPageBean,
                                        SecondEvent secondEvent) {
        clkEvent(pageBean, oldPageBean, secondEvent, null);
    }

    /**
     * 按钮点击埋点
     *
     * @param pageBean    页面埋点数据
     * @param oldPageBean 前一页的页面埋点数据
     * @param secondEvent 点击事件实体
     */
    public static void clkEvent(PageBean pageBean, OldPageBean oldPageBean,
                                SecondEvent secondEvent, Object extendData) {
        // Id and name are read from the enum constant when this runs, so a name set just before by
        // sortTabEvent or filtrateEvent is the one sent.
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(secondEvent.id);
        eventBean.setEvent_name(secondEvent.name);
        BPEventManager.getInstance().sendEventToDb(eventBean, pageBean, oldPageBean, extendData);
    }
}
