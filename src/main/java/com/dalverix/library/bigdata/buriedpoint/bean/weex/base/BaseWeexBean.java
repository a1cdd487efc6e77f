/*
 * Carries the event, page, business and extra parts sent from a weex page and turns a JSON message
 * into that shape. jsonMessage accepts either a wrapper whose data field holds the object or the
 * object itself, and maps it with the Gson instance from JsonUtil.
 */
package com.dalverix.library.bigdata.buriedpoint.bean.weex.base;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.utils.JsonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : Weex埋点相关参数基类
 */
public class BaseWeexBean {

    /**
     * 事件信息
     */
    private EventBean event;

    /**
     * 页面信息
     */
    private PageBean page;

    /**
     * 业务数据信息
     */
    private Object business;

    /**
     * 其它的一些数据,根据业务来决定
     */
    private Object other;

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public Object getBusiness() {
        return business;
    }

    public void setBusiness(Object business) {
        this.business = business;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public static BaseWeexBean jsonMessage(String data) throws JSONException {
        LibBuriedPointManager.checkAccountIsSafe();
        // Empty text, or text that JsonUtil does not accept as JSON, gives null instead of an
        // exception.
        if (EmptyUtil.isEmpty(data) || !JsonUtil.isJSON(data)) return null;
        JSONObject jsonObject = new JSONObject(data);
        // With a data key present only its object is mapped: {"data":{"event":{...}}} maps the
        // inner object, while a data value that is not an object, such as a string, returns null
        // rather than falling back to the outer object.
        if (jsonObject.has("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            if (object == null) return null;
            return JsonUtil.getBpGson().fromJson(object.toString(), BaseWeexBean.class);
        } else {
            return JsonUtil.getBpGson().fromJson(jsonObject.toString(), BaseWeexBean.class);
        }
    }

}
